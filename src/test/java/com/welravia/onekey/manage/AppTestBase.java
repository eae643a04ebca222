/*
 * Base for Robolectric tests that drive the app against a StubServer. Before each test, a server
 * starts from the seed file and "ipAddress" is pointed at it, so Constants builds URLs to it.
 * After each test, every activity opened through launch is torn down and the server is stopped.
 * Helpers sign in and fetch orders over the real ApiService, storing "token", "userInfo" and
 * "eopUrl" under the keys the app reads. Other helpers pump the main looper and read crashes,
 * toasts, dialogs and started activities.
 */
package com.welravia.onekey.manage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welravia.onekey.manage.bean.EventListBean;
import com.welravia.onekey.manage.bean.GetTokenBean;
import com.welravia.onekey.manage.bean.UserInfoBean;
import com.welravia.onekey.manage.utils.AppPreference;
import com.welravia.onekey.manage.utils.Constants;
import com.welravia.onekey.manage.utils.HttpClientUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in on a free loopback port for each test and points the app's
 * "ipAddress" setting at it, as SetHostActivity would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;
    /**
     * Every controller made by launch, so stopServer can tear each one down.
     */
    protected final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0, "stubs/stubserver/seed.json");
        // Uses SPUtils' default instance, the same store Constants reads on every call.
        SPUtils.getInstance().put("ipAddress", "127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        for (ActivityController<?> controller : controllers) {
            try {
                // A failure is swallowed so that one already-ended activity neither stops the rest
                // from being torn down nor keeps the server running.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app itself
            }
        }
        server.stop();
    }

    /** The seed file's data, to change before {@link #restartServer}. */
    protected static JsonObject seed() throws IOException {
        // Reads DEFAULT_SEED afresh on each call, so every test gets its own copy to edit.
        return JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get(StubServer.DEFAULT_SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Starts the server stand-in anew from the given seed and points the app at it. */
    protected void restartServer(JsonObject seed) throws IOException {
        // StubServer.start takes a file path, so the seed is written to a temp file that
        // deleteOnExit removes when the JVM ends.
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // The new server gets a fresh port, so "ipAddress" has to be written again below.
        server.stop();
        server = StubServer.start(0, file.getPath());
        SPUtils.getInstance().put("ipAddress", server.getHostAndPort());
    }

    /** Signs in through the account service, storing "token" and "userInfo" as LoginActivity does. */
    protected UserInfoBean.UserInfo signIn(String account, String password) {
        Map<String, String> body = new HashMap<>();
        body.put("username", account);
        body.put("password", password);
        // Sends an empty header map because no token is stored yet. blockingFirst waits on this
        // thread for the reply.
        GetTokenBean token = HttpClientUtils.getHttpUrl(Constants.getACHost())
                .getToken(new HashMap<>(), body).blockingFirst();
        AppPreference.putString("token", token.getToken());
        UserInfoBean user = HttpClientUtils.getHttpUrl(Constants.getACHost())
                .getUserInfo(com.welravia.onekey.manage.utils.Utils.getHeaderMap()).blockingFirst();
        // The data is stored as Base64 serialized bytes, which AppPreference.getBean can read
        // back.
        AppPreference.putBean("userInfo", user.getData());
        return user.getData();
    }

    /** The main user's order as the app has it from the order list, its accessUrl stored as "eopUrl". */
    protected static EventListBean.EventBean order(long id) {
        Map<String, String> params = new HashMap<>();
        // Asks for page 1 with at most 50 orders of user 10001, so an order beyond those 50 is
        // reported as missing.
        params.put("userId", "10001");
        params.put("page", "1");
        params.put("limit", "50");
        for (EventListBean.EventBean e : HttpClientUtils.getHttpUrl(Constants.getHost())
                .getList(com.welravia.onekey.manage.utils.Utils.getHeaderMap(), params).blockingFirst().getData()) {
            if (e.getId() == id) {
                AppPreference.putString("eopUrl", e.getAccessUrl());
                return e;
            }
        }
        throw new AssertionError("no order " + id);
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() brings the activity to resumed and visible, and idle() then runs whatever it
        // posted.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    protected static void idle() {
        // Runs every task now due on the main looper, such as results posted from network threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Gives up after 10 seconds. The condition is checked after each idle, with a 20 ms sleep
        // so network threads can post their results.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper for a second, for answers that leave nothing on screen to wait for. */
    protected static void settle() {
        // Busy-loops idle() for one wall-clock second, with no sleep.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; ) {
            idle();
        }
    }

    /** What reached the uncaught-exception handler, as the app's crashes do, while steps ran and the looper settled. */
    protected static List<Throwable> crashesDuring(Runnable steps) {
        List<Throwable> crashes = new ArrayList<>();
        // The previous handler is restored in finally, even when a step throws. An exception
        // thrown straight out of steps is not collected and still propagates.
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            steps.run();
            settle();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        return crashes;
    }

    protected static void waitForToast(String text) {
        // Only the latest toast's text is compared, so an earlier toast with the same text does
        // not count.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lays the list out at the given height so its rows in that height are bound. */
    protected static RecyclerView layOut(RecyclerView rv, int height) {
        // With an exact height, RecyclerView binds only the rows that fit. For example, 200 px
        // rows in 600 px give three bound rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, height);
        return rv;
    }

    protected static String text(View root, int id) {
        // Throws NullPointerException if the id is not found under root, and ClassCastException if
        // the view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static Intent nextStarted(Activity activity) {
        // Each call removes one recorded start, so repeated calls step through started activities
        // in order and give null when none remain.
        return shadowOf(activity).getNextStartedActivity();
    }
}
