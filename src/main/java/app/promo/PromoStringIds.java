/*
 * Holds the nineteen title string ids that PromoApp reads. The values are consecutive, with
 * promoStringN equal to 2131886281 + N; for example, promoString18 is 2131886299.
 */
package app.promo;

public final class PromoStringIds {
    /**
     * Fields appear in text order (1, 10 to 19, then 2 to 9), while their values follow numeric
     * order of N.
     */
    public static int promoString1 = 2131886282;
    public static int promoString10 = 2131886291;
    public static int promoString11 = 2131886292;
    public static int promoString12 = 2131886293;
    public static int promoString13 = 2131886294;
    public static int promoString14 = 2131886295;
    public static int promoString15 = 2131886296;
    public static int promoString16 = 2131886297;
    public static int promoString17 = 2131886298;
    public static int promoString18 = 2131886299;
    public static int promoString19 = 2131886300;
    public static int promoString2 = 2131886283;
    public static int promoString3 = 2131886284;
    public static int promoString4 = 2131886285;
    public static int promoString5 = 2131886286;
    public static int promoString6 = 2131886287;
    public static int promoString7 = 2131886288;
    public static int promoString8 = 2131886289;
    public static int promoString9 = 2131886290;
}
