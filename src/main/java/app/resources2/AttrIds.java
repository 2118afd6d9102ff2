package app.resources2;

/**
 * Mutable attribute id fields; the sequence skips 2130903052 between attrId11 and attrId12.
 */
public final class AttrIds {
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
}
