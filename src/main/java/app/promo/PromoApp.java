/*
 * Enumerates the apps offered for cross-promotion, pairing each with its CrossPromotionApp record,
 * an icon drawable id and a title string id. LanviTecScrollTracker uses the constants as keys in
 * its set of shown apps. LanviTecDisplayFactory reads appInfo to put the app's name in the logged
 * event. Constants are compared by identity, so each app is recorded at most once.
 */
package app.promo;

import crosspromotion.CrossPromotionApp;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PromoApp {
    /**
     * Each constant takes the drawable whose number matches its position, from promoDrawable1
     * through promoDrawable19. Because the id fields are non-final statics, their values are
     * copied here once, when the enum class is initialized, and later changes to those fields
     * don't reach the constants.
     */
    AFFIRMATIONS(CrossPromotionApp.AFFIRMATIONS, PromoDrawableIds.promoDrawable1, PromoStringIds.promoString1),
    AUDIO_EDITOR(CrossPromotionApp.AUDIO_EDITOR, PromoDrawableIds.promoDrawable2, PromoStringIds.promoString2),
    BARCODE(CrossPromotionApp.BARCODE, PromoDrawableIds.promoDrawable3, PromoStringIds.promoString3),
    BLOCK_PUZZLE(CrossPromotionApp.BLOCK_PUZZLE, PromoDrawableIds.promoDrawable4, PromoStringIds.promoString4),
    CALC_PLUS(CrossPromotionApp.CALC_PLUS, PromoDrawableIds.promoDrawable5, PromoStringIds.promoString5),
    CURRENCY_CONVERTER(CrossPromotionApp.CURRENCY_CONVERTER, PromoDrawableIds.promoDrawable6, PromoStringIds.promoString6),
    DIARY(CrossPromotionApp.DIARY, PromoDrawableIds.promoDrawable7, PromoStringIds.promoString7),
    DISCOUNT(CrossPromotionApp.DISCOUNT, PromoDrawableIds.promoDrawable8, PromoStringIds.promoString8),
    FLASHLIGHT(CrossPromotionApp.FLASHLIGHT, PromoDrawableIds.promoDrawable9, PromoStringIds.promoString9),
    FRACTION(CrossPromotionApp.FRACTION, PromoDrawableIds.promoDrawable10, PromoStringIds.promoString10),
    INTERVAL_TIMER(CrossPromotionApp.INTERVAL_TIMER, PromoDrawableIds.promoDrawable11, PromoStringIds.promoString11),
    MAGNIFIER(CrossPromotionApp.MAGNIFIER, PromoDrawableIds.promoDrawable12, PromoStringIds.promoString12),
    MIRROR(CrossPromotionApp.MIRROR, PromoDrawableIds.promoDrawable13, PromoStringIds.promoString13),
    PDF_SCANNER(CrossPromotionApp.PDF_SCANNER, PromoDrawableIds.promoDrawable14, PromoStringIds.promoString14),
    SOUND_RECORDER(CrossPromotionApp.SOUND_RECORDER, PromoDrawableIds.promoDrawable15, PromoStringIds.promoString15),
    SUDOKU(CrossPromotionApp.SUDOKU, PromoDrawableIds.promoDrawable16, PromoStringIds.promoString16),
    TIMER(CrossPromotionApp.TIMER, PromoDrawableIds.promoDrawable17, PromoStringIds.promoString17),
    WOOD_BLOCK_PUZZLE(CrossPromotionApp.WOOD_BLOCK_PUZZLE, PromoDrawableIds.promoDrawable18, PromoStringIds.promoString19),
    WATER_SORT_PUZZLE(CrossPromotionApp.WATER_SORT_PUZZLE, PromoDrawableIds.promoDrawable19, PromoStringIds.promoString18);

    /**
     * Holds the constants as a Kotlin EnumEntries list built from values(), in declaration order.
     */
    private static final EnumEntries APP_INFO_SET = EnumEntriesKt.enumEntries(values());
    /**
     * Cross-promotion record whose getName(context) supplies the name used in display events.
     */
    public final CrossPromotionApp appInfo;
    /**
     * Drawable resource id for the app's icon.
     */
    public final int iconResId;
    /**
     * String resource id for the app's title.
     */
    public final int titleResId;

    private PromoApp(CrossPromotionApp appInfo2, int iconResId2, int titleResId2) {
        this.appInfo = appInfo2;
        this.iconResId = iconResId2;
        this.titleResId = titleResId2;
    }
}
