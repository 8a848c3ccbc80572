/*
 * Base for the app's Robolectric tests. Before each test it serves the ad-keys file on a loopback
 * port and points Constants.MainUrl at it, and after each test it stops that server. start and
 * startController launch HomeActivity from the launcher intent with AsyncTasks run inline, so the
 * keys are stored before they return. open and idle drive the UI by draining the main looper.
 */
package com.qualavia;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.qualavia.activity.HomeActivity;
import com.qualavia.utils.Constants;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.nio.file.Path;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as it runs here: the API stand-in serves stubs/ad_keys.tsv, and the app starts from
 * its launcher intent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private HttpServer server;

    @Before
    public void serveAdKeys() throws IOException {
        serve(ApiServer.KEYS);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    protected void serve(Path keys) throws IOException {
        if (server != null) {
            server.stop(0);
        }
        server = ApiServer.start(keys);
        // MainUrl is static and keeps its value across tests, so each call here overwrites it with
        // the new port.
        Constants.MainUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Starts HomeActivity as the launcher does; the ad keys are fetched before it returns.
     */
    protected static HomeActivity start() {
        return startController().get();
    }

    protected static ActivityController<HomeActivity> startController() {
        // Each AsyncTask runs on the calling thread, so the ad-key fetch finishes inside setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails early if the manifest's launcher activity is not HomeActivity.
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        // Runs work posted to the main looper during setup, such as the fragment commit.
        idle();
        return home;
    }

    /**
     * Taps the list's row at position.
     */
    protected static void open(HomeActivity home, int position) {
        ListView list = home.findViewById(R.id.lvCakeTitle);
        // Position and id are passed equal, matching the adapter's position-based ids; no row view
        // is needed.
        list.performItemClick(null, position, position);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
