package crosspromotion;

/**
 * The apps that in-house banners may promote, each under its own id.
 */
public enum CrossPromotionApp {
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
    BLOCK_PUZZLE("block_puzzle");

    public final String appId;

    CrossPromotionApp(String appId) {
        this.appId = appId;
    }
}
