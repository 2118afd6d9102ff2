package com.norneTia;

import F1.RootModule;

import admediation.MediatorConfig;

import app.calculator.AppOpenAds;

import analytics.Logger;

import android.content.Intent;
import android.net.Uri;

import app.text.FeedbackConfigProvider;

import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackConfig;
import com.zenrolio.foundation.android.userinteraction.rating.RatingConfig;

import java.util.Collections;
import java.util.List;

import ratingsupport.RatingConfigProvider;

/**
 * The calculator's Application: the framework's application base with no modules or log sinks of
 * its own; it gives the rating and feedback screens their config.
 */
public class CalcApplication extends ApplicationDelegateBase implements RatingConfigProvider, FeedbackConfigProvider {

    /**
     * The banner ads refresh every 30 seconds.
     */
    private final MediatorConfig mediatorConfig = new MediatorConfig(true, 30);

    public static CalcApplication getInstance() {
        return (CalcApplication) ApplicationDelegateBase.getInstance();
    }

    public MediatorConfig getMediatorConfig() {
        return mediatorConfig;
    }

    /**
     * The app-open ad starts with the app; from then on the returns to the app can show it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        AppOpenAds.showAppOpenAd();
    }

    @Override
    protected RootModule createRootModule() {
        return new RootModule() {
        };
    }

    @Override
    protected List<Logger> createPlugins() {
        return Collections.emptyList();
    }

    /**
     * Five stars open the calculator's page on Google Play.
     */
    @Override
    public RatingConfig getRatingConfig() {
        return new RatingConfig.Builder(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()))).build();
    }

    @Override
    public FeedbackConfig getFeedbackConfig() {
        return new FeedbackConfig.FeedbackConfigBuilder()
                .setAppEmail(getString(R.string.feedback_email))
                .addIssue(R.string.feedback_issue_wrong_result)
                .addIssue(R.string.feedback_issue_graph)
                .addIssue(R.string.feedback_issue_crash)
                .setTheme(R.style.Feedback_Theme)
                .build();
    }
}
