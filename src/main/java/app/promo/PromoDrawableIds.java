/*
 * Holds the nineteen icon drawable ids that PromoApp reads. The values are consecutive, with
 * promoDrawableN equal to 2131231001 + N; for example, promoDrawable10 is 2131231011.
 */
package app.promo;

public final class PromoDrawableIds {
    /**
     * Fields appear in text order (1, 10 to 19, then 2 to 9), yet their values still rise in
     * numeric order of N.
     */
    public static int promoDrawable1 = 2131231002;
    public static int promoDrawable10 = 2131231011;
    public static int promoDrawable11 = 2131231012;
    public static int promoDrawable12 = 2131231013;
    public static int promoDrawable13 = 2131231014;
    public static int promoDrawable14 = 2131231015;
    public static int promoDrawable15 = 2131231016;
    public static int promoDrawable16 = 2131231017;
    public static int promoDrawable17 = 2131231018;
    public static int promoDrawable18 = 2131231019;
    public static int promoDrawable19 = 2131231020;
    public static int promoDrawable2 = 2131231003;
    public static int promoDrawable3 = 2131231004;
    public static int promoDrawable4 = 2131231005;
    public static int promoDrawable5 = 2131231006;
    public static int promoDrawable6 = 2131231007;
    public static int promoDrawable7 = 2131231008;
    public static int promoDrawable8 = 2131231009;
    public static int promoDrawable9 = 2131231010;
}
