/*
 * Base for the app's Robolectric tests. Before each test it starts the backend on the port named
 * in R.string.server_url, writes the signed-in user id straight into the preference file, then
 * creates and resumes MainActivity. After each test it stops the backend. Subclasses drive the app
 * through the menu and drain the main looper while AsyncTask work finishes on other threads. The
 * helpers read views and adapters, follow started activities and fire a pull-to-refresh.
 */
package com.callevex.piaon;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;

import com.callevex.piaon.activity.MainActivity;
import com.callevex.piaon.utils.Constants;
import com.callevex.piaon.utils.Preferences;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.BackendServer;

/**
 * Starts the stand-in backend where R.string.server_url points, signs a seeded user in as sign-in
 * would, and starts the app at MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendServer server;
    protected MainActivity activity;

    /**
     * Subclasses may override this to sign in a different seeded user.
     */
    protected String userId() {
        return "U1001";
    }

    @Before
    public void startServerAndApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Started before the activity so the home screen's first requests find it listening.
        server = BackendServer.start(Uri.parse(app.getString(R.string.server_url)).getPort());
        // Must come before setup, because screens read the id when they load.
        signIn(userId());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void signIn(String userId) {
        // Written directly rather than through Preferences, which needs Utils.context and has no
        // setter for the id. commit writes synchronously, so the value is visible at once.
        RuntimeEnvironment.getApplication().getSharedPreferences(Preferences.NAME, Context.MODE_PRIVATE)
                .edit().putString(Constants.user_unique_id, userId).commit();
    }

    protected void open(int menuItemId) {
        // The click runs onOptionsItemSelected, and idling the looper lets the replace transaction
        // commit.
        shadowOf(activity).clickMenuItem(menuItemId);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to ten seconds, draining the main looper each time so AsyncTask
        // results posted from the background thread get delivered.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (condition.call()) {
                return;
            }
        }
        fail("timed out");
    }

    /** Starts the activity that the app asked for last. */
    protected <T extends android.app.Activity> T next(Class<T> type) {
        // Takes and removes the intent the app started most recently, then builds a running
        // activity from it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static int count(Adapter adapter) {
        // A null adapter counts as empty, because the lists get their adapter only once data
        // arrives.
        return adapter == null ? 0 : adapter.getCount();
    }

    /** What a pull-down does: SwipeRefreshLayout has no public way to fire its listener. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // The private field mListener is read by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Turned on first, so a test can watch the refresh handler turn it back off.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
