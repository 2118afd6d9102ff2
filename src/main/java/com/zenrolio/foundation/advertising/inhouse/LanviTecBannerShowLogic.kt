/*
 * Picks which in-house banner to show next and keeps a rotating cycle in InHouseSettings. The
 * order is Subscribe first, then one promoted app, then Purchase or Nothing, with the flags
 * cleared at the end of each round. For a non-premium user with both configurations, successive
 * calls return Subscribe, Promote, Purchase, then Subscribe again. Within the promotion step, apps
 * are drawn at random from the current priority group, and each drawn app is marked until the
 * group runs out. When that happens, the group advances. The protected checks are open so tests or
 * subclasses can replace device and platform lookups.
 */
package com.zenrolio.foundation.advertising.inhouse

import android.content.Context
import config.InHouseConfiguration
import localization.LocalizationChecker
import premium.PremiumState
import util.ApplicationUtils

open class LanviTecBannerShowLogic @JvmOverloads constructor(
    private val context: Context,
    private val inHouseConfiguration: InHouseConfiguration,
    private val settings: InHouseSettings = InHouseSettings()
) {

    private fun selectBannerToShowInternal(): BannerToShow {
        if (shouldShowSubscribeBanner()) {
            settings.setSubscribeBannerWasShown(true)
            return BannerToShow.Subscribe
        }

        // Candidates drop excluded apps, apps already promoted in this group round, installed
        // apps, apps whose title or description lacks a translation, and the running app itself.
        if (!settings.getLanviTecBannerWasShown()) {
            val thisAppPackageName = getThisAppPackageName()
            val candidateApps = LanviTecBannerApp.entries.asSequence()
                .filterNot(::isAppExcluded)
                .filterNot { settings.getAppWasPromoted(it.zenrolioApp) }
                .filterNot(::isApplicationInstalled)
                .filter(::isLocalized)
                .filterNot { it.zenrolioApp.packageName == thisAppPackageName }
                .toList()
            val priorityGroup: InHouseAppPriority = settings.getInHouseBannerPriorityGroup()
            val appsInPriorityGroup = candidateApps.filter { it.priority == priorityGroup }
            val appsToPromote = appsInPriorityGroup.randomOrNull()
            if (appsToPromote != null) {
                settings.setLanviTecBannerWasShown(true)
                // Picking the last remaining app empties the group, so the marks are reset and the
                // next call looks at the next priority group instead of finding no candidates.
                if (appsInPriorityGroup.size == 1) {
                    settings.clearAllAppWasPromoted()
                    settings.updatePriorityGroup()
                } else {
                    settings.setAppWasPromoted(appsToPromote.zenrolioApp)
                }
                // With no Purchase step to end the round, the flags are reset now so the next call
                // starts again at Subscribe.
                if (!shouldShowUpgradeBanner()) {
                    clearSettings()
                }
                return BannerToShow.Promote(appsToPromote)
            } else {
                // An empty group is exhausted, so it is reset and skipped, and this call falls
                // through to Purchase or Nothing.
                settings.clearAllAppWasPromoted()
                settings.updatePriorityGroup()
            }
        }

        return if (shouldShowUpgradeBanner()) {
            clearSettings()
            BannerToShow.Purchase
        } else {
            clearSettings()
            BannerToShow.Nothing
        }
    }

    fun selectBannerToShow(): BannerToShow {
        val bannerToShow = selectBannerToShowInternal()
        // The first pass may have reset the settings, so try once more
        return if (bannerToShow is BannerToShow.Nothing) {
            // Example: the subscribe flag is set, no app is left in the group, and there is no
            // upgrade configuration. The first pass clears the flags and returns Nothing, and the
            // second pass then returns Subscribe.
            selectBannerToShowInternal()
        } else {
            bannerToShow
        }
    }

    private fun shouldShowSubscribeBanner(): Boolean {
        // Premium users never get Subscribe or Purchase, but app promotion is still possible for
        // them.
        if (PremiumState.isPremium()) {
            return false
        }

        return inHouseConfiguration.getSubscriptionBannerConfiguration() != null && !settings.getSubscribeBannerWasShown()
    }

    private fun shouldShowUpgradeBanner(): Boolean {

        if (PremiumState.isPremium()) {
            return false
        }

        return inHouseConfiguration.getUpgradeBannerConfiguration() != null
    }

    protected open fun isApplicationInstalled(app: LanviTecBannerApp): Boolean {
        return ApplicationUtils.isApplicationInstalled(context, app.zenrolioApp.packageName)
    }

    protected open fun isAppExcluded(app: LanviTecBannerApp): Boolean {
        return InHouseAdProvider.isAppExcluded(app)
    }

    protected open fun isLocalized(app: LanviTecBannerApp): Boolean {
        return LocalizationChecker.isStringLocalized(context, app.titleResId) &&
            LocalizationChecker.isStringLocalized(context, app.descriptionResId)
    }

    protected open fun getThisAppPackageName(): String = ApplicationUtils.getPackageName(context)

    private fun clearSettings() {
        settings.setSubscribeBannerWasShown(false)
        settings.setLanviTecBannerWasShown(false)
    }
}
