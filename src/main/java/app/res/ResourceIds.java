/*
 * Gathers fixed numeric data in one place: a long run of int constants that serve as positions,
 * and a set of int arrays whose entries the file's own notes call attribute ids. A reader takes
 * one array and subscripts it with one of the constants. For example, attrIdsB[indexS] reads
 * position 0 of a one-entry array and yields 16842931. The file never ties a constant to an array,
 * so the caller decides which constant fits which array and whether it is in range. No methods are
 * declared, and every value comes from a field initializer.
 */
package app.res;

/**
 * Final, so it can't be extended, and all members are public static final fields read through the
 * class name. The int fields are constant variables, so javac copies their values into each class
 * that reads them. After a value changes here, those readers keep the old number until they are
 * recompiled. Reading such a constant does not initialize this class, but the first read of any
 * array field does, and that is when every array below is built.
 */
public final class ResourceIds {
	// indices into the attribute id arrays below
	public static final int indexA = 1;
	/**
	 * Equal values under different names share nothing but the number: indexA0 and indexA5 are
	 * both 6. Each constant is only a position, and one position picks different ids in different
	 * arrays. For example, 6 gives 2130903303 in attrIdsA but 2130903919 in attrIdsG.
	 */
	public static final int indexA0 = 6;
	public static final int indexA3 = 8;
	public static final int indexA5 = 6;
	/**
	 * The upper-case names ending in 6 climb by one per letter, from indexA6 = 22 to indexZ6 = 47
	 * (22 + 25). An array read with indexZ6 therefore needs at least 48 entries, or the read
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static final int indexA6 = 22;
	public static final int indexB = 2;
	/**
	 * Upper-case names ending in 0 also climb by one per letter, from indexA0 = 6 to indexZ0 = 31
	 * (6 + 25). The lower-case ones start over at indexa0 = 8, so indexA0 and indexa0 are
	 * unrelated positions despite the shared letter.
	 */
	public static final int indexB0 = 7;
	public static final int indexB3 = 9;
	public static final int indexB5 = 7;
	public static final int indexB6 = 23;
	/**
	 * Names made of a single letter form two runs: indexA through indexP hold 1 to 16, then indexS
	 * through indexZ hold 0 to 7. No single upper-case letter name exists for Q or R. Lower-case
	 * indexn, indexo and indexp hold 0, 1 and 2, and indexz holds 0.
	 */
	public static final int indexC = 3;
	public static final int indexC0 = 8;
	public static final int indexC5 = 8;
	public static final int indexC6 = 24;
	public static final int indexD = 4;
	public static final int indexD0 = 9;
	/**
	 * The upper-case names ending in 3 restart here. indexA3 and indexB3 hold 8 and 9, while
	 * indexD3 through indexM3 count 0 to 9 again. That leaves indexA3 and indexL3 on the same
	 * value, 8.
	 */
	public static final int indexD3 = 0;
	public static final int indexD5 = 9;
	public static final int indexD6 = 25;
	public static final int indexE = 5;
	public static final int indexE0 = 10;
	public static final int indexE3 = 1;
	public static final int indexE6 = 26;
	public static final int indexF = 6;
	public static final int indexF0 = 11;
	public static final int indexF3 = 2;
	public static final int indexF6 = 27;
	public static final int indexG = 7;
	public static final int indexG0 = 12;
	public static final int indexG3 = 3;
	public static final int indexG6 = 28;
	public static final int indexH = 8;
	public static final int indexH0 = 13;
	public static final int indexH3 = 4;
	public static final int indexH6 = 29;
	public static final int indexI = 9;
	public static final int indexI0 = 14;
	public static final int indexI3 = 5;
	public static final int indexI6 = 30;
	public static final int indexJ = 10;
	public static final int indexJ0 = 15;
	public static final int indexJ3 = 6;
	public static final int indexJ6 = 31;
	public static final int indexK = 11;
	public static final int indexK0 = 16;
	public static final int indexK3 = 7;
	public static final int indexK6 = 32;
	public static final int indexL = 12;
	public static final int indexL0 = 17;
	public static final int indexL3 = 8;
	public static final int indexL6 = 33;
	public static final int indexM = 13;
	public static final int indexM0 = 18;
	public static final int indexM3 = 9;
	public static final int indexM6 = 34;
	public static final int indexN = 14;
	public static final int indexN0 = 19;
	/**
	 * Names ending in 2 come in short runs that each begin at 0: indexN2 to indexS2 hold 0 to 5,
	 * and indexU2 to indexZ2 hold 0 to 5 again. The lower-case names restart at indexh2, indexj2
	 * and indexo2. The top of the first two runs, 5, needs an array of at least six entries.
	 */
	public static final int indexN2 = 0;
	public static final int indexN6 = 35;
	public static final int indexO = 15;
	public static final int indexO0 = 20;
	/**
	 * indexO1 and indexR1 are both 0, and indexP1 and indexS1 are both 1. From indexS1 the run
	 * climbs one per letter to indexZ1 = 8 (S1 = 1, T1 = 2, and so on).
	 */
	public static final int indexO1 = 0;
	public static final int indexO2 = 1;
	/**
	 * Upper-case names ending in 5 begin with indexA5 to indexD5 at 6 to 9, then restart at
	 * indexO5 = 0 and climb to indexY5 = 10. As a result, indexU5 through indexX5 land on the same
	 * 6 to 9 as indexA5 through indexD5.
	 */
	public static final int indexO5 = 0;
	public static final int indexO6 = 36;
	public static final int indexP = 16;
	public static final int indexP0 = 21;
	public static final int indexP1 = 1;
	public static final int indexP2 = 2;
	/**
	 * indexP3 through indexT3 hold 0 to 4, and indexU3 jumps to 6. Among the upper-case names
	 * ending in 3, only indexI3, earlier, holds 5.
	 */
	public static final int indexP3 = 0;
	public static final int indexP5 = 1;
	public static final int indexP6 = 37;
	public static final int indexQ0 = 22;
	public static final int indexQ2 = 3;
	public static final int indexQ3 = 1;
	/**
	 * Names ending in 4 come in runs that each begin at 0. indexQ4 and indexW4 stand alone, and
	 * the lower-case names form runs such as indexc4 and indexd4 (0, 1), indexj4 to indexl4 (0 to
	 * 2) and indexs4 to indexw4 (0 to 4). Index 0 reads the first entry of any non-empty array,
	 * but it throws ArrayIndexOutOfBoundsException on attrIdsD and attrIdsQ, which have no
	 * entries.
	 */
	public static final int indexQ4 = 0;
	public static final int indexQ5 = 2;
	public static final int indexQ6 = 38;
	public static final int indexR0 = 23;
	public static final int indexR1 = 0;
	public static final int indexR2 = 4;
	public static final int indexR3 = 2;
	public static final int indexR5 = 3;
	public static final int indexR6 = 39;
	public static final int indexS = 0;
	public static final int indexS0 = 24;
	public static final int indexS1 = 1;
	public static final int indexS2 = 5;
	public static final int indexS3 = 3;
	public static final int indexS5 = 4;
	public static final int indexS6 = 40;
	public static final int indexT = 1;
	public static final int indexT0 = 25;
	public static final int indexT1 = 2;
	public static final int indexT3 = 4;
	public static final int indexT5 = 5;
	public static final int indexT6 = 41;
	public static final int indexU = 2;
	public static final int indexU0 = 26;
	public static final int indexU1 = 3;
	public static final int indexU2 = 0;
	public static final int indexU3 = 6;
	public static final int indexU5 = 6;
	public static final int indexU6 = 42;
	public static final int indexV = 3;
	public static final int indexV0 = 27;
	public static final int indexV1 = 4;
	public static final int indexV2 = 1;
	public static final int indexV3 = 7;
	public static final int indexV5 = 7;
	public static final int indexV6 = 43;
	public static final int indexW = 4;
	public static final int indexW0 = 28;
	public static final int indexW1 = 5;
	public static final int indexW2 = 2;
	public static final int indexW3 = 8;
	public static final int indexW4 = 0;
	public static final int indexW5 = 8;
	public static final int indexW6 = 44;
	public static final int indexX = 5;
	public static final int indexX0 = 29;
	public static final int indexX1 = 6;
	public static final int indexX2 = 3;
	public static final int indexX3 = 9;
	public static final int indexX5 = 9;
	public static final int indexX6 = 45;
	public static final int indexY = 6;
	public static final int indexY0 = 30;
	public static final int indexY1 = 7;
	public static final int indexY2 = 4;
	public static final int indexY3 = 10;
	public static final int indexY5 = 10;
	public static final int indexY6 = 46;
	public static final int indexZ = 7;
	public static final int indexZ0 = 31;
	public static final int indexZ1 = 8;
	public static final int indexZ2 = 5;
	/**
	 * No upper-case name ending in 5 holds 11: indexY5 is 10 and indexZ5 jumps to 12. An array
	 * read with indexZ5 therefore needs at least 13 entries.
	 */
	public static final int indexZ5 = 12;
	public static final int indexZ6 = 47;
	public static final int indexa0 = 8;
	/**
	 * The lower-case names ending in 1 start high, with indexa1 = 32 through indexf1 = 37. Next
	 * comes indexg1 = 39, so no name holds 38. From indexk1 the values restart at 0 and reach 6 at
	 * indexq1.
	 */
	public static final int indexa1 = 32;
	public static final int indexa2 = 9;
	public static final int indexa3 = 6;
	public static final int indexa5 = 0;
	/**
	 * Lower-case names ending in 6 open with indexa6 = 14 and then restart: indexc6 and indexe6
	 * are both 0. From indexe6 the run climbs one per letter to indexz6 = 21, so indexa6 and
	 * indexs6 share the value 14.
	 */
	public static final int indexa6 = 14;
	/**
	 * Names ending in 7 pick up one past indexZ6 = 47: indexa7 = 48 to indexl7 = 59, then indexm7
	 * = 62 to indexv7 = 71. Finally indexx7, indexy7 and indexz7 restart at 0, 1 and 2.
	 */
	public static final int indexa7 = 48;
	public static final int indexb0 = 9;
	public static final int indexb1 = 33;
	public static final int indexb2 = 10;
	public static final int indexb3 = 7;
	public static final int indexb5 = 1;
	public static final int indexb7 = 49;
	public static final int indexc0 = 10;
	public static final int indexc1 = 34;
	public static final int indexc2 = 11;
	public static final int indexc3 = 8;
	public static final int indexc4 = 0;
	public static final int indexc5 = 2;
	public static final int indexc6 = 0;
	public static final int indexc7 = 50;
	public static final int indexd0 = 11;
	public static final int indexd1 = 35;
	public static final int indexd2 = 12;
	public static final int indexd3 = 9;
	public static final int indexd4 = 1;
	public static final int indexd5 = 3;
	public static final int indexd7 = 51;
	public static final int indexe0 = 12;
	public static final int indexe1 = 36;
	/**
	 * indexd2 is 12 and indexe2 is 15, so this lower-case run has no 13 or 14. An array read with
	 * indexf2 = 16 needs at least 17 entries.
	 */
	public static final int indexe2 = 15;
	public static final int indexe3 = 10;
	public static final int indexe5 = 4;
	public static final int indexe6 = 0;
	public static final int indexe7 = 52;
	public static final int indexf0 = 13;
	public static final int indexf1 = 37;
	public static final int indexf2 = 16;
	public static final int indexf3 = 11;
	public static final int indexf4 = 0;
	public static final int indexf5 = 5;
	public static final int indexf6 = 1;
	public static final int indexf7 = 53;
	public static final int indexg0 = 14;
	public static final int indexg1 = 39;
	public static final int indexg3 = 12;
	public static final int indexg4 = 1;
	public static final int indexg5 = 6;
	public static final int indexg6 = 2;
	public static final int indexg7 = 54;
	public static final int indexh0 = 15;
	public static final int indexh1 = 40;
	public static final int indexh2 = 0;
	public static final int indexh3 = 13;
	public static final int indexh5 = 7;
	public static final int indexh6 = 3;
	public static final int indexh7 = 55;
	public static final int indexi0 = 16;
	public static final int indexi1 = 41;
	public static final int indexi3 = 14;
	public static final int indexi5 = 8;
	public static final int indexi6 = 4;
	public static final int indexi7 = 56;
	public static final int indexj0 = 17;
	public static final int indexj2 = 0;
	public static final int indexj3 = 15;
	public static final int indexj4 = 0;
	public static final int indexj5 = 9;
	public static final int indexj6 = 5;
	public static final int indexj7 = 57;
	public static final int indexk0 = 18;
	public static final int indexk1 = 0;
	public static final int indexk2 = 1;
	public static final int indexk3 = 16;
	public static final int indexk4 = 1;
	public static final int indexk6 = 6;
	public static final int indexk7 = 58;
	public static final int indexl0 = 19;
	public static final int indexl1 = 1;
	/**
	 * indexk3 is 16 and indexl3 is 19, so no lower-case name ending in 3 holds 17 or 18. indexl3
	 * through indexn3 then hold 19 to 21.
	 */
	public static final int indexl3 = 19;
	public static final int indexl4 = 2;
	public static final int indexl6 = 7;
	public static final int indexl7 = 59;
	public static final int indexm0 = 20;
	public static final int indexm1 = 2;
	public static final int indexm3 = 20;
	public static final int indexm5 = 2;
	public static final int indexm6 = 8;
	/**
	 * The values 60 and 61 get no name between indexl7 = 59 and this 62. From here the run climbs
	 * by one up to indexv7 = 71.
	 */
	public static final int indexm7 = 62;
	public static final int indexn = 0;
	public static final int indexn0 = 21;
	public static final int indexn1 = 3;
	public static final int indexn3 = 21;
	public static final int indexn4 = 0;
	public static final int indexn5 = 3;
	public static final int indexn6 = 9;
	public static final int indexn7 = 63;
	public static final int indexo = 1;
	/**
	 * After indexn0 = 21 the lower-case run ending in 0 goes straight to 23, so it has no 22.
	 * Among the upper-case names, indexQ0 holds 22.
	 */
	public static final int indexo0 = 23;
	public static final int indexo1 = 4;
	public static final int indexo2 = 0;
	public static final int indexo4 = 1;
	public static final int indexo5 = 4;
	public static final int indexo6 = 10;
	public static final int indexo7 = 64;
	public static final int indexp = 2;
	public static final int indexp1 = 5;
	public static final int indexp2 = 1;
	/**
	 * The lower-case names ending in 3 restart here at 0, with indexp3 to indexs3 holding 0 to 3.
	 * indexu3 is 1 again, so indexq3 and indexu3 name the same position.
	 */
	public static final int indexp3 = 0;
	public static final int indexp4 = 2;
	public static final int indexp5 = 5;
	public static final int indexp6 = 11;
	public static final int indexp7 = 65;
	public static final int indexq1 = 6;
	public static final int indexq2 = 2;
	public static final int indexq3 = 1;
	public static final int indexq5 = 6;
	public static final int indexq6 = 12;
	public static final int indexq7 = 66;
	public static final int indexr3 = 2;
	public static final int indexr6 = 13;
	public static final int indexr7 = 67;
	public static final int indexs3 = 3;
	public static final int indexs4 = 0;
	public static final int indexs6 = 14;
	public static final int indexs7 = 68;
	public static final int indext1 = 0;
	public static final int indext4 = 1;
	public static final int indext6 = 15;
	public static final int indext7 = 69;
	/**
	 * The lower-case names ending in 0 restart at indexu0 = 0 and reach indexz0 = 5. These are the
	 * same values that indexU2 through indexZ2 hold.
	 */
	public static final int indexu0 = 0;
	public static final int indexu1 = 1;
	public static final int indexu3 = 1;
	public static final int indexu4 = 2;
	public static final int indexu5 = 0;
	public static final int indexu6 = 16;
	public static final int indexu7 = 70;
	public static final int indexv0 = 1;
	public static final int indexv3 = 2;
	public static final int indexv4 = 3;
	public static final int indexv5 = 1;
	public static final int indexv6 = 17;
	/**
	 * 71 is the largest value of any constant here, so an array read with indexv7 needs at least
	 * 72 entries. attrIdsA has only 29, so reading it with indexv7 would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int indexv7 = 71;
	public static final int indexw0 = 2;
	public static final int indexw1 = 0;
	public static final int indexw3 = 3;
	public static final int indexw4 = 4;
	public static final int indexw5 = 2;
	public static final int indexw6 = 18;
	public static final int indexx0 = 3;
	public static final int indexx1 = 1;
	public static final int indexx2 = 3;
	public static final int indexx3 = 4;
	public static final int indexx5 = 3;
	public static final int indexx6 = 19;
	public static final int indexx7 = 0;
	public static final int indexy0 = 4;
	public static final int indexy1 = 2;
	public static final int indexy2 = 4;
	/**
	 * indexx3 is 4 and indexy3 is 6, so this last run skips 5. indexy3 also equals indexa3.
	 */
	public static final int indexy3 = 6;
	public static final int indexy5 = 4;
	public static final int indexy6 = 20;
	public static final int indexy7 = 1;
	public static final int indexz = 0;
	public static final int indexz0 = 5;
	public static final int indexz2 = 5;
	public static final int indexz3 = 7;
	public static final int indexz5 = 5;
	public static final int indexz6 = 21;
	public static final int indexz7 = 2;
	
	// attribute id arrays
	public static final int[] attrIdsA = new int[] { 2130903106,2130903113,2130903114,2130903300,2130903301,2130903302,2130903303,2130903304,2130903305,2130903344,2130903363,2130903364,2130903395,2130903512,2130903520,2130903526,2130903527,2130903531,2130903544,2130903567,2130903685,2130903808,2130903858,2130903865,2130903866,2130903970,2130903974,2130904090,2130904104,};
	/**
	 * Each array below is built by its own new int[] expression when the class initializes, so no
	 * two fields share an array object. The trailing comma inside the braces is legal Java and
	 * adds no element. attrIdsB therefore holds exactly one id, 16842931, and only a 0-valued
	 * constant such as indexS, indexn or indexz reads it.
	 */
	public static final int[] attrIdsB = new int[] { 16842931,};
	/**
	 * attrIdsC's lone id, 16843071, is also entry 0 of attrIdsR0, and attrIdsUpperQ's first id,
	 * 16843072, is entry 1 there. The same id can recur across arrays at different positions.
	 */
	public static final int[] attrIdsC = new int[] { 16843071,};
	/**
	 * Empty: its length is 0, a loop over it runs no times, and reading any index, 0 included,
	 * throws ArrayIndexOutOfBoundsException. The field still refers to a real zero-length array
	 * rather than null.
	 */
	public static final int[] attrIdsD = new int[] {};
	/**
	 * Five of these six ids also occur in attrIdsA, at other positions. For example, 2130903974 is
	 * entry 4 here but entry 26 there, so a position chosen for one array does not carry over to
	 * the other.
	 */
	public static final int[] attrIdsE = new int[] { 2130903106,2130903113,2130903236,2130903512,2130903974,2130904104,};
	public static final int[] attrIdsF = new int[] { 2130903422,2130903550,};
	public static final int[] attrIdsG = new int[] { 16842994,2130903167,2130903170,2130903674,2130903675,2130903804,2130903919,2130903927,};
	/**
	 * attrIdsG5 further down lists the same six ids in the same order, but it is a separate array.
	 * Comparing the two fields with == gives false, while java.util.Arrays.equals gives true.
	 */
	public static final int[] attrIdsH = new int[] { 16843036,16843156,16843157,16843158,16843532,16843533,};
	public static final int[] attrIdsI = new int[] { 16842960,16843161,};
	/**
	 * The first id, 16843161, is also the single entry of attrIdsH5 and entry 1 of attrIdsI.
	 */
	public static final int[] attrIdsJ = new int[] { 16843161,16843849,16843850,16843851,};
	/**
	 * 2130903395, entry 3 here, also appears in attrIdsA, attrIdsY, attrIdsL1, attrIdsM1,
	 * attrIdsQ1, attrIdsT2Upper, attrIdsH4Upper, attrIdsJ4, attrIdsX4Upper and attrIdsT5. Its
	 * position varies: for example, it is entry 12 of attrIdsA and entry 0 of attrIdsL1.
	 */
	public static final int[] attrIdsK = new int[] { 16842964,16843919,16844096,2130903395,2130903423,2130903661,2130903662,2130903663,2130903960,};
	public static final int[] attrIdsL = new int[] { 2130903951,2130903952,2130903956,2130903957,};
	public static final int[] attrIdsM = new int[] { 2130903658,2130903659,2130903660,};
	/**
	 * Empty like attrIdsD. attrIdsUpperQ is a different array with three ids, so swapping the two
	 * names still compiles but reads other data.
	 */
	public static final int[] attrIdsQ = new int[] {};
	public static final int[] attrIdsR = new int[] { 16843033,2130903940,2130904087,2130904088,};
	public static final int[] attrIdsS = new int[] { 16843074,2130904083,2130904084,2130904085,};
	public static final int[] attrIdsT = new int[] { 16842804,16843117,16843118,16843119,16843120,16843666,16843667,};
	/**
	 * Holds 22 ids, so indices 0 to 21 are in range. Its first id, 16842804, also opens attrIdsT,
	 * attrIdsT0, attrIdsW7, attrIdsB7, attrIdsM4, attrIdsX4Upper and attrIdsY4Upper.
	 */
	public static final int[] attrIdsU = new int[] { 16842804,2130903100,2130903101,2130903102,2130903103,2130903104,2130903376,2130903377,2130903378,2130903379,2130903381,2130903382,2130903383,2130903384,2130903399,2130903455,2130903491,2130903500,2130903593,2130903667,2130904016,2130904065,};
	/**
	 * Most of the early entries are consecutive ids starting at 2130903040 in entry 2, so entry k
	 * holds 2130903038 + k up to entry 14, which is 2130903052. The next value, 2130903053, is not
	 * listed, so entry 15 holds 2130903054 and the simple formula stops applying there.
	 */
	public static final int[] attrIdsV = new int[] { 16842839,16842926,2130903040,2130903041,2130903042,2130903043,2130903044,2130903045,2130903046,2130903047,2130903048,2130903049,2130903050,2130903051,2130903052,2130903054,2130903055,2130903056,2130903057,2130903058,2130903059,2130903060,2130903061,2130903062,2130903063,2130903064,2130903065,2130903066,2130903067,2130903068,2130903069,2130903070,2130903071,2130903072,2130903076,2130903078,2130903079,2130903080,2130903081,2130903098,2130903140,2130903159,2130903160,2130903161,2130903162,2130903163,2130903172,2130903173,2130903189,2130903200,2130903249,2130903250,2130903251,2130903253,2130903254,2130903255,2130903256,2130903275,2130903277,2130903288,2130903315,2130903360,2130903361,2130903362,2130903366,2130903371,2130903388,2130903389,2130903392,2130903393,2130903394,2130903526,2130903542,2130903670,2130903671,2130903672,2130903673,2130903676,2130903677,2130903678,2130903679,2130903680,2130903681,2130903682,2130903683,2130903684,2130903832,2130903833,2130903834,2130903857,2130903859,2130903870,2130903872,2130903873,2130903874,2130903893,2130903894,2130903895,2130903896,2130903937,2130903938,2130903981,2130904039,2130904041,2130904042,2130904043,2130904045,2130904046,2130904047,2130904048,2130904054,2130904055,2130904107,2130904108,2130904110,2130904111,2130904145,2130904155,2130904156,2130904157,2130904158,2130904159,2130904160,2130904161,2130904162,2130904163,2130904164,};
	public static final int[] attrIdsW = new int[] { 2130903107,2130903117,2130903118,2130903120,2130903121,2130903122,2130903528,2130903529,2130903741,2130903814,2130904143,2130904144,};
	public static final int[] attrIdsX = new int[] { 16843065,2130903517,2130903545,2130903756,2130903912,2130903914,2130904119,2130904122,2130904127,};
	public static final int[] attrIdsY = new int[] { 2130903077,2130903115,2130903395,2130903441,2130903442,2130903443,2130903444,2130903445,2130903446,2130903447,2130903521,2130903751,2130903807,2130903825,2130903827,2130903828,2130903880,};
	public static final int[] attrIdsUpperQ = new int[] { 16843072,2130903292,2130903561,};
	/**
	 * Entries 14 to 20 here hold exactly the seven ids of attrIdsW2, in the same order. Entry k of
	 * attrIdsW2 therefore equals entry k + 14 of this array; for example, both attrIdsW2[0] and
	 * this array's [14] are 2130903690.
	 */
	public static final int[] attrIdsUpperR = new int[] { 16843039,16843040,16843840,2130903115,2130903129,2130903130,2130903131,2130903132,2130903133,2130903135,2130903136,2130903137,2130903138,2130903507,2130903690,2130903691,2130903692,2130903825,2130903827,2130903828,2130903831,2130903899,2130903907,2130903911,};
	/**
	 * A single-entry array accepts only a 0-valued index. A constant like indexP1 = 1 would throw
	 * ArrayIndexOutOfBoundsException here.
	 */
	public static final int[] attrIdsP0 = new int[] { 2130903082,};
	public static final int[] attrIdsQ0 = new int[] { 2130903869,2130903910,};
	public static final int[] attrIdsR0 = new int[] { 16843071,16843072,2130903176,2130903177,2130903178,2130903180,2130903181,2130903182,2130903306,2130903307,2130903309,2130903310,2130903312,};
	public static final int[] attrIdsS0 = new int[] { 16843016,2130903186,2130903187,2130903188,};
	public static final int[] attrIdsT0 = new int[] { 16842804,16842901,16842904,16842923,16843039,16843087,16843237,2130903192,2130903193,2130903197,2130903198,2130903201,2130903202,2130903203,2130903205,2130903206,2130903207,2130903208,2130903209,2130903210,2130903211,2130903216,2130903217,2130903218,2130903220,2130903229,2130903230,2130903231,2130903232,2130903233,2130903234,2130903235,2130903411,2130903518,2130903532,2130903536,2130903882,2130903899,2130903907,2130903916,2130904056,2130904066,};
	/**
	 * attrIdsJ1 and attrIdsJ1Upper, further down, are unrelated: seven ids here, nine there, with
	 * none shared. Two of the ids here, 2130903897 and 2130903929, also appear in attrIdsO3.
	 */
	public static final int[] attrIdsJ1 = new int[] { 2130903191,2130903212,2130903213,2130903214,2130903897,2130903928,2130903929,};
	public static final int[] attrIdsR1 = new int[] { 2130903546,2130903548,2130903549,};
	public static final int[] attrIdsS1 = new int[] { 2130903225,2130903228,};
	public static final int[] attrIdsV1 = new int[] { 2130903226,2130903721,2130903898,};
	public static final int[] attrIdsZ1 = new int[] { 2130903240,2130903241,2130903242,2130903313,2130903425,2130903426,2130903427,2130903428,2130903429,2130903430,2130903431,2130903432,2130903440,2130903502,2130903745,2130903887,2130903889,2130903961,2130904090,2130904092,2130904093,2130904100,2130904103,2130904106,};
	public static final int[] attrIdsA1 = new int[] { 2130903602,2130903603,};
	public static final int[] attrIdsB1 = new int[] { 16843173,16843551,16844359,2130903083,2130903589,};
	public static final int[] attrIdsC1 = new int[] { 16843015,2130903164,2130903174,2130903175,};
	/**
	 * attrIdsD1 and attrIdsG1 agree on entries 0 to 12 and then split, because attrIdsG1 inserts
	 * 16843189 and 16843190 after 16843072. Entry 13 is therefore 16843551 here but 16843189
	 * there, and every later shared id sits at a higher position in attrIdsG1.
	 */
	public static final int[] attrIdsD1 = new int[] { 16842948,16842960,16842972,16842996,16842997,16842999,16843000,16843001,16843002,16843039,16843040,16843071,16843072,16843551,16843552,16843553,16843554,16843555,16843556,16843557,16843558,16843559,16843560,16843701,16843702,16843770,16843840,2130903090,2130903124,2130903125,2130903126,2130903185,2130903296,2130903375,2130903471,2130903472,2130903473,2130903474,2130903475,2130903476,2130903477,2130903478,2130903479,2130903480,2130903481,2130903482,2130903483,2130903485,2130903486,2130903487,2130903488,2130903489,2130903604,2130903605,2130903606,2130903607,2130903608,2130903609,2130903610,2130903611,2130903612,2130903613,2130903614,2130903615,2130903616,2130903617,2130903618,2130903619,2130903620,2130903621,2130903622,2130903623,2130903624,2130903625,2130903626,2130903627,2130903628,2130903629,2130903630,2130903631,2130903632,2130903633,2130903634,2130903635,2130903636,2130903637,2130903638,2130903639,2130903640,2130903641,2130903642,2130903643,2130903644,2130903645,2130903647,2130903648,2130903649,2130903650,2130903651,2130903652,2130903653,2130903654,2130903798,2130903799,2130903840,2130903851,2130904131,2130904133,2130904146,};
	public static final int[] attrIdsE1 = new int[] { 16842948,16842965,16842966,16842967,16842968,16842969,16842972,16843039,16843040,16843071,16843072,16843699,16843700,16843840,2130903124,2130903125,2130903126,2130903185,2130903293,2130903296,2130903471,2130903472,2130903473,2130903474,2130903475,2130903476,2130903477,2130903478,2130903479,2130903480,2130903481,2130903482,2130903483,2130903485,2130903486,2130903487,2130903488,2130903489,2130903596,2130903604,2130903605,2130903606,2130903607,2130903608,2130903609,2130903610,2130903611,2130903612,2130903613,2130903614,2130903615,2130903616,2130903617,2130903618,2130903619,2130903620,2130903621,2130903622,2130903623,2130903624,2130903625,2130903626,2130903627,2130903628,2130903629,2130903630,2130903631,2130903632,2130903633,2130903634,2130903635,2130903636,2130903637,2130903638,2130903639,2130903640,2130903641,2130903642,2130903643,2130903644,2130903645,2130903647,2130903648,2130903649,2130903650,2130903651,2130903652,2130903653,2130903654,2130903657,};
	public static final int[] attrIdsF1 = new int[] { 2130903298,2130903855,};
	/**
	 * Beyond the two extra early ids, this array adds 2130903359 after 2130903296. It also ends at
	 * 2130904133, while attrIdsD1 carries one more id, 2130904146.
	 */
	public static final int[] attrIdsG1 = new int[] { 16842948,16842960,16842972,16842996,16842997,16842999,16843000,16843001,16843002,16843039,16843040,16843071,16843072,16843189,16843190,16843551,16843552,16843553,16843554,16843555,16843556,16843557,16843558,16843559,16843560,16843701,16843702,16843770,16843840,2130903090,2130903124,2130903125,2130903126,2130903185,2130903296,2130903359,2130903375,2130903471,2130903472,2130903473,2130903474,2130903475,2130903476,2130903477,2130903478,2130903479,2130903480,2130903481,2130903482,2130903483,2130903485,2130903486,2130903487,2130903488,2130903489,2130903604,2130903605,2130903606,2130903607,2130903608,2130903609,2130903610,2130903611,2130903612,2130903613,2130903614,2130903615,2130903616,2130903617,2130903618,2130903619,2130903620,2130903621,2130903622,2130903623,2130903624,2130903625,2130903626,2130903627,2130903628,2130903629,2130903630,2130903631,2130903632,2130903633,2130903634,2130903635,2130903636,2130903637,2130903638,2130903639,2130903640,2130903641,2130903642,2130903643,2130903644,2130903645,2130903647,2130903648,2130903649,2130903650,2130903651,2130903652,2130903653,2130903654,2130903798,2130903799,2130903840,2130903851,2130904131,2130904133,};
	public static final int[] attrIdsH1 = new int[] { 2130903588,2130903959,};
	public static final int[] attrIdsI1 = new int[] { 16842931,2130903599,2130903600,2130903601,2130903646,2130903655,2130903656,};
	public static final int[] attrIdsJ1Upper = new int[] { 2130903097,2130903338,2130903339,2130903340,2130903341,2130903342,2130903343,2130903345,2130903346,};
	public static final int[] attrIdsK1 = new int[] { 2130903095,2130903096,2130903123,2130903248,2130903380,2130903506,2130903936,2130904068,};
	public static final int[] attrIdsL1 = new int[] { 2130903395,};
	public static final int[] attrIdsM1 = new int[] { 2130903239,2130903395,2130903433,2130903434,2130903518,2130903916,2130903920,};
	/**
	 * attrIdsG2 holds just 2130903127, which is entry 0 here. Index 0 gives the same id from
	 * either array, while index 1 is in range only here.
	 */
	public static final int[] attrIdsN1 = new int[] { 2130903127,2130903128,};
	public static final int[] attrIdsQ1 = new int[] { 16842766,2130903115,2130903116,2130903139,2130903395,2130903411,2130903448,2130903449,2130903518,2130903530,2130903744,2130903864,2130903882,2130903899,2130903907,2130903916,2130904139,};
	public static final int[] attrIdsG2 = new int[] { 2130903127,};
	public static final int[] attrIdsI2 = new int[] { 2130903578,2130903668,};
	public static final int[] attrIdsL2 = new int[] { 2130903492,2130903493,2130903494,2130903495,2130903496,2130903497,2130903498,};
	public static final int[] attrIdsM2 = new int[] { 16844082,16844083,16844095,16844143,16844144,2130903490,2130903499,2130903500,2130903501,2130904138,};
	public static final int[] attrIdsN2 = new int[] { 16843017,16843264,2130903504,};
	/**
	 * attrIdsS2 is this array without 16842960. Index 0 agrees between the two, but index 1 gives
	 * 16842960 here and 16842961 in attrIdsS2, and index 2 exists only here.
	 */
	public static final int[] attrIdsR2 = new int[] { 16842755,16842960,16842961,};
	public static final int[] attrIdsS2 = new int[] { 16842755,16842961,};
	public static final int[] attrIdsT2 = new int[] { 16843165,16843166,16843169,16843170,16843171,16843172,16843265,16843275,16844048,16844049,16844050,16844051,};
	public static final int[] attrIdsU2 = new int[] { 16843173,16844052,};
	public static final int[] attrIdsV2 = new int[] { 2130903087,2130903158,2130903314,2130903335,2130903823,2130903883,2130903884,2130903885,2130904148,};
	public static final int[] attrIdsW2 = new int[] { 2130903690,2130903691,2130903692,2130903825,2130903827,2130903828,2130903831,};
	/**
	 * attrIdsB2 drops 16843552 and 16843553 from this array's opening run, so their positions
	 * drift apart from index 1 on: [1] is 16843552 here but 16843554 in attrIdsB2. attrIdsC7
	 * equals entries 1 to 11 of this array, so attrIdsC7[k] equals attrIdsA2[k + 1].
	 */
	public static final int[] attrIdsA2 = new int[] { 16843551,16843552,16843553,16843554,16843555,16843556,16843557,16843558,16843559,16843560,16843770,16843840,2130903337,2130903505,2130903798,2130903800,2130904131,2130904133,};
	/**
	 * attrIdsD2 matches this array on entries 0 to 15. From entry 16 on they differ: [16] is
	 * 2130904150 here but 2130904149 there, and [19] is 2130904153 here but 2130904152 there.
	 */
	public static final int[] attrIdsB2 = new int[] { 16843551,16843554,16843555,16843556,16843557,16843558,16843559,16843560,16843770,16843840,2130903337,2130903505,2130903798,2130903800,2130904131,2130904133,2130904150,2130904151,2130904152,2130904153,};
	public static final int[] attrIdsC2 = new int[] { 2130903337,2130903375,2130903505,2130903586,2130903800,2130903840,2130903842,2130903843,2130903844,2130903845,2130903930,2130904131,};
	public static final int[] attrIdsD2 = new int[] { 16843551,16843554,16843555,16843556,16843557,16843558,16843559,16843560,16843770,16843840,2130903337,2130903505,2130903798,2130903800,2130904131,2130904133,2130904149,2130904150,2130904151,2130904152,};
	public static final int[] attrIdsE2 = new int[] { 2130903505,2130903800,2130903801,2130903802,2130903816,2130903818,2130903819,2130904135,2130904136,2130904137,};
	public static final int[] attrIdsF2 = new int[] { 16842948,16842996,16842997,16842999,16843000,16843001,16843002,16843701,16843702,2130903124,2130903125,2130903126,2130903185,2130903296,2130903604,2130903605,2130903606,2130903607,2130903608,2130903609,2130903610,2130903611,2130903612,2130903613,2130903614,2130903615,2130903616,2130903617,2130903618,2130903619,2130903620,2130903621,2130903622,2130903623,2130903624,2130903625,2130903626,2130903627,2130903628,2130903629,2130903630,2130903631,2130903632,2130903633,2130903634,2130903636,2130903637,2130903638,2130903639,2130903640,2130903641,2130903642,2130903643,2130903644,2130903645,2130903647,2130903648,2130903649,2130903650,2130903651,2130903652,2130903653,2130903654,2130903742,2130903747,2130903755,2130903759,};
	/**
	 * attrIdsG2Upper and attrIdsG2 are separate arrays with nine ids and one id, so the suffix
	 * matters when choosing the field.
	 */
	public static final int[] attrIdsG2Upper = new int[] { 16842927,16842948,16843046,16843047,16843048,2130903364,2130903369,2130903749,2130903915,};
	public static final int[] attrIdsH2 = new int[] { 16842931,16842996,16842997,16843137,};
	public static final int[] attrIdsI2Upper = new int[] { 2130903543,2130903547,};
	public static final int[] attrIdsJ2 = new int[] { 16843436,16843437,};
	public static final int[] attrIdsK2 = new int[] { 2130903108,2130903109,2130903110,2130903111,};
	public static final int[] attrIdsL2Upper = new int[] { 2130903693,2130903694,2130903695,2130903696,2130903697,2130903698,};
	public static final int[] attrIdsM2Upper = new int[] { 16843296,16843916,2130903923,2130903924,2130903925,2130903926,};
	public static final int[] attrIdsT2Upper = new int[] { 16842964,16843191,16843192,16843193,16843194,16843237,2130903115,2130903116,2130903323,2130903395,2130903531,2130903533,2130903534,2130903535,2130903537,2130903538,2130903882,2130903899,2130903907,2130903962,2130903963,2130904105,};
	public static final int[] attrIdsO3 = new int[] { 16842766,2130903190,2130903897,2130903929,};
	public static final int[] attrIdsT3 = new int[] { 16843277,2130903347,2130903348,2130903349,2130903350,2130903813,2130903871,2130904165,2130904166,2130904167,};
	public static final int[] attrIdsC3 = new int[] { 16843191,16843192,16843193,16843194,2130903559,2130903571,2130903572,2130903579,2130903580,2130903584,};
	public static final int[] attrIdsN3 = new int[] { 16843237,2130903179,2130903192,2130903194,2130903195,2130903196,2130903197,2130903882,2130903899,2130903907,2130903953,2130903962,2130903963,};
	public static final int[] attrIdsO3Upper = new int[] { 16843015,2130903164,2130903166,2130903168,2130903169,2130903174,2130903184,2130903199,2130903412,2130903419,2130904141,};
	public static final int[] attrIdsZ3 = new int[] { 2130903954,2130903955,};
	public static final int[] attrIdsA4 = new int[] { 2130903365,2130903367,2130903368,2130903370,2130903594,};
	public static final int[] attrIdsB4 = new int[] { 2130903174,2130904141,};
	/**
	 * This pair, 2130903899 then 2130903907, also appears side by side in attrIdsN3, attrIdsK5,
	 * attrIdsL5 and attrIdsT5, among others.
	 */
	public static final int[] attrIdsE4 = new int[] { 2130903899,2130903907,};
	public static final int[] attrIdsH4 = new int[] { 2130904071,2130904072,2130904073,2130904123,2130904124,2130904125,};
	/**
	 * attrIdsM4 shares entries 1 and 2 with this array and differs only at entry 0: 16843958 here,
	 * 16842804 there.
	 */
	public static final int[] attrIdsI4 = new int[] { 16843958,16844159,2130903667,};
	public static final int[] attrIdsM4 = new int[] { 16842804,16844159,2130903667,};
	public static final int[] attrIdsQ4 = new int[] { 2130903227,2130903587,};
	public static final int[] attrIdsR4 = new int[] { 2130903686,2130903688,2130903807,2130903971,2130904091,};
	public static final int[] attrIdsX4 = new int[] { 16842766,16842960,16843156,16843230,16843231,16843232,};
	public static final int[] attrIdsY4 = new int[] { 16842754,16842766,16842960,16843014,16843156,16843230,16843231,16843233,16843234,16843235,16843236,16843237,16843375,2130903053,2130903073,2130903075,2130903086,2130903299,2130903537,2130903538,2130903815,2130903913,2130904113,};
	public static final int[] attrIdsZ4 = new int[] { 16842926,16843052,16843053,16843054,16843055,16843056,16843057,2130903863,2130903964,};
	public static final int[] attrIdsA4Upper = new int[] { 2130903760,2130903761,2130903762,2130903763,2130903764,2130903765,};
	public static final int[] attrIdsB4Upper = new int[] { 2130903090,2130903375,2130903797,2130903799,2130903840,2130904131,};
	public static final int[] attrIdsC4Upper = new int[] { 2130903817,2130903820,};
	public static final int[] attrIdsD4 = new int[] { 2130903093,2130903336,2130903596,2130903766,2130903798,2130903917,};
	public static final int[] attrIdsE4Upper = new int[] { 2130903351,2130903597,};
	public static final int[] attrIdsF4 = new int[] { 2130904013,2130904014,2130904015,};
	public static final int[] attrIdsG4 = new int[] { 16843093,16843097,16843173,2130903689,2130903899,};
	public static final int[] attrIdsH4Upper = new int[] { 2130903115,2130903395,2130903557,2130903558,2130903563,2130903564,2130903568,2130903569,2130903570,2130903582,2130903583,2130903584,2130903592,2130903750,};
	public static final int[] attrIdsI4Upper = new int[] { 2130903511,2130903566,2130903752,2130903825,2130903831,};
	public static final int[] attrIdsJ4 = new int[] { 16842931,16842964,16842973,16843039,2130903142,2130903367,2130903368,2130903386,2130903395,2130903511,2130903558,2130903560,2130903562,2130903563,2130903564,2130903565,2130903570,2130903571,2130903572,2130903573,2130903574,2130903575,2130903576,2130903577,2130903581,2130903584,2130903585,2130903750,2130903899,2130903907,2130903965,2130903966,2130903967,2130903968,2130904114,};
	public static final int[] attrIdsK4 = new int[] { 2130903224,2130904012,};
	public static final int[] attrIdsL4 = new int[] { 2130903372,2130903373,2130903374,2130903666,2130903738,2130903746,2130903803,2130903811,2130903821,2130904115,2130904116,2130904117,};
	public static final int[] attrIdsM4Upper = new int[] { 16843126,16843465,2130903822,};
	public static final int[] attrIdsN4 = new int[] { 2130903950,};
	public static final int[] attrIdsO4 = new int[] { 16842972,16843551,2130903635,2130903798,2130904146,};
	/**
	 * The single id 2130903721 is also entry 1 of attrIdsV1.
	 */
	public static final int[] attrIdsP4 = new int[] { 2130903721,};
	public static final int[] attrIdsR4Upper = new int[] { 2130903757,2130904142,};
	public static final int[] attrIdsS4 = new int[] { 2130903824,2130903830,};
	public static final int[] attrIdsT4 = new int[] { 16842948,16842987,16842993,2130903450,2130903451,2130903452,2130903453,2130903454,2130903598,2130903881,2130903935,2130903941,};
	public static final int[] attrIdsU4 = new int[] { 2130903552,};
	public static final int[] attrIdsV4 = new int[] { 2130903134,};
	public static final int[] attrIdsX4Upper = new int[] { 16842804,16843087,16843088,2130903352,2130903354,2130903395,2130903503,2130903519,2130903807,2130903962,2130903963,2130904089,};
	public static final int[] attrIdsY4Upper = new int[] { 16842804,16842970,16843039,16843087,16843088,16843296,16843364,2130903088,2130903089,2130903099,2130903229,2130903291,2130903353,2130903508,2130903511,2130903519,2130903539,2130903595,2130903867,2130903868,2130903890,2130903891,2130903892,2130903969,2130903978,2130904140,2130904147,};
	public static final int[] attrIdsZ4Upper = new int[] { 2130903318,2130903319,2130903320,2130903321,2130903322,2130903324,2130903325,2130903326,2130903327,2130903328,};
	/**
	 * This array lists 2130903306 through 2130903312 without gaps, while attrIdsR0 leaves out
	 * 2130903308 and 2130903311. As a result, 2130903309 is entry 3 here but entry 10 in
	 * attrIdsR0.
	 */
	public static final int[] attrIdsK5 = new int[] { 2130903306,2130903307,2130903308,2130903309,2130903310,2130903311,2130903312,2130903899,2130903907,2130903962,2130903963,};
	public static final int[] attrIdsL5 = new int[] { 16843039,16843040,16843840,2130903115,2130903129,2130903317,2130903899,2130903907,};
	public static final int[] attrIdsR5 = new int[] { 16842766,16842788,16843078,16843486,16843487,2130903509,2130903510,2130903590,2130903591,2130903758,2130904069,2130904070,2130904074,2130904075,2130904076,2130904080,2130904081,2130904082,2130904086,2130904119,2130904120,2130904121,2130904126,};
	public static final int[] attrIdsS5 = new int[] { 2130903932,2130903933,2130903934,};
	public static final int[] attrIdsT5 = new int[] { 16843039,2130903074,2130903091,2130903112,2130903115,2130903116,2130903395,2130903739,2130903899,2130903907,};
	public static final int[] attrIdsE5 = new int[] { 16842930,16843126,16843131,16843362,2130903858,};
	public static final int[] attrIdsF5 = new int[] { 16842960,2130903297,};
	/**
	 * Same contents and order as attrIdsH, held in a distinct array object.
	 */
	public static final int[] attrIdsG5 = new int[] { 16843036,16843156,16843157,16843158,16843532,16843533,};
	public static final int[] attrIdsH5 = new int[] { 16843161,};
	public static final int[] attrIdsI5 = new int[] { 2130903355,};
	public static final int[] attrIdsJ5 = new int[] { 16843044,16843045,16843074,2130903918,2130903939,2130903979,2130903980,2130903982,2130904077,2130904078,2130904079,2130904118,2130904128,2130904129,};
	/**
	 * The lone id 2130904141 is also the last entry of attrIdsO3Upper and of attrIdsB4.
	 */
	public static final int[] attrIdsK5Upper = new int[] { 2130904141,};
	public static final int[] attrIdsL5Upper = new int[] { 16842754,16842994,16843087,};
	/**
	 * Entries 0 to 21 are consecutive, so entry k is 2130903983 + k; entry 21 is 2130904004. The
	 * list then skips 2130904005 and 2130904008, so entry 22 is 2130904006 and entry 24 is
	 * 2130904009. The array holds 27 ids, so indices 0 to 26 are in range.
	 */
	public static final int[] attrIdsM5 = new int[] { 2130903983,2130903984,2130903985,2130903986,2130903987,2130903988,2130903989,2130903990,2130903991,2130903992,2130903993,2130903994,2130903995,2130903996,2130903997,2130903998,2130903999,2130904000,2130904001,2130904002,2130904003,2130904004,2130904006,2130904007,2130904009,2130904010,2130904011,};
	public static final int[] attrIdsN5 = new int[] { 16842901,16842902,16842903,16842904,16842906,16842907,16843105,16843106,16843107,16843108,16843692,16844165,2130903491,2130903500,2130904016,2130904065,};
	public static final int[] attrIdsB6 = new int[] { 2130904060,};
	/**
	 * Entries 7 to 17 are the consecutive ids 2130903147 to 2130903157, so in that span entry k is
	 * 2130903140 + k. For example, entry 10 is 2130903150.
	 */
	public static final int[] attrIdsD6 = new int[] { 16842766,16842906,16843039,16843071,16843088,16843095,16843098,2130903147,2130903148,2130903149,2130903150,2130903151,2130903152,2130903153,2130903154,2130903155,2130903156,2130903157,2130903329,2130903330,2130903331,2130903332,2130903333,2130903334,2130903401,2130903402,2130903403,2130903404,2130903405,2130903406,2130903407,2130903408,2130903413,2130903414,2130903415,2130903416,2130903417,2130903418,2130903420,2130903421,2130903424,2130903513,2130903514,2130903515,2130903516,2130903522,2130903523,2130903524,2130903525,2130903835,2130903836,2130903837,2130903838,2130903839,2130903852,2130903853,2130903854,2130903860,2130903861,2130903862,2130903899,2130903907,2130903943,2130903944,2130903945,2130903946,2130903947,2130903948,2130903949,2130903975,2130903976,2130903977,};
	public static final int[] attrIdsW7 = new int[] { 16842804,2130903409,2130903410,};
	public static final int[] attrIdsA7 = new int[] { 16842927,16843072,2130903165,2130903237,2130903238,2130903300,2130903301,2130903302,2130903303,2130903304,2130903305,2130903685,2130903687,2130903740,2130903750,2130903805,2130903806,2130903858,2130903970,2130903972,2130903973,2130904090,2130904094,2130904095,2130904096,2130904097,2130904098,2130904099,2130904101,2130904102,};
	public static final int[] attrIdsB7 = new int[] { 16842804,16842904,16842965,16842998,16843071,16843072,16843087,2130903115,};
	/**
	 * The eleven ids here match attrIdsA2 entries 1 to 11 in order. Index 0 here reads 16843552,
	 * which is index 1 in attrIdsA2.
	 */
	public static final int[] attrIdsC7 = new int[] { 16843552,16843553,16843554,16843555,16843556,16843557,16843558,16843559,16843560,16843770,16843840,};
	public static final int[] attrIdsD7 = new int[] { 16842960,2130903105,2130903294,2130903295,2130903390,2130903597,2130903795,2130903840,2130903942,2130904130,2130904132,};
	public static final int[] attrIdsE7 = new int[] { 2130903297,2130903876,2130903877,2130903878,2130903879,};
	public static final int[] attrIdsF7 = new int[] { 16842752,16842970,2130903826,2130903829,2130904067,};
	public static final int[] attrIdsG7 = new int[] { 16842964,2130903115,2130903116,};
	/**
	 * 16842948 is also entry 0 of attrIdsD1, attrIdsE1, attrIdsG1, attrIdsF2 and attrIdsT4. Index
	 * 0 reads the same id from each of these arrays.
	 */
	public static final int[] attrIdsH7 = new int[] { 16842948,};
	/**
	 * The last array. Its first id, 16842960, is also entry 0 of attrIdsI, attrIdsF5 and attrIdsD7
	 * and entry 1 of attrIdsR2.
	 */
	public static final int[] attrIdsI7 = new int[] { 16842960,16842994,16842995,};
}
