/*
 * About screen that shows the app name and installed version under a title bar with a back button.
 * onCreate inflates the layout, hooks applyWindowInsets into the insets helper so the content is
 * padded clear of system bars, reads the version from the package manager, and applies the
 * portrait lock preference. The back button goes through goBack, which reports a user action
 * before normal back handling.
 */
package com.norneTia.ui;

import kotlin.Unit;

import util.ContextUtil;

import screen.WindowInsetsHost;

import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import config.AppInfo;

import preferences.CalculatorPreferences;

import ui.insets.InsetsHelper;
import ui.insets.InsetsState;

import com.zenrolio.foundation.android.BaseActivity;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

public class AboutActivity extends BaseActivity {

    /**
     * Pads the content view by the union of system-bar and display-cutout insets so nothing draws
     * under them, and paints the window black behind it; null is returned only to satisfy the Unit
     * return type of the callback.
     */
    private Unit applyWindowInsets(View view, WindowInsetsCompat windowInsets, InsetsState initialState) {
        Insets systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, systemBarInsets.bottom);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        return null;
    }

    private void goBack(View view) {
        // Reports the tap as a user action before leaving.
        ContextUtil.onUserAction(this);
        onBackPressed();
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.activityAbout);

        InsetsHelper.applyWindowInsets(WindowInsetsHost.getContentView(this), this::applyWindowInsets);

        ((TextView) findViewById(ViewIds.title)).setText(StringIds.aboutTitle);

        findViewById(ViewIds.backButton).setOnClickListener(view -> goBack(view));

        // Looking up this app's own package can still throw NameNotFoundException; if it does, the
        // trace is printed and the version text keeps whatever the layout shows.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            TextView textView = (TextView) findViewById(ViewIds.versionText);
            // Fills the version format string with the app's display name and the package
            // versionName.
            textView.setText(getString(StringIds.versionFormat, getString(AppInfo.getInstance().getAppName()), packageInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Portrait lock from preferences pins the screen upright; otherwise the system chooses.
        if (CalculatorPreferences.getInstance().isPortraitLocked()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
