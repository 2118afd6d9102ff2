/*
 * Base activity for the app's screens. It wraps its context with a locale override and turns on
 * edge-to-edge drawing, with transparent system bars styled for night mode, before any content
 * view is set. It also forwards activity results to the shared ActivityResultDispatcher. Every
 * start-activity overload is checked by UnwantedStartActivityDetector first, and a rejected start
 * does nothing at all, with no exception or callback.
 */
package com.zenrolio.foundation.android

import activityresult.ActivityResultDispatcher
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver
import locale.LocaleContextWrapper

abstract class BaseActivity : AppCompatActivity {
    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    /**
     * One transparent style is shared by the status and navigation bars, and it is chosen from the
     * current night mode so the bar icons contrast with the content.
     */
    protected open fun setupEdgeToEdge() {
        val style = if (isNightMode()) {
            SystemBarStyle.dark(Color.TRANSPARENT)
        } else {
            SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        }

        enableEdgeToEdge(
            statusBarStyle = style,
            navigationBarStyle = style
        )
    }

    protected open fun isNightMode(): Boolean {
        // Masking keeps only the night bits of uiMode, so other flags packed in the same value do
        // not affect the check.
        val currentNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Subclasses return false to keep the unwrapped context and the system locale.
     */
    protected open fun isLocaleOverrideEnabled(): Boolean {
        return true
    }

    /**
     * attachBaseContext runs before onCreate, so the locale wrap has to be applied here for
     * resources to resolve in the chosen locale.
     */
    override fun attachBaseContext(base: Context) {
        var baseContext = base

        if (isLocaleOverrideEnabled()) {
            baseContext = LocaleContextWrapper.wrap(base)
        }

        super.attachBaseContext(baseContext)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The dispatcher is told after the framework's own handling, so both see every result.
        ActivityResultDispatcher.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    override fun setContentView(layoutResId: Int) {
        // Every setContentView overload applies edge-to-edge first, so the bar styling is in place
        // before the layout is attached.
        setupEdgeToEdge()

        super.setContentView(layoutResId)
    }

    override fun startActivities(intents: Array<Intent>) {
        // A batch of intents is started only if the detector allows all of them, and otherwise
        // none is started.
        if (UnwantedStartActivityDetector.getInstance().areAllStartsAllowed(intents)) {
            super.startActivities(intents)
        }
    }

    override fun startActivity(intent: Intent) {
        // If the start is rejected, the caller gets no signal, and code waiting for a result from
        // a blocked startActivityForResult never receives one.
        if (UnwantedStartActivityDetector.getInstance().isStartAllowed(intent)) {
            super.startActivity(intent)
        }
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        if (UnwantedStartActivityDetector.getInstance().isStartAllowed(intent)) {
            super.startActivityForResult(intent, requestCode)
        }
    }

    override fun setContentView(view: View?) {
        setupEdgeToEdge()

        super.setContentView(view)
    }

    override fun startActivities(intents: Array<Intent>, options: Bundle?) {
        if (UnwantedStartActivityDetector.getInstance().areAllStartsAllowed(intents)) {
            super.startActivities(intents, options)
        }
    }

    override fun startActivity(intent: Intent, options: Bundle?) {
        if (UnwantedStartActivityDetector.getInstance().isStartAllowed(intent)) {
            super.startActivity(intent, options)
        }
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        if (UnwantedStartActivityDetector.getInstance().isStartAllowed(intent)) {
            super.startActivityForResult(intent, requestCode, options)
        }
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        setupEdgeToEdge()

        super.setContentView(view, params)
    }

    /**
     * Lets a helper built in a subclass's constructor, such as the ads controller, follow this
     * activity's lifecycle from onCreate on.
     */
    fun registerLifecycleObserver(observer: LifecycleObserver) {
        lifecycle.addObserver(observer)
    }
}
