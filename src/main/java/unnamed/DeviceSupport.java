package unnamed;

import android.os.Build;

public class DeviceSupport {

	/** Lock-screen controls through RemoteControlClient came with API 14. */
	public static boolean currentVersionSupportLockScreenControls() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
}
