/*
 * Assembles a parcelable feedback setup: a map of stages keyed by resource id, plus email, theme
 * and optional behaviour flags. FeedbackConfigBuilder gathers issues and settings, then build
 * filters the issues and merges in a fixed stage graph whose root, keyed -1, is a question listing
 * option ids.
 */
package com.zenrolio.foundation.android.userinteraction.feedback

import android.os.Parcelable
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize
import app.events.DefaultRes
import app.events.StyleRes
import com.zenrolio.foundation.android.userinteraction.purchase.PurchaseConfig

/**
 * Feedback configuration. Use [FeedbackConfigBuilder] to create it.
 */
@Parcelize
data class FeedbackConfig internal constructor(
    val stages: Map<Int, TitledStage>,
    val appEmail: String,
    val theme: Int,
    val isDarkTheme: Boolean?,
    val emailParams: List<String> = listOf(),
    val rating: Int = -1,
    val purchaseConfig: PurchaseConfig? = null,
    val isSingleFeedbackStage: Boolean = false,
    val isVibrationEnabled: Boolean? = null,
    val isSoundEnabled: Boolean? = null,
    val openEmailDirectly: Boolean = false,
    val withBackToAppItem: Boolean = true,
) : Parcelable {

    companion object

    class FeedbackConfigBuilder {

        /**
         * Issue ids in call order; a repeated addIssue adds the id again here, while its stage
         * entry is simply replaced.
         */
        private var issueIds: MutableList<Int> = mutableListOf()
        /**
         * Filled with one IssueStage per added issue; build then writes the fixed stages into this
         * same map, so a fixed key replaces any issue entry with that id.
         */
        private var stages: MutableMap<Int, TitledStage> = mutableMapOf()
        private var purchaseConfig: PurchaseConfig? = null
        private var isSingleFeedbackStage = false

        private var isVibrationEnabled: Boolean? = null
        private var isSoundEnabled: Boolean? = null
        private var appEmail: String = ""
        private var isDarkTheme: Boolean? = null
        private var theme: Int = StyleRes.defaultTheme
        private var emailParams: List<String> = emptyList()
        /**
         * -1 means no rating was given; any other value drops the rating option from the root
         * question, e.g. 4 hides it and -1 shows it.
         */
        private var rating: Int = -1
        private var openEmailDirectly: Boolean = false
        private var withBackToAppItem = true

        /**
         * Records the issue id and registers an IssueStage titled by that same string resource.
         */
        fun addIssue(@StringRes issueId: Int) = apply {
            issueIds.add(issueId)
            stages[issueId] = IssueStage(issueId)
        }

        /**
         * Set if dark or light theme should be applied.
         */
        fun setDarkTheme(isDarkTheme: Boolean?) = apply { this.isDarkTheme = isDarkTheme }

        /**
         * Set app email for feedback.
         */
        fun setAppEmail(email: String) = apply { this.appEmail = email }

        /**
         * Set theme res for feedback.
         */
        fun setTheme(theme: Int) = apply { this.theme = theme }

        fun build(): FeedbackConfig {
            // Keeps every issue except the purchase issue, which survives only when a
            // purchaseConfig is present; with it null, ids [a, purchaseIssue] become [a].
            val filteredIssues = issueIds.filter {
                if (it == DefaultRes.purchaseIssue) {
                    purchaseConfig != null
                } else {
                    true
                }
            }
            stages.putAll(buildStages(filteredIssues))
            // The builder's stages map is passed as is, not copied.
            return FeedbackConfig(
                stages,
                appEmail,
                theme,
                isDarkTheme,
                emailParams,
                rating,
                purchaseConfig,
                isSingleFeedbackStage,
                isVibrationEnabled,
                isSoundEnabled,
                openEmailDirectly,
                withBackToAppItem
            )
        }

        /**
         * Builds the root question under -1, the issues question listing the filtered ids, and
         * five input stages; listOfNotNull removes the rating option once a rating was set.
         */
        private fun buildStages(issueIds: List<Int>) = mapOf(
            -1 to QuestionStage(
                DefaultRes.feedbackTitle,
                listOfNotNull(
                    DefaultRes.issuesOption,
                    DefaultRes.firstInputOption,
                    DefaultRes.secondInputOption,
                    DefaultRes.thirdInputOption,
                    DefaultRes.purchaseIssue,
                    if (rating != -1) null else DefaultRes.ratingOption,
                    DefaultRes.fourthInputOption,
                    DefaultRes.fifthInputOption,
                )
            ),
            DefaultRes.issuesOption to QuestionStage(DefaultRes.issuesTitle, issueIds),
            DefaultRes.firstInputOption to InputStage(DefaultRes.firstInputOption),
            DefaultRes.secondInputOption to InputStage(DefaultRes.secondInputTitle),
            DefaultRes.thirdInputOption to InputStage(DefaultRes.thirdInputOption),
            DefaultRes.fourthInputOption to InputStage(DefaultRes.feedbackTitle),
            DefaultRes.fifthInputOption to InputStage(DefaultRes.fifthInputOption),
        )
    }
}
