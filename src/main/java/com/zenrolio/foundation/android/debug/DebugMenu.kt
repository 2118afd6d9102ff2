/*
 * Holds a single debug-menu registry for the process: menu items grouped by category, a set of
 * persisted on/off flags, and the check that can enable the menu. Callers register rows through
 * the add methods, which append to a per-category list inside a TreeMap, and getMenuItems returns
 * that same live map. Each flag is a property delegated to a PreferenceDelegate keyed by a
 * settings string, so reads and writes go through stored settings. Writing the hidden text
 * preference runs a password check that can switch isEnabled on, and openDebugMenu starts
 * DebugMenuActivity.
 */
package com.zenrolio.foundation.android.debug

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.preference.Preference
import com.zenrolio.foundation.android.ApplicationDelegateBase
import java.security.MessageDigest
import java.util.Locale
import java.util.TreeMap
import kotlin.experimental.xor
import preferences.PreferenceDelegate
import signature.AppSignature

/**
 * As a Kotlin object, one instance holds the registry and every preference delegate, created on
 * first access to any member.
 */
object DebugMenu {
    // Constants
    private val xorKey = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
    /**
     * The size of this array sets the required length of the entered text, and matchesPassword
     * compares against it byte by byte.
     */
    private val expectedKey = byteArrayOf(90, -44, -90, -90)

    // Menu Categories
    @JvmField
    val noCategory = MenuCategory("_no_category_")
    @JvmField
    val ads = MenuCategory("Ads", collapsed = true)
    @JvmField
    val logging = MenuCategory("Logging")
    @JvmField
    val localization = MenuCategory("Localization")
    @JvmField
    val performance = MenuCategory("Performance")
    @JvmField
    val remoteConfig = MenuCategory("Remote config")
    @JvmField
    val copyTokens = MenuCategory("Copy different tokens", collapsed = true)
    @JvmField
    val purchases = MenuCategory("Purchases", collapsed = true)

    /**
     * Ordered by MenuCategory.compareTo, which uses the title alone, so two categories with the
     * same title but a different summary or collapsed value share one entry, and the first key
     * stored is kept; for example, adding to MenuCategory("Ads") after ads was used appends to the
     * same list.
     */
    private val menuItemsByCategory = TreeMap<MenuCategory, MutableList<MenuItem2>>()
    private val enabledListeners = mutableListOf<EnabledListener>()

    // Entering the matching text turns the debug menu on
    private val privateTextPref = object : PreferenceDelegate<String>(
        key = "DEBUG_MENU_PRIVATE_TEXT",
        defaultValue = PreferenceDelegate.getSettings().getString("DEBUG_MENU_PRIVATE_TEXT", "") as String,
        changeListener = { value ->
            if (matchesPassword(value)) {
                // Goes through the enabled delegate, so the flag is persisted; text that does not
                // match leaves isEnabled as it was rather than turning it off.
                isEnabled = true
            }
        }
    ) {}

    // Debug menu is on by default when the app signature equals xorKey
    private val unlocked: Boolean = xorKey.contentEquals(AppSignature.hash())

    /**
     * The default is the stored value, falling back to unlocked only while nothing is stored yet
     * under this key.
     */
    private val enabledPref = object : PreferenceDelegate<Boolean>(
        key = "PREF_DEBUG_MENU_IS_ENABLED",
        defaultValue = PreferenceDelegate.getSettings().getBoolean("PREF_DEBUG_MENU_IS_ENABLED", unlocked),
        changeListener = { enabled ->
            for (listener in enabledListeners) {
                listener.onEnabledChanged(enabled)
            }
        }
    ) {}

    // Debug Menu prefs
    private val eventsToastPref = object : PreferenceDelegate<Boolean>(
        key = "PREF_DEBUG_MENU_EVENTS_TOAST",
        defaultValue = PreferenceDelegate.getSettings().getBoolean("PREF_DEBUG_MENU_EVENTS_TOAST", false),
        changeListener = null
    ) {}

    /**
     * Toast and test-ad flags all default to false and have no change listener; the matching is...
     * properties below read and write them.
     */
    private val startupToastPref = object : PreferenceDelegate<Boolean>(
        key = "PREF_DEBUG_MENU_STARTUP_TOAST",
        defaultValue = PreferenceDelegate.getSettings().getBoolean("PREF_DEBUG_MENU_STARTUP_TOAST", false),
        changeListener = null
    ) {}

    private val adsStackStartupToastPref = object : PreferenceDelegate<Boolean>(
        key = "PREF_DEBUG_MENU_STARTUP_ADS",
        defaultValue = PreferenceDelegate.getSettings().getBoolean("PREF_DEBUG_MENU_STARTUP_ADS", false),
        changeListener = null
    ) {}

    private val testBannerAdsPref = object : PreferenceDelegate<Boolean>(
        key = "DEBUG_MENU_TEST_BANNER_ADS",
        defaultValue = PreferenceDelegate.getSettings().getBoolean("DEBUG_MENU_TEST_BANNER_ADS", false),
        changeListener = null
    ) {}

    private val testInterstitialAdsPref = object : PreferenceDelegate<Boolean>(
        key = "DEBUG_MENU_TEST_INTERSTITIAL_ADS",
        defaultValue = PreferenceDelegate.getSettings().getBoolean("DEBUG_MENU_TEST_INTERSTITIAL_ADS", false),
        changeListener = null
    ) {}

    private val testRewardedAdsPref = object : PreferenceDelegate<Boolean>(
        key = "DEBUG_MENU_TEST_REWARDED_ADS",
        defaultValue = PreferenceDelegate.getSettings().getBoolean("DEBUG_MENU_TEST_REWARDED_ADS", false),
        changeListener = null
    ) {}

    private val testNativeAdsPref = object : PreferenceDelegate<Boolean>(
        key = "DEBUG_MENU_TEST_NATIVE_ADS",
        defaultValue = PreferenceDelegate.getSettings().getBoolean("DEBUG_MENU_TEST_NATIVE_ADS", false),
        changeListener = null
    ) {}

    private val testAppOpenAdsPref = object : PreferenceDelegate<Boolean>(
        key = "DEBUG_MENU_TEST_APPOPEN_ADS",
        defaultValue = PreferenceDelegate.getSettings().getBoolean("DEBUG_MENU_TEST_APPOPEN_ADS", false),
        changeListener = null
    ) {}

    private val testLanviTecBannerPref = object : PreferenceDelegate<Boolean>(
        key = "DEBUG_MENU_TEST_LANVITEC_BANNER_ADS",
        defaultValue = PreferenceDelegate.getSettings().getBoolean("DEBUG_MENU_TEST_LANVITEC_BANNER_ADS", false),
        changeListener = null
    ) {}

    /**
     * Delegates to privateTextPref, whose change listener holds the password check.
     */
    private var pwd: String by privateTextPref

    @JvmStatic
    var isAdsStackStartupToastEnabled: Boolean by adsStackStartupToastPref
    /**
     * Set to true by a matching password; may also be written directly by callers.
     */
    @JvmStatic
    var isEnabled: Boolean by enabledPref
    @JvmStatic
    var isEventsToastEnabled: Boolean by eventsToastPref
    @JvmStatic
    var isStartupToastEnabled: Boolean by startupToastPref
    @JvmStatic
    var isTestAppOpenAds: Boolean by testAppOpenAdsPref
    @JvmStatic
    var isTestBannerAds: Boolean by testBannerAdsPref
    @JvmStatic
    var isTestLanviTecBanner: Boolean by testLanviTecBannerPref
    @JvmStatic
    var isTestInterstitialAds: Boolean by testInterstitialAdsPref
    @JvmStatic
    var isTestNativeAds: Boolean by testNativeAdsPref
    @JvmStatic
    var isTestRewardedAds: Boolean by testRewardedAdsPref

    val deviceHash: String
        @SuppressLint("HardwareIds")
        get() {
            // ANDROID_ID is read through the application's content resolver; the !! below throws
            // NullPointerException if it comes back null.
            val androidId = Settings.Secure.getString(
                ApplicationDelegateBase.getInstance().contentResolver,
                Settings.Secure.ANDROID_ID
            )
            // MD5 gives 16 bytes, which become a 32-character hex string.
            val md = MessageDigest.getInstance("MD5")
            val digestBytes =
                md.digest(androidId!!.toByteArray(charset("UTF-8")))
            val hexString = StringBuilder()
            for (b in digestBytes) {
                // Masking with 0xFF turns a negative byte into 0 to 255, and OR with 0x100 forces
                // three hex digits so small values keep a leading zero: 0x0A gives "10a" and -1
                // gives "1ff", which substring(1, 3) cuts to "0a" and "ff".
                val hex = Integer.toHexString(b.toInt() and 0xFF or 0x100)
                val trimmedHex = hex.substring(1, 3)
                hexString.append(trimmedHex)
            }
            return hexString.toString().uppercase(Locale.getDefault())
        }

    /**
     * Adds a switch with no summary and no change listener.
     */
    @JvmStatic
    fun addSwitch(category: MenuCategory, title: String, key: String): MenuItem2 {
        return addSwitchWithListener(category, title, key = key)
    }

    @JvmStatic
    fun addSwitchWithListener(
        category: MenuCategory,
        title: String,
        summary: String? = null,
        key: String,
        changeListener: ChangeListener? = null,
    ): MenuItem2 {
        // getOrPut creates a category's list on first use, so a category appears only once it has
        // an item, and items keep insertion order within it.
        val itemsInCategory = menuItemsByCategory.getOrPut(category) {
            ArrayList()
        }

        // The new item is appended and also returned, so callers can keep a reference; nothing
        // checks for duplicates, so adding the same title and key twice gives two rows.
        return MenuItem2.Switch(title,
        summary, key, changeListener
        ).also(itemsInCategory::add)
    }

    /**
     * Adds a text row with no summary and no click listener.
     */
    @JvmStatic
    fun addText(category: MenuCategory, title: String): MenuItem2 {
        return addTextWithListener(category, title)
    }

    @JvmStatic
    fun addTextWithListener(
        category: MenuCategory,
        title: String,
        summary: String? = null,
        clickListener: ClickListener? = null, 
    ): MenuItem2 {
        val itemsInCategory = menuItemsByCategory.getOrPut(category) {
            ArrayList()
        }
        // Same append-and-return pattern as switches; a null clickListener is stored as null.
        return MenuItem2.Text (title,
                    summary, clickListener)
        .also(itemsInCategory::add)
    }

    /**
     * Returns the internal map itself rather than a copy, so a caller's changes alter the
     * registry; iteration order is by category title.
     */
    fun getMenuItems(): TreeMap<MenuCategory, MutableList<MenuItem2>> {
        return menuItemsByCategory
    }

    // Each entered character XOR-ed with xorKey must give expectedKey
    private fun matchesPassword(enteredPassword: String): Boolean {
        // The length check comes first, so the loop below never indexes past the end of the
        // entered string.
        if (enteredPassword.length != expectedKey.size) {
            return false
        }
        for (i in expectedKey.indices) {
            // toByte keeps only the low 8 bits of each character code, so code 0x141 compares the
            // same as 0x41.
            if ((xorKey[i] xor enteredPassword[i].code.toByte()) != expectedKey[i]) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun openDebugMenu(context: Context) {
        val intent = Intent(null, null, context, DebugMenuActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * Equality and hashing use all three fields, but ordering uses only the title, and ordering is
     * what the TreeMap relies on.
     */
    data class MenuCategory(
        val title: String,
        val summary: String? = null,
        val collapsed: Boolean = false
    ) : Comparable<MenuCategory> {
        override fun compareTo(other: MenuCategory): Int {
            // String.compareTo is case-sensitive by character code, so "_no_category_" sorts after
            // every category above, since each of their titles starts with an uppercase letter.
            return title.compareTo(other.title)
        }
    }

    fun interface ChangeListener {
        /**
         * The value arrives typed as Any, so receivers must cast it themselves.
         */
        fun onChanged(activity: Activity, value: Any)
    }

    fun interface ClickListener {
        fun onClick(
            activity: Activity,
            preference: Preference,
        )
    }

    fun interface EnabledListener {
        fun onEnabledChanged(enabled: Boolean)
    }
}
