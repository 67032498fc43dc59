/*
 * Holds two kinds of process-wide values in one abstract holder class: named int fields whose
 * values mostly count upward in short runs, and int arrays of large fixed values. Nothing here has
 * behaviour. Other code reads the fields by class name, and because every field is public, static
 * and non-final, any code can also reassign a field or overwrite an array element, and every later
 * reader sees that change. All values are set once, in declaration order, when the class is
 * initialised on first use, and no field's initializer reads another field. No index field is tied
 * to any array by the code itself, so pairing them up is left to the code that reads them.
 */
package resources;

/**
 * Being abstract, Palette cannot be created with new Palette(); its members are static, so they
 * are reached as Palette.name without any instance.
 */
public abstract class Palette {
    /**
     * Fields whose names end in the same digit mostly count up by one from letter to letter:
     * indexA0 = 3 rises through indexS0 = 21, then indexT0 jumps to 23 with 22 absent. Runs
     * restart at 0 or 1 in places (indext0 = 0, indexu0 = 1), so a field's value cannot be worked
     * out from its name and must be read from the field itself.
     */
    public static int indexA0 = 3;
    /**
     * indexA1 = 26 carries on the lowercase run that ends with indexz1 = 25; the run goes on to
     * indexL1 = 37, skips 38, resumes at indexM1 = 39 and ends at indexO1 = 41, after which
     * indexR1 starts again at 0.
     */
    public static int indexA1 = 26;
    /**
     * The trailing-3 group begins here at 2 and rises by one to indexE3 = 6; a separate trailing-3
     * run starts later at indexG3 = 0.
     */
    public static int indexA3 = 2;
    /**
     * indexA5 = 0 opens a run that climbs by one per letter up to indexP5 = 15.
     */
    public static int indexA5 = 0;
    /**
     * The trailing-6 values for A, B and C (6, 9, 10) do not follow the later run indexE6 = 2 to
     * indexI6 = 6, so the same number, such as 6, is held by fields from different runs.
     */
    public static int indexA6 = 6;
    public static int indexA7 = 21;
    /**
     * indexA8 = 29 continues the lowercase sequence indexa8 = 3 to indexz8 = 28; together with
     * indexa9 to indexg9 it forms one unbroken count from 3 to 61 across 59 fields (26 lowercase,
     * 26 uppercase, 7 trailing-9).
     */
    public static int indexA8 = 29;
    public static int indexB0 = 4;
    public static int indexB1 = 27;
    /**
     * Zero is held by many fields, for example indexA5, indexB2, indexC4, indexG3 and indexM6, so
     * mapping a value back to one field name is ambiguous; reassigning one of them leaves the
     * others at 0.
     */
    public static int indexB2 = 0;
    public static int indexB3 = 3;
    public static int indexB5 = 1;
    public static int indexB6 = 9;
    public static int indexB7 = 22;
    public static int indexB8 = 30;
    public static int indexC0 = 5;
    public static int indexC1 = 28;
    public static int indexC2 = 1;
    public static int indexC3 = 4;
    /**
     * indexC4 = 0 starts a run through indexG4 = 4, then indexH4 = 6 skips 5 and the run continues
     * by one to indexL4 = 10.
     */
    public static int indexC4 = 0;
    public static int indexC5 = 2;
    public static int indexC6 = 10;
    public static int indexC7 = 23;
    public static int indexC8 = 31;
    public static int indexD0 = 6;
    public static int indexD1 = 29;
    public static int indexD3 = 5;
    public static int indexD4 = 1;
    public static int indexD5 = 3;
    public static int indexD7 = 24;
    public static int indexD8 = 32;
    public static int indexE0 = 7;
    public static int indexE1 = 30;
    public static int indexE3 = 6;
    public static int indexE4 = 2;
    public static int indexE5 = 4;
    public static int indexE6 = 2;
    public static int indexE7 = 25;
    public static int indexE8 = 33;
    public static int indexF0 = 8;
    public static int indexF1 = 31;
    public static int indexF4 = 3;
    public static int indexF5 = 5;
    public static int indexF6 = 3;
    public static int indexF7 = 26;
    public static int indexF8 = 34;
    /**
     * The fields named by a single capital letter with no digit count from indexG = 0 to indexZ =
     * 19 with no gaps, twenty values in alphabetical order.
     */
    public static int indexG = 0;
    public static int indexG0 = 9;
    public static int indexG1 = 32;
    public static int indexG3 = 0;
    public static int indexG4 = 4;
    public static int indexG5 = 6;
    public static int indexG6 = 4;
    public static int indexG8 = 35;
    public static int indexH = 1;
    public static int indexH0 = 10;
    public static int indexH1 = 33;
    public static int indexH3 = 1;
    public static int indexH4 = 6;
    public static int indexH5 = 7;
    public static int indexH6 = 5;
    /**
     * indexH7 = 0 opens a run that reaches indexR7 = 10; indexS7 = 12 and indexT7 = 14 then step
     * by two, leaving 11 and 13 unused within this uppercase group.
     */
    public static int indexH7 = 0;
    public static int indexH8 = 36;
    public static int indexI = 2;
    public static int indexI0 = 11;
    public static int indexI1 = 34;
    public static int indexI3 = 2;
    public static int indexI4 = 7;
    public static int indexI5 = 8;
    public static int indexI6 = 6;
    public static int indexI7 = 1;
    public static int indexI8 = 37;
    public static int indexJ = 3;
    public static int indexJ0 = 12;
    public static int indexJ1 = 35;
    public static int indexJ3 = 3;
    public static int indexJ4 = 8;
    public static int indexJ5 = 9;
    public static int indexJ7 = 2;
    public static int indexJ8 = 38;
    public static int indexK = 4;
    public static int indexK0 = 13;
    public static int indexK1 = 36;
    public static int indexK3 = 4;
    public static int indexK4 = 9;
    public static int indexK5 = 10;
    public static int indexK7 = 3;
    public static int indexK8 = 39;
    public static int indexL = 5;
    public static int indexL0 = 14;
    public static int indexL1 = 37;
    public static int indexL3 = 5;
    public static int indexL4 = 10;
    public static int indexL5 = 11;
    public static int indexL7 = 4;
    public static int indexL8 = 40;
    public static int indexM = 6;
    public static int indexM0 = 15;
    /**
     * indexM1 = 39 follows indexL1 = 37, so 38 is held by no trailing-1 field.
     */
    public static int indexM1 = 39;
    public static int indexM3 = 6;
    public static int indexM5 = 12;
    /**
     * indexM6 starts a second trailing-6 run at 0 that climbs by one to indexV6 = 9.
     */
    public static int indexM6 = 0;
    public static int indexM7 = 5;
    public static int indexM8 = 41;
    public static int indexN = 7;
    public static int indexN0 = 16;
    public static int indexN1 = 40;
    public static int indexN3 = 7;
    public static int indexN5 = 13;
    public static int indexN6 = 1;
    public static int indexN7 = 6;
    public static int indexN8 = 42;
    public static int indexO = 8;
    public static int indexO0 = 17;
    public static int indexO1 = 41;
    public static int indexO3 = 8;
    public static int indexO5 = 14;
    public static int indexO6 = 2;
    public static int indexO7 = 7;
    public static int indexO8 = 43;
    public static int indexP = 9;
    public static int indexP0 = 18;
    public static int indexP3 = 9;
    public static int indexP4 = 0;
    public static int indexP5 = 15;
    public static int indexP6 = 3;
    public static int indexP7 = 8;
    public static int indexP8 = 44;
    public static int indexQ = 10;
    public static int indexQ0 = 19;
    /**
     * indexQ2 and indexR2 restart at 0 and 1, the same pair already held by indexB2 and indexC2.
     */
    public static int indexQ2 = 0;
    public static int indexQ3 = 10;
    public static int indexQ4 = 1;
    public static int indexQ6 = 4;
    public static int indexQ7 = 9;
    public static int indexQ8 = 45;
    public static int indexR = 11;
    public static int indexR0 = 20;
    /**
     * From indexR1 the trailing-1 values restart at 0, 1, 2 for R, S and T, repeating the values
     * of indexb1 and indexc1.
     */
    public static int indexR1 = 0;
    public static int indexR2 = 1;
    public static int indexR3 = 11;
    public static int indexR6 = 5;
    public static int indexR7 = 10;
    public static int indexR8 = 46;
    public static int indexS = 12;
    public static int indexS0 = 21;
    public static int indexS1 = 1;
    public static int indexS3 = 12;
    public static int indexS4 = 0;
    public static int indexS6 = 6;
    public static int indexS7 = 12;
    public static int indexS8 = 47;
    public static int indexT = 13;
    /**
     * indexT0 = 23 breaks the step of one after indexS0 = 21; 22 is held by no uppercase
     * trailing-0 field, though indexc0 holds it.
     */
    public static int indexT0 = 23;
    public static int indexT1 = 2;
    public static int indexT3 = 13;
    public static int indexT4 = 1;
    public static int indexT6 = 7;
    public static int indexT7 = 14;
    public static int indexT8 = 48;
    public static int indexU = 14;
    public static int indexU2 = 0;
    public static int indexU3 = 14;
    public static int indexU6 = 8;
    public static int indexU8 = 49;
    public static int indexV = 15;
    public static int indexV1 = 0;
    public static int indexV3 = 15;
    public static int indexV6 = 9;
    public static int indexV7 = 0;
    public static int indexV8 = 50;
    public static int indexW = 16;
    public static int indexW1 = 1;
    public static int indexW3 = 16;
    public static int indexW4 = 0;
    public static int indexW8 = 51;
    public static int indexX = 17;
    /**
     * indexX3 = 19 follows indexW3 = 16, so 17 and 18 are absent; indexY3 and indexZ3 then
     * continue at 20 and 21.
     */
    public static int indexX3 = 19;
    public static int indexX4 = 1;
    public static int indexX7 = 0;
    public static int indexX8 = 52;
    public static int indexY = 18;
    public static int indexY0 = 0;
    public static int indexY1 = 0;
    public static int indexY3 = 20;
    public static int indexY4 = 2;
    public static int indexY5 = 0;
    public static int indexY7 = 1;
    public static int indexY8 = 53;
    public static int indexZ = 19;
    public static int indexZ1 = 1;
    public static int indexZ2 = 0;
    public static int indexZ3 = 21;
    public static int indexZ7 = 2;
    public static int indexZ8 = 54;
    /**
     * The lowercase trailing-0 run indexa0 = 20 to indexg0 = 26 reuses values already held by
     * indexR0 and indexS0 (20 and 21), so equal values across case do not point to the same field.
     */
    public static int indexa0 = 20;
    public static int indexa2 = 2;
    public static int indexa3 = 1;
    public static int indexa5 = 0;
    /**
     * indexa8 = 3 is the first field of the trailing-8 run, which climbs by one per letter through
     * indexz8 = 28 and on into the uppercase fields.
     */
    public static int indexa8 = 3;
    /**
     * The trailing-9 fields take over where indexZ8 = 54 stops, so indexa9 = 55 keeps the count
     * going without a gap.
     */
    public static int indexa9 = 55;
    public static int indexb0 = 21;
    public static int indexb1 = 0;
    public static int indexb3 = 2;
    public static int indexb4 = 0;
    public static int indexb5 = 1;
    public static int indexb8 = 4;
    public static int indexb9 = 56;
    public static int indexc0 = 22;
    public static int indexc1 = 1;
    public static int indexc2 = 0;
    public static int indexc4 = 1;
    public static int indexc5 = 2;
    public static int indexc6 = 0;
    public static int indexc8 = 5;
    public static int indexc9 = 57;
    public static int indexd0 = 23;
    public static int indexd1 = 3;
    public static int indexd2 = 1;
    public static int indexd4 = 2;
    public static int indexd8 = 6;
    public static int indexd9 = 58;
    public static int indexe0 = 24;
    public static int indexe1 = 4;
    public static int indexe2 = 2;
    public static int indexe4 = 3;
    public static int indexe8 = 7;
    public static int indexe9 = 59;
    public static int indexf0 = 25;
    public static int indexf1 = 5;
    public static int indexf2 = 3;
    public static int indexf5 = 0;
    public static int indexf6 = 0;
    public static int indexf7 = 0;
    public static int indexf8 = 8;
    public static int indexf9 = 60;
    public static int indexg0 = 26;
    public static int indexg1 = 6;
    public static int indexg2 = 4;
    public static int indexg4 = 1;
    public static int indexg5 = 1;
    public static int indexg7 = 1;
    public static int indexg8 = 9;
    public static int indexg9 = 61;
    public static int indexh1 = 7;
    public static int indexh2 = 5;
    public static int indexh4 = 2;
    public static int indexh5 = 2;
    public static int indexh7 = 2;
    public static int indexh8 = 10;
    /**
     * indexh9 = 64 follows indexg9 = 61; 62 and 63 are held by no trailing-9 field, and the count
     * then continues by one to indexq9 = 73.
     */
    public static int indexh9 = 64;
    public static int indexi0 = 1;
    public static int indexi1 = 8;
    public static int indexi2 = 6;
    public static int indexi4 = 3;
    public static int indexi5 = 3;
    public static int indexi7 = 3;
    public static int indexi8 = 11;
    public static int indexi9 = 65;
    public static int indexj0 = 2;
    public static int indexj1 = 9;
    public static int indexj2 = 7;
    public static int indexj4 = 4;
    public static int indexj5 = 4;
    public static int indexj6 = 0;
    public static int indexj7 = 4;
    public static int indexj8 = 12;
    public static int indexj9 = 66;
    public static int indexk0 = 3;
    public static int indexk1 = 10;
    public static int indexk2 = 8;
    public static int indexk4 = 5;
    public static int indexk6 = 1;
    public static int indexk7 = 5;
    public static int indexk8 = 13;
    public static int indexk9 = 67;
    /**
     * Single lowercase-letter fields form two short runs: indexl = 0 up to indext = 8, and later
     * indexw = 0 up to indexy = 2.
     */
    public static int indexl = 0;
    public static int indexl0 = 4;
    public static int indexl1 = 11;
    public static int indexl2 = 9;
    /**
     * indexl4 = 7 follows indexk4 = 5, leaving 6 out before the count resumes to indexo4 = 10.
     */
    public static int indexl4 = 7;
    public static int indexl6 = 2;
    public static int indexl7 = 6;
    public static int indexl8 = 14;
    public static int indexl9 = 68;
    public static int indexm = 1;
    public static int indexm0 = 5;
    public static int indexm1 = 12;
    public static int indexm2 = 10;
    public static int indexm4 = 8;
    public static int indexm6 = 3;
    public static int indexm7 = 7;
    public static int indexm8 = 15;
    public static int indexm9 = 69;
    public static int indexn = 2;
    public static int indexn0 = 6;
    public static int indexn1 = 13;
    public static int indexn2 = 11;
    public static int indexn4 = 9;
    public static int indexn6 = 4;
    public static int indexn7 = 8;
    public static int indexn8 = 16;
    public static int indexn9 = 70;
    public static int indexo = 3;
    public static int indexo0 = 7;
    public static int indexo1 = 14;
    public static int indexo2 = 12;
    public static int indexo4 = 10;
    public static int indexo6 = 5;
    public static int indexo7 = 9;
    public static int indexo8 = 17;
    public static int indexo9 = 71;
    public static int indexp = 4;
    public static int indexp0 = 8;
    public static int indexp1 = 15;
    public static int indexp2 = 13;
    public static int indexp6 = 6;
    public static int indexp7 = 10;
    public static int indexp8 = 18;
    public static int indexp9 = 72;
    public static int indexq = 5;
    public static int indexq0 = 9;
    public static int indexq1 = 16;
    public static int indexq2 = 14;
    /**
     * indexq4 = 0 starts the last trailing-4 run, which rises by one up to indexz4 = 9.
     */
    public static int indexq4 = 0;
    public static int indexq6 = 7;
    public static int indexq7 = 11;
    public static int indexq8 = 19;
    public static int indexq9 = 73;
    public static int indexr = 6;
    public static int indexr1 = 17;
    public static int indexr2 = 15;
    public static int indexr3 = 0;
    public static int indexr4 = 1;
    public static int indexr6 = 8;
    public static int indexr7 = 12;
    public static int indexr8 = 20;
    public static int indexs = 7;
    public static int indexs1 = 18;
    public static int indexs2 = 16;
    public static int indexs3 = 1;
    public static int indexs4 = 2;
    public static int indexs6 = 9;
    public static int indexs7 = 13;
    public static int indexs8 = 21;
    /**
     * indexs9 restarts the trailing-9 group at 0, followed by indext9 = 1 and indexu9 = 2, far
     * below the 55 to 73 range of the earlier trailing-9 fields.
     */
    public static int indexs9 = 0;
    public static int indext = 8;
    public static int indext0 = 0;
    public static int indext1 = 19;
    public static int indext2 = 17;
    public static int indext3 = 2;
    public static int indext4 = 3;
    public static int indext7 = 14;
    public static int indext8 = 22;
    public static int indext9 = 1;
    public static int indexu0 = 1;
    public static int indexu1 = 20;
    public static int indexu2 = 18;
    public static int indexu4 = 4;
    public static int indexu5 = 0;
    public static int indexu6 = 0;
    public static int indexu7 = 15;
    public static int indexu8 = 23;
    public static int indexu9 = 2;
    public static int indexv0 = 2;
    public static int indexv1 = 21;
    public static int indexv2 = 19;
    public static int indexv4 = 5;
    public static int indexv5 = 1;
    public static int indexv6 = 1;
    public static int indexv7 = 16;
    public static int indexv8 = 24;
    public static int indexw = 0;
    public static int indexw1 = 22;
    public static int indexw2 = 20;
    public static int indexw4 = 6;
    public static int indexw5 = 2;
    public static int indexw6 = 2;
    public static int indexw7 = 17;
    public static int indexw8 = 25;
    public static int indexx = 1;
    public static int indexx0 = 0;
    public static int indexx1 = 23;
    public static int indexx2 = 21;
    public static int indexx4 = 7;
    public static int indexx5 = 3;
    public static int indexx6 = 3;
    public static int indexx7 = 18;
    public static int indexx8 = 26;
    public static int indexy = 2;
    public static int indexy0 = 1;
    public static int indexy1 = 24;
    public static int indexy2 = 22;
    public static int indexy3 = 0;
    public static int indexy4 = 8;
    public static int indexy5 = 4;
    public static int indexy6 = 4;
    public static int indexy7 = 19;
    public static int indexy8 = 27;
    public static int indexz0 = 2;
    public static int indexz1 = 25;
    public static int indexz2 = 23;
    public static int indexz3 = 1;
    public static int indexz4 = 9;
    public static int indexz6 = 5;
    public static int indexz7 = 20;
    public static int indexz8 = 28;
    /**
     * Each array is built from its initializer when the class is initialised. This one holds 29
     * values in rising order, so its valid positions are 0 to 28; any int used to read an array
     * must lie between 0 and length minus one, or the read throws ArrayIndexOutOfBoundsException.
     * For example, 2130969206 sits at position 12 here.
     */
    public static int[] attrsLowerA = {2130968686, 2130968693, 2130968694, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969132, 2130969159, 2130969160, 2130969206, 2130969353, 2130969361, 2130969368, 2130969369, 2130969373, 2130969394, 2130969419, 2130969576, 2130969736, 2130969811, 2130969820, 2130969821, 2130969991, 2130969995, 2130970153, 2130970167};
    /**
     * A one-element array: position 0 is the only valid position, and a loop over it runs exactly
     * once.
     */
    public static int[] attrsLowerB = {16842931};
    public static int[] attrsLowerC = {16843071};
    /**
     * new int[0] gives an array of length 0: loops over it run zero times and reading any position
     * throws. It is a different object from attrsLowerZ even though both are empty, so comparing
     * the two with == yields false.
     */
    public static int[] attrsLowerD = new int[0];
    /**
     * Five of these six values also appear in attrsLowerA, not always at the same position:
     * 2130968693 is at position 1 in both, but 2130969353 is at position 3 here and at 13 in
     * attrsLowerA.
     */
    public static int[] attrsLowerE = {2130968686, 2130968693, 2130968935, 2130969353, 2130969995, 2130970167};
    public static int[] attrsLowerF = {2130969237, 2130969401};
    public static int[] attrsLowerG = {16842994, 2130968783, 2130968786, 2130969564, 2130969565, 2130969731, 2130969921, 2130969929};
    /**
     * Holds the same six values as attrsUpperY6, yet the two are separate arrays, so writing an
     * element of one leaves the other unchanged.
     */
    public static int[] attrsLowerH = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static int[] attrsLowerI = {16842960, 16843161};
    public static int[] attrsLowerJ = {16843161, 16843849, 16843850, 16843851};
    public static int[] attrsLowerK = {16842964, 16843919, 16844096, 2130969206, 2130969238, 2130969552, 2130969553, 2130969554, 2130969974};
    public static int[] attrsLowerU = {2130969965, 2130969966, 2130969970, 2130969971};
    public static int[] attrsLowerV = {2130969546, 2130969547, 2130969548};
    /**
     * Also empty, so a caller must check length before indexing, because no position exists to
     * read.
     */
    public static int[] attrsLowerZ = new int[0];
    /**
     * Values fall in two bands: ones near 16.8 million listed first, then ones just above 2.13
     * billion; both bands fit in a Java int.
     */
    public static int[] attrsUpperA = {16843033, 2130969951, 2130970150, 2130970151};
    public static int[] attrsUpperB = {16843074, 2130970144, 2130970145, 2130970146};
    public static int[] attrsUpperC = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * 22 entries in rising order, one lower-band value followed by 21 upper-band ones, so valid
     * positions run from 0 to 21.
     */
    public static int[] attrsUpperD = {16842804, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130969186, 2130969187, 2130969188, 2130969189, 2130969191, 2130969192, 2130969193, 2130969194, 2130969210, 2130969273, 2130969318, 2130969328, 2130969460, 2130969556, 2130970055, 2130970110};
    /**
     * In long arrays like this one, adding or removing an entry shifts every later entry by one
     * position, so any position recorded elsewhere would then name a different value.
     */
    public static int[] attrsUpperE = {16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968618, 2130968624, 2130968625, 2130968626, 2130968627, 2130968674, 2130968755, 2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968788, 2130968789, 2130968876, 2130968887, 2130968948, 2130968949, 2130968950, 2130968952, 2130968953, 2130968954, 2130968955, 2130968980, 2130968982, 2130969004, 2130969052, 2130969156, 2130969157, 2130969158, 2130969165, 2130969170, 2130969199, 2130969200, 2130969203, 2130969204, 2130969205, 2130969368, 2130969388, 2130969560, 2130969561, 2130969562, 2130969563, 2130969566, 2130969567, 2130969568, 2130969569, 2130969570, 2130969571, 2130969572, 2130969573, 2130969574, 2130969764, 2130969765, 2130969766, 2130969810, 2130969812, 2130969836, 2130969838, 2130969839, 2130969840, 2130969886, 2130969889, 2130969890, 2130969891, 2130969939, 2130969940, 2130970016, 2130970078, 2130970080, 2130970081, 2130970082, 2130970084, 2130970085, 2130970086, 2130970087, 2130970098, 2130970099, 2130970170, 2130970171, 2130970173, 2130970174, 2130970285, 2130970355, 2130970356, 2130970357, 2130970358, 2130970359, 2130970360, 2130970361, 2130970362, 2130970363, 2130970364};
    public static int[] attrsUpperF = {2130968672, 2130968687, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130969370, 2130969371, 2130969459, 2130969659, 2130969664, 2130969743, 2130969745, 2130970283, 2130970284};
    public static int[] attrsLowerH0 = {16843065, 2130969358, 2130969395, 2130969400, 2130969674, 2130969910, 2130969912, 2130970182, 2130970185, 2130970192};
    public static int[] attrsLowerR0 = {2130968623, 2130968695, 2130969206, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969362, 2130969669, 2130969735, 2130969756, 2130969758, 2130969759, 2130969850};
    public static int[] attrsLowerS0 = {16843072, 2130969027, 2130969413, 2130969896, 2130969904};
    public static int[] attrsLowerW0 = {16843039, 16843040, 16843840, 2130968695, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968726, 2130968727, 2130968728, 2130968729, 2130969335, 2130969606, 2130969607, 2130969608, 2130969756, 2130969758, 2130969759, 2130969763, 2130969896, 2130969904, 2130969909};
    /**
     * Holds a single value, so position 0 is the only readable position.
     */
    public static int[] attrsUpperU0 = {2130968630};
    public static int[] attrsUpperV0 = {2130969835, 2130969908};
    public static int[] attrsUpperW0 = {16843071, 16843072, 2130968852, 2130968853, 2130968854, 2130968856, 2130968857, 2130968858, 2130969043, 2130969044, 2130969046, 2130969047, 2130969049};
    /**
     * Eleven consecutive values, 2130968860 to 2130968870, so the value at position i equals
     * 2130968860 + i; position 4, for example, holds 2130968864.
     */
    public static int[] attrsUpperX0 = {2130968860, 2130968861, 2130968862, 2130968863, 2130968864, 2130968865, 2130968866, 2130968867, 2130968868, 2130968869, 2130968870};
    public static int[] attrsUpperZ0 = {16843016, 2130968873, 2130968874, 2130968875};
    /**
     * Mixes seven lower-band values with many upper-band ones. Like every array here it is
     * mutable, so a change made through Palette.attrsLowerA1[i] is seen by every later reader.
     */
    public static int[] attrsLowerA1 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968879, 2130968880, 2130968884, 2130968885, 2130968888, 2130968889, 2130968890, 2130968892, 2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968903, 2130968904, 2130968905, 2130968907, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130969223, 2130969359, 2130969374, 2130969378, 2130969853, 2130969896, 2130969904, 2130969918, 2130970100, 2130970117};
    public static int[] attrsUpperP1 = {2130968878, 2130968899, 2130968900, 2130968901, 2130969893, 2130969930, 2130969931};
    public static int[] attrsUpperQ1 = {2130969396, 2130969398, 2130969399};
    public static int[] attrsUpperU1 = {2130968924, 2130968927};
    public static int[] attrsUpperX1 = {2130968925, 2130969637, 2130969894};
    public static int[] attrsLowerB2 = {2130968939, 2130968940, 2130968941, 2130969050, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969255, 2130969330, 2130969663, 2130969880, 2130969882, 2130969975, 2130970153, 2130970155, 2130970156, 2130970163, 2130970166, 2130970169};
    public static int[] attrsUpperA2 = {2130969472, 2130969473};
    public static int[] attrsUpperD2 = {16843173, 16843551, 16844359, 2130968631, 2130969443};
    public static int[] attrsUpperE2 = {16843015, 2130968780, 2130968790, 2130968791};
    /**
     * attrsUpperF2, attrsUpperG2 and attrsUpperI2 share long stretches of the same values, such as
     * the run from 2130969474, but each is a separate array with its own length and order, so a
     * position in one does not locate the same value in another.
     */
    public static int[] attrsUpperF2 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968637, 2130968640, 2130968715, 2130968716, 2130968717, 2130968872, 2130969032, 2130969033, 2130969185, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969349, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505, 2130969506, 2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517, 2130969518, 2130969519, 2130969524, 2130969525, 2130969529, 2130969530, 2130969531, 2130969532, 2130969533, 2130969534, 2130969535, 2130969538, 2130969551, 2130969724, 2130969725, 2130969772, 2130969797, 2130969803, 2130969830, 2130969831, 2130969832, 2130970195, 2130970197, 2130970199, 2130970293};
    public static int[] attrsUpperG2 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968715, 2130968716, 2130968717, 2130968872, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130969029, 2130969032, 2130969033, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969349, 2130969464, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505, 2130969506, 2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517, 2130969518, 2130969519, 2130969524, 2130969525, 2130969529, 2130969530, 2130969531, 2130969532, 2130969533, 2130969534, 2130969535, 2130969538, 2130969544, 2130969551};
    public static int[] attrsUpperH2 = {2130969035, 2130969802};
    public static int[] attrsUpperI2 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968637, 2130968640, 2130968715, 2130968716, 2130968717, 2130968872, 2130969028, 2130969032, 2130969033, 2130969153, 2130969185, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969349, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505, 2130969506, 2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969516, 2130969517, 2130969518, 2130969519, 2130969524, 2130969525, 2130969529, 2130969530, 2130969531, 2130969532, 2130969533, 2130969534, 2130969535, 2130969538, 2130969551, 2130969724, 2130969725, 2130969772, 2130969797, 2130969803, 2130969832, 2130969963, 2130970197, 2130970199};
    public static int[] attrsUpperJ2 = {2130969442, 2130969973};
    public static int[] attrsUpperK2 = {16842931, 2130969469, 2130969470, 2130969471, 2130969520, 2130969536, 2130969537};
    public static int[] attrsUpperL2 = {2130968671, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969133, 2130969134, 2130969135, 2130969671};
    public static int[] attrsUpperM2 = {2130968649, 2130968650, 2130968714, 2130968947, 2130969190, 2130969334, 2130969938, 2130970125};
    /**
     * Holds only 2130969206, at position 0; the same value is at position 12 in attrsLowerA, so
     * arrays can share a value while placing it at different positions.
     */
    public static int[] attrsUpperN2 = {2130969206};
    public static int[] attrsUpperO2 = {2130968938, 2130969206, 2130969248, 2130969249, 2130969359, 2130969918, 2130969922};
    /**
     * attrsUpperT2 holds just this array's first value, 2130968718, so both arrays give the same
     * result at position 0 and only this one has a position 1.
     */
    public static int[] attrsUpperP2 = {2130968718, 2130968719};
    public static int[] attrsUpperS2 = {16842766, 2130968695, 2130968696, 2130968746, 2130969206, 2130969223, 2130969263, 2130969264, 2130969359, 2130969372, 2130969661, 2130969818, 2130969853, 2130969896, 2130969904, 2130969918, 2130970223};
    public static int[] attrsUpperT2 = {2130968718};
    public static int[] attrsUpperV2 = {16842927, 16842948, 2130969144, 2130969430, 2130969465, 2130969557, 2130970354};
    /**
     * Eight consecutive values starting at 2130969319, so position 7 holds 2130969326.
     */
    public static int[] attrsUpperW2 = {2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326};
    public static int[] attrsUpperX2 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969317, 2130969327, 2130969328, 2130969329, 2130970204};
    public static int[] attrsUpperY2 = {16843017, 16843264, 2130969332};
    /**
     * attrsLowerD3 is this array without its middle value 16842960, so position 1 reads 16842960
     * here but 16842961 there.
     */
    public static int[] attrsLowerC3 = {16842755, 16842960, 16842961};
    public static int[] attrsLowerD3 = {16842755, 16842961};
    public static int[] attrsLowerE3 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static int[] attrsLowerF3 = {16843173, 16844052};
    public static int[] attrsLowerG3 = {2130968633, 2130968730, 2130968774, 2130969051, 2130969120, 2130969389, 2130969390, 2130969391, 2130969392, 2130969754, 2130969867, 2130969868, 2130969876, 2130970326};
    public static int[] attrsLowerH3 = {2130969606, 2130969607, 2130969608, 2130969756, 2130969758, 2130969759, 2130969761, 2130969763};
    public static int[] attrsLowerI3 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969125, 2130969333, 2130969724, 2130969726, 2130970195, 2130970197, 2130970199};
    /**
     * attrsLowerJ3 and attrsLowerL3 both hold 21 values and agree on the first 16; their last five
     * are shifted by one, 2130970349 to 2130970353 here and 2130970348 to 2130970352 there.
     */
    public static int[] attrsLowerJ3 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969125, 2130969333, 2130969724, 2130969726, 2130970197, 2130970199, 2130970349, 2130970350, 2130970351, 2130970352, 2130970353};
    public static int[] attrsLowerK3 = {2130969125, 2130969185, 2130969333, 2130969440, 2130969726, 2130969772, 2130969774, 2130969775, 2130969776, 2130969777, 2130969932, 2130970197};
    public static int[] attrsLowerL3 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969125, 2130969333, 2130969724, 2130969726, 2130970197, 2130970199, 2130970348, 2130970349, 2130970350, 2130970351, 2130970352};
    public static int[] attrsLowerM3 = {2130969333, 2130969726, 2130969727, 2130969728, 2130969746, 2130969748, 2130969749, 2130970201, 2130970202, 2130970203, 2130970287, 2130970288, 2130970289};
    public static int[] attrsLowerN3 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968715, 2130968716, 2130968717, 2130968872, 2130969032, 2130969033, 2130969349, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505, 2130969506, 2130969507, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517, 2130969518, 2130969519, 2130969524, 2130969525, 2130969529, 2130969530, 2130969531, 2130969532, 2130969533, 2130969534, 2130969535, 2130969538, 2130969551, 2130969660, 2130969666, 2130969673, 2130969677};
    public static int[] attrsLowerO3 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130969160, 2130969168, 2130969667, 2130969916};
    public static int[] attrsLowerP3 = {16842931, 16842996, 16842997, 16843137};
    public static int[] attrsLowerQ3 = {2130969393, 2130969397, 2130970191};
    public static int[] attrsLowerU3 = {16843436, 16843437};
    public static int[] attrsLowerV3 = {2130968688, 2130968689, 2130968690, 2130968691, 2130968695};
    /**
     * Six consecutive values, 2130969609 to 2130969614, at positions 0 to 5.
     */
    public static int[] attrsLowerW3 = {2130969609, 2130969610, 2130969611, 2130969612, 2130969613, 2130969614};
    public static int[] attrsLowerX3 = {16843296, 16843916, 2130969198, 2130969925, 2130969926, 2130969927, 2130969928};
    public static int[] attrsUpperF3 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968695, 2130968696, 2130969060, 2130969206, 2130969373, 2130969375, 2130969376, 2130969377, 2130969379, 2130969380, 2130969853, 2130969896, 2130969904, 2130969981, 2130969983, 2130970168};
    public static int[] attrsLowerA4 = {16842766, 2130968877, 2130969893, 2130969931};
    /**
     * The last value, 2130970367, lies 16,513,280 below Integer.MAX_VALUE (2147483647), so adding
     * more than that to it in int arithmetic wraps to a negative number.
     */
    public static int[] attrsLowerF4 = {16843277, 2130968695, 2130969140, 2130969141, 2130969142, 2130969143, 2130969741, 2130969837, 2130970365, 2130970366, 2130970367};
    /**
     * The four lower-band values 16843191 to 16843194 sit at positions 0 to 3 here but at
     * positions 1 to 4 in attrsUpperF3.
     */
    public static int[] attrsLowerP4 = {16843191, 16843192, 16843193, 16843194, 2130969411, 2130969423, 2130969424, 2130969431, 2130969432, 2130969437};
    public static int[] attrsUpperA4 = {16843237, 2130968855, 2130968879, 2130968881, 2130968882, 2130968883, 2130968884, 2130969853, 2130969896, 2130969904, 2130969967, 2130969981, 2130969983};
    public static int[] attrsUpperB4 = {16843015, 2130968780, 2130968782, 2130968784, 2130968785, 2130968790, 2130968871, 2130968886, 2130969225, 2130969232, 2130970225};
    public static int[] attrsUpperM4 = {2130969968, 2130969969};
    public static int[] attrsUpperN4 = {2130969161, 2130969166, 2130969167, 2130969169, 2130969461};
    public static int[] attrsUpperO4 = {2130968790, 2130970225};
    /**
     * The pair 2130969896 and 2130969904 also appears, in this order, inside many other arrays
     * such as attrsLowerS0, attrsUpperA4 and attrsUpperW7; changing this array never updates those
     * values in the others.
     */
    public static int[] attrsUpperR4 = {2130969896, 2130969904};
    public static int[] attrsUpperU4 = {2130970129, 2130970130, 2130970131, 2130970132, 2130970186, 2130970187, 2130970188};
    /**
     * attrsUpperV4 and attrsUpperZ4 differ only at position 0 (16843958 here, 16842804 there) and
     * match at positions 1 and 2.
     */
    public static int[] attrsUpperV4 = {16843958, 16844159, 2130969556};
    public static int[] attrsUpperZ4 = {16842804, 16844159, 2130969556};
    public static int[] attrsLowerD5 = {2130968695, 2130968926, 2130969441};
    public static int[] attrsLowerE5 = {2130969577, 2130969579, 2130969735, 2130969992, 2130970154};
    public static int[] attrsLowerK5 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static int[] attrsLowerL5 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968615, 2130968632, 2130969036, 2130969379, 2130969380, 2130969744, 2130969911, 2130970176};
    public static int[] attrsLowerM5 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969817, 2130969985};
    /**
     * Six consecutive values, 2130969678 through 2130969683.
     */
    public static int[] attrsLowerN5 = {2130969678, 2130969679, 2130969680, 2130969681, 2130969682, 2130969683};
    public static int[] attrsLowerO5 = {2130968637, 2130968640, 2130969185, 2130969723, 2130969725, 2130969772, 2130969830, 2130969831, 2130969832, 2130970197};
    public static int[] attrsLowerP5 = {2130969747, 2130969750};
    public static int[] attrsLowerQ5 = {2130968646, 2130969122, 2130969464, 2130969684, 2130969724, 2130969919};
    public static int[] attrsLowerR5 = {2130969145, 2130969466};
    public static int[] attrsLowerS5 = {2130970051, 2130970052, 2130970053};
    public static int[] attrsLowerT5 = {16843093, 16843097, 16843173, 2130969605, 2130969896};
    public static int[] attrsLowerZ5 = {2130968616, 2130968695, 2130969206, 2130969409, 2130969410, 2130969415, 2130969416, 2130969420, 2130969421, 2130969422, 2130969434, 2130969435, 2130969436, 2130969437, 2130969446, 2130969668};
    public static int[] attrsUpperQ5 = {2130969352, 2130969418, 2130969670, 2130969756, 2130969761, 2130969763, 2130969896, 2130969904};
    public static int[] attrsUpperR5 = {16842931, 16842964, 16842973, 16843039, 2130968758, 2130969166, 2130969167, 2130969196, 2130969206, 2130969352, 2130969410, 2130969412, 2130969414, 2130969415, 2130969416, 2130969417, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969429, 2130969433, 2130969435, 2130969437, 2130969438, 2130969668, 2130969896, 2130969904, 2130969986, 2130969987, 2130969988, 2130969989, 2130970177};
    public static int[] attrsUpperS5 = {2130968922, 2130970049};
    public static int[] attrsUpperT5 = {2130968673, 2130969182, 2130969183, 2130969184, 2130969555, 2130969656, 2130969665, 2130969729, 2130969739, 2130969752, 2130969866, 2130969946, 2130969947, 2130969948, 2130969949, 2130969950, 2130970178, 2130970179, 2130970180};
    public static int[] attrsUpperU5 = {16843126, 16843465, 2130969753};
    public static int[] attrsUpperV5 = {2130969964};
    public static int[] attrsUpperW5 = {16842972, 16843551, 2130969508, 2130969724, 2130970293};
    public static int[] attrsUpperX5 = {2130969637};
    public static int[] attrsUpperZ5 = {2130969675, 2130970226};
    public static int[] attrsLowerA6 = {2130969755, 2130969762};
    public static int[] attrsLowerB6 = {16842948, 16842987, 16842993, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969467, 2130969852, 2130969937, 2130969952};
    public static int[] attrsLowerD6 = {2130969402};
    public static int[] attrsLowerE6 = {2130968725};
    public static int[] attrsLowerG6 = {16842804, 16843087, 16843088, 2130968695, 2130969146, 2130969149, 2130969206, 2130969331, 2130969360, 2130969735, 2130969981, 2130969983, 2130970152};
    public static int[] attrsLowerH6 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968638, 2130968639, 2130968678, 2130968685, 2130968695, 2130968928, 2130969026, 2130969148, 2130969336, 2130969352, 2130969360, 2130969382, 2130969463, 2130969833, 2130969834, 2130969883, 2130969884, 2130969885, 2130969990, 2130969999, 2130970224, 2130970294};
    /**
     * Ten rising values from 2130969055 to 2130969065 with 2130969060 not included, so position 5
     * holds 2130969061 rather than 2130969060.
     */
    public static int[] attrsLowerI6 = {2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065};
    public static int[] attrsLowerT6 = {2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969896, 2130969904, 2130969981, 2130969983};
    public static int[] attrsUpperD6 = {16843039, 16843040, 16843840, 2130968695, 2130968720, 2130969054, 2130969896, 2130969904};
    public static int[] attrsUpperJ6 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969350, 2130969351, 2130969444, 2130969445, 2130969676, 2130970126, 2130970127, 2130970128, 2130970133, 2130970134, 2130970135, 2130970139, 2130970140, 2130970141, 2130970142, 2130970143, 2130970147, 2130970148, 2130970149, 2130970182, 2130970183, 2130970184, 2130970189, 2130970190, 2130970191};
    public static int[] attrsUpperK6 = {2130969934, 2130969935, 2130969936};
    public static int[] attrsUpperL6 = {16843039, 2130968614, 2130968641, 2130968692, 2130968695, 2130968696, 2130969206, 2130969657, 2130969896, 2130969904};
    public static int[] attrsUpperW6 = {16842930, 16843126, 16843131, 16843362, 2130969811};
    public static int[] attrsUpperX6 = {16842960, 2130969034};
    /**
     * Same contents, in the same order, as attrsLowerH, but a distinct array object, so
     * Arrays.equals returns true for the pair while == returns false.
     */
    public static int[] attrsUpperY6 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * 16843161 is also the last value of attrsLowerI and the first value of attrsLowerJ.
     */
    public static int[] attrsUpperZ6 = {16843161};
    public static int[] attrsLowerA7 = {2130969150};
    public static int[] attrsLowerB7 = {16843044, 16843045, 16843074, 2130969920, 2130969945, 2130970014, 2130970015, 2130970017, 2130970136, 2130970137, 2130970138, 2130970181, 2130970193, 2130970194};
    public static int[] attrsLowerC7 = {2130970225};
    public static int[] attrsLowerD7 = {16842754, 16842994, 16843087};
    /**
     * 27 rising values between 2130970018 and 2130970046; 2130970040 and 2130970043 are absent, so
     * from position 22 on the value no longer equals 2130970018 plus the position: position 22
     * holds 2130970041.
     */
    public static int[] attrsLowerE7 = {2130970018, 2130970019, 2130970020, 2130970021, 2130970022, 2130970023, 2130970024, 2130970025, 2130970026, 2130970027, 2130970028, 2130970029, 2130970030, 2130970031, 2130970032, 2130970033, 2130970034, 2130970035, 2130970036, 2130970037, 2130970038, 2130970039, 2130970041, 2130970042, 2130970044, 2130970045, 2130970046};
    public static int[] attrsUpperG7 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969318, 2130969328, 2130970055, 2130970110};
    public static int[] attrsUpperU7 = {2130970105};
    /**
     * One of the longest arrays here. Like every array field it can be replaced as a whole by
     * assignment, and code that kept the old reference goes on reading the old contents.
     */
    public static int[] attrsUpperW7 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968763, 2130968764, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969123, 2130969124, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969233, 2130969234, 2130969239, 2130969354, 2130969355, 2130969356, 2130969357, 2130969364, 2130969365, 2130969366, 2130969367, 2130969767, 2130969768, 2130969769, 2130969770, 2130969771, 2130969799, 2130969800, 2130969801, 2130969813, 2130969814, 2130969815, 2130969896, 2130969904, 2130969956, 2130969957, 2130969958, 2130969959, 2130969960, 2130969961, 2130969962, 2130969996, 2130969997, 2130969998};
    public static int[] attrsLowerR9 = {16842804, 2130969221, 2130969222};
    public static int[] attrsLowerV9 = {16842927, 16843072, 2130968781, 2130968936, 2130968937, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969576, 2130969578, 2130969658, 2130969668, 2130969733, 2130969734, 2130969811, 2130969991, 2130969993, 2130969994, 2130970153, 2130970157, 2130970158, 2130970159, 2130970160, 2130970161, 2130970162, 2130970164, 2130970165};
    public static int[] attrsLowerW9 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968695, 2130969917};
    /**
     * Its first eleven values, 16843552 to 16843560 plus 16843770 and 16843840, also appear at
     * positions 1 to 11 of attrsLowerI3, one place later than they sit here.
     */
    public static int[] attrsLowerX9 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130970195};
    public static int[] attrsLowerY9 = {16842960, 2130968684, 2130969030, 2130969031, 2130969201, 2130969466, 2130969721, 2130969772, 2130969953, 2130970196, 2130970198};
    public static int[] attrsLowerZ9 = {2130969034, 2130969846, 2130969847, 2130969848, 2130969849};
    public static int[] attrsUpperA9 = {16842752, 16842970, 2130969757, 2130969760, 2130970124};
    public static int[] attrsUpperB9 = {16842964, 2130968695, 2130968696};
    public static int[] attrsUpperC9 = {16842948};
    /**
     * Last field; its three values are set with all the others when Palette is initialised, and,
     * lacking a final modifier, the field can still be reassigned from any code.
     */
    public static int[] attrsUpperD9 = {16842960, 16842994, 16842995};
}
