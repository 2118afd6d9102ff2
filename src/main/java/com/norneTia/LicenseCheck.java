/*
 * Opens the settings database, then at once starts AdsHomeActivity and finishes, so nothing in
 * onCreate starts a license check. The rest forms a license flow. doCheck shows a progress dialog
 * and asks the checker to check access. The callback then dismisses that dialog and either moves
 * on to the main activity or shows the purchase dialog. On a denial or an error it also writes
 * "licensecount" as "0" through the shared database. That database is closed in onDestroy.
 */
package com.norneTia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.norneTia.ui.AdsHomeActivity;

import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;

public class LicenseCheck extends Activity {

    private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    // Generate your own 20 random bytes, and put them here.
    private static final byte[] SALT = new byte[] {
        0, 0, 0, 0,
        0, 0, 0, 0, 0,
        0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0
    };
    
    /**
     * Opened in onCreate and closed in onDestroy; the license callbacks write "licensecount"
     * through it, so they must run while it is open.
     */
    DBAdapter database;
    
    private LicenseChecker mChecker;
    private LicenseCheckerCallback mLicenseCheckerCallback;
    /**
     * Set only by doCheck; every callback branch that is not finishing calls dismiss on it, so
     * doCheck must have run before any callback arrives.
     */
    private ProgressDialog progressDialog;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
//init db
		database=new DBAdapter(this);
		database.open();
		
// Leaves before any license check, so the purchase dialog and the callbacks below are not reached
// from onCreate.
startActivity(new Intent(this, AdsHomeActivity.class));
finish();
}

    @Override
    protected Dialog onCreateDialog(int id) {
        // The id is ignored, so every showDialog call, such as showDialog(0) in dontAllow, builds
        // this same dialog; it cannot be cancelled, so the user must press Buy App or Exit.
        return new AlertDialog.Builder(this)
          .setTitle("Application Not Licensed")
          .setCancelable(false)
          .setMessage("This application is not licensed. Please purchase it from Android Market.")
          .setPositiveButton("Buy App", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                  // Opens the store page for this app's own package name with ACTION_VIEW, then
                  // finishes this activity.
                  Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                  startActivity(marketIntent);
                  finish();
              }
          })
          .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                  finish();
              }
          })
          .create();
    }

    private void doCheck() {
    	progressDialog = ProgressDialog.show(this,"Scientific Calculator Pro", "Checking license...");
        mChecker.checkAccess(mLicenseCheckerCallback);
    }

    private void startMainActivity() {
    	startActivity(new Intent(this, AdsHomeActivity.class));
        finish();
    }

    private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
        @Override
        public void allow(int policyReason) {
            // Each callback checks isFinishing first, so a late answer after the activity has
            // closed touches no dialog and starts nothing.
            if (isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
            progressDialog.dismiss();
            startMainActivity();
        }

        @Override
        public void dontAllow(int policyReason) {
            if (isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
            progressDialog.dismiss();
// On a denial the stored count is set to "0" before the purchase dialog appears.
int tempCount=0;
database.updateState("licensecount",String.valueOf(tempCount));
            showDialog(0);
        }

        @Override
        public void applicationError(int errorCode) {
            if (isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
            progressDialog.dismiss();
int tempCount=0;
database.updateState("licensecount",String.valueOf(tempCount));
// Unlike a denial, a licensing error only shows a short toast and still continues to the main
// activity.
toast("Error in licensing");
            startMainActivity();
        }
    }
    
    public void toast(String string) {
    	Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }
    
    @Override
    protected void onDestroy() {
    // The database is closed before the superclass teardown; the null check lets the activity end
    // when no checker was built.
    database.close();
    super.onDestroy();
        if (mChecker != null) {
            mChecker.onDestroy();
        }
    }
}
