package crosspromotion;

import android.content.Context;

/**
 * The apps that in-house banners and the drawer's cross-promotion list (app.promo.PromoApp) may promote, each under its own id.
 */
public enum CrossPromotionApp {
    /**
     * Each id is unique and lowercase with underscores, following the constant's name.
     */
    CALCU("calcu"),
    FRACTION("fraction"),
    CALC_PLUS("calc_plus"),
    CURRENCY_CONVERTER("currency_converter"),
    MIRROR("mirror"),
    PERIOD_CALENDAR("period_calendar"),
    FLASHLIGHT("flashlight"),
    TIMER("timer"),
    EGG_TIMER("egg_timer"),
    STEAK_TIMER("steak_timer"),
    MAGNIFIER("magnifier"),
    SOUND_RECORDER("sound_recorder"),
    PDF_SCANNER("pdf_scanner"),
    INTERVAL_TIMER("interval_timer"),
    DIARY("diary"),
    AUDIO_EDITOR("audio_editor"),
    BARCODE("barcode"),
    BLOCK_PUZZLE("block_puzzle"),
    AFFIRMATIONS("affirmations"),
    DISCOUNT("discount"),
    SUDOKU("sudoku"),
    WOOD_BLOCK_PUZZLE("wood_block_puzzle"),
    WATER_SORT_PUZZLE("water_sort_puzzle");

    /**
     * Reported as the app's name in analytics, so changing an id changes how events group.
     */
    public final String appId;

    CrossPromotionApp(String appId) {
        this.appId = appId;
    }

    /**
     * The name that analytics events give the app: its id.
     */
    public String getName(Context context) {
        return appId;
    }
}
