/*
 * An activity that reads its RatingConfig from the intent and shows a star sheet. On first
 * creation it logs the show, records it in RatingSettingsStorage and posts the intro animation. A
 * star tap calls select, which keeps the rating, tints the stars, picks an icon and labels the
 * submit button. onSubmit stores the choice and then either opens the store page or starts
 * FeedbackActivity. After a store visit, onRestart stores the time spent there and finishes with
 * RESULT_OK.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.logging.Log
import app.rating.RatingChoice
import app.rating.RatingEventFactory
import app.rating.RatingPrompter
import app.rating.RatingSettingsStorage
import app.text.FeedbackConfigProvider
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.BaseActivity
import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import com.zenrolio.foundation.android.components.RedistButton
import com.zenrolio.foundation.android.userinteraction.R
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackActivity
import com.zenrolio.foundation.android.userinteraction.rating.view.StarView
import config.AppInfo
import interaction.ClickFeedback
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import ratingsupport.RatingConfigProvider
import store.rememberRated
import store.showAppRating

/**
 * The rating prompt: five stars; a rating below the config's store threshold goes to the feedback
 * screen, one at the threshold opens the store page. Closing or "later" only finishes.
 */
class EmpowerRatingScreen : BaseActivity() {
    /**
     * This is read from the intent extra under EXTRA_KEY_CONFIG on first use, which is the top of
     * onCreate.
     */
    internal val config: RatingConfig by lazy(IntentExtraProvider(this, EXTRA_KEY_CONFIG))
    val contentView: View by lazy(ActivityViewProvider1(this, android.R.id.content))
    val bottomSheet: View by lazy(ActivityViewProvider2(this, R.id.top_view))
    private val titleText by lazy(ActivityViewProvider3(this, R.id.rating_title))
    private val descriptionText by lazy(ActivityViewProvider4(this, R.id.rating_message))
    private val ratingText by lazy(ActivityViewProvider5(this, R.id.rating_text))
    private val submitButton by lazy(ActivityViewProvider6(this, R.id.button))
    private val laterText by lazy(ActivityViewProvider7(this, R.id.later_text))
    private val leftIcon by lazy(ActivityViewProvider8(this, R.id.image_left))
    private val centerIcon by lazy(ActivityViewProvider9(this, R.id.image_center))
    private val rightIcon by lazy(ActivityViewProvider10(this, R.id.image_right))
    private val buttonContainer by lazy(ActivityViewProvider11(this, R.id.button_container))
    internal val starViews: List<StarView> by lazy(
        StarViewsProvider(this, intArrayOf(R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4, R.id.star_5))
    )
    private val starColor by lazy(ContextColorProvider(this, R.color.star_selected))
    private val storage by lazy { RatingSettingsStorage(config.persistenceScope) }
    private val clickFeedback = ClickFeedback()
    /**
     * rating records whether a star was chosen, and its isSet gates onSubmit. selectedRating holds
     * the 1 to 5 that is stored and logged, and select sets both together.
     */
    private var rating = RatingSentinel.Unset
    private var selectedRating = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Night mode and the theme are set before super.onCreate so the activity is created with
        // them.
        config.isDarkTheme?.let {
            delegate.localNightMode = if (it) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        }
        setTheme(config.styleResId)
        super.onCreate(savedInstanceState)
        setContentView(if (config.bottomSheetLayout) R.layout.activity_rating_empower_bottom_sheet else R.layout.activity_rating_empower)
        clickFeedback.setup(this, config.isVibrationEnabled, config.isSoundEnabled)
        // index is 0-based, so the third star selects 3.
        starViews.forEachIndexed { index, star -> star.setOnClickListener { onStarClick(index + 1) } }
        submitButton.setOnClickListener { onSubmit() }
        laterText.setOnClickListener { finish() }
        contentView.setOnClickListener { finish() }
        // The buttons stay hidden until select shows them after a star is chosen.
        buttonContainer.visibility = View.GONE
        // This runs only on first creation, so a recreated activity neither logs the show again
        // nor replays the intro.
        if (savedInstanceState == null) {
            // The attempt is -1 when the extra is absent; it is then logged as "-1" and not
            // stored.
            val attempt = intent.getIntExtra(EXTRA_KEY_ATTEMPT, -1)
            Log.logEvent(RatingEventFactory.show(storage.ratingValue, attempt.toString()))
            storage.markRatingShown()
            if (attempt != -1) storage.setAttempt(attempt)
            // Five stars come preselected once the intro has played.
            contentView.post(LifecycleObserverRunnable(this, if (config.fiveStarOnly) 5 else 0))
        }
    }

    /**
     * Back from the store page: the visit's length is stored for the prompter.
     */
    override fun onRestart() {
        super.onRestart()
        // onSubmit calls markStoreTime just before the store opens. Without that mark, a restart
        // leaves the screen as it is.
        if (storage.hasStoreTimeMark) {
            storage.saveStoreTime()
            Log.logEvent(RatingEventFactory.returnAfterStoreOpen(storage.storeTime, selectedRating))
            setResult(RESULT_OK)
            finish()
        }
    }

    private fun onStarClick(value: Int) {
        clickFeedback.play()
        select(value)
    }

    internal fun select(value: Int) {
        rating = RatingSentinel(value)
        selectedRating = value
        // Stars below value are tinted and the rest cleared, so value 3 tints indices 0, 1 and 2.
        starViews.forEachIndexed { index, star ->
            star.tryPlayPressAnimation()
            if (index < value) star.setColorFilter(starColor) else star.clearColorFilter()
        }
        // The icons split the scale: 1–2 show the left icon, 3–4 the center one and 5 the right
        // one. INVISIBLE keeps their space in the layout.
        leftIcon.visibility = if (value <= 2) View.VISIBLE else View.INVISIBLE
        centerIcon.visibility = if (value in 3..4) View.VISIBLE else View.INVISIBLE
        rightIcon.visibility = if (value == 5) View.VISIBLE else View.INVISIBLE
        (ratingText as TextView).setText(RATING_TEXTS[value - 1])
        (submitButton as RedistButton).text = getString(
            if (value >= config.minRatingToRedirectToStore) R.string.rating_rate_button else R.string.rating_feedback_button
        )
        buttonContainer.visibility = View.VISIBLE
    }

    private fun onSubmit() {
        // Submit does nothing until a star has been chosen.
        if (!rating.isSet) return
        clickFeedback.play()
        // This is read before it is overwritten so the store-open event can carry the earlier
        // rating.
        val previousRating = storage.ratingValue
        storage.setRatingValue(selectedRating)
        // With a threshold of 4, for example, ratings 4 and 5 open the store and 1 to 3 go to
        // feedback.
        if (selectedRating >= config.minRatingToRedirectToStore) {
            storage.setUserChoice(RatingChoice.RATE_APP)
            Log.logEvent(RatingEventFactory.storeOpen(selectedRating, storage.showCount.toString(), previousRating))
            // The time is marked before the store opens so onRestart can measure the visit.
            storage.markStoreTime()
            // When showAppRating returns false, the screen finishes at once. When it returns true,
            // the screen stays open so onRestart handles the return.
            if (showAppRating(config.storeIntent)) {
                rememberRated(config.storeIntent)
            } else {
                finish()
            }
        } else {
            storage.setUserChoice(RatingChoice.FEEDBACK)
            Log.logEvent(RatingEventFactory.selectIssueShow(selectedRating))
            // The cast needs the application delegate to be a FeedbackConfigProvider. Its config
            // is copied with this screen's theme, vibration, sound and rating, and the rating is
            // added to the email params.
            val feedbackConfig = (ApplicationDelegateBase.getInstance() as FeedbackConfigProvider).feedbackConfig.copy(
                isDarkTheme = config.isDarkTheme,
                emailParams = config.emailParams + selectedRating.toString(),
                rating = selectedRating,
                isVibrationEnabled = config.isVibrationEnabled,
                isSoundEnabled = config.isSoundEnabled,
            )
            FeedbackActivity.start(this, feedbackConfig)
            finish()
        }
    }

    companion object {
        private const val EXTRA_KEY_CONFIG = "KEY_CONFIG"
        private const val EXTRA_KEY_ATTEMPT = "KEY_ATTEMPT"
        private val RATING_TEXTS = intArrayOf(
            R.string.rating_text_1, R.string.rating_text_2, R.string.rating_text_3, R.string.rating_text_4, R.string.rating_text_5
        )

        /**
         * Starts the rating screen when the prompter's rules say it is time; a null config comes
         * from the Application. Premium users never see it; force skips the prompter.
         */
        @JvmStatic
        fun show(activity: Activity, ratingConfig: RatingConfig?, force: Boolean) {
            if (AppInfo.getInstance().isPremium) return
            val config = ratingConfig ?: (ApplicationDelegateBase.getInstance() as RatingConfigProvider).ratingConfig
            // The state is read even when force is set, because its attempt goes into the intent.
            val state = RatingPrompter(config).getRatingState()
            if (!force && !state.shouldShow) return
            val intent = Intent(activity, EmpowerRatingScreen::class.java)
                .putExtra(EXTRA_KEY_CONFIG, config)
                .putExtra(EXTRA_KEY_ATTEMPT, state.attempt)
            UnwantedStartActivityDetector.getInstance().allowIntent(intent)
            activity.startActivity(intent)
        }

        /**
         * The intro: the sheet slides up, the stars light up one after another, and then star
         * [index] is selected (none for 0).
         */
        fun animate(view: View, index: Int) {
            // The view's context must be an EmpowerRatingScreen, or the cast throws.
            val screen = view.context as EmpowerRatingScreen
            // The slide-in listener is added before requestLayout so the next layout pass triggers
            // it.
            screen.bottomSheet.viewTreeObserver.addOnGlobalLayoutListener(TranslateInLayoutListener(screen.bottomSheet, screen))
            screen.bottomSheet.requestLayout()
            // invokeOnCompletion gets null only when the coroutine finishes normally. If it is
            // cancelled, for example because the lifecycle scope ended, no star is selected.
            screen.lifecycleScope.launch(block = StarsAnimationCoroutine(screen)).invokeOnCompletion {
                if (index > 0 && it == null) screen.select(index)
            }
        }
    }
}
