/*
 * Checks under Robolectric that the manifest's Application is a CalcApplication and is the same
 * object the framework holds as its singleton. It also checks that the start-activity detector
 * lets the app's own component start freely. A foreign ACTION_VIEW intent needs either an explicit
 * allowance or a recorded user interaction.
 */
package com.norneTia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.android.UnwantedStartActivityDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CalcApplicationTest {

    @Test
    public void manifestApplicationIsTheFrameworkInstance() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CalcApplication);
        // assertSame checks identity, so the framework must hold this very Application object, not
        // merely an equal one.
        assertSame(app, ApplicationDelegateBase.getInstance());
    }

    @Test
    public void foreignStartsNeedUserInteractionOrAllowance() {
        UnwantedStartActivityDetector detector = UnwantedStartActivityDetector.getInstance();
        // the detector is process-wide: let an interaction recorded by an earlier test run out
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        Intent own = new Intent().setComponent(new ComponentName("com.norneTia", "com.norneTia.ui.AboutActivity"));
        Intent foreign = new Intent(Intent.ACTION_VIEW).setComponent(new ComponentName("other.app", "other.app.Main"));
        assertTrue(detector.isStartAllowed(own));
        assertFalse(detector.isStartAllowed(foreign));
        // The array check fails here because the foreign intent in it is not yet allowed, even
        // though the own one is.
        assertFalse(detector.areAllStartsAllowed(new Intent[]{own, foreign}));

        detector.allowIntent(foreign);
        assertTrue(detector.isStartAllowed(foreign));

        // This is a separate object from foreign, so the check after recordUserInteraction does
        // not use the instance passed to allowIntent.
        Intent another = new Intent(Intent.ACTION_VIEW).setComponent(new ComponentName("other.app", "other.app.Main"));
        detector.recordUserInteraction();
        assertTrue(detector.isStartAllowed(another));
    }
}
