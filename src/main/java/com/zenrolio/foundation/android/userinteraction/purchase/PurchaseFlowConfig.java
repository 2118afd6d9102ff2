/*
 * Immutable Parcelable value object that bundles the settings of one purchase flow: a factory
 * class, a product, an int app name, four text fields, a theme and two flags. Each shorter
 * constructor forwards to the bitmask constructor, which swaps the arguments it was not given for
 * defaults and then calls the ten-argument constructor, where every field is assigned once.
 * writeToParcel and the CREATOR's createFromParcel must use the same field order. equals, hashCode
 * and toString all cover the same ten fields.
 */
package com.zenrolio.foundation.android.userinteraction.purchase;

import android.os.Parcel;
import android.os.Parcelable;

import b5.PurchaseStyles;

import c8.e_2;
import c8.i_2;

import com.zenrolio.foundation.applicationmanagement.market.Product;

import kotlinx.parcelize.Parcelize;

import v4.PurchaseFlowFactory;

@Parcelize
public final class PurchaseFlowConfig implements Parcelable {

    private final boolean allowRestorePurchase;
    /**
     * Written to a parcel with writeSerializable; java.lang.Class implements Serializable, so the
     * class object itself is what gets written.
     */
    private final Class<? extends PurchaseFlowFactory> factoryClass;
    /**
     * Has no default bit in the mask constructor, so every constructor needs it supplied.
     */
    private final int appName;
    private final String featureSummary;
    private final String featureTitle;
    private final boolean isDarkTheme;
    /**
     * Becomes "" when mask bit 64 is set.
     */
    private final String placement;
    private final Product product;
    private final String supportSummary;
    /**
     * When mask bit 128 is set this falls back to PurchaseStyles.defaultTheme, not 0, so the 0
     * that the shorter constructors pass never reaches this field.
     */
    private final int theme;

    /**
     * Worked example: 1016 is 8+16+32+64+128+256+512, so every optional argument after appName is
     * replaced; the nulls passed here become empty strings before the canonical constructor sees
     * them.
     */
    public PurchaseFlowConfig(Class<? extends PurchaseFlowFactory> factoryClass, Product product, int appName) {
        this(factoryClass, product, appName, null, null, null, null, 0, false, false, 1016, null);
    }

    /**
     * Mask 1008 is 1016 minus bit 8, so featureTitle is kept and the later optional arguments take
     * defaults.
     */
    public PurchaseFlowConfig(
            Class<? extends PurchaseFlowFactory> factoryClass,
            Product product,
            int appName,
            String featureTitle) {
        this(
                factoryClass,
                product,
                appName,
                featureTitle,
                null,
                null,
                null,
                0,
                false,
                false,
                1008,
                null);
    }

    /**
     * Mask 992 leaves bits 8 and 16 clear, keeping featureTitle and featureSummary.
     */
    public PurchaseFlowConfig(Class<? extends PurchaseFlowFactory> factoryClass, Product product, int appName, String featureTitle, String featureSummary) {
        this(factoryClass, product, appName, featureTitle, featureSummary, null, null, 0, false, false, 992, null);
    }

    /**
     * Mask 960 keeps all three text arguments; placement, theme and both flags take defaults.
     */
    public PurchaseFlowConfig(
            Class<? extends PurchaseFlowFactory> factoryClass,
            Product product,
            int appName,
            String featureTitle,
            String featureSummary,
            String supportSummary) {
        this(
                factoryClass,
                product,
                appName,
                featureTitle,
                featureSummary,
                supportSummary,
                null,
                0,
                false,
                false,
                960,
                null);
    }

    /**
     * Mask 896 (128+256+512) defaults only theme and the two flags.
     */
    public PurchaseFlowConfig(
            Class<? extends PurchaseFlowFactory> factoryClass,
            Product product,
            int appName,
            String featureTitle,
            String featureSummary,
            String supportSummary,
            String placement) {
        this(
                factoryClass,
                product,
                appName,
                featureTitle,
                featureSummary,
                supportSummary,
                placement,
                0,
                false,
                false,
                896,
                null);
    }

    /**
     * Mask 768 (256+512) keeps the given theme and sets both flags to false.
     */
    public PurchaseFlowConfig(
            Class<? extends PurchaseFlowFactory> factoryClass,
            Product product,
            int appName,
            String featureTitle,
            String featureSummary,
            String supportSummary,
            String placement,
            int theme) {
        this(
                factoryClass,
                product,
                appName,
                featureTitle,
                featureSummary,
                supportSummary,
                placement,
                theme,
                false,
                false,
                768,
                null);
    }

    /**
     * Mask 512 defaults only isDarkTheme, to false.
     */
    public PurchaseFlowConfig(
            Class<? extends PurchaseFlowFactory> factoryClass,
            Product product,
            int appName,
            String featureTitle,
            String featureSummary,
            String supportSummary,
            String placement,
            int theme,
            boolean allowRestorePurchase) {
        this(
                factoryClass,
                product,
                appName,
                featureTitle,
                featureSummary,
                supportSummary,
                placement,
                theme,
                allowRestorePurchase,
                false,
                512,
                null);
    }

    /**
     * Canonical constructor that all other constructors and createFromParcel end in; each
     * reference argument is passed with its parameter name to i_2.e before any field is assigned.
     */
    public PurchaseFlowConfig(
            Class<? extends PurchaseFlowFactory> factoryClass,
            Product product,
            int appName,
            String featureTitle,
            String featureSummary,
            String supportSummary,
            String placement,
            int theme,
            boolean allowRestorePurchase,
            boolean isDarkTheme) {
        i_2.e(factoryClass, "factoryClass");
        i_2.e(product, "product");
        i_2.e(featureTitle, "featureTitle");
        i_2.e(featureSummary, "featureSummary");
        i_2.e(supportSummary, "supportSummary");
        i_2.e(placement, "placement");
        this.factoryClass = factoryClass;
        this.product = product;
        this.appName = appName;
        this.featureTitle = featureTitle;
        this.featureSummary = featureSummary;
        this.supportSummary = supportSummary;
        this.placement = placement;
        this.theme = theme;
        this.allowRestorePurchase = allowRestorePurchase;
        this.isDarkTheme = isDarkTheme;
    }

    // Each set bit in mask replaces the matching optional argument with its default value.
    public PurchaseFlowConfig(Class factoryClass, Product product, int appName, String featureTitle, String featureSummary, String supportSummary, String placement, int theme, boolean allowRestorePurchase, boolean isDarkTheme, int mask, e_2 marker) {
        // Bits 1, 2 and 4 are never tested, so factoryClass, product and appName always pass
        // through as given; string defaults are "", the theme default is
        // PurchaseStyles.defaultTheme and the flag defaults are false.
        this(factoryClass, product, appName, (mask & 8) != 0 ? "" : featureTitle, (mask & 16) != 0 ? "" : featureSummary, (mask & 32) != 0 ? "" : supportSummary, (mask & 64) != 0 ? "" : placement, (mask & 128) != 0 ? PurchaseStyles.defaultTheme : theme, (mask & 256) != 0 ? false : allowRestorePurchase, (mask & 512) != 0 ? false : isDarkTheme);
    }

    /**
     * Creator that the Parcelable machinery uses to rebuild instances; it is assigned in the
     * static initializer below.
     */
    public static final Parcelable.Creator<PurchaseFlowConfig> CREATOR;
    private static final class PurchaseFlowConfigCreator implements Parcelable.Creator<PurchaseFlowConfig> {
        public final PurchaseFlowConfig createFromParcel(Parcel parcel) {
            i_2.e(parcel, "parcel");
            // Reads values in exactly the order writeToParcel writes them, so the result goes
            // through the canonical constructor; any nonzero int read back for a flag counts as
            // true.
            return new PurchaseFlowConfig((Class) parcel.readSerializable(), (Product) parcel.readParcelable(PurchaseFlowConfig.class.getClassLoader()), parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt() != 0, parcel.readInt() != 0);
        }

        /**
         * Returns an array of nulls of the requested size, as the Parcelable.Creator contract
         * requires for typed-array reads.
         */
        public final PurchaseFlowConfig[] newArray(int size) {
            return new PurchaseFlowConfig[size];
        }
    }
    static {
        CREATOR = new PurchaseFlowConfig.PurchaseFlowConfigCreator();
    }

    @Override
    public int describeContents() {
        // Zero means no special objects such as file descriptors are flattened into the parcel.
        return 0;
    }

    /**
     * Checks all ten fields in declaration order and returns false at the first mismatch,
     * comparing references through i_2.a and primitives with ==.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PurchaseFlowConfig)) {
            return false;
        }
        PurchaseFlowConfig purchaseFlowConfig = (PurchaseFlowConfig) obj;
        if (!i_2.a(this.factoryClass, purchaseFlowConfig.factoryClass)) {
            return false;
        }
        if (!i_2.a(this.product, purchaseFlowConfig.product)) {
            return false;
        }
        if (this.appName != purchaseFlowConfig.appName) {
            return false;
        }
        if (!i_2.a(this.featureTitle, purchaseFlowConfig.featureTitle)) {
            return false;
        }
        if (!i_2.a(this.featureSummary, purchaseFlowConfig.featureSummary)) {
            return false;
        }
        if (!i_2.a(this.supportSummary, purchaseFlowConfig.supportSummary)) {
            return false;
        }
        if (!i_2.a(this.placement, purchaseFlowConfig.placement)) {
            return false;
        }
        if (this.theme != purchaseFlowConfig.theme) {
            return false;
        }
        if (this.allowRestorePurchase != purchaseFlowConfig.allowRestorePurchase) {
            return false;
        }
        return this.isDarkTheme == purchaseFlowConfig.isDarkTheme;
    }

    public final boolean isAllowRestorePurchase() {
        return this.allowRestorePurchase;
    }

    public final int getAppName() {
        return this.appName;
    }

    public final Class<? extends PurchaseFlowFactory> getFactoryClass() {
        return this.factoryClass;
    }

    public final String getFeatureSummary() {
        return this.featureSummary;
    }

    public final String getFeatureTitle() {
        return this.featureTitle;
    }

    public final String getPlacement() {
        return this.placement;
    }

    public final Product getProduct() {
        return this.product;
    }

    public final String getSupportSummary() {
        return this.supportSummary;
    }

    public final int getTheme() {
        return this.theme;
    }

    public final boolean isDarkTheme() {
        return this.isDarkTheme;
    }

    /**
     * Folds the same ten fields that equals checks, multiplying by 31 at each step, with the
     * booleans adding 1 or 0; because hashCode is called directly on each reference field, a null
     * field would throw NullPointerException.
     */
    @Override
    public int hashCode() {
        int hashCode = this.factoryClass.hashCode();
        int hashCode2 = this.product.hashCode();
        int iHashCode3 = this.featureTitle.hashCode();
        int iHashCode4 = this.featureSummary.hashCode();
        return ((((((((hashCode * 31 + hashCode2) * 31 + this.appName) * 31 + iHashCode3) * 31 + iHashCode4) * 31 + this.supportSummary.hashCode()) * 31 + this.placement.hashCode()) * 31 + this.theme) * 31 + (this.allowRestorePurchase ? 1 : 0)) * 31 + (this.isDarkTheme ? 1 : 0);
    }

    @Override
    public String toString() {
        // Prints fields in constructor order inside PurchaseFlowConfig(...), with strings shown
        // without quotes.
        return "PurchaseFlowConfig(factoryClass=" + this.factoryClass + ", product=" + this.product + ", appName=" + this.appName + ", featureTitle=" + this.featureTitle + ", featureSummary=" + this.featureSummary + ", supportSummary=" + this.supportSummary + ", placement=" + this.placement + ", theme=" + this.theme + ", allowRestorePurchase=" + this.allowRestorePurchase + ", isDarkTheme=" + this.isDarkTheme + ')';
    }

    /**
     * The write order here is the read order in createFromParcel; reordering one side alone would
     * load values into the wrong fields or fail on type.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        i_2.e(parcel, "out");
        parcel.writeSerializable(this.factoryClass);
        parcel.writeParcelable(this.product, flags);
        parcel.writeInt(this.appName);
        parcel.writeString(this.featureTitle);
        parcel.writeString(this.featureSummary);
        parcel.writeString(this.supportSummary);
        parcel.writeString(this.placement);
        parcel.writeInt(this.theme);
        // Flags are stored as 1 or 0 ints, matching the != 0 test on read.
        parcel.writeInt(this.allowRestorePurchase ? 1 : 0);
        parcel.writeInt(this.isDarkTheme ? 1 : 0);
    }
}
