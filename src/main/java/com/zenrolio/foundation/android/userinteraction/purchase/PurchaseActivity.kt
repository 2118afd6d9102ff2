/*
 * Shows a purchase screen for one product described by a PurchaseConfig read from the launching
 * intent, and reports the outcome back to the caller. onCreate applies night mode and the theme
 * from that config, sets up click feedback and builds the views. It then registers a
 * PurchaseListener with the PurchaseManager instance; that listener logs failures, shows a dialog
 * on connection errors and puts the product price in the title. The purchase button starts the
 * billing flow through the same manager, and finish packs the purchased flag and placement into
 * the result that PurchaseContract turns into a Boolean.
 */
package com.zenrolio.foundation.android.userinteraction.purchase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.IntentCompat
import androidx.core.view.WindowInsetsCompat
import analytics.DurationBuckets
import analytics.EventBuilder
import analytics.Param
import billing.PurchaseErrorType
import app.screen.AspectRatios
import billing.PurchaseListener
import billing.SkuInfo
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.BaseActivity
import com.zenrolio.foundation.android.userinteraction.databinding.ActivityPurchaseBinding
import com.zenrolio.foundation.android.userinteraction.feedback.ActivityViewFinder
import com.zenrolio.foundation.android.userinteraction.feedback.BindingFactory
import viewbinding.viewBinding
import app.dialog.DialogHelper
import providers.ProviderErrors
import events.PurchaseEvents
import interaction.ClickFeedback as ConfirmAction
import ui.insets.applyWindowInsets
import app.logging.Log
import app.events.DefaultRes
import app.events.LayoutRes
import app.screen.FloatComparator
import app.store.PurchaseManager
import viewbinding.ViewBinder
import java.util.Calendar
import kotlin.math.max
import kotlin.math.min

class PurchaseActivity : BaseActivity(LayoutRes.activity_purchase) {
    /**
     * Sent back as EXTRA_PURCHASED in finish, and PurchaseContract reads it as the contract
     * result.
     */
    private var purchased = false
    private val binding: ActivityPurchaseBinding by viewBinding(
        BindingFactory(ViewBinder(ActivityPurchaseBinding::class.java, ActivityViewFinder(-1, this)))
    )

    /**
     * Lazy, so the intent is read on first use inside onCreate; readConfig throws
     * IllegalStateException when the extra is absent.
     */
    private val config by lazy { readConfig() }
    private val purchaseTracker = ConfirmAction()
    /**
     * Captured when the activity object is constructed, before onCreate, and used as the start
     * point for the purchase-click duration.
     */
    private val startTimeMillis = Calendar.getInstance().timeInMillis

    /**
     * Night mode and setTheme must come before super.onCreate for them to apply to the views
     * created there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        applyNightMode()
        setTheme(config.theme)
        super.onCreate(savedInstanceState)
        purchaseTracker.setup(this, config.isVibrationEnabled, config.isSoundEnabled)
        setupViews()
        // The error callback covers connection and purchase failures, and the products callback
        // fills in the price; both rely on config already being resolved.
        PurchaseManager.requireInstance().addStatusUpdater(this, object : PurchaseListener {
            override fun onError(errorType: PurchaseErrorType, message: String?, userCanceled: Boolean) {
                when (errorType) {
                    PurchaseErrorType.FailedToConnect, PurchaseErrorType.FailedToQuery -> {
                        Log.logEvent(PurchaseEvents.connectionFailed(config.placement))

                        // Dismissing the dialog finishes the activity, so a connection or query
                        // failure ends the screen with the current purchased flag.
                        DialogHelper.showDialog(
                            this@PurchaseActivity,
                            themeResId = config.noInternetDialogTheme,
                            nightMode = config.isDarkTheme,
                            cancelOnBackPressed = config.isVibrationEnabled,
                            cancelOnTouchOutside = config.isSoundEnabled,
                            onDismissListener = {
                                finish()
                            }
                        )
                    }

                    PurchaseErrorType.PurchaseFlowCanceled, PurchaseErrorType.FailedToPurchase -> {
                        // FailedToPurchase logs the message unchanged, a flow the user canceled
                        // logs "user_cancel", and any other cancel logs at most the first 20
                        // characters, or null when there is no message.
                        val errorMessage = when {
                            errorType != PurchaseErrorType.PurchaseFlowCanceled -> message
                            userCanceled -> "user_cancel"
                            else -> message?.take(20)
                        }
                        Log.logEvent(
                            EventBuilder(
                                "PurchaseFailed",
                                Param.ofString("error", errorMessage),
                                Param.ofString("product", config.product.sku),
                                Param.ofString("placement", config.placement)
                            )
                        )
                    }

                    else -> Unit
                }
            }

            override fun onProductsLoaded(skus: List<SkuInfo>) {
                // Uses the price of the SKU matching config.product.sku; when no SKU matches or
                // its price is null, the title becomes an empty string.
                binding.titleText.text =
                    skus.find { it.sku == config.product.sku }?.price.orEmpty()
                Log.logEvent(PurchaseEvents.productsLoaded(config.placement))
            }
        })
        Log.logEvent(PurchaseEvents.screenShown(config.placement))
    }

    /**
     * A null isDarkTheme leaves the delegate untouched, while true or false forces night or day
     * mode for this activity only.
     */
    private fun applyNightMode() {
        config.isDarkTheme?.let { darkTheme ->
            delegate.localNightMode =
                if (darkTheme)
                    AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        }
    }

    private fun setupViews() {
        // Adds the status bar height to the starting top padding and keeps the other sides as they
        // are.
        binding.container.applyWindowInsets { view, insets, initialPadding ->
            val top = initialPadding.top + insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
        }

        // The image works as a close control: it logs the click, plays feedback and goes back,
        // which normally ends in finish and the result it sets.
        binding.image.setOnClickListener {
            Log.logEvent(PurchaseEvents.closeClicked(config.placement))
            purchaseTracker.play()
            onBackPressed()
        }

        binding.purchaseButton.setOnClickListener {
            // Milliseconds since construction, for example 4500 for a tap 4.5 s after opening,
            // which shortDurationLabel turns into a bucket label before logging.
            val purchaseDuration = Calendar.getInstance().timeInMillis - startTimeMillis
            val purchaseDurationBucket = DurationBuckets.shortDurationLabel(purchaseDuration)

            Log.logEvent(
                PurchaseEvents.purchaseClicked(
                    config.product.sku,
                    config.placement,
                    purchaseDurationBucket
                )
            )
            purchaseTracker.play()

            // Starts billing for the configured product and optional offering, and the outcomes
            // arrive through the listener registered in onCreate.
            PurchaseManager.requireInstance().purchase(this, config.product, config.offering)
        }

        val windowConfiguration = resources.configuration
        // Long side divided by short side, so orientation does not matter: 800 x 360 dp gives
        // about 2.22 either way.
        val aspectRatio = max(windowConfiguration.screenHeightDp, windowConfiguration.screenWidthDp).toFloat() /
            min(windowConfiguration.screenHeightDp, windowConfiguration.screenWidthDp)
        val clipper: View = binding.clipper
        // Screens narrower than 600 dp size the clipper by aspect ratio, while wider screens
        // always give it 33% of the height.
        if (windowConfiguration.screenWidthDp < 600) {
            val constraintLayoutParams = clipper.layoutParams as ConstraintLayout.LayoutParams
            constraintLayoutParams.matchConstraintPercentHeight = when {
                // The upper bound is checked first, so the first band reached wins: at or above
                // upper gives 0.3, at or above lower gives 0.25, and anything below gives 0.2.
                FloatComparator.compareFloats(aspectRatio, AspectRatios.upper) >= 0 -> 0.3f
                FloatComparator.compareFloats(aspectRatio, AspectRatios.lower) >= 0 -> 0.25f
                else -> 0.2f
            }
            // Reassigning the params makes the view lay out again with the new percentage.
            clipper.layoutParams = constraintLayoutParams
        } else {
            val layoutParams = clipper.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.matchConstraintPercentHeight = 0.33f
            clipper.layoutParams = layoutParams
        }

        // Gives two or three items: the default feature, the custom feature only when its title or
        // summary is non-blank, and support. For the custom item, takeIf yields null and
        // listOfNotNull drops it. Support falls back to a default summary formatted with the app
        // name resource.
        val featureItems = with(config) {
            listOfNotNull(
                FeatureItem(
                    getString(DefaultRes.default_feature_title),
                    getString(DefaultRes.default_feature_summary)
                ),
                FeatureItem(
                    featureTitle,
                    featureSummary
                ).takeIf { featureTitle.isNotBlank() || featureSummary.isNotBlank() },
                FeatureItem(
                    getString(DefaultRes.support_title),
                    supportSummary.ifBlank { getString(DefaultRes.support_summary, getString(appName)) }
                )
            )
        }
        binding.recyclerView.adapter = FeatureAdapter(featureItems)

        // Bottom padding grows by the system bar inset so the last content clears the navigation
        // bar.
        binding.root.applyWindowInsets { view, insets, initialPadding ->
            val bottom =
                initialPadding.bottom + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
        }
    }

    private fun readConfig(): PurchaseConfig =
        checkNotNull(IntentCompat.getParcelableExtra(intent, KEY_CONFIG, PurchaseConfig::class.java)) {
            "Intent does not contain a parcelable value with the key: $KEY_CONFIG."
        }

    /**
     * Every path that ends the screen, including the dialog dismissal, goes through here and
     * reports RESULT_OK with the purchased flag and placement.
     */
    override fun finish() {
        val result = Intent().apply {
            putExtra(EXTRA_PURCHASED, purchased)
            putExtra(EXTRA_PLACEMENT, config.placement)
        }
        setResult(RESULT_OK, result)
        super.finish()
    }

    class PurchaseContract : ActivityResultContract<PurchaseConfig, Boolean>() {
        override fun createIntent(context: Context, input: PurchaseConfig) =
            Companion.createIntent(context, input)

        /**
         * True only for RESULT_OK with EXTRA_PURCHASED set to true; a null intent or a missing
         * extra gives false.
         */
        override fun parseResult(resultCode: Int, intent: Intent?) =
            resultCode == Activity.RESULT_OK && intent?.getBooleanExtra(EXTRA_PURCHASED, false) == true

        companion object {
            fun createIntent(context: Context, config: PurchaseConfig? = null): Intent {
                // Uses the given config or else asks the application delegate, which must
                // implement PurchaseConfigProvider; a failed cast or any thrown error becomes
                // ProviderErrors.throwMissing.
                val purchaseConfig = runCatching {
                    config ?: (ApplicationDelegateBase.getInstance() as PurchaseConfigProvider).provideConfig()
                }.getOrElse { ProviderErrors.throwMissing(PurchaseConfigProvider::class.java) }
                return Intent(null, null, context, PurchaseActivity::class.java).putExtra(
                    KEY_CONFIG,
                    purchaseConfig
                )
            }
        }
    }

    companion object {
        /**
         * These keys tie createIntent to readConfig, and finish to parseResult, so both sides must
         * use the same strings.
         */
        private const val KEY_CONFIG = "KEY_CONFIG"
        private const val EXTRA_PURCHASED =
            "com.zenrolio.foundation.android.userinteraction.EXTRA_PURCHASED"
        private const val EXTRA_PLACEMENT =
            "com.zenrolio.foundation.android.userinteraction.EXTRA_PLACEMENT"
    }
}
