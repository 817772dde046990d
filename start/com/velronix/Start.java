package com.velronix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StubBackend;

/**
 * Starts the app on its host here, Robolectric: the stub backend, then the manifest's launcher
 * activity (SanpFindApplication runs first); waits for the first load and prints what the home
 * list shows. README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		StubBackend backend = StubBackend.start();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent()
				.getClassName()).asSubclass(Activity.class), launch).setup().get();
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_user))
				.getRefreshableView();
		for (long end = System.currentTimeMillis() + 30000; list.getAdapter().getCount() <= 2
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ListAdapter rows = list.getAdapter();
		System.out.println(home.getClass().getSimpleName() + " shows:");
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			TextView name = row.findViewById(R.id.tv_name);
			if (name != null) {
				System.out.println("  " + name.getText() + " - "
						+ ((TextView) row.findViewById(R.id.tv_country)).getText());
			}
		}
		backend.stop();
	}
}
