package com.velronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.share.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.StubBackend;

/** Runs each test against a fresh stub backend, with the shared settings as a new start has them. */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricCase {
	StubBackend backend;
	/** The app's background tasks that have not yet finished. */
	final AtomicInteger running = new AtomicInteger();

	@Before
	public void startBackend() throws Exception {
		Global.selected = "";
		Global.normalselect = "";
		Global.tgl_noti = true;
		Global.position = -1;
		backend = StubBackend.start();
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			running.incrementAndGet();
			AsyncTask.SERIAL_EXECUTOR.execute(() -> {
				try {
					task.run();
				} finally {
					running.decrementAndGet();
				}
			});
		});
	}

	/** Lets the app's background tasks and their results end in this test, then stops the stub. */
	@After
	public void stopBackend() {
		waitFor(() -> running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
		backend.stop();
	}

	static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		load();
		return activity;
	}

	/** The screen that the activity asked to start last. */
	static Intent started(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * What the activity opened last: a screen of the app by its short class name, a chooser by the
	 * text it shares, anything else by its action and data.
	 */
	static String opened(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent.getComponent() != null) {
			return intent.getComponent().getShortClassName();
		}
		if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
			return intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
					.getStringExtra(Intent.EXTRA_TEXT);
		}
		return intent.getAction() + " " + intent.getDataString();
	}

	static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits until every "Loading" dialog is closed. */
	static void load() {
		waitFor(() -> ShadowDialog.getShownDialogs().stream()
				.noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
	}

	static ListView list(Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** The rows' names; a section row as "# title". */
	static List<String> names(ListView list) {
		Adapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			names.add(item instanceof User ? ((User) item).getName()
					: "# " + ((SectionItem) item).getTitle());
		}
		return names;
	}

	/** Scrolls the list to its end, as a user would. */
	static void scrollToEnd(Activity activity, int id) {
		PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(id);
		ListView list = pull.getRefreshableView();
		int count = list.getAdapter().getCount();
		pull.onScroll(list, 0, count, count);
		pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		load();
	}

	/** Clicks the filter dialog's choice with that text (the first, for "All") and waits for the list. */
	static void pick(String text) {
		choose(text);
		load();
	}

	/** Clicks the filter dialog's choice with that text, without waiting for what it loads. */
	static void choose(String text) {
		ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.list_category);
		int position = choice(choices, text);
		choices.performItemClick(choices.getAdapter().getView(position, null, choices), position,
				position);
	}

	static int choice(ListView choices, String text) {
		for (int i = 0;; i++) {
			Object item = choices.getAdapter().getItem(i);
			if (item instanceof AlertItem && ((AlertItem) item).getTitle().equals(text)) {
				return i;
			}
		}
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}
}
