/*
 * The host's part of the README's start command: it plays the phone. It starts the stand-in server,
 * lets Robolectric create the app from the manifest and launch its launcher activity (AppActivity),
 * hands each screen the app starts on to Robolectric as Android would (AppActivity -> MainActivity),
 * then prints what the main screen shows and saves a picture of it in target/main-screen.png.
 * It creates nothing the app would create itself.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.AppActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandInServer.start();
		// Android runs this app's AsyncTasks side by side, as it targets SDK 12 or lower.
		android.os.AsyncTask.setDefaultExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
		ActivityController<AppActivity> launcher = Robolectric.buildActivity(AppActivity.class).setup();
		TextView status = (TextView) launcher.get().findViewById(android.R.id.text1);
		Intent next = null;
		String shown = "";
		for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!status.getText().toString().equals(shown)) {
				shown = status.getText().toString();
				System.out.println("start screen: " + shown);
			}
			next = shadowOf(launcher.get()).getNextStartedActivity();
		}
		if (next == null)
			throw new AssertionError("the start screen did not move on");
		Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		ListView list = (ListView) main.findViewById(android.R.id.list);
		for (long end = System.currentTimeMillis() + 10000; list.getAdapter().getCount() <= 1 && System.currentTimeMillis() < end; Thread.sleep(100))
			shadowOf(Looper.getMainLooper()).idle();
		System.out.println("main screen (" + main.getClass().getSimpleName() + "):");
		System.out.println("  user: " + ((TextView) main.findViewById(R.id.txt_user)).getText());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView subject = (TextView) row.findViewById(R.id.tv_thread_subject);
			if (subject != null)
				System.out.println("  " + subject.getText() + "  [" + ((TextView) row.findViewById(R.id.thread_title_under)).getText() + "]");
		}
		View root = ((android.view.ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		canvas.drawColor(android.graphics.Color.BLACK);
		root.draw(canvas);
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/main-screen.png");
	}
}
