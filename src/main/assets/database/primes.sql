-- Builds primes.db: sqlite3 primes.db < primes.sql
-- The schema is exactly LibraryDatabase_Impl's (createAllTables), version 1.
PRAGMA user_version = 1;
CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER NOT NULL, `message` TEXT NOT NULL, `category` TEXT NOT NULL, PRIMARY KEY(`id`));
CREATE TABLE IF NOT EXISTS `categories` (`id` INTEGER NOT NULL, `category` TEXT NOT NULL, `special` INTEGER NOT NULL, PRIMARY KEY(`id`));
CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT);
INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4bed73f36faef6f9b3b8d2d163c0a286');

INSERT INTO categories (id, category, special) VALUES
  (1, 'calm', 0),
  (2, 'focus', 0),
  (3, 'confidence', 0);

INSERT INTO messages (id, message, category) VALUES
  (1, 'i breathe slowly', 'calm'),
  (2, 'my mind is quiet', 'calm'),
  (3, 'i am at ease', 'calm'),
  (4, 'one thing at a time', 'focus'),
  (5, 'i finish what i start', 'focus'),
  (6, 'my attention is steady', 'focus'),
  (7, 'i trust myself', 'confidence'),
  (8, 'i speak clearly', 'confidence'),
  (9, 'i can do this', 'confidence');
