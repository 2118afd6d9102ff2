/*
 * Robolectric test of the purchase screen, built from a PurchaseConfig through the screen's
 * contract intent. It lays out the feature list to check its rows. It then presses the purchase
 * button, which leaves the app not premium and the screen open. Finally it closes the screen,
 * after which the parsed result is false.
 */
package com.zenrolio.foundation.android.userinteraction.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norneTia.R;
import com.norneTia.TestCalcApplication;
import com.zenrolio.foundation.applicationmanagement.market.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.store.InAppPurchaseConfig;
import app.store.PurchaseManager;
import config.AppInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCalcApplication.class)
public class PurchaseActivityTest {

    /**
     * A minimal product with the sku "pro"; writeToParcel writes nothing, so nothing of it goes
     * into a parcel.
     */
    private static final class Pro implements Product {
        @Override
        public String getSku() {
            return "pro";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    @Test
    public void showsTheFeaturesAndAPurchaseClickLeavesTheAppUnpaid() {
        // The purchase manager is set up with its default config before the screen is created.
        PurchaseManager.initialize(InAppPurchaseConfig.DEFAULT);
        PurchaseConfig config = new PurchaseConfig(new Pro(), R.string.app_name, "Graphs", "Plot three functions",
                "", "test", R.style.Feedback_Theme, R.style.NoInternetDialog_Theme, null, false, false, null);
        // The intent comes from the same contract the app uses to open the screen, so the config
        // travels the usual way.
        Intent intent = PurchaseActivity.PurchaseContract.Companion.createIntent(RuntimeEnvironment.getApplication(), config);
        PurchaseActivity screen = Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();

        RecyclerView list = screen.findViewById(R.id.purchase_recycler_view);
        // The list makes its row views only after measure and layout; the fixed 1000 by 3000 size
        // gives room for all three rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        assertEquals(3, list.getChildCount());
        // Row 1 holds the "Graphs" feature title given in the config, and row 2 holds the support
        // row, whose description is formatted with the app name.
        assertEquals("Graphs", ((TextView) list.getChildAt(1).findViewById(R.id.feature_title)).getText().toString());
        assertEquals(screen.getString(R.string.purchase_support_summary, screen.getString(R.string.app_name)),
                ((TextView) list.getChildAt(2).findViewById(R.id.feature_description)).getText().toString());

        ((ViewGroup) screen.findViewById(R.id.purchase_button)).getChildAt(0).performClick();
        // The click starts no purchase here, so the app stays not premium and the screen stays
        // open.
        assertFalse(AppInfo.getInstance().isPremium());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.close_button).performClick();
        assertTrue(screen.isFinishing());
        // Even with RESULT_OK, the result intent the screen set parses as false because nothing
        // was bought.
        assertFalse(new PurchaseActivity.PurchaseContract().parseResult(Activity.RESULT_OK, shadowOf(screen).getResultIntent()));
    }
}
