// Host starter (stands in for the device the app runs on): starts the server stand-in, launches the
// manifest's launcher activity under Robolectric, the host, and prints what the screen shows.
// Run: mvn -B test -Dtest=RunApp   (-Dport=N for another server port than 8080)
package standin.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import standin.server.ServerStandIn;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() throws Exception {
		ServerStandIn server = ServerStandIn.start(Integer.getInteger("port", 8080));
		System.setProperty("chezaiyi.server", server.base());
		System.setProperty("easemob.server", server.base());
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
		print(activity);
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null) {
			print(Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get());
		}
		server.stop();
	}

	private static void print(Activity activity) {
		System.out.println("=== screen: " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String line = view.getClass().getSimpleName();
		if (view.getId() > 0) {
			try {
				line += " #" + view.getResources().getResourceEntryName(view.getId());
			} catch (Resources.NotFoundException e) {
				// an id made in code has no name
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		System.out.println(indent + line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
