package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.aliyun.AliAppInfo;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;
import unnamed.AppState;
import unnamed.HttpHelper;
import unnamed.ImageCache;
import unnamed.SkinManager;
import unnamed.StatsManager;
import unnamed.UserApi;

/**
 * Base of the app's tests: Robolectric is the phone and the stand-in server of stubs/ the servers.
 * Each test starts as a new process would: the server's seed data, no session, and none of the
 * singletons and AppState values of the test before.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startServer() {
		phone();
		// The native graphics library looks up java.nio's buffer classes when first used; on the
		// main thread it finds them, on a worker thread it can fail and end the JVM.
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		StandInServer.start();
		StandInServer.reset();
	}

	/**
	 * Ends the process: the next test's Application builds its own singletons. (AliAppInfo and the
	 * TaskScheduler it holds stay: each Application.onCreate initialises AliAppInfo again, and its
	 * onTerminate still uses it.)
	 */
	@After
	public void endProcess() throws Exception {
		// The test's tasks end with it and report while it still runs, not in the next test. What
		// the last idle runs may start a task again: it finds a working executor, not the ended pool.
		shadowOf(Looper.getMainLooper()).idle();
		tasks.shutdown();
		if (!tasks.awaitTermination(3, TimeUnit.SECONDS))
			tasks.shutdownNow();
		tasks.awaitTermination(2, TimeUnit.SECONDS);
		AsyncTask.setDefaultExecutor(AsyncTask.SERIAL_EXECUTOR);
		shadowOf(Looper.getMainLooper()).idle();
		HttpHelper.clearSession();
		for (Class<?> c : new Class<?>[] { StatsManager.class, SkinManager.class })
			setStatic(c, "instance", null);
		setStatic(AliAppInfo.class, "cacheDir", null);
		Field imageMode = AliAppInfo.class.getDeclaredField("imageCache");
		imageMode.setAccessible(true);
		imageMode.set(AliAppInfo.getInstance(), null);
		Field bitmaps = ImageCache.class.getDeclaredField("bitmaps");
		bitmaps.setAccessible(true);
		((java.util.Map<?, ?>) bitmaps.get(null)).clear();
		AppState.user = null;
		AppState.homeThreads = null;
		AppState.topicTypes = null;
		AppState.counts = new int[] { 0, 0, 0, 0, 0 };
		AppState.cachedItems = new ArrayList();
		AppState.browseType = 0;
		AppState.sizeIndex = 0;
		AppState.msgAlerts = new boolean[] { true, true };
		AppState.lastWblogId = 0;
	}

	/**
	 * What Android does for an app that targets SDK 12 or lower, as this one does, and Robolectric
	 * leaves out: AsyncTask.execute runs tasks side by side on a pool, not one after another. Each
	 * test has a pool of its own.
	 */
	public static void phone() {
		tasks = new ThreadPoolExecutor(0, 64, 1, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
		AsyncTask.setDefaultExecutor(tasks);
	}

	private static ThreadPoolExecutor tasks;

	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	protected static Store store() {
		return StandInServer.store();
	}

	/** Logs in the way the app's start-up does (UserApi.checkAuth) and keeps the user. */
	protected static void login(String username, String password) throws Exception {
		AppState.user = new UserApi().checkAuth(username, password);
	}

	/** Runs the main looper and waits for the app's background work until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Presses the row of the list for longer than a long press and lifts the finger there. */
	protected static void longPress(View list, View row) {
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Creates, starts and resumes an activity, as Android would for the intent. */
	protected static <T extends Activity> T open(Class<T> activity, Intent intent) {
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> activity) {
		return Robolectric.buildActivity(activity).setup().get();
	}

	/** The activity the given one started last, or null. */
	protected static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
