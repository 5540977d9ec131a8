package cn.galvizo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.galvizo.main.CStock;
import cn.galvizo.network.cache.MemoryCache;
import cn.galvizo.user.UserSession;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockReadZXG;
import cn.galvizo.ui.CBlockWelcome;
import cn.galvizo.ui.eresearch.ERBlockAnalystInformation;

/**
 * Starts the app as Android does (the manifest's application class, then the launcher activity)
 * against the stub server, and runs its main looper while the app's request threads talk to it.
 */
public final class AppRun {

	private AppRun() {
	}

	/** Puts the stub's market and watch lists back to their start, launches CStock and runs it to the home screen, logged in. */
	public static CStock launch() {
		CStock activity = start();
		run(500);
		passGuide(activity);
		run(4500);
		return activity;
	}

	/** Puts the stub back to its start and launches CStock (created, started, resumed) without running its looper on. */
	public static CStock start() {
		return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), CStock.class.getName()));
	}

	/** As start(), by the given intent (a widget's link, say). */
	public static CStock start(Intent intent) {
		reset();
		return open(intent);
	}

	/** The first half of start(): the stub back to its start, the app's statics as a new process has them. */
	public static void reset() {
		stub("http://y.quotes.example/stub/reset");
		// A new process: what an earlier launch in this JVM left in static fields is gone, and its
		// block on screen no longer polls the server.
		if (AppContext.instance != null && AppContext.instance.currentBlock != null)
			AppContext.instance.currentBlock.StopSocket();
		CStock.frameManager = null;
		AppContext.instance = null;
		setStatic(UserSession.class, "instance", null);
		setStatic(MemoryCache.class, "instance", null);
		AppGlobal.isLoggedIn = false;
		AppGlobal.firstLogin = true;
		AppGlobal.lastRequestCode = 0;
		AppGlobal.releaseData();
		ReportCache.reset();
		CBlockReadZXG.synced = false;
		ERBlockAnalystInformation.tabState = ERBlockAnalystInformation.stockTabState = 0;
	}

	/** The second half of start(): launches CStock by the intent without running its looper on. */
	public static CStock open(Intent intent) {
		return Robolectric.buildActivity(CStock.class, intent).setup().get();
	}

	/** On a first start the welcome shows the 3-page guide: pages to its last page and taps it, as a user does. */
	public static void passGuide(CStock activity) {
		ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
		if (pager != null && current() instanceof CBlockWelcome) {
			pager.setCurrentItem(2, false);
			run(100);
			for (int i = 0; i < pager.getChildCount() && current() instanceof CBlockWelcome; i++) {
				pager.getChildAt(i).performClick();
				run(100);
			}
		}
	}

	private static void setStatic(Class<?> c, String name, Object value) {
		try {
			java.lang.reflect.Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The first view of type c in the tree of view. */
	public static <T> T find(View view, Class<T> c) {
		if (c.isInstance(view)) {
			return c.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T t = find(((ViewGroup) view).getChildAt(i), c);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** The block on screen. */
	public static CBlock current() {
		return AppContext.instance.currentBlock;
	}

	/** Moves the clock on by millis, in steps of 100 ms, letting the request threads answer at each step. */
	public static void run(long millis) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		for (long t = 0; t < millis; t += 100) {
			settle();
			main.idleFor(Duration.ofMillis(100));
		}
		settle();
	}

	/** Runs the main looper until it is idle and no thread of the app is working (a thread asleep between polls is not). */
	public static void settle() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long deadline = System.currentTimeMillis() + 20000;
		int quiet = 0;
		while (quiet < 3 && System.currentTimeMillis() < deadline) {
			boolean busy = !main.isIdle() || appThreadsWorking();
			main.idle();
			sleep(20);
			quiet = busy ? 0 : quiet + 1;
		}
	}

	private static boolean appThreadsWorking() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t == Thread.currentThread() || t.getState() != Thread.State.RUNNABLE) {
				continue;
			}
			for (StackTraceElement e : t.getStackTrace()) {
				if (e.getClassName().startsWith("cn.galvizo.")) {
					return true;
				}
			}
		}
		return false;
	}

	/** The texts of the visible TextViews (buttons included) under view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** GETs url (a host of stubs/hosts) and returns the body. */
	public static String stub(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			throw new AssertionError("stub server: " + url, e);
		}
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
