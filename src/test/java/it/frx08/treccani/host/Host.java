package it.frx08.treccani.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's setup: Robolectric's own shadows of TabHost, TabSpec and TabActivity never launch a
 * tab's Intent, and its ShadowActivity never gives an embedded screen its parent, so these
 * pass-through shadows let the framework's classes run, and the SDK sandbox
 * check that would stop LocalActivityManager from starting a tab's activity answers no.
 */
public final class Host {

	/**
	 * Only a holder for the nested shadows.
	 */
	private Host() {
	}

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	/**
	 * Empty for the same reason, so TabSpec's real code runs.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	/** Robolectric's ShadowActivity answers getParent() from a field of its own, never set. */
	@Implements(Activity.class)
	public static class ActivityShadow extends ShadowActivity {
		@RealObject
		private Activity real;

		@Implementation
		protected Activity getParent() {
			// Reads Activity's private mParent directly. It is null for an activity that no group
			// embeds.
			return ReflectionHelpers.getField(real, "mParent");
		}
	}

	/**
	 * Extending ActivityShadow carries the getParent override over to ActivityGroup and
	 * TabActivity.
	 */
	@Implements(ActivityGroup.class)
	public static class ActivityGroupShadow extends ActivityShadow {
	}

	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ActivityGroupShadow {
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class SdkSandboxShadow {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Always false, so the sandbox check never stops an activity from starting.
			return false;
		}
	}
}
