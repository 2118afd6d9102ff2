/*
 * Reassignable static resource IDs: sixteen numbered attribute IDs held as literal ints, then
 * sixteen string-array IDs read from the generated R class. Because none of the fields are final,
 * any code can overwrite them at runtime, and readers get whatever value was last stored.
 */
package app.resources2;

import com.norneTia.R;

public final class AttrIds {
    /**
     * The numbered IDs are compile-time literals, so they do not follow changes to R. Each value
     * is one more than the previous, except from attrId11 to attrId12, where one value is skipped.
     */
    public static int attrId0 = 2130903040;
    public static int attrId1 = 2130903041;
    public static int attrId2 = 2130903042;
    public static int attrId3 = 2130903043;
    public static int attrId4 = 2130903044;
    public static int attrId5 = 2130903045;
    public static int attrId6 = 2130903046;
    public static int attrId7 = 2130903047;
    public static int attrId8 = 2130903048;
    public static int attrId9 = 2130903049;
    public static int attrId10 = 2130903050;
    public static int attrId11 = 2130903051;
    public static int attrId12 = 2130903053;
    public static int attrId13 = 2130903054;
    public static int attrId14 = 2130903055;
    public static int attrId15 = 2130903056;

    /**
     * The string arrays by name.
     */
    public static int converterCategories = R.array.converter_categories;
    public static int modeDescriptions = R.array.mode_descriptions;
    public static int modeNames = R.array.mode_names;
    /**
     * The thirteen unit arrays are separate fields numbered 0 to 12 with no collection over them.
     */
    public static int unitsCategory0 = R.array.units_category0;
    public static int unitsCategory1 = R.array.units_category1;
    public static int unitsCategory2 = R.array.units_category2;
    public static int unitsCategory3 = R.array.units_category3;
    public static int unitsCategory4 = R.array.units_category4;
    public static int unitsCategory5 = R.array.units_category5;
    public static int unitsCategory6 = R.array.units_category6;
    public static int unitsCategory7 = R.array.units_category7;
    public static int unitsCategory8 = R.array.units_category8;
    public static int unitsCategory9 = R.array.units_category9;
    public static int unitsCategory10 = R.array.units_category10;
    public static int unitsCategory11 = R.array.units_category11;
    public static int unitsCategory12 = R.array.units_category12;
}
