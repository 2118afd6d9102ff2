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
        val preferenceScreen = preferenceManager.createPreferenceScreen(requireContext())

        // Items under noCategory go straight onto the screen. Every other category gets its own
        // group, added in menuItems order.
        for ((category, items) in DebugMenu.menuItems) {
            val parent = if (category == DebugMenu.noCategory) {
                preferenceScreen
            } else {
                PreferenceCategory(requireContext()).apply {
                    B0(category.title)
                    y0(category.summary)
                    q0(false)
                    if (category.isCollapsed) {
                        Q0(0)
                    }
                    preferenceScreen.I0(this)
                }
            }

            for (item in items) {
                val preference = when (item) {
                    is MenuItem.TextItem -> createTextPreference(item)
                    is MenuItem.SwitchItem -> createSwitchPreference(item)
                }
                parent.I0(preference)
            }
        }

        setPreferenceScreen(preferenceScreen)
    }

    private fun createSwitchPreference(item: MenuItem.SwitchItem): Preference =
        SwitchPreferenceCompat(requireContext()).apply {
            B0(item.title)
            y0(item.summary)
            s0(item.key)
            q0(false)
            // A null new value throws here. The lambda always returns true, including when
            // changeListener is null.
            v0  { _, newValue ->
                item.changeListener?.onChanged(requireActivity(), newValue!!)
                true
            }
        }

    private fun createTextPreference(item: MenuItem.TextItem): Preference {
        val preference = Preference(requireContext()).apply {
            B0(item.title)
            y0(item.summary)
            q0(false)
        }
        // This is attached after construction so the lambda can pass this same preference on,
        // which lets handlers such as incrementSessionCounter rewrite its summary.
        preference.w0  {
            item.clickListener?.onClick(requireActivity(), preference)
            true
        }
        return preference
    }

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
         * Values that are not Boolean are ignored, and every switch handler below does the same.
         * The activity parameter is unused; it is there to match the ChangeListener signature.
         */
        private fun onEventsToastChanged(activity: Activity, value: Any) {
            if (value is Boolean) {
                DebugMenu.setEventsToastEnabled(value)
            }
        }

        private fun openSessionEvents(activity: Activity, preference: Preference) {
            // Does nothing when the hosting activity is not a BaseActivity.
            val baseActivity = activity as? BaseActivity ?: return
            baseActivity.supportFragmentManager.beginTransaction().apply {
                o(ViewIds.toolbarId, SessionEventsFragment())
                f(null)
                g()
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

            // The summary text is fixed here at registration. When services is not a
            // CountingSessionTracker, it reads "Current session count: null".
            val sessionTracker = ApplicationDelegateBase.instance.services as? CountingSessionTracker
            DebugMenu.addTextWithListener(
                category = category,
                title = "Increment session counter",
                summary = "Current session count: ${sessionTracker?.sessionCount()}",
                clickListener = DebugMenu.ClickListener(::incrementSessionCounter)
            )
        }

        private fun onStartupToastChanged(activity: Activity, value: Any) {
            if (value is Boolean) {
                DebugMenu.setStartupToastEnabled(value)
            }
        }

        private fun onStartupAdsToastChanged(activity: Activity, value: Any) {
            if (value is Boolean) {
                DebugMenu.setAdsStackStartupToastEnabled(value)
            }
        }

        private fun incrementSessionCounter(activity: Activity, preference: Preference) {
            (ApplicationDelegateBase.instance.services as? CountingSessionTracker)
                ?.incrementSessionCount()
            // The tracker is looked up again on every click. Without a CountingSessionTracker,
            // nothing is incremented and the refreshed summary shows null.
            preference.y0("Current session count: ${(ApplicationDelegateBase.instance.services as? CountingSessionTracker)?.sessionCount()}")
        }

        /**
         * Runs once, when the class is first loaded, so each item is registered in DebugMenu a
         * single time per process.
         */
        init {
            addEventPreferences()
            addStartupPreferences()
            addAdPreferences()
            addLocalePreferences()
        }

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

        private fun onAppOpenAdsChanged(activity: Activity, value: Any) {
            if (value is Boolean) {
                DebugMenu.setTestAppOpenAds(value)
            }
        }

        private fun onLanviTecBannerChanged(activity: Activity, value: Any) {
            if (value is Boolean) {
                DebugMenu.setTestLanviTecBanner(value)
            }
        }

        private fun onBannerAdsChanged(activity: Activity, value: Any) {
            if (value is Boolean) {
                DebugMenu.setTestBannerAds(value)
            }
        }

        private fun onInterstitialAdsChanged(activity: Activity, value: Any) {
            if (value is Boolean) {
                DebugMenu.setTestInterstitialAds(value)
            }
        }

        private fun onRewardedAdsChanged(activity: Activity, value: Any) {
            if (value is Boolean) {
                DebugMenu.setTestRewardedAds(value)
            }
        }

        private fun onNativeAdsChanged(activity: Activity, value: Any) {
            if (value is Boolean) {
                DebugMenu.setTestNativeAds(value)
            }
        }

        private fun addLocalePreferences() {
            DebugMenu.addTextWithListener(
                category = DebugMenu.localization,
                title = "Override locale",
                clickListener = DebugMenu.ClickListener(::showLocalePicker)
            )
        }

        /**
         * Each tap applies the chosen locale at once. The dialog is closed only when the relaunch
         * box is unchecked.
         */
        private fun showLocalePicker(activity: Activity, preference: Preference) {
            // Inflated without a parent because the dialog supplies the container once setView
            // attaches the view.
            val dialogView = LayoutInflater.from(activity)
                .inflate(LayoutIds.layoutItemId, null)
            val dialog = AlertDialog.Builder(activity)
                .setTitle("Select locale to override")
                .setView(dialogView)
                .show()

            val listView = dialogView.findViewById<ListView>(ViewIds.progressId)
            // The adapter is built from supportedLocales itself, so a list position is also an
            // index into that array.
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
            if (position == 0) {
                LocaleOverride.setLocale(null)
            } else {
                // Any other code is passed exactly as listed, such as "zh_cn".
                LocaleOverride.setLocale(supportedLocales[position])
            }

            // When checked, relaunch the app so the new locale is applied
            val checkBox: CheckBox = dialogView.findViewById(ViewIds.iconId)
            if (checkBox.isChecked) {
                // getLaunchIntentForPackage returns null when the package has no launch entry, and
                // the !! below then throws. CLEAR_TOP finishes any activities above an existing
                // instance of the launch activity.
                val intent = activity.baseContext.packageManager.getLaunchIntentForPackage(activity.packageName)
                intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(intent)
            } else {
                dialog.dismiss()
            }
        }
    }
}
