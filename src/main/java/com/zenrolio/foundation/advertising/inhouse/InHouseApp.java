/*
 * Lists the sibling apps that can appear in an in-house cross-promotion banner. Each constant
 * pairs a CrossPromotionApp, which gives the app id and supported locales, with a PromotionBanner
 * holding the Android resource ids for the banner's icon, title and description. fromAppId maps a
 * package app id back to its constant, and the selector uses it to find the current app's own
 * entry. Adding an app takes a new constant with its drawable and two string resources. Nothing
 * else needs registering, because the lookup and the selector both iterate values().
 */
package com.zenrolio.foundation.advertising.inhouse;

import crosspromotion.CrossPromotionApp;

/**
 * values() returns the constants in declaration order. That order decides which entry fromAppId
 * finds first, but it does not bias the selector's random pick.
 */
public enum InHouseApp {
    /**
     * Every entry follows the same pattern: a banner drawable, a title string and a "_desc"
     * description string that share one short suffix.
     */
    CALCU(CrossPromotionApp.CALCU, new PromotionBanner(R.drawable.ic_cross_promotion_banner_calcu,
            R.string.in_house_cross_promotion_banner_calcu,
            R.string.in_house_cross_promotion_banner_calcu_desc)),
    FRACTION(CrossPromotionApp.FRACTION, new PromotionBanner(R.drawable.ic_cross_promotion_banner_fr,
            R.string.in_house_cross_promotion_banner_fr,
            R.string.in_house_cross_promotion_banner_fr_desc)),
    CALC_PLUS(CrossPromotionApp.CALC_PLUS, new PromotionBanner(R.drawable.ic_cross_promotion_banner_cp,
            R.string.in_house_cross_promotion_banner_cp,
            R.string.in_house_cross_promotion_banner_cp_desc)),
    CURRENCY_CONVERTER(CrossPromotionApp.CURRENCY_CONVERTER, new PromotionBanner(R.drawable.ic_cross_promotion_banner_cc,
            R.string.in_house_cross_promotion_banner_cc,
            R.string.in_house_cross_promotion_banner_cc_desc)),
    MIRROR(CrossPromotionApp.MIRROR, new PromotionBanner(R.drawable.ic_cross_promotion_banner_mr,
            R.string.in_house_cross_promotion_banner_mr,
            R.string.in_house_cross_promotion_banner_mr_desc)),
    PERIOD_CALENDAR(CrossPromotionApp.PERIOD_CALENDAR, new PromotionBanner(R.drawable.ic_cross_promotion_banner_pc,
            R.string.in_house_cross_promotion_banner_pc,
            R.string.in_house_cross_promotion_banner_pc_desc)),
    FLASHLIGHT(CrossPromotionApp.FLASHLIGHT, new PromotionBanner(R.drawable.ic_cross_promotion_banner_fl,
            R.string.in_house_cross_promotion_banner_fl,
            R.string.in_house_cross_promotion_banner_fl_desc)),
    TIMER(CrossPromotionApp.TIMER, new PromotionBanner(R.drawable.ic_cross_promotion_banner_tp,
            R.string.in_house_cross_promotion_banner_tp,
            R.string.in_house_cross_promotion_banner_tp_desc)),
    EGG_TIMER(CrossPromotionApp.EGG_TIMER, new PromotionBanner(R.drawable.ic_cross_promotion_banner_et,
            R.string.in_house_cross_promotion_banner_et,
            R.string.in_house_cross_promotion_banner_et_desc)),
    STEAK_TIMER(CrossPromotionApp.STEAK_TIMER, new PromotionBanner(R.drawable.ic_cross_promotion_banner_st,
            R.string.in_house_cross_promotion_banner_st,
            R.string.in_house_cross_promotion_banner_st_desc)),
    MAGNIFIER(CrossPromotionApp.MAGNIFIER, new PromotionBanner(R.drawable.ic_cross_promotion_banner_mg,
            R.string.in_house_cross_promotion_banner_mg,
            R.string.in_house_cross_promotion_banner_mg_desc)),
    SOUND_RECORDER(CrossPromotionApp.SOUND_RECORDER, new PromotionBanner(R.drawable.ic_cross_promotion_banner_sr,
            R.string.in_house_cross_promotion_banner_sr,
            R.string.in_house_cross_promotion_banner_sr_desc)),
    PDF_SCANNER(CrossPromotionApp.PDF_SCANNER, new PromotionBanner(R.drawable.ic_cross_promotion_banner_pdf,
            R.string.in_house_cross_promotion_banner_pdf,
            R.string.in_house_cross_promotion_banner_pdf_desc)),
    INTERVAL_TIMER(CrossPromotionApp.INTERVAL_TIMER, new PromotionBanner(R.drawable.ic_cross_promotion_banner_it,
            R.string.in_house_cross_promotion_banner_it,
            R.string.in_house_cross_promotion_banner_it_desc)),
    DIARY(CrossPromotionApp.DIARY, new PromotionBanner(R.drawable.ic_cross_promotion_banner_dr,
            R.string.in_house_cross_promotion_banner_dr,
            R.string.in_house_cross_promotion_banner_dr_desc)),
    AUDIO_EDITOR(CrossPromotionApp.AUDIO_EDITOR, new PromotionBanner(R.drawable.ic_cross_promotion_banner_ae,
            R.string.in_house_cross_promotion_banner_ae,
            R.string.in_house_cross_promotion_banner_ae_desc)),
    BARCODE(CrossPromotionApp.BARCODE, new PromotionBanner(R.drawable.ic_cross_promotion_banner_bc,
            R.string.in_house_cross_promotion_banner_bc,
            R.string.in_house_cross_promotion_banner_bc_desc)),
    BLOCK_PUZZLE(CrossPromotionApp.BLOCK_PUZZLE, new PromotionBanner(R.drawable.ic_cross_promotion_banner_bp,
            R.string.in_house_cross_promotion_banner_bp,
            R.string.in_house_cross_promotion_banner_bp_desc));

    /**
     * Its appId is the key for fromAppId and for the selector's installed and current-app checks,
     * and its supportedLocales decide whether the app can be promoted in the device locale.
     */
    public final CrossPromotionApp crossPromotionApp;
    /**
     * Resource ids only; the caller resolves them against its own Context when it draws the
     * banner.
     */
    public final PromotionBanner promotionBanner;

    InHouseApp(CrossPromotionApp crossPromotionApp, PromotionBanner promotionBanner) {
        this.crossPromotionApp = crossPromotionApp;
        this.promotionBanner = promotionBanner;
    }

    /**
     * Scans the constants in declaration order and returns the first whose appId equals the
     * argument. The comparison calls equals on the constant's id, so the argument itself is never
     * dereferenced here. An id that is not in the catalog, such as a third-party package, yields
     * null, so callers must check for null.
     */
    public static InHouseApp fromAppId(String appId) {
        for (InHouseApp app : values())
            if (app.crossPromotionApp.appId.equals(appId))
                return app;
        return null;
    }

    /**
     * Immutable set of three resource ids. Its constructor is package-private, so only code in
     * this package creates banners.
     */
    public static final class PromotionBanner {
        /**
         * Drawable resource for the banner image.
         */
        public final int iconResId;
        /**
         * String resource for the banner's title line.
         */
        public final int titleResId;
        /**
         * String resource for the longer description under the title.
         */
        public final int descriptionResId;

        PromotionBanner(int iconResId, int titleResId, int descriptionResId) {
            this.iconResId = iconResId;
            this.titleResId = titleResId;
            this.descriptionResId = descriptionResId;
        }
    }
}
