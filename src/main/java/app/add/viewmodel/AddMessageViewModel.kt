/*
 * Loads phrase lists, category names and a saved-message count from two Room databases on
 * background coroutines, and publishes them through LiveData that the screen observes. Category
 * names are shown with an uppercase first letter, and loadCategoryMessages lowercases that letter
 * again before it queries. loadAllMessages and loadCategoryMessages both post to the same messages
 * stream. saveMessage inserts a row and then refreshes the count. shouldShowPrompt keeps a
 * persisted next-prompt time plus a per-instance call counter to decide when to prompt.
 */
package app.add.viewmodel

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.RenbeLix.Subliminal.db.AppDatabase
import com.RenbeLix.SubliminalLite.data.db.library.LibraryDatabase
import com.RenbeLix.Subliminal.db.MessageEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.megabit.core.subliminal.model.MessageType

class AddMessageViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Lives only as long as this ViewModel, so it starts at zero again with each new instance.
     */
    private var promptCount = 0L
    private val context: Context = getApplication<Application>().applicationContext

    private val categories = MutableLiveData<List<String>>()

    // The list loads run one at a time in call order, so the newest filter's list is posted last.
    private val listDispatcher = Dispatchers.IO.limitedParallelism(1)

    fun loadAllMessages() {
        viewModelScope.launch(listDispatcher) {
            val libraryDb = (LibraryDatabase.Companion).getDatabase(context)
            // If the database or DAO is null, null is posted and observers receive a null list.
            val dbMessages = libraryDb?.categoryDao()?.getAll()?.map {
                it.text
            }

            messages.postValue(dbMessages)
        }
    }


    fun getCategories(): LiveData<List<String>> = categories

    fun loadCategories() {
        viewModelScope.launch(Dispatchers.IO) {
            val libraryDb = (LibraryDatabase.Companion).getDatabase(context)
            val dbCategories = libraryDb?.messageDao()?.getAllCategories()?.map {
                // For example, a stored "sleep" is shown as "Sleep".
                it.name.replaceFirstChar { c -> c.uppercase() }
            }

            categories.postValue(dbCategories)
        }
    }

    fun loadCategoryMessages(category: String) {
        viewModelScope.launch(listDispatcher) {
            val libraryDb = (LibraryDatabase.Companion).getDatabase(context)

            // Undoes the capitalization from loadCategories, so "Sleep" is queried as "sleep".
            val formattedCategory = category.replaceFirstChar { it.lowercase() }
            val dbMessages = libraryDb?.categoryDao()?.getByCategory(formattedCategory)?.map {
                it.text
            }

            messages.postValue(dbMessages)
        }
    }


    /**
     * Starts at 0, so observers see zero until the first countByType result is posted.
     */
    private val count = MutableLiveData(0)
    fun getCount(): LiveData<Int> = count

    fun loadCount() {
        val db = AppDatabase.getInstance(context)
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val dbMessages = db?.messageDao()?.countByType(MessageType.BACKGROUND_TEXT)
                count.postValue(dbMessages)
            }
        }
    }

    private val messages = MutableLiveData<List<String>>()
    val messagesLiveData: LiveData<List<String>> get() = messages
    fun getFirstMessage(): String? {
        // Picks a random phrase from the last posted list, not necessarily the first one. It is
        // null before any list arrives, and an empty list makes random() throw.
        return messages.value?.random()
    }

    fun saveMessage(newMessage: String) {
        viewModelScope.launch {
            val db = AppDatabase.getInstance(context)
            withContext(Dispatchers.IO) {
                db?.messageDao()?.insert(
                    MessageEntity(
                        type = MessageType.BACKGROUND_TEXT,
                        message = newMessage
                    )
                )

            }
            // The count query runs only after the insert's IO block has returned, so the new row
            // is included.
            loadCount() // atualiza contador após salvar
        }
    }

    fun shouldShowPrompt(): Boolean {
        val sharedPref = context.getSharedPreferences("MBSubliminalSet", Context.MODE_PRIVATE)

        val editor = sharedPref.edit()
        promptCount++
        var datesNextPrompt = sharedPref.getLong("date_next_prompt", 0)

        // On the very first call ever, the next prompt is set seven days ahead.
        if (datesNextPrompt == 0L) {
            datesNextPrompt = System.currentTimeMillis() + (AlarmManager.INTERVAL_DAY * 7)
            editor.putLong("date_next_prompt", datesNextPrompt)
        }

        // Example: first call at day 0 stores day 7 and returns false. A second or later call on
        // this instance after day 7 returns true and moves the date to day 97.
        if (promptCount >= 2 && System.currentTimeMillis() >= datesNextPrompt) {
            editor.putLong("date_next_prompt", System.currentTimeMillis() + (AlarmManager.INTERVAL_DAY * 90))
            editor.apply()
            return true
        } else {
            // The false branch still applies the edit, so the seven-day date stored on the first
            // call is persisted.
            editor.apply()
            return false
        }
    }

    /**
     * Sits after all the property initializers, so count already exists when loadCount runs.
     */
    init {
        loadCount()
    }
}
