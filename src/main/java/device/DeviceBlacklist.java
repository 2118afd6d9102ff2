package device;

import android.provider.Settings;

import com.zenrolio.foundation.android.ApplicationDelegateBase;

/**
 * Devices that must get no ads: the test devices of Firebase Test Lab and the Play pre-launch
 * reports, which would count as invalid traffic.
 */
public final class DeviceBlacklist {

    private DeviceBlacklist() {
    }

    public static boolean isBlacklisted() {
        // The literal comes first, so a missing setting (null) gives false instead of throwing.
        return "true".equals(Settings.System.getString(ApplicationDelegateBase.getInstance().getContentResolver(), "firebase.test.lab"));
    }
}
