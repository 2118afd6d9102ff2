/*
 * Builds the debug menu's preference screen from the items registered with DebugMenu, and
 * registers this module's own logging, performance, ads and localization entries. The companion's
 * init block runs when the class is first initialized, so these items are already in DebugMenu
 * before the first onCreatePreferences call. onCreatePreferences turns each registered item into a
 * switch or a plain preference under its category. Switch changes go to the item's change
 * listener, which copies the Boolean into a DebugMenu flag. Text clicks go to the click listener
 * with the host activity and the clicked preference.
 */
package com.zenrolio.foundation.android.debug

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ListView
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.BaseActivity
import com.zenrolio.foundation.android.LayoutIds
import com.zenrolio.foundation.android.ViewIds
import events.SessionEventsFragment
import locale.LocaleOverride
import session.CountingSessionTracker

@Keep
internal class DebugMenuFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The screen is built in code on every call, only from DebugMenu's current items, with no
        // XML.
        val preferenceScreen = preferenceManager.createPreferenceScreen(requireContext())

        // Items in DebugMenu.noCategory go straight onto the screen, and every other category gets
        // its own PreferenceCategory as the parent.
        for ((category, items) in DebugMenu.getMenuItems()) {
            val parent = if (category == DebugMenu.noCategory) {
                preferenceScreen
            } else {
                PreferenceCategory(requireContext()).apply {
                    setTitle(category.title)
                    setSummary(category.summary)
                    setIconSpaceReserved(false)
                    if (category.collapsed) {
                        // A collapsed category shows none of its children until the user expands
                        // it.
                        setInitialExpandedChildrenCount(0)
                    }
                    // The category joins the screen before any of its children are added to it.
                    preferenceScreen.addPreference(this)
                }
            }

            for (item in items) {
                // This `when` is an expression with no else branch, so a new MenuItem2 subtype
                // will not compile here until it is handled.
                val preference = when (item) {
                    is MenuItem2.Text -> createTextPreference(item)
                    is MenuItem2.Switch -> createSwitchPreference(item)
                }
                parent.addPreference(preference)
            }
        }

        // The screen is installed only after every category and item has been attached.
        setPreferenceScreen(preferenceScreen)
    }

    private fun createSwitchPreference(item: MenuItem2.Switch): Preference =
        SwitchPreferenceCompat(requireContext()).apply {
            setTitle(item.title)
            setSummary(item.summary)
            // With a key, the switch stores its state in the default shared preferences under that
            // name, so it survives restarts.
            setKey(item.key)
            setIconSpaceReserved(false)
            // The item's listener runs first with the new value, a Boolean for a switch, and
            // returning true then lets the switch accept and store the change.
            setOnPreferenceChangeListener { _, newValue ->
                item.changeListener?.onChanged(requireActivity(), newValue!!)
                true
            }
        }

    /**
     * A text preference has no key, so nothing is stored for it. The click listener receives the
     * preference itself so it can rewrite its own summary.
     */
    private fun createTextPreference(item: MenuItem2.Text): Preference {
        val preference = Preference(requireContext()).apply {
            setTitle(item.title)
            setSummary(item.summary)
            setIconSpaceReserved(false)
        }
        // The listener is attached after the apply block so the lambda can refer to `preference`.
        // Returning true marks the click as handled.
        preference.setOnPreferenceClickListener {
            item.clickListener?.onClick(requireActivity(), preference)
            true
        }
        return preference
    }

    /**
     * The callbacks here are static and get the activity and preference as arguments, because they
     * are registered once for the class rather than once per fragment instance.
     */
    companion object {
        // The first entry clears the locale override
        private val supportedLocales = arrayOf(
            "none", "af", "ar", "be", "bg",
            "ca", "cs", "da", "de", "el",
            "es", "et", "fa", "fi", "fr",
            "hi", "hr", "hu", "in", "it",
            "iw", "ja", "ko", "lt", "lv",
            "ms", "nb", "nl", "pl", "pt",
            "ro", "ru", "sk", "sl", "sr",
            "sv", "th", "tl", "tr", "uk",
            "vi", "zh_cn", "zh_tw"
        )

        /**
         * Registers a stored switch for the events toast and a text item that opens the session
         * events screen, both under DebugMenu.logging.
         */
        private fun addEventPreferences() {
            val category = DebugMenu.logging
            DebugMenu.addSwitchWithListener(
                category = category,
                title = "Show events toast",
                key = "PREF_DEBUG_MENU_EVENTS_TOAST",
                changeListener = DebugMenu.ChangeListener(::onEventsToastChanged)
            )

            DebugMenu.addTextWithListener(
                category = category,
                title = "Show session events",
                clickListener = DebugMenu.ClickListener(::openSessionEvents)
            )
        }

        /**
         * Only a Boolean value changes the flag, and any other value leaves it as it was.
         */
        private fun onEventsToastChanged(activity: Activity, value: Any) {
            if (value is Boolean) {
                DebugMenu.isEventsToastEnabled = value
            }
        }

        /**
         * Nothing happens unless the host is a BaseActivity. Otherwise SessionEventsFragment
         * replaces the content of the ViewIds.toolbarId container, and the back stack entry lets
         * Back return to the menu.
         */
        private fun openSessionEvents(activity: Activity, preference: Preference) {
            val baseActivity = activity as? BaseActivity ?: return
            baseActivity.supportFragmentManager.beginTransaction().apply {
                replace(ViewIds.toolbarId, SessionEventsFragment())
                addToBackStack(null)
                commit()
            }
        }

        private fun addStartupPreferences() {
            val category = DebugMenu.performance
            DebugMenu.addSwitchWithListener(
                category = category,
                title = "Show startup performance toast",
                key = "PREF_DEBUG_MENU_STARTUP_TOAST",
                changeListener = DebugMenu.ChangeListener(::onStartupToastChanged)
            )

            DebugMenu.addSwitchWithListener(
                category = category,
                title = "Show ads stack initialization toast",
                key = "PREF_DEBUG_MENU_STARTUP_ADS",
                changeListener = DebugMenu.ChangeListener(::onStartupAdsToastChanged)
            )

            // The tracker is read once, at registration, so the summary text is fixed here. If
            // services is not a CountingSessionTracker, the summary reads "Current session count:
            // null".
            val sessionTracker = ApplicationDelegateBase.getInstance().services as? CountingSessionTracker
            DebugMenu.addTextWithListener(
                category = category,
                title = "Increment session counter",
                summary = "Current session count: ${sessionTracker?.sessionCount()}",
                clickListener = DebugMenu.ClickListener(::incrementSessionCounter)
            )
        }

        private fun onStartupToastChanged(activity: Activity, value: Any) {
            if (value is Boolean) {
                DebugMenu.isStartupToastEnabled = value
            }
        }

        private fun onStartupAdsToastChanged(activity: Activity, value: Any) {
            if (value is Boolean) {
                DebugMenu.isAdsStackStartupToastEnabled = value
            }
        }

        /**
         * Increments the count, then reads it again for the clicked preference's summary; for
         * example, a count of 3 becomes 4 and the summary shows 4. Only this preference object is
         * updated, and the item's stored summary keeps the value from registration.
         */
        private fun incrementSessionCounter(activity: Activity, preference: Preference) {
            (ApplicationDelegateBase.getInstance().services as? CountingSessionTracker)
                ?.incrementSessionCount()
            preference.setSummary("Current session count: ${(ApplicationDelegateBase.getInstance().services as? CountingSessionTracker)?.sessionCount()}")
        }

        /**
         * Runs once per class initialization, so each item is registered with DebugMenu only once,
         * however many fragments are created.
         */
        init {
            addEventPreferences()
            addStartupPreferences()
            addAdPreferences()
            addLocalePreferences()
        }

        /**
         * Each of these six switches has its own stored key and a handler that sets one DebugMenu
         * test-ad flag.
         */
        private fun addAdPreferences() {
            val category = DebugMenu.ads
            DebugMenu.addSwitchWithListener(
                category = category,
                title = "Show test banner ads",
                key = "DEBUG_MENU_TEST_BANNER_ADS",
                changeListener = DebugMenu.ChangeListener(::onBannerAdsChanged)
            )

            DebugMenu.addSwitchWithListener(
                category = category,
                title = "Show test interstitial ads",
                key = "DEBUG_MENU_TEST_INTERSTITIAL_ADS",
                changeListener = DebugMenu.ChangeListener(::onInterstitialAdsChanged)
            )

            DebugMenu.addSwitchWithListener(
                category = category,
                title = "Show test rewarded ads",
                key = "DEBUG_MENU_TEST_REWARDED_ADS",
                changeListener = DebugMenu.ChangeListener(::onRewardedAdsChanged)
            )

            DebugMenu.addSwitchWithListener(
                category = category,
                title = "Show test native ads",
                key = "DEBUG_MENU_TEST_NATIVE_ADS",
                changeListener = DebugMenu.ChangeListener(::onNativeAdsChanged)
            )

            DebugMenu.addSwitchWithListener(
                category = category,
                title = "Show test AppOpen ads",
                key = "DEBUG_MENU_TEST_APPOPEN_ADS",
                changeListener = DebugMenu.ChangeListener(::onAppOpenAdsChanged)
            )

            DebugMenu.addSwitchWithListener(
                category = category,
                title = "Test Cross promo banner",
                summary = "Turn off the internet, otherwise real Ad would replace cross promo",
                key = "DEBUG_MENU_TEST_LANVITEC_BANNER_ADS",
                changeListener = DebugMenu.ChangeListener(::onLanviTecBannerChanged)
            )
        }

        /**
         * Each handler below copies a Boolean into its matching DebugMenu flag and ignores any
         * other value.
         */
        private fun onAppOpenAdsChanged(activity: Activity, value: Any) {
            if (value is Boolean) {
                DebugMenu.isTestAppOpenAds = value
            }
        }

        private fun onLanviTecBannerChanged(activity: Activity, value: Any) {
            if (value is Boolean) {
                DebugMenu.isTestLanviTecBanner = value
            }
        }

        private fun onBannerAdsChanged(activity: Activity, value: Any) {
            if (value is Boolean) {
                DebugMenu.isTestBannerAds = value
            }
        }

        private fun onInterstitialAdsChanged(activity: Activity, value: Any) {
            if (value is Boolean) {
                DebugMenu.isTestInterstitialAds = value
            }
        }

        private fun onRewardedAdsChanged(activity: Activity, value: Any) {
            if (value is Boolean) {
                DebugMenu.isTestRewardedAds = value
            }
        }

        private fun onNativeAdsChanged(activity: Activity, value: Any) {
            if (value is Boolean) {
                DebugMenu.isTestNativeAds = value
            }
        }

        /**
         * A single text item under DebugMenu.localization opens the locale picker.
         */
        private fun addLocalePreferences() {
            DebugMenu.addTextWithListener(
                category = DebugMenu.localization,
                title = "Override locale",
                clickListener = DebugMenu.ClickListener(::showLocalePicker)
            )
        }

        /**
         * The dialog is shown first and its list is wired afterwards. The list lives in the layout
         * inflated without a parent, and is found by ViewIds.progressId.
         */
        private fun showLocalePicker(activity: Activity, preference: Preference) {
            val dialogView = LayoutInflater.from(activity)
                .inflate(LayoutIds.layoutItemId, null)
            val dialog = AlertDialog.Builder(activity)
                .setTitle("Select locale to override")
                .setView(dialogView)
                .show()

            val listView = dialogView.findViewById<ListView>(ViewIds.progressId)
            // List positions equal indices into supportedLocales, so position 0 is "none".
            listView.adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, supportedLocales)
            listView.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, position, ids ->
                onLocaleSelected(dialogView, activity, dialog, adapterView, view, position, ids)
            }
        }

        private fun onLocaleSelected(
            dialogView: View,
            activity: Activity,
            dialog: AlertDialog,
            adapterView: AdapterView<*>,
            view: View,
            position: Int,
            id: Long,
        ) {
            // Position 0 clears the override with null, and every other position passes its code
            // as listed; for example, position 2 passes "ar".
            if (position == 0) {
                LocaleOverride.setLocale(null)
            } else {
                LocaleOverride.setLocale(supportedLocales[position])
            }

            // When checked, relaunch the app so the new locale is applied
            val checkBox: CheckBox = dialogView.findViewById(ViewIds.iconId)
            // When the box is checked, the dialog is not dismissed here. The launch intent with
            // FLAG_ACTIVITY_CLEAR_TOP brings the launch activity forward and closes any activities
            // above it in the task.
            if (checkBox.isChecked) {
                val intent = activity.baseContext.packageManager.getLaunchIntentForPackage(activity.packageName)
                intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(intent)
            } else {
                // The override has already been set above, so unchecked only closes the dialog,
                // with no relaunch.
                dialog.dismiss()
            }
        }
    }
}
