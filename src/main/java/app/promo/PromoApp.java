package app.promo;

import app.catalog.CatalogApp;
import app.enums.EnumEntryList;
import app.enums.EnumEntryLists;

/**
 * Each entry links a catalog app to its promo icon and title resources.
 */
public enum PromoApp {
    AFFIRMATIONS(CatalogApp.AFFIRMATIONS, PromoDrawableIds.promoDrawable1, PromoStringIds.promoString1),
    AUDIO_EDITOR(CatalogApp.AUDIO_EDITOR, PromoDrawableIds.promoDrawable2, PromoStringIds.promoString2),
    BARCODE(CatalogApp.BARCODE, PromoDrawableIds.promoDrawable3, PromoStringIds.promoString3),
    BLOCK_PUZZLE(CatalogApp.BLOCK_PUZZLE, PromoDrawableIds.promoDrawable4, PromoStringIds.promoString4),
    CALC_PLUS(CatalogApp.CALC_PLUS, PromoDrawableIds.promoDrawable5, PromoStringIds.promoString5),
    CURRENCY_CONVERTER(CatalogApp.CURRENCY_CONVERTER, PromoDrawableIds.promoDrawable6, PromoStringIds.promoString6),
    DIARY(CatalogApp.DIARY, PromoDrawableIds.promoDrawable7, PromoStringIds.promoString7),
    DISCOUNT(CatalogApp.DISCOUNT, PromoDrawableIds.promoDrawable8, PromoStringIds.promoString8),
    FLASHLIGHT(CatalogApp.FLASHLIGHT, PromoDrawableIds.promoDrawable9, PromoStringIds.promoString9),
    FRACTION(CatalogApp.FRACTION, PromoDrawableIds.promoDrawable10, PromoStringIds.promoString10),
    INTERVAL_TIMER(CatalogApp.INTERVAL_TIMER, PromoDrawableIds.promoDrawable11, PromoStringIds.promoString11),
    MAGNIFIER(CatalogApp.MAGNIFIER, PromoDrawableIds.promoDrawable12, PromoStringIds.promoString12),
    MIRROR(CatalogApp.MIRROR, PromoDrawableIds.promoDrawable13, PromoStringIds.promoString13),
    PDF_SCANNER(CatalogApp.PDF_SCANNER, PromoDrawableIds.promoDrawable14, PromoStringIds.promoString14),
    SOUND_RECORDER(CatalogApp.SOUND_RECORDER, PromoDrawableIds.promoDrawable15, PromoStringIds.promoString15),
    SUDOKU(CatalogApp.SUDOKU, PromoDrawableIds.promoDrawable16, PromoStringIds.promoString16),
    TIMER(CatalogApp.TIMER, PromoDrawableIds.promoDrawable17, PromoStringIds.promoString17),
    /**
     * The title IDs of this entry and the next are not in the same numeric order as their icon
     * IDs, so check each pair when editing.
     */
    WOOD_BLOCK_PUZZLE(CatalogApp.WOOD_BLOCK_PUZZLE, PromoDrawableIds.promoDrawable18, PromoStringIds.promoString19),
    WATER_SORT_PUZZLE(CatalogApp.WATER_SORT_PUZZLE, PromoDrawableIds.promoDrawable19, PromoStringIds.promoString18);

    /**
     * Built once when the class is initialised, from every entry in declaration order.
     */
    private static final EnumEntryList APP_INFO_SET = EnumEntryLists.create(values());
    /**
     * These fields are public and final, so callers read them directly.
     */
    public final CatalogApp appInfo;
    public final int iconResId;
    public final int titleResId;

    /**
     * Holds the catalog entry, icon resource and title resource given for the constant.
     */
    private PromoApp(CatalogApp appInfo2, int iconResId2, int titleResId2) {
        this.appInfo = appInfo2;
        this.iconResId = iconResId2;
        this.titleResId = titleResId2;
    }
}
