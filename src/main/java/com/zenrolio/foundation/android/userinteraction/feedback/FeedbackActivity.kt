/*
 * Runs a staged feedback screen. A question stage lists categories, and picking one enables the
 * button. Advancing then opens the next stage fragment, starts the purchase or rating flow, or
 * closes the screen. In rating mode, the button sends the feedback email and finishes. Stage
 * fragments report back through three listeners attached when each fragment attaches, and these
 * update the shared currentStage and enteredMessage. start either opens email directly or launches
 * this activity with the config under "KEY_CONFIG".
 */
package com.zenrolio.foundation.android.userinteraction.feedback

import interaction.ClickFeedback as ConfirmAction
import app.events.DefaultRes
import app.events.EventBus
import app.events.LayoutRes
import app.events.ViewIds
import app.logging.Log
import ratingsupport.RatingConfigProvider
import app.text.FeedbackConfigProvider
import feedbacksupport.FeedbackEmail
import feedbacksupport.FeedbackIssueState
import feedbacksupport.ScreenClosedEvent
import feedbacksupport.ScreenFinishedEvent
import feedbacksupport.ScreenShownEvent
import feedbacksupport.SendClickedEvent
import feedbackanalytics.FeedbackEvents
import email.EmailSender
import z1.AppHooks as ActivityHooks
import providers.ProviderErrors
import util.lazy.lazy as lazyValue
import viewbinding.viewBinding
import viewbinding.ViewBinder as ActivityViewBinder
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.IntentCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.BaseActivity
import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import com.zenrolio.foundation.android.userinteraction.databinding.ActivityFeedbackBinding
import com.zenrolio.foundation.android.userinteraction.purchase.PurchaseActivity
import com.zenrolio.foundation.android.userinteraction.rating.RatingScreen
import ui.insets.InsetsState
import ui.insets.applyWindowInsets as doOnApplyWindowInsets
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import java.util.Locale

class FeedbackActivity : BaseActivity(
    LayoutRes.feedbackActivity
) {
    /**
     * The purchase result is always logged, and only a true result closes the screen, through
     * finish().
     */
    private val purchaseLauncher = registerForActivityResult(PurchaseActivity.PurchaseContract()) {
        Log.logEvent(FeedbackEvents.purchaseResult(it))
        if (it) {
            finish()
        }
    }
    /**
     * A true rating result closes the feedback screen as well.
     */
    private val ratingLauncher = registerForActivityResult(RatingScreen.RatingContract()) {
        if (it) {
            finish()
        }
    }

    // -1 binds to the first child of the content view
    private val binding: ActivityFeedbackBinding by viewBinding(
        BindingFactory(ActivityViewBinder(ActivityFeedbackBinding::class.java, ActivityViewFinder(-1, this)))
    )
    /**
     * The config is read on first access, which happens in onCreate before super.onCreate. If the
     * extra is missing, checkNotNull throws IllegalStateException.
     */
    private val config: FeedbackConfig by lazyValue {
        checkNotNull(IntentCompat.getParcelableExtra(intent, "KEY_CONFIG", FeedbackConfig::class.java)) {
            "Intent does not contain a parcelable value with the key: KEY_CONFIG."
        }
    }
    /**
     * Each listener is kept as a field so the same instance is handed to every attached stage
     * fragment.
     */
    private val stageChangeListener = { stage: Int ->
        onStageSelected(stage)
    }
    private val ratingChangeListener = { isRating: Boolean ->
        updateButtonMode(isRating)
    }
    private val messageChangeListener = { text: String ->
        onMessageChanged(text)
    }
    /**
     * Holds the string resource id of the chosen item, and -1 until one is picked. That id is also
     * the key for the next entry in config.stages.
     */
    private var currentStage = -1
    private var enteredMessage: String = ""
    /**
     * The debouncer is set up in onCreate with the vibration and sound flags, and play() is called
     * on each click and stage selection.
     */
    private val debouncer = ConfirmAction()

    /**
     * Registering in init comes before super.onCreate, so fragments restored after recreation also
     * receive the listeners.
     */
    init {
        supportFragmentManager.addFragmentOnAttachListener { fm, f ->
            if (f is FeedbackStageFragment) {
                f.onItemClickListener = stageChangeListener
                f.onStageChangeListener = ratingChangeListener
                f.onMessageReadyListener = messageChangeListener
            }
        }
    }

    /**
     * Every route that closes the screen through finish posts ScreenFinishedEvent and returns
     * RESULT_OK.
     */
    override fun finish() {
        EventBus.post(ScreenFinishedEvent)
        setResult(RESULT_OK)
        super.finish()
    }

    /**
     * Disabling the button blocks a click while leaving. The keyboard is hidden through the
     * focused view, or through the content view when nothing has focus. ScreenClosedEvent is
     * posted only when no stage is on the back stack, which means the activity itself is closing.
     */
    override fun onBackPressed() {
        binding.button.isEnabled = false
        WindowCompat.getInsetsController(
            window,
            currentFocus ?: ActivityCompat.requireViewById(this, android.R.id.content)
        ).hide(WindowInsetsCompat.Type.ime())
        if (supportFragmentManager.backStackEntryCount == 0) {
            EventBus.post(ScreenClosedEvent)
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Night mode and the theme are applied before super.onCreate so that the views inflate
        // with them. A null isDarkTheme leaves night mode unchanged.
        val isDarkTheme = config.isDarkTheme
        if (isDarkTheme != null) {
            delegate.setLocalNightMode(
                if (isDarkTheme) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
            )
        }
        setTheme(config.theme)
        super.onCreate(savedInstanceState)

        // Posted only on the first creation, not after recreation.
        if (savedInstanceState == null) {
            EventBus.post(ScreenShownEvent)
        }

        debouncer.setup(this, config.isVibrationEnabled, config.isSoundEnabled)

        setupViews()
        showInitialStage()
        ActivityHooks.onActivityCreated(this)
    }

    private fun showInitialStage() {
        // In single-stage mode the first map entry must be a TitledStage, and first() throws on an
        // empty map. Otherwise the question stage at key -1 is shown with some items removed.
        val initialStage = if (config.isSingleFeedbackStage) {
            FeedbackStageFragment.newInstance(config.stages.entries.first().value as TitledStage)
        } else {
            FeedbackStageFragment.newInstance(
                (config.stages.getValue(-1) as QuestionStage).let { stage ->
                    stage.copy(
                        questionTextItemsRes = stage.questionTextItemsRes
                            .filterNot {
                                // Since && binds tighter than ||, each line is its own removal
                                // rule. The purchase item goes when there is no purchaseConfig,
                                // the rate item goes when rating is not -1, and the back item goes
                                // when withBackToAppItem is false.
                                it == DefaultRes.purchaseStage && config.purchaseConfig == null ||
                                        it == DefaultRes.rateAppStage && config.rating != -1 ||
                                        it == DefaultRes.backToAppStage && !config.withBackToAppItem
                            }
                    )
                }
            )
        }
        showStage(initialStage, true)
    }

    private fun advance() {
        // Three item ids act right away. Any other id is used as a stages key, and getValue throws
        // if that key is absent.
        when (currentStage) {
            DefaultRes.backToAppStage -> finish()
            DefaultRes.purchaseStage -> purchaseLauncher.launch(config.purchaseConfig)
            // The application must implement RatingConfigProvider, or the cast fails. Its rating
            // config is forced to show always and five-star only, and it keeps this screen's
            // theme.
            DefaultRes.rateAppStage -> ratingLauncher.launch(
                (application as RatingConfigProvider)
                    .ratingConfig
                    .copy(
                        showAlways = true,
                        fiveStarOnly = true,
                        isDarkTheme = config.isDarkTheme
                    )
            )

            else -> {
                if (config.rating != -1) {
                    Log.logEvent(FeedbackEvents.nextStageWithRating(config.rating))
                }
                showStage(
                    FeedbackStageFragment.newInstance(
                        config.stages.getValue(currentStage)
                    ),
                    false
                )
                // The button stays disabled until the new fragment reports a selection or a
                // non-blank message.
                binding.button.isEnabled = false
            }
        }
    }

    private fun setupViews() {
        binding.button.setOnClickListener(::onSubmitClick)
        binding.toolbar.setNavigationOnClickListener(::onCloseClick)
        binding.root.doOnApplyWindowInsets(::applyWindowInsets)
    }

    /**
     * The first stage is not put on the back stack, so back from it leaves the activity. Each
     * later stage is pushed, so back returns to the previous one.
     */
    private fun showStage(fragment: FeedbackStageFragment, isFirstStage: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        if (!isFirstStage) {
            transaction.addToBackStack(null)
        }
        transaction.replace(ViewIds.fragmentContainer, fragment)
        transaction.commit()
    }

    private fun sendResultAndFinish() {
        // The category is logged only when one was chosen. Its HTML markup is stripped to plain
        // text.
        if (currentStage != -1) {
            // The category is logged with its English text
            val configuration = Configuration(resources.configuration)
            configuration.setLocale(Locale.ENGLISH)
            val englishContext = createConfigurationContext(configuration)
            Log.logEvent(
                FeedbackEvents.feedbackSent(
                    HtmlCompat.fromHtml(englishContext.getString(currentStage), HtmlCompat.FROM_HTML_MODE_LEGACY)
                        .toString()
                )
            )
        }
        // Builds the email from the chosen category, the typed message, the email params and the
        // rating, then sends it to config.appEmail. The screen finishes either way.
        FeedbackEmail(
            context = this,
            categoryTextRes = currentStage,
            message = enteredMessage,
            emailParams = config.emailParams,
            rating = config.rating
        ).apply {
            EmailSender.sendEmail(this@FeedbackActivity, config.appEmail, createSubject(), createBody())
        }
        finish()
    }

    private fun onSubmitClick(view: View) {
        debouncer.play()
        advance()
    }

    private fun onCloseClick(view: View) {
        debouncer.play()
        onBackPressed()
    }

    /**
     * A message of only spaces counts as blank and keeps the button disabled.
     */
    private fun onMessageChanged(message: String) {
        enteredMessage = message
        binding.button.isEnabled = !message.isBlank()
    }

    /**
     * Replaces the onSubmitClick handler set in setupViews. Rating mode sends the feedback, while
     * the other mode advances a stage.
     */
    private fun updateButtonMode(isRating: Boolean) {
        if (isRating) {
            binding.button.text = getString(DefaultRes.sendButtonText)
            binding.button.setOnClickListener(::onRateClick)
        } else {
            binding.button.text = getString(DefaultRes.nextButtonText)
            binding.button.setOnClickListener(::onNextClick)
        }
    }

    /**
     * Records the picked item and enables the button. Issue state is marked when the item maps to
     * an IssueStage or is the issue-report id.
     */
    private fun onStageSelected(stage: Int) {
        binding.button.isEnabled = true
        currentStage = stage
        with(debouncer) {
            play()
            if (config.stages[stage] is IssueStage || stage == DefaultRes.issueReportStage) {
                FeedbackIssueState().setIssueSelected(true)
            }
        }
    }

    /**
     * Bottom padding follows the keyboard when it is shown, so the button stays above it, and
     * follows the system bars otherwise. For example, an initial bottom of 16 with a keyboard
     * inset of 800 gives 816. Top padding always adds the system bar inset.
     */
    private fun applyWindowInsets(
        v: View,
        insets: WindowInsetsCompat,
        initialState: InsetsState
    ) {
        val sysInsets = insets.getInsets(
            if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                WindowInsetsCompat.Type.ime()
            } else {
                WindowInsetsCompat.Type.systemBars()
            }
        )
        val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val padding = initialState.top
        val paddingTop = padding + systemBarsInsets.top
        val paddingBottom = initialState.bottom + sysInsets.bottom
        v.updatePadding(top = paddingTop, bottom = paddingBottom)
    }

    /**
     * SendClickedEvent is posted before the email is sent and the screen finishes.
     */
    private fun onRateClick(view: View) {
        EventBus.post(SendClickedEvent)
        debouncer.play()
        sendResultAndFinish()
    }

    private fun onNextClick(view: View) {
        debouncer.play()
        advance()
    }

    companion object {
        /**
         * Sends an email with no category or typed message, only the params and rating.
         */
        private fun sendFeedback(
            context: Context,
            dialogConfig: FeedbackConfig
        ) {
            FeedbackEmail(
                context = context,
                emailParams = dialogConfig.emailParams,
                rating = dialogConfig.rating
            ).apply {
                EmailSender.sendEmail(context, dialogConfig.appEmail, createSubject(), createBody())
            }
        }

        @JvmStatic
        fun start(activity: Activity, feedbackConfig: FeedbackConfig?) {
            // An explicit config wins. Otherwise it comes from the application delegate, and any
            // failure there, including a failed cast, is reported through
            // ProviderErrors.throwMissing.
            val config = runCatching {
                feedbackConfig ?: (ApplicationDelegateBase.getInstance() as FeedbackConfigProvider)
                    .feedbackConfig
            }.getOrElse {
                ProviderErrors.throwMissing(FeedbackConfigProvider::class.java)
            }
            // openEmailDirectly skips the feedback screen entirely.
            if (config.openEmailDirectly) {
                sendFeedback(context = activity, dialogConfig = config)
            } else {
                Intent(activity, FeedbackActivity::class.java).apply {
                    putExtra(
                        "KEY_CONFIG",
                        config
                    )
                    // The intent is registered with UnwantedStartActivityDetector before it is
                    // started.
                    UnwantedStartActivityDetector.getInstance().allowIntent(this)
                }.let { intent ->
                    activity.startActivityForResult(intent, 5917)
                }
            }
            // The opening is logged on both paths, and a rating of -1 is logged without a rating
            // value.
            if (config.rating == -1) {
                Log.logEvent(FeedbackEvents.feedbackOpened())
            } else {
                Log.logEvent(FeedbackEvents.feedbackOpenedWithRating(config.rating))
            }
        }
    }
}
