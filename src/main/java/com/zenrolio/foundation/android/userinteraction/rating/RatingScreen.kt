/*
 * Shows a bottom-sheet rating screen where the user picks one to five stars, or where five stars
 * are picked automatically when `fiveStarOnly` is set. `onCreate` reads a `RatingConfig` from the
 * intent, applies orientation, night mode and theme, then calls `setupViews` to wire listeners and
 * size the sheet once layout runs. Each star choice goes through `selectStar`, which stores
 * `selectedRating` and refreshes stars, face and text together in one constraint transition. The
 * rate button then branches on `minRatingToRedirectToStore`: either `goToIssues` expands the sheet
 * and opens feedback, or `openStore` tries the store and returns `RESULT_OK`. Suspending helpers
 * turn animator end callbacks into coroutine steps, so each animation sequence runs in order
 * inside `lifecycleScope`.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import app.logging.Log as Analytics
import app.rating.RatingChoice
import app.rating.RatingEventFactory
import app.rating.RatingSettingsStorage
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.util.TypedValueCompat
import androidx.core.view.updateLayoutParams
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.lifecycle.lifecycleScope
import androidx.transition.TransitionManager
import animation.doOnEnd
import animation.spring
import com.airbnb.lottie.LottieAnimationView
import com.zenrolio.foundation.android.BaseActivity
import com.zenrolio.foundation.android.userinteraction.R
import com.zenrolio.foundation.android.userinteraction.databinding.ActivityRatingBinding
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackActivity
import app.text.FeedbackConfigProvider
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import interaction.ClickFeedback
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import util.lazy.lazy as lazyValue
import store.rememberRated
import store.showAppRating
import text.StyledText
import themes.resolveColor
import transitions.LayoutChangeTransition
import viewbinding.viewBinding
import kotlin.coroutines.resume
import kotlin.math.roundToInt

class RatingScreen : BaseActivity(R.layout.activity_rating) {
    /**
     * These colors are resolved lazily, on first use rather than when the activity is constructed.
     */
    private val highColor by lazy { ContextCompat.getColor(this, R.color.rating_good) }

    private val lowColor by lazy { ContextCompat.getColor(this, R.color.rating_bad) }

    private val defaultColor by lazy { ContextCompat.getColor(this, R.color.rating_neutral) }

    private val binding: ActivityRatingBinding by viewBinding(ActivityRatingBinding::class.java, -1)

    /**
     * This holds rating storage, not a logger: it records the user's choice and supplies
     * `showCount` for the store-open event.
     */
    private val analytics by lazyValue { RatingSettingsStorage(config.persistenceScope) }

    /**
     * Plays click feedback on star and button taps; `onCreate` configures it with the vibration
     * and sound flags from the config.
     */
    private val clickGuard = ClickFeedback()

    /**
     * This is -1 until a star is chosen; afterwards `selectStar` keeps it in the range 1..5.
     */
    private var selectedRating = -1

    /**
     * Kept so `startFireworks` can tell whether a fireworks sequence is still running and avoid
     * starting a second one.
     */
    private var fireworksJob: Job? = null

    /**
     * Keys 1..5 match `selectedRating`; `getValue` throws for any other key, so lookups are only
     * safe after a star has been selected.
     */
    private val faceStates = mapOf(
        1 to FaceState(R.drawable.rating_face_1, R.string.rating_text_1),
        2 to FaceState(R.drawable.rating_face_2, R.string.rating_text_2),
        3 to FaceState(R.drawable.rating_face_3, R.string.rating_text_3),
        4 to FaceState(R.drawable.rating_face_4, R.string.rating_text_4),
        5 to FaceState(R.drawable.rating_face_5, R.string.rating_text_5)
    )

    /**
     * Read from the launching intent on first access; the `!!` throws if the extra is absent.
     */
    private val config: RatingConfig by lazy {
        @Suppress("DEPRECATION")
        intent.getParcelableExtra<RatingConfig>(EXTRA_KEY_CONFIG)!!
    }

    private fun setupViews() {
        // A tap on the spacer area outside the sheet dismisses the screen with the slide-down
        // animation.
        binding.spacerView.setOnClickListener { closeWithAnimation() }
        // In five-star-only mode the stars get no click listeners, and the selection is made
        // programmatically at the end of this method.
        if (!config.fiveStarOnly) {
            getStarViews().forEach { starView ->
                starView.setOnClickListener {
                    clickGuard.play()
                    selectStar(it)
                }
            }
        }
        // The top two corners are rounded by 30dp; `animateBackgroundTop` later drives this
        // drawable's interpolation to square them off.
        val flyoutShapeDrawable = MaterialShapeDrawable(
            ShapeAppearanceModel.builder()
                .setTopLeftCorner(CornerFamily.ROUNDED, TypedValueCompat.dpToPx(30f, Resources.getSystem().displayMetrics))
                .setTopRightCorner(CornerFamily.ROUNDED, TypedValueCompat.dpToPx(30f, Resources.getSystem().displayMetrics))
                .build()
        )

        flyoutShapeDrawable.fillColor = ColorStateList.valueOf(resolveColor(R.attr.ratingBackgroundColor))
        binding.backgroundView.background = flyoutShapeDrawable

        // The fireworks are sized relative to the fifth star once it has been laid out
        if (binding.star5Image.isLaidOut && !binding.star5Image.isLayoutRequested) {
            binding.animationView.updateLayoutParams {
                height = (binding.star5Image.height * 2.5f).toInt()
                width = (binding.star5Image.width * 2.5f).toInt()
            }
        } else {
            binding.star5Image.addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself so the sizing runs only once.
                        v.removeOnLayoutChangeListener(this)
                        binding.animationView.updateLayoutParams {
                            height = (v.height * 2.5f).toInt()
                            width = (v.width * 2.5f).toInt()
                        }
                    }
                }
            )
        }
        binding.rateButton.setOnClickListener {
            clickGuard.play()
            // For example, with a minimum of 4, a rating of 3 leads to the feedback flow, while 4
            // or 5 opens the store.
            if (selectedRating < config.minRatingToRedirectToStore) {
                goToIssues()
            } else {
                openStore(this)
            }
        }
        val root = binding.root
        root.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener stays registered until the root has a real height, so the sheet
                    // is never sized from a zero measurement.
                    if (root.height == 0) return
                    root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // With a 1000px root, the sheet is 430px tall in five-star-only mode and 500px
                    // otherwise.
                    val backgroundHeight: Int = if (config.fiveStarOnly) {
                        (0.43f * root.height).roundToInt()
                    } else {
                        (0.5f * root.height).roundToInt()
                    }
                    binding.backgroundView.updateLayoutParams {
                        height = backgroundHeight
                    }
                }
            }
        )
        if (config.fiveStarOnly) {
            // Posting runs the selection on a later message-loop turn, after `onCreate` has
            // returned.
            binding.star5Image.post { selectStar(binding.star5Image) }
        }
    }

    private fun openFeedback() {
        // The config's email params are copied, and the rating is appended as text; for example,
        // ["a"] with rating 2 becomes ["a", "2"].
        val listIds = config.emailParams.toMutableList();
        listIds.add(selectedRating.toString())
        // The application object must implement `FeedbackConfigProvider`, otherwise this cast
        // throws.
        val feedbackConfig = (application as FeedbackConfigProvider).getFeedbackConfig().copy(
            isDarkTheme = config.isDarkTheme,
            emailParams = listIds,
            rating = selectedRating,
            purchaseConfig = config.purchaseInput,
            isVibrationEnabled = config.isVibrationEnabled,
            isSoundEnabled = config.isSoundEnabled
        )

        FeedbackActivity.start(this, feedbackConfig)
    }

    private fun finishWithResult() {
        openFeedback()
        // A zero transition lets the feedback screen replace this one without an exit animation.
        overridePendingTransition(0, 0); finish()
    }

    private fun updateFace() {
        if (!config.fiveStarOnly) {
            val faceState = faceStates.getValue(selectedRating)
            binding.illustrationImage.setImageResource(faceState.faceRes)
            return
        }

        // In five-star-only mode the fifth face is always shown, regardless of the map.
        binding.illustrationImage.setImageResource(R.drawable.rating_face_5)
    }

    private fun updateText() {
        if (config.fiveStarOnly) {
            binding.messageText.text = TextUtils.concat(
                StyledText.getText(this, R.string.rating_message_title),
                "\n",
                getString(R.string.rating_thank_you)
            )
        } else {
            val faceState = faceStates.getValue(selectedRating)
            binding.titleText.setText(faceState.faceTextRes)
        }
        // Ratings 1 and 2 take `lowColor` through `getStarColor`; ratings 3 to 5 use the neutral
        // color.
        val color = when (selectedRating) {
            1, 2 -> getStarColor()
            else -> defaultColor
        }
        binding.titleText.setTextColor(color)
    }

    private fun closeWithAnimation() {
        // The whole root springs down by the sheet's height, which moves the sheet off the bottom
        // edge; the activity finishes only when the spring settles.
        val finishTranslation = binding.backgroundView.height.toFloat()
        val view = binding.root
        view.spring(DynamicAnimation.TRANSLATION_Y)
            .doOnEnd { finish() }
            .animateToFinalPosition(finishTranslation)
    }

    private fun disableSubmit() {
        binding.rateButton.isEnabled = false
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // On API 23, a missing config is logged and the activity finishes before the lazy `config`
        // is ever touched; `super.onCreate` is still called first.
        if (Build.VERSION.SDK_INT == 23 && !intent.hasExtra(EXTRA_KEY_CONFIG)) {
            Analytics.logError("RD-1251", IllegalStateException("No rating config in intent"))
            super.onCreate(savedInstanceState)
            finish()
            return
        }

        // Portrait is requested only when the config asks for it, and never on API 26.
        if (Build.VERSION.SDK_INT != 26) {
            if (config.forcePortraitOrientation) {
                requestedOrientation = SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
        }

        // Night mode and the theme are both set before `super.onCreate`, so the views are created
        // with them.
        delegate.localNightMode = if (config.isDarkTheme == true) {
            MODE_NIGHT_YES
        } else {
            MODE_NIGHT_NO
        }
        setTheme(config.styleResId)

        super.onCreate(savedInstanceState)
        clickGuard.setup(this, config.isVibrationEnabled, config.isSoundEnabled)


        // A transparent window leaves only the sheet drawn over whatever lies underneath.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setupViews()
    }

    /**
     * Back navigation uses the same slide-down close as a tap outside the sheet, instead of
     * finishing at once.
     */
    override fun onBackPressed() {
        closeWithAnimation()
    }

    /**
     * These are the views faded out while `goToIssues` expands the sheet.
     */
    private fun getFaceViews(): List<View> = getStarViews() + listOf(binding.illustrationImage) + listOf(binding.titleText)

    private fun getStarColor(): Int = if (selectedRating < 3) lowColor else highColor

    private fun getStarViews(): List<ImageView> = binding.run { listOf(star1Image, star2Image, star3Image, star4Image, star5Image) }

    /**
     * Records the feedback choice, then grows the sheet from its current height to the root's full
     * height and width. For example, it grows from 500px to 1000px tall while the face views fade
     * out. The button is disabled before the animation starts, and feedback opens only after the
     * animation ends.
     */
    private fun goToIssues(): Job {
        return lifecycleScope.launch {
            analytics.setUserChoice(RatingChoice.FEEDBACK)

            val finishTranslation = binding.root.height
            val oldTop = binding.backgroundView.height
            val animator = ValueAnimator.ofInt(oldTop, finishTranslation).apply {
                interpolator = FastOutSlowInInterpolator()
            }

            animator.animateBackgroundTop()
            animator.animateBackgroundWidth()

            disableSubmit()
            animator.start()
            animator.awaitAnimationEnd()
            finishWithResult()
        }
    }

    private fun ValueAnimator.animateBackgroundTop() {
        addUpdateListener { anim ->
            binding.backgroundView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // Setting -1 removes the top constraint, so the explicit height controls the sheet
                // as it grows.
                topToTop = -1
                height = anim.animatedValue as Int
            }
            for (view in getFaceViews()) {
                // Alpha runs opposite to progress; for example, a fraction of 0.25 gives an alpha
                // of 0.75.
                view.alpha = 1 - anim.animatedFraction
            }
            (binding.backgroundView.background as? MaterialShapeDrawable)?.interpolation = 1 - anim.animatedFraction
        }
    }

    private fun ValueAnimator.animateBackgroundWidth() {
        // Start width and delta are captured before the animator starts. For example, a 300px
        // sheet in a 400px root reaches 350px at fraction 0.5.
        val startWidth = binding.backgroundView.width
        val widthDelta = binding.root.width - startWidth
        addUpdateListener { anim ->
            binding.backgroundView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                leftToLeft = -1
                width = startWidth + (widthDelta * anim.animatedFraction).roundToInt()
            }
        }
    }

    /**
     * Suspends until the animator ends, and cancelling the coroutine cancels the animator. Android
     * also calls `onAnimationEnd` after a cancel, and the `isActive` check stops a second resume.
     */
    private suspend fun ValueAnimator.awaitAnimationEnd(): Unit = suspendCancellableCoroutine<Unit> { continuation ->
        continuation.invokeOnCancellation { cancel() }
        addListener(
            object : Animator.AnimatorListener {
                override fun onAnimationEnd(p0: Animator) {
                    if (continuation.isActive) {
                        continuation.resume(Unit)
                    }
                }

                override fun onAnimationStart(p0: Animator) = Unit

                override fun onAnimationCancel(p0: Animator) = Unit

                override fun onAnimationRepeat(p0: Animator) = Unit
            }
        )
    }

    /**
     * Follows the same pattern as `awaitAnimationEnd`, but for the Lottie view; cancelling the
     * coroutine stops the Lottie animation.
     */
    private suspend fun LottieAnimationView.awaitAnimation(): Unit = suspendCancellableCoroutine<Unit> { continuation ->
        continuation.invokeOnCancellation { cancelAnimation() }
        addAnimatorListener(
            object : Animator.AnimatorListener {
                override fun onAnimationEnd(p0: Animator) {
                    if (continuation.isActive) {
                        continuation.resume(Unit)
                    }
                }

                override fun onAnimationStart(p0: Animator) = Unit

                override fun onAnimationCancel(p0: Animator) = Unit

                override fun onAnimationRepeat(p0: Animator) = Unit
            }
        )
    }

    /**
     * `withEndAction` runs only when the property animation ends normally, so a cancelled
     * animation leaves the coroutine to be resumed by cancellation.
     */
    private suspend fun ViewPropertyAnimator.awaitViewAnimation(): Unit = suspendCancellableCoroutine<Unit> { continuation ->
        continuation.invokeOnCancellation { cancel() }
        withEndAction {
            if (continuation.isActive) {
                continuation.resume(Unit)
            }
        }
    }

    private fun startFireworks() {
        // A new sequence starts when there is no job yet or the previous job has completed.
        if (fireworksJob?.isActive != true) {
            fireworksJob = playFireworks()
        }
    }

    private fun selectStar(view: View) {
        // The star's position in the list maps to the rating; for example, `star3Image` gives 3.
        val selectedRating = getStarViews().indexOf(view) + 1
        // Tapping the already-selected star does nothing, so the transition and fireworks are not
        // restarted.
        if (this@RatingScreen.selectedRating == selectedRating) return
        this@RatingScreen.selectedRating = selectedRating

        // The constraints are cloned from the current layout, the selected-state visibilities are
        // set on them, and the whole change is applied at once.
        ConstraintSet().also { constraints ->
            constraints.clone(binding.root)
            with(constraints) {
                setVisibility(R.id.rateText, View.INVISIBLE)
                setVisibility(R.id.title, View.INVISIBLE)
                setVisibility(R.id.faceText, View.VISIBLE)
                setVisibility(R.id.faceImage, View.VISIBLE)
                setVisibility(R.id.button, View.VISIBLE)
            }
            updateStars()
            updateFace()
            updateText()
            if (config.fiveStarOnly) {
                // In five-star-only mode these calls override the earlier ones, hiding the face
                // text and showing the message instead.
                constraints.setVisibility(R.id.faceText, View.GONE)
                constraints.setVisibility(R.id.message, View.VISIBLE)
            }
            constraints.applyTo(binding.root)
        }

        val transition = LayoutChangeTransition()
        TransitionManager.beginDelayedTransition(binding.root, transition)
    }

    private fun updateStars() {
        // The first `selectedRating` stars are tinted and the rest are cleared. For example, a
        // rating of 2 tints stars 1 and 2 with `lowColor` and clears stars 3 to 5.
        getStarViews().take(selectedRating)
            .forEach { starView -> starView.post { starView.setColorFilter(this@RatingScreen.getStarColor()) } }
        getStarViews().takeLast(getStarViews().size - selectedRating).forEach { it.clearColorFilter() }
        // Fireworks play only for a manual five-star choice, not for the automatic choice in
        // five-star-only mode.
        if (selectedRating == 5 && !config.fiveStarOnly) {
            startFireworks()
        }
    }

    /**
     * Grows the fifth star and the fireworks view together, squashes and re-expands the star,
     * plays the Lottie animation, then settles the star back. Each await keeps the steps in order,
     * and `lifecycleScope` cancels the sequence along with the activity.
     */
    private fun playFireworks(): Job = lifecycleScope.launch {
        ValueAnimator.ofInt(0, 1).apply {
            interpolator = FastOutSlowInInterpolator()
            duration = 180
            // The offset is 6% of the star's size, and the negative Y moves it upward. For
            // example, a 40px star gives 2.4, and `dpToPx` doubles that to 4.8px at density 2.
            val starDilateX = 0.06f * binding.star5Image.width
            val starDilateY = -0.06f * binding.star5Image.height
            val starDilateXPx = TypedValueCompat.dpToPx(starDilateX, Resources.getSystem().displayMetrics)
            val starDilateYPx = TypedValueCompat.dpToPx(starDilateY, Resources.getSystem().displayMetrics)
            addUpdateListener { animator ->
                binding.star5Image.apply {
                    scaleX = 1f + animator.animatedFraction * 0.5f
                    scaleY = 1f + animator.animatedFraction * 0.5f
                    translationX = starDilateXPx * animator.animatedFraction
                    translationY = starDilateYPx * animator.animatedFraction
                }
                binding.animationView.apply {
                    scaleX = 1f + animator.animatedFraction * 0.5f
                    scaleY = 1f + animator.animatedFraction * 0.5f
                    translationX = starDilateXPx * animator.animatedFraction
                    translationY = starDilateYPx * animator.animatedFraction
                }
            }
            start()
            awaitAnimationEnd()
        }

        ObjectAnimator.ofFloat(binding.star5Image, View.SCALE_X, 0f).apply {
            interpolator = FastOutSlowInInterpolator()
            duration = 80
            start()
            awaitAnimationEnd()
        }
        // This step is not awaited, so the star re-expands while the Lottie animation plays.
        ObjectAnimator.ofFloat(binding.star5Image, View.SCALE_X, 1.5f).apply {
            interpolator = FastOutSlowInInterpolator()
            duration = 80
            start()
        }

        binding.animationView.playAnimation()
        binding.animationView.awaitAnimation()

        binding.star5Image.animate()
            .setInterpolator(FastOutSlowInInterpolator())
            .setDuration(180)
            .scaleY(1f)
            .scaleX(1f)
            .translationY(0f)
            .translationX(0f)
            .awaitViewAnimation()
    }

    /**
     * Records the store choice, waits 200ms, then tries to open the store. The event is logged and
     * the rating remembered only when `showAppRating` reports success. `RESULT_OK` is set either
     * way.
     */
    private fun openStore(context: Context): Job {

        return lifecycleScope.launch {
            analytics.setUserChoice(RatingChoice.RATE_APP)
            delay(200)
            if (context.showAppRating(config.storeIntent)) {
                Analytics.logEvent(RatingEventFactory.storeOpen(selectedRating, analytics.showCount.toString(), -1))
                context.rememberRated(config.storeIntent)
            }
            setResult(RESULT_OK)
            finish()
        }
    }

    companion object {
        /**
         * This key is shared with `IntentFactory`, so the extra that `createIntent` writes is the
         * same one `config` reads.
         */
        private const val EXTRA_KEY_CONFIG = "KEY_CONFIG"
    }

    private data class FaceState(val faceRes: Int, val faceTextRes: Int)

    /**
     * The contract's result is true only for `RESULT_OK`, which `openStore` sets. Other exits
     * finish without setting a result, which yields false.
     */
    class RatingContract : ActivityResultContract<RatingConfig, Boolean>() {
        override fun createIntent(context: Context, input: RatingConfig): Intent =
            IntentFactory.createIntent(context, input)

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK

        companion object IntentFactory {
            /**
             * The `useRatingScreen` flag picks between this activity and `EmpowerRatingScreen`,
             * and both receive the config under the same key.
             */
            fun createIntent(context: Context, input: RatingConfig): Intent =
                if (input.useRatingScreen) {
                    Intent(null, null, context, RatingScreen::class.java).apply { putExtra(EXTRA_KEY_CONFIG, input) }
                } else {
                    Intent(null, null, context, EmpowerRatingScreen::class.java).apply { putExtra(EXTRA_KEY_CONFIG, input) }
                }
        }
    }
}
