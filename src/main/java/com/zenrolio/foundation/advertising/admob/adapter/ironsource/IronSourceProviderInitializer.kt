/*
 * Registers IronSource with the ad mediation layer. Its initialization action adds a
 * start-activity filter for IronSource controller classes and declares IronSource package
 * prefixes. A separate initialization listener waits until mediation initialization finishes. Only
 * then does it install lifecycle callbacks that forward pause and resume of the app's own
 * activities to the IronSource SDK.
 */
package com.zenrolio.foundation.advertising.admob.adapter.ironsource

import android.app.Activity
import android.content.Context
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.BaseActivity
import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import com.ironsource.mediationsdk.IronSource
import lifecycle.ActivityLifecycleCallbacksAdapter
import mediation.AdMediation
import mediation.InitializationAction

public class IronSourceProviderInitializer : AdProviderInitializer() {

    /**
     * Package string tested with contains on activity class names, so activities from this library
     * count as the app's own.
     */
    private val ZENROLIO_PACKAGE = "com.zenrolio.foundation"

    public override fun configure(context: Context) {
        AdMediation.addProvider(
            waitForUserConsent = false,
            additionalAction = object : InitializationAction {
                override suspend fun initialize(activity: Activity) {
                    // Returns true for any component class whose name contains the controller
                    // package. A missing component gives false.
                    UnwantedStartActivityDetector.getInstance()
                        .addFilter(UnwantedStartActivityDetector.Filter { intent ->
                            intent.component?.className?.contains("com.ironsource.sdk.controller") == true
                        })

                    AdMediation.registerAdPackages("com.ironsource",  "com.iab.omid.library.ironsrc")
                }

                override fun onCanceled() {
                    super.onCanceled()
                }
            })


        AdMediation.addInitializationListener(object : AdMediation.InitializationListener {
            override fun onInitializationFinished() {
                // Forward pause/resume of the app's own activities to IronSource
                ApplicationDelegateBase.getInstance().registerActivityLifecycleCallbacks(object: ActivityLifecycleCallbacksAdapter(){
                    val appClassName: String
                    init {
                        // Drops the last segment of the application class name to get its package.
                        // For example, com.example.app.MyApp becomes com.example.app. This is done
                        // once, when the callback object is created.
                        val name = ApplicationDelegateBase.getInstance().javaClass.name
                        appClassName = name.substring(
                            0,
                            name.lastIndexOf('.')
                        )
                    }
                    override fun onActivityResumed(activity: Activity) {
                        // The tests use contains rather than a prefix check, so any activity name
                        // holding either package string matches. Any BaseActivity subclass also
                        // matches, and all other activities are ignored.
                        if (activity.javaClass.name.contains(appClassName) ||
                            activity.javaClass.name.contains(ZENROLIO_PACKAGE) ||
                            activity is BaseActivity
                        ) {
                            IronSource.onResume(activity)
                        }
                    }

                    override fun onActivityPaused(activity: Activity) {
                        // Uses the same three tests as resume, so a given activity class gets
                        // either both calls forwarded or neither.
                        if (activity.javaClass.name.contains(appClassName) ||
                            activity.javaClass.name.contains(ZENROLIO_PACKAGE) ||
                            activity is BaseActivity
                        ) {
                            IronSource.onPause(activity)
                        }
                    }
                })
            }
        })
    }
}
