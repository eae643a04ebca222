/*
 * Drives the order detail screen end to end under Robolectric, against the seeded test server.
 * Each test signs in, opens DetailActivity with an order fetched from the server plus a tab
 * position, and waits until the header's device-count line shows and no dialog is up. It then taps
 * rows, dialogs and scanner screens and checks toasts, row icons and the adapter's device list.
 * The helpers find rows through the RecyclerView (header at adapter position 0, device i at i+1),
 * answer the permission requests the activity starts, and feed a rendered barcode to the scanner
 * screen. Tests that need more devices rewrite the seed, restart the server and sign in again.
 */
package com.welravia.onekey.manage;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.welravia.onekey.manage.activity.BindActivity;
import com.welravia.onekey.manage.activity.DetailActivity;
import com.welravia.onekey.manage.activity.MyCaptureActivity;
import com.welravia.onekey.manage.activity.PreviewActivity;
import com.welravia.onekey.manage.activity.QrcodeActivity;
import com.welravia.onekey.manage.activity.StorageActivity;
import com.welravia.onekey.manage.adapter.BindDeviceAdapter;
import com.welravia.onekey.manage.bean.DeviceListBean;
import com.welravia.onekey.manage.bean.EventListBean;
import com.welravia.onekey.manage.bean.post.ChangeDevicePostBean;
import com.welravia.onekey.manage.bean.post.UnbindDevicePostBean;
import com.welravia.onekey.manage.event.RefreshDeviceListEvent;
import com.welravia.onekey.manage.event.RefreshListEvent;
import com.welravia.onekey.manage.utils.AppPreference;
import com.welravia.onekey.manage.utils.Constants;
import com.welravia.onekey.manage.utils.HttpClientUtils;
import com.welravia.onekey.manage.utils.LogManager;
import com.welravia.onekey.manage.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order detail screen and its device jobs, each from the screen as TodoFragment opens it. A
 * tall screen keeps an order's few rows on screen (a row scrolled away stops counting for its
 * device until it is shown again).
 */
@Config(qualifiers = "h2000dp")
public class DetailJobsTest extends AppTestBase {

    /**
     * Extra key under which the system permission-request intent lists the asked permissions;
     * answer reads it and echoes it back in the result.
     */
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    /**
     * Extra key for the per-permission grant codes that answer puts in the result it hands back.
     */
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    /**
     * Used to build intents and, through its shadow, to grant permissions before or while a screen
     * runs.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The most recently opened detail screen's controller. open overwrites it, so a restart or
     * destroy in a test always acts on the last screen opened.
     */
    private ActivityController<DetailActivity> detailController;

    @Before
    public void signInMainUser() {
        // Every test starts signed in; tests that restart the server call signIn again, because
        // they need the new server's session.
        signIn("zhangwei", "Kq7#mPx2");
    }

    /* ---------- helpers ---------- */

    private static List<EventListBean.EventBean> orders(String maintainStatus) {
        // Queries the order list for user 10001: first page, up to 50 orders. A null status leaves
        // the maintainStatus parameter out entirely.
        Map<String, String> params = new HashMap<>();
        params.put("userId", "10001");
        params.put("page", "1");
        params.put("limit", "50");
        if (maintainStatus != null) {
            params.put("maintainStatus", maintainStatus);
        }
        // blockingFirst runs the request synchronously on the test thread; only the data list of
        // the first answer is returned.
        return HttpClientUtils.getHttpUrl(Constants.getHost()).getList(Utils.getHeaderMap(), params)
                .blockingFirst().getData();
    }

    /** Opens the order's detail as a list tab at position does; waits for the count line. */
    private DetailActivity open(long id, int position, String counts) {
        // The order bean comes fresh from the server through order(id). Tests pass position 0 for
        // the pending tab and 1 for the done tab, which changes the buttons shown.
        Intent intent = new Intent(app, DetailActivity.class);
        intent.putExtra("eventBean", order(id));
        intent.putExtra("position", position);
        // setup runs create, start and resume, so the screen issues its first device-list request
        // here.
        detailController = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        controllers.add(detailController);
        DetailActivity detail = detailController.get();
        // A null counts skips the wait, for callers that only need the screen object and not a
        // loaded list.
        if (counts != null) {
            loaded(detail, counts);
        }
        return detail;
    }

    private static void loaded(DetailActivity detail, String counts) {
        // Reading the count text from the header row and requiring no visible dialog means the
        // list answer has been bound and its loading popup has closed before any row is inspected.
        waitFor(counts, () -> counts.equals(text(row(detail, -1), R.id.tv_bind_counts)) && !busy());
    }

    /** A loading popup (or any dialog) is on screen. */
    private static boolean busy() {
        // Any showing dialog counts, not only the loading popup. submitRefusesAnIncompleteOrder
        // relies on this to detect the submit confirmation.
        Dialog d = latestDialog();
        return d != null && d.isShowing();
    }

    /** The list row of device index (-1: the header row), after a layout so rows are bound. */
    private static View row(DetailActivity detail, int index) {
        // Laying out at 4000 px tall binds every row of the small orders. Position index+1 skips
        // the header at 0, so row(-1) is the header. A position with no bound holder, such as one
        // whose page has not arrived, yields null.
        RecyclerView.ViewHolder holder = layOut(detail.findViewById(R.id.rv_bind_device), 4000)
                .findViewHolderForAdapterPosition(index + 1);
        return holder == null ? null : holder.itemView;
    }

    private static List<DeviceListBean.Device> devices(DetailActivity detail) {
        // The adapter's data holds only devices, without the header, so index i here is
        // row(detail, i). Tests read finishStatus straight from these beans.
        return ((BindDeviceAdapter) ((RecyclerView) detail.findViewById(R.id.rv_bind_device)).getAdapter()).getData();
    }

    private static boolean shown(View root, int id) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps a view; the debounced (ButterKnife) buttons take the next tap after an idle. */
    private static void tap(View root, int id) {
        // The idle runs the click's main-thread work and lets the debounce expire, so two taps in
        // a row both register.
        root.findViewById(id).performClick();
        idle();
    }

    private static String dialogText(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Picks an item of the list popup on screen (e.g. the network type). */
    private static void pick(int item) {
        // Assumes the latest dialog is a list AlertDialog. The item index is used as child,
        // position and id, so it must be a child that is currently laid out.
        ListView list = ((AlertDialog) latestDialog()).getListView();
        list.performItemClick(list.getChildAt(item), item, item);
        idle();
    }

    /** Answers the system's permission dialog the activity opened (the next one it started). */
    private void answer(Activity activity, boolean allow) {
        // A runtime permission request appears as an activity started for result with a
        // REQUEST_PERMISSIONS action. This consumes the next started intent and fails if it is
        // anything else.
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(dialog.getAction().endsWith("REQUEST_PERMISSIONS"));
        String[] asked = dialog.getStringArrayExtra(PERMISSION_NAMES);
        int[] results = new int[asked.length];
        // All permissions asked in one request get the same answer, granted or denied.
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            // Granting on the application's shadow as well makes later permission checks pass. A
            // denial leaves the granted set unchanged.
            shadowOf(app).grantPermissions(asked);
        }
        // Hands the grant codes back to the activity under the same extras the request used, which
        // triggers its permission callback.
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PERMISSION_NAMES, asked).putExtra(PERMISSION_RESULTS, results));
        idle();
    }

    /** The next screen the activity started, leaving out the system's permission dialogs. */
    private static ShadowActivity.IntentForResult startedFrom(Activity activity) {
        // Loop consumes the permission intents, which have no component and a REQUEST_PERMISSIONS
        // action, and stops at the first screen intent. It returns null once nothing more was
        // started.
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(activity).getNextStartedActivityForResult();
        } while (next != null && next.intent.getComponent() == null
                && next.intent.getAction().endsWith("REQUEST_PERMISSIONS"));
        return next;
    }

    /**
     * Returns just the intent of that next screen, or null when the activity started none.
     */
    private static Intent next(Activity activity) {
        ShadowActivity.IntentForResult next = startedFrom(activity);
        return next == null ? null : next.intent;
    }

    /** Runs the scanner the screen started on a frame showing a CODE_128 barcode of code. */
    private Intent scan(Intent started, String code) throws Exception {
        // CODE_128 at 400x120 gives a scanner a clean one-dimensional code. The matrix is painted
        // module by module into an ARGB bitmap, black for set bits and white otherwise.
        BitMatrix matrix = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, 400, 120);
        Bitmap frame = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The scanner is launched with the very intent the detail screen started, so it sees the
        // same scantype and eventBean extras.
        MyCaptureActivity capture = launch(MyCaptureActivity.class, started);
        // onFrame must decode the painted code back to the same text. A successful decode then
        // finishes the scanner with RESULT_OK, and its result intent is what the caller delivers
        // to the detail screen.
        assertEquals(code, capture.getCaptureHelper().onFrame(frame));
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        return shadowOf(capture).getResultIntent();
    }

    /**
     * EventBus subscriber that counts RefreshListEvent posts. Both class and method are public so
     * EventBus can find and call the handler. It is registered only inside
     * submitCommitsACompleteOrder.
     */
    public static class ListRefreshes {
        int count;

        @Subscribe
        public void onRefresh(RefreshListEvent event) {
            count++;
        }
    }

    /* ---------- order detail ---------- */

    @Test
    public void detailShowsTheOrderAndItsDevices() {
        // Order 1004 holds three devices against a package count of 4. The header also shows the
        // access account and password pair.
        DetailActivity detail = open(1004, 0, "已添加 3 台设备");
        View head = row(detail, -1);
        assertEquals("晋安区宏达五金店", text(head, R.id.tv_company_name));
        assertEquals("18650105678", text(head, R.id.tv_phone_num));
        assertEquals("套餐数量 :  4", text(head, R.id.tv_device_counts));
        assertEquals("kj50105678/Kj@5678", text(head, R.id.tv_access_account));
        View first = row(detail, 0);
        assertEquals("店门口(在线)", text(first, R.id.tv_device_name));
        assertEquals("地址:福州市晋安区福新中路99号店门口", text(first, R.id.tv_device_address));
        assertEquals("TYC2405A1028", text(first, R.id.tv_channel));
        // One idle lets the countdown post its first tick before the timer text is read.
        idle();
        // previewed 1800 s ago with 7200 s to finish
        assertTrue(text(row(detail, 0), R.id.tv_timer).matches("01:[23]\\d:\\d\\d后自动完成"));
        // The running device offers the finish icon, while the third device arrives already
        // finished.
        assertTrue(shown(row(detail, 0), R.id.iv_completable));
        assertTrue(shown(row(detail, 2), R.id.iv_completed));
    }

    @Test
    public void countdownsFinishTheirOwnDevice() {
        server.setFinishSeconds(1830); // TYC2405A1028 previewed 1800 s ago: 30 s left
        DetailActivity detail = open(1004, 0, "已添加 3 台设备");
        // TYC2406A1035's countdown had already ended: it, not its neighbour, is marked finished
        waitFor("TYC2406A1035 finished", () -> devices(detail).get(1).getFinishStatus() == 1);
        // Finishing index 1 must not touch index 0, whose countdown still has time left.
        assertEquals(0, devices(detail).get(0).getFinishStatus());
        assertTrue(shown(row(detail, 1), R.id.iv_completed));
        idle();
        // 30 s remain, so the timer reads 00:00:00 to 00:00:39 depending on elapsed ticks.
        assertTrue(text(row(detail, 0), R.id.tv_timer).matches("00:00:[0-3]\\d后自动完成"));
        // Advancing the main looper by 31 s carries the clock past the last 30 s, so device 0's
        // countdown fires its finish request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor("TYC2405A1028 finished", () -> devices(detail).get(0).getFinishStatus() == 1);
        assertTrue(shown(row(detail, 0), R.id.iv_completed));
        assertFalse(shown(row(detail, 0), R.id.iv_completable));
        // The finished row still shows the same device's channel, so finishing did not rebind the
        // row to another device.
        assertEquals("TYC2405A1028", text(row(detail, 0), R.id.tv_channel));
    }

    @Test
    public void countdownFinishesItsDeviceAfterItsRowIsRecycled() throws Exception {
        // order 1001 with 12 previewed devices; only the first one's countdown ends (30 s left)
        JsonObject seed = seed();
        // With the 1830 s window, device 1 has 30 s left and the other eleven have 1770 s each.
        // Only device 1's countdown can end within the test's 31 s.
        JsonArray many = new JsonArray();
        for (int i = 1; i <= 12; i++) {
            JsonObject device = new JsonObject();
            device.addProperty("ipcid", String.format("TYC2406R%04d", i));
            device.addProperty("previewTime", i == 1 ? "now-1800" : "now-60");
            many.add(device);
        }
        // Replaces the devices of the first seeded order, which the test opens as order 1001.
        seed.getAsJsonArray("orders").get(0).getAsJsonObject().add("devices", many);
        restartServer(seed);
        signIn("zhangwei", "Kq7#mPx2");
        server.setFinishSeconds(1830);

        DetailActivity detail = open(1001, 0, "已添加 12 台设备");
        // At 600 px tall only a few rows are bound, so scrolling forces RecyclerView to reuse the
        // first row's holder for a later device.
        RecyclerView rv = layOut(detail.findViewById(R.id.rv_bind_device), 600);
        // Adapter position 1 is device 0, the only device whose countdown will end.
        RecyclerView.ViewHolder first = rv.findViewHolderForAdapterPosition(1);
        // half a second in, so the first device's ticks fall between those of the row's new device
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Scrolls 200 px at a time, at most 20 times (4000 px), until that holder is bound to a
        // position past 1.
        for (int i = 0; i < 20 && first.getAdapterPosition() <= 1; i++) {
            rv.scrollBy(0, 200);
        }
        assertTrue("the first row's view shows another device", first.getAdapterPosition() > 1);
        // After 600 ms the reused view must show its new device's countdown: 1770 s minus about
        // one second is 00:29:29, hence the 00:29: prefix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(text(first.itemView, R.id.tv_timer).startsWith("00:29:"));
        // Device 0 must finish even though its row's view now shows another device, and that other
        // device must stay unfinished. The loop checks all twelve, with each ipcid as the failure
        // message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        List<DeviceListBean.Device> devices = devices(detail);
        waitFor("a device finished", () -> devices.stream().anyMatch(d -> d.getFinishStatus() == 1));
        for (int i = 0; i < 12; i++) {
            assertEquals(devices.get(i).getIpcid(), i == 0 ? 1 : 0, devices.get(i).getFinishStatus());
        }
    }

    @Test
    public void countdownEndingOfflineLeavesTheAppRunning() {
        server.setFinishSeconds(1830);
        DetailActivity detail = open(1004, 0, "已添加 3 台设备");
        waitFor("TYC2406A1035 finished", () -> devices(detail).get(1).getFinishStatus() == 1);
        List<Throwable> crashes = crashesDuring(() -> {
            server.stop();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        });
        assertTrue(crashes.toString(), crashes.isEmpty());
        // The failed request leaves device 0 unfinished.
        assertEquals(0, devices(detail).get(0).getFinishStatus());
    }

    @Test
    public void closedDetailStopsItsCountdownsAndDropsLateAnswers() {
        server.setFinishSeconds(1830);
        DetailActivity detail = open(1004, 0, "已添加 3 台设备");
        waitFor("TYC2406A1035 finished", () -> devices(detail).get(1).getFinishStatus() == 1);
        // Tearing the screen down must stop its countdowns. After 31 s more, device 0 would have
        // finished if any countdown were still running.
        detailController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // settle lets any remaining queued work run before the device list is read.
        settle();
        assertEquals(0, devices(detail).get(0).getFinishStatus());

        // status answers that come after the screen closed are dropped
        List<Throwable> crashes = crashesDuring(() -> {
            // Calling the presenter's answer handlers directly stands in for responses arriving
            // after destroy. None of them may throw.
            detail.getMvpPresenter().updateDeviceFinishStatus("TYC2405A1028", "1");
            detail.getMvpPresenter().isFinishStatusByuserid(0);
            detail.getMvpPresenter().autoAPPDeviceFinishByUserid(0);
        });
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    @Test
    public void headerAndRowIconsFollowTheOrder() {
        // Order 1008 hides both account rows in its header.
        View head = row(open(1008, 0, "已添加 1 台设备"), -1);
        assertFalse(shown(head, R.id.ll_access_account));
        assertFalse(shown(head, R.id.ll_app_account));

        // maintainType 2 without flowId: "现有", no bind, rows without unbind or change
        DetailActivity storageOrder = open(1006, 0, "现有 2 台设备");
        head = row(storageOrder, -1);
        assertFalse(shown(head, R.id.image_bind));
        assertTrue(shown(head, R.id.image_storage));
        assertFalse(shown(row(storageOrder, 0), R.id.image_unbind));
        assertFalse(shown(row(storageOrder, 0), R.id.image_change));
        // an order with a flowId binds but has no storage entry
        head = row(open(1007, 0, "现有 1 台设备"), -1);
        assertTrue(shown(head, R.id.image_bind));
        assertFalse(shown(head, R.id.image_storage));

        // Order 1003's second device is offline and has no address. Its row shows the disabled
        // play and finish icons and offers unbind but not change.
        DetailActivity detail = open(1003, 0, "已添加 2 台设备");
        View offline = row(detail, 1);
        assertEquals("教室走廊(离线)", text(offline, R.id.tv_device_name));
        assertEquals("请填写安装地址", text(offline, R.id.tv_device_address));
        assertTrue(shown(offline, R.id.iv_unplay));
        assertFalse(shown(offline, R.id.iv_play));
        assertTrue(shown(offline, R.id.iv_uncompletable));
        assertTrue(shown(offline, R.id.image_unbind));
        assertFalse(shown(offline, R.id.image_change));

        // a finished order from the done tab: change instead of unbind, no bind, storage or submit
        DetailActivity done = open(1016, 1, "已添加 1 台设备");
        assertFalse(shown(row(done, 0), R.id.image_unbind));
        assertTrue(shown(row(done, 0), R.id.image_change));
        assertFalse(shown(row(done, -1), R.id.image_bind));
        assertFalse(shown(row(done, -1), R.id.image_storage));
        assertFalse(shown(done.getWindow().getDecorView(), R.id.bt_complete));
    }

    @Test
    public void listLoadsMoreOnScrollingAndPageOneOnResume() throws Exception {
        // a seed whose order 1001 holds 25 devices, two pages of 20, each named on the platform
        JsonObject seed = seed();
        // 25 devices span two pages of 20. Each is also named on the platform, so rows show a
        // name, online state and address.
        JsonArray many = new JsonArray();
        for (int i = 1; i <= 25; i++) {
            JsonObject device = new JsonObject();
            device.addProperty("ipcid", String.format("TYC2406P%04d", i));
            many.add(device);
            JsonObject named = new JsonObject();
            named.addProperty("deviceid", String.format("TYC2406P%04d", i));
            named.addProperty("devicename", "货架" + i);
            named.addProperty("online", 1);
            named.addProperty("address", "福州市鼓楼区五四路" + i + "号");
            seed.getAsJsonArray("platformDevices").add(named);
        }
        seed.getAsJsonArray("orders").get(0).getAsJsonObject().add("devices", many);
        restartServer(seed);
        signIn("zhangwei", "Kq7#mPx2");

        DetailActivity detail = open(1001, 0, "已添加 25 台设备");
        RecyclerView rv = detail.findViewById(R.id.rv_bind_device);
        // Scrolling near the end of page 1 triggers the load of page 2. The wait needs row 19
        // bound, all 25 beans present and no loading popup.
        rv.scrollToPosition(20);
        waitFor("page 2", () -> row(detail, 19) != null && devices(detail).size() == 25 && !busy());
        rv.scrollToPosition(25);
        assertEquals("TYC2406P0025", text(row(detail, 24), R.id.tv_channel));
        // a row past the 20th keeps its name and address from the one device-info answer
        assertEquals("货架25(在线)", text(row(detail, 24), R.id.tv_device_name));
        assertEquals("地址:福州市鼓楼区五四路25号", text(row(detail, 24), R.id.tv_device_address));

        // A stop and restart runs onResume again, which reloads only page 1. The list drops back
        // to 20 with device 0001 first.
        detailController.pause().stop().restart().start().resume();
        waitFor("page 1 again", () -> devices(detail).size() == 20 && !busy());
        assertEquals("TYC2406P0001", devices(detail).get(0).getIpcid());
    }

    /* ---------- unbind ---------- */

    @Test
    public void unbindAsksThenReloadsWithoutTheDevice() {
        // Cancelling the unbind prompt closes it and leaves both devices in place. Confirming
        // unbinds, shows a toast and reloads the list with one device left.
        DetailActivity detail = open(1003, 0, "已添加 2 台设备");
        tap(row(detail, 1), R.id.image_unbind);
        Dialog ask = latestDialog();
        assertEquals("是否解绑该设备?", dialogText(ask, R.id.tv_message));
        tap(ask.getWindow().getDecorView(), R.id.bt_negative);
        assertFalse(ask.isShowing());
        assertEquals(2, devices(detail).size());

        tap(row(detail, 1), R.id.image_unbind);
        tap(latestDialog().getWindow().getDecorView(), R.id.bt_positive);
        waitForToast("解绑成功");
        loaded(detail, "已添加 1 台设备");
        assertEquals("TYC2405A1014", text(row(detail, 0), R.id.tv_channel));

        // unbound meanwhile elsewhere: the server's refusal is shown
        UnbindDevicePostBean.UnbindDeviceParmdata elsewhere = new UnbindDevicePostBean.UnbindDeviceParmdata();
        elsewhere.setDeviceid("TYC2405A1014");
        elsewhere.setMemberkey("15959104567@fj.ctc");
        HttpClientUtils.getHttpUrl(Constants.getHost()).unBindDevice(Utils.getHeaderMap(), elsewhere).blockingFirst();
        tap(row(detail, 0), R.id.image_unbind);
        tap(latestDialog().getWindow().getDecorView(), R.id.bt_positive);
        waitForToast("解绑失败: 设备未绑定到该用户的工单");
    }

    /* ---------- installation address, location ---------- */

    @Test
    public void editAddressSendsItWithTheLastLocation() {
        // Location permissions are granted before opening, so the screen listens for fixes without
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        DetailActivity detail = open(1002, 0, "已添加 1 台设备");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.90923);
        fix.setLongitude(116.397428);
        // A GPS fix at 39.90923, 116.397428, inside China, so the screen converts it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();

        assertEquals("请填写安装地址", text(row(detail, 0), R.id.tv_device_address));
        tap(row(detail, 0), R.id.tv_edit);
        Dialog edit = latestDialog();
        EditText field = edit.findViewById(R.id.et_address);
        assertEquals("", field.getText().toString());
        // An address of only spaces is refused with a toast, and the dialog stays open.
        field.setText("   ");
        tap(edit.getWindow().getDecorView(), R.id.tv_ok);
        waitForToast("请输入安装地址");
        assertTrue(edit.isShowing());

        field.setText("福州市台江区达道路12号收银台");
        LogManager.DEBUG = true; // the app then logs each text it signs
        try {
            tap(edit.getWindow().getDecorView(), R.id.tv_ok);
        } finally {
            LogManager.DEBUG = false;
        }
        assertFalse(edit.isShowing());
        waitFor("address shown", () -> !busy()
                && "地址:福州市台江区达道路12号收银台".equals(text(row(detail, 0), R.id.tv_device_address)));
        JsonObject signed = null;
        // Keeps the last log line that mentions the address and parses the JSON starting at its
        // first brace. This is the request body that was signed.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogManager.TAG)) {
            if (item.msg.contains("收银台")) {
                signed = JsonParser.parseString(item.msg.substring(item.msg.indexOf('{'))).getAsJsonObject();
            }
        }
        assertEquals("TYC2406A1007", signed.get("deviceid").getAsString());
        assertEquals("13905913456", signed.get("memberkey").getAsString());
        // the fix in BD-09
        assertEquals(39.91698, signed.get("latitude").getAsDouble(), 1e-4);
        assertEquals(116.41005, signed.get("longitude").getAsDouble(), 1e-4);
        // kept by the device platform, which checked the sign
        DetailActivity again = open(1002, 0, "已添加 1 台设备");
        assertEquals("地址:福州市台江区达道路12号收银台", text(row(again, 0), R.id.tv_device_address));
    }

    @Test
    public void locationFixReachesDetailAsBd09() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        DetailActivity detail = open(1001, 0, "已添加 0 台设备");
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.90923);
        fix.setLongitude(116.397428);
        // The first fix lies inside China, like the one in editAddressSendsItWithTheLastLocation.
        shadowOf(manager).simulateLocation(fix);
        idle();
        // outside China no shift is applied
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8566);
        fix.setLongitude(2.3522);
        // The Paris fix gets the current elapsed time, so it is stamped two seconds after the
        // first fix rather than at zero.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
        idle();
        // The raw Paris coordinates reach latitudes and longitudes unchanged.
        assertEquals(48.8566, detail.latitudes, 1e-4);
        assertEquals(2.3522, detail.longitudes, 1e-4);
    }

    /* ---------- finish a device ---------- */

    @Test
    public void finishingADeviceAsksThenMarksItFinished() {
        DetailActivity detail = open(1004, 0, "已添加 3 台设备");
        // Confirming the finish prompt reloads the list. Device 0 then shows as finished, and its
        // finish icon is replaced.
        tap(row(detail, 0), R.id.iv_completable);
        Dialog ask = latestDialog();
        assertEquals("是否完成该设备?", dialogText(ask, R.id.tv_message));
        tap(ask.getWindow().getDecorView(), R.id.bt_positive);
        waitFor("reloaded finished", () -> !busy() && devices(detail).get(0).getFinishStatus() == 1
                && shown(row(detail, 0), R.id.iv_completed));
        assertFalse(shown(row(detail, 0), R.id.iv_completable));
    }

    /* ---------- bind by scan ---------- */

    @Test
    public void bindByScanAddsTheScannedDevice() throws Exception {
        DetailActivity detail = open(1001, 0, "已添加 0 台设备");
        answer(detail, false); // the location asked on opening
        // a refused camera offers the permission settings
        tap(row(detail, -1), R.id.image_bind);
        answer(detail, false);
        AlertDialog settings = (AlertDialog) latestDialog();
        assertEquals("去授权", settings.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        settings.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        tap(row(detail, -1), R.id.image_bind);
        answer(detail, true);
        ShadowActivity.IntentForResult started = startedFrom(detail);
        assertEquals(MyCaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        // Bind scans start the scanner with request code 101 and pass the same value as scantype,
        // which tells the scanner screen which flow it serves.
        assertEquals(101, started.requestCode);
        assertEquals(101, started.intent.getIntExtra("scantype", 0));

        Intent result = scan(started.intent, "8201240601011");
        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, result);
        // The decoded result opens a list popup, and choosing its second item starts the bind.
        pick(1);
        waitForToast("绑定成功");
        loaded(detail, "已添加 1 台设备");
        assertEquals("客厅(在线)", text(row(detail, 0), R.id.tv_device_name));
        assertEquals("TYC2406S0101", text(row(detail, 0), R.id.tv_channel));

        // A result intent without a code is refused with a toast, and no loading popup is left
        // open.
        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        waitForToast("未扫描到有效内容");
        assertFalse(busy());
    }

    /* ---------- replace by scan ---------- */

    @Test
    public void replaceByScanSwapsTheDevice() throws Exception {
        // With the camera already granted, tapping change goes straight to the scanner without a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        DetailActivity detail = open(1016, 1, "已添加 1 台设备");
        tap(row(detail, 0), R.id.image_change);
        ShadowActivity.IntentForResult started = startedFrom(detail);
        // Replace scans use request code 102, and the extra carries a ChangeDevicePostBean naming
        // the device to be replaced.
        assertEquals(102, started.requestCode);
        assertEquals(102, started.intent.getIntExtra("scantype", 0));
        ChangeDevicePostBean payload = (ChangeDevicePostBean) started.intent.getSerializableExtra("eventBean");
        assertEquals("TYC2405A1084", payload.getParmdata().getOldnum());

        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, scan(started.intent, "8201240601028"));
        pick(1);
        waitForToast("更新设备成功");
        waitFor("reloaded", () -> !busy() && "TYC2406S0102".equals(text(row(detail, 0), R.id.tv_channel)));
        assertEquals("门口(在线)", text(row(detail, 0), R.id.tv_device_name));

        // a device bound to another order is refused
        tap(row(detail, 0), R.id.image_change);
        started = startedFrom(detail);
        // TYC2406A1007 is order 1002's device, so replacing with it is refused and the row keeps
        // its channel.
        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, scan(started.intent, "TYC2406A1007"));
        pick(0);
        waitForToast("更新设备失败 请联系管理员");
        assertEquals("TYC2406S0102", text(row(detail, 0), R.id.tv_channel));
    }

    /* ---------- scanner screen ---------- */

    @Test
    public void scannerScreenFollowsScanType() {
        // With scantype 101 the scanner shows bind texts. Its manual button opens BindActivity
        // with scantype and the order passed through as a parcelable.
        Intent bind = new Intent(app, MyCaptureActivity.class).putExtra("scantype", 101)
                .putExtra("eventBean", order(1001));
        MyCaptureActivity capture = launch(MyCaptureActivity.class, bind);
        View root = capture.getWindow().getDecorView();
        assertEquals("绑定设备", text(root, R.id.tv_title));
        assertEquals("手动输入条码绑定", text(root, R.id.bt_bind));
        tap(root, R.id.bt_bind);
        Intent manual = nextStarted(capture);
        assertEquals(BindActivity.class.getName(), manual.getComponent().getClassName());
        assertEquals(101, manual.getIntExtra("scantype", 0));
        assertEquals(1001, ((EventListBean.EventBean) manual.getParcelableExtra("eventBean")).getId());

        ChangeDevicePostBean change = new ChangeDevicePostBean();
        change.setParmdata(new ChangeDevicePostBean.ChangeDeviceParmdata());
        change.getParmdata().setOldnum("TYC2405A1084");
        // With scantype 102 the scanner shows update texts. The change payload is passed on as a
        // serializable with the old number intact.
        MyCaptureActivity update = launch(MyCaptureActivity.class, new Intent(app, MyCaptureActivity.class)
                .putExtra("scantype", 102).putExtra("eventBean", change));
        root = update.getWindow().getDecorView();
        assertEquals("更新设备", text(root, R.id.tv_title));
        assertEquals("手动输入条码更新", text(root, R.id.bt_bind));
        tap(root, R.id.bt_bind);
        manual = nextStarted(update);
        assertEquals(102, manual.getIntExtra("scantype", 0));
        assertEquals("TYC2405A1084",
                ((ChangeDevicePostBean) manual.getSerializableExtra("eventBean")).getParmdata().getOldnum());

        assertFalse(capture.isFinishing());
        // Both scanner screens are finishing right after post returns, so the refresh event closes
        // every open scanner.
        EventBus.getDefault().post(new RefreshDeviceListEvent());
        assertTrue(capture.isFinishing());
        assertTrue(update.isFinishing());
    }

    /* ---------- manual bind and update ---------- */

    @Test
    public void manualBindFromTheScanner() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        DetailActivity detail = open(1001, 0, "已添加 0 台设备");
        tap(row(detail, -1), R.id.image_bind);
        MyCaptureActivity capture = launch(MyCaptureActivity.class,
                startedFrom(detail).intent);
        tap(capture.getWindow().getDecorView(), R.id.bt_bind);
        BindActivity bind = launch(BindActivity.class, nextStarted(capture));
        View root = bind.getWindow().getDecorView();
        assertEquals("手动绑定", text(root, R.id.tv_title));

        // An empty input is refused with a toast before any request is made.
        tap(root, R.id.bt_bind);
        waitForToast("请输入您要绑定的设备编号");
        EditText input = bind.findViewById(R.id.et_input);
        input.setText("TYC2406A1007");
        tap(root, R.id.bt_bind);
        pick(0);
        // The refused bind leaves the manual screen open for another number.
        waitForToast("绑定失败: 设备已绑定工单 1240617002");
        assertFalse(bind.isFinishing());

        input.setText("TYC2406S0104");
        tap(root, R.id.bt_bind);
        pick(2);
        waitForToast("绑定成功");
        // A successful bind finishes both the manual screen and the scanner. The detail screen
        // only shows the new device after a restart reloads it.
        assertTrue(bind.isFinishing());
        assertTrue(capture.isFinishing());
        detailController.pause().stop().restart().start().resume();
        loaded(detail, "已添加 1 台设备");
        assertEquals("TYC2406S0104", text(row(detail, 0), R.id.tv_channel));
    }

    @Test
    public void manualUpdateReplacesTheOldDevice() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        DetailActivity detail = open(1016, 1, "已添加 1 台设备");
        tap(row(detail, 0), R.id.image_change);
        MyCaptureActivity capture = launch(MyCaptureActivity.class,
                startedFrom(detail).intent);
        tap(capture.getWindow().getDecorView(), R.id.bt_bind);
        BindActivity bind = launch(BindActivity.class, nextStarted(capture));
        View root = bind.getWindow().getDecorView();
        assertEquals("手动更新", text(root, R.id.tv_title));
        assertEquals("更新", text(root, R.id.bt_bind));

        EditText input = bind.findViewById(R.id.et_input);
        // A device already bound to another order is refused as the new device.
        input.setText("TYC2406A1007");
        tap(root, R.id.bt_bind);
        pick(0);
        waitForToast("设备更新失败: 新设备已绑定其他工单");

        input.setText("TYC2406S0105");
        tap(root, R.id.bt_bind);
        pick(1);
        // A successful update finishes both screens, and the restarted detail shows TYC2406S0105
        // in place of the old device.
        waitForToast("设备更新成功");
        assertTrue(bind.isFinishing());
        assertTrue(capture.isFinishing());
        detailController.pause().stop().restart().start().resume();
        waitFor("reloaded", () -> !busy() && "TYC2406S0105".equals(text(row(detail, 0), R.id.tv_channel)));
    }

    /* ---------- submit ---------- */

    @Test
    public void submitCommitsACompleteOrder() {
        ListRefreshes refreshes = new ListRefreshes();
        // Registered only for this test and unregistered in finally, so later tests do not keep a
        // subscriber on the default bus.
        EventBus.getDefault().register(refreshes);
        try {
            DetailActivity detail = open(1005, 0, "已添加 1 台设备");
            tap(detail.getWindow().getDecorView(), R.id.bt_complete);
            AlertDialog confirm = (AlertDialog) latestDialog();
            assertTrue(confirm.isShowing());
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitForToast("提交成功");
            assertTrue(detail.isFinishing());
            // Exactly one list refresh is posted per successful submit.
            assertEquals(1, refreshes.count);
        } finally {
            EventBus.getDefault().unregister(refreshes);
        }
        // After submitting, order 1005 no longer appears among status "0" orders.
        for (EventListBean.EventBean e : orders("0")) {
            assertTrue(e.getId() != 1005);
        }
    }

    @Test
    public void submitRefusesAnIncompleteOrder() {
        DetailActivity detail = open(1004, 0, "已添加 3 台设备");
        // Three devices against a package count of 4 are refused before any confirmation is shown.
        tap(detail.getWindow().getDecorView(), R.id.bt_complete);
        waitForToast("接入设备未达到套餐规定数量 不能提交");
        assertFalse(busy());

        detail = open(1003, 0, "已添加 2 台设备");
        tap(detail.getWindow().getDecorView(), R.id.bt_complete);
        // The next check names the first device without an address.
        waitForToast("教室走廊 安装地址未填写");
        tap(row(detail, 1), R.id.tv_edit);
        Dialog edit = latestDialog();
        ((EditText) edit.findViewById(R.id.et_address)).setText("福州市仓山区则徐大道220号走廊");
        tap(edit.getWindow().getDecorView(), R.id.tv_ok);
        // detail is reassigned later, so the lambda needs this effectively final copy.
        DetailActivity addressed = detail;
        waitFor("address saved", () -> !busy() && devices(addressed).get(1).getAddress() != null);
        tap(detail.getWindow().getDecorView(), R.id.bt_complete);
        // With every address filled, the order is still refused because its cameras are not all
        // finished.
        waitForToast("当前工单摄像头未装维完成，请确认后重试");
        assertFalse(busy());

        // opflag "0103" and maintainType 2 orders skip the checks and ask
        tap(open(1009, 0, null).getWindow().getDecorView(), R.id.bt_complete);
        // A showing AlertDialog here is the submit confirmation, reached without the count,
        // address or finish checks.
        assertTrue(latestDialog() instanceof AlertDialog && busy());
        // Dismissed so the next busy check can only see the confirmation of order 1006.
        latestDialog().dismiss();
        tap(open(1006, 0, "现有 2 台设备").getWindow().getDecorView(), R.id.bt_complete);
        assertTrue(latestDialog() instanceof AlertDialog && busy());
    }

    /* ---------- preview and storage entries ---------- */

    @Test
    public void previewAndStorageEntries() {
        // An order with no devices refuses the storage entry and starts no screen.
        DetailActivity empty = open(1001, 0, "已添加 0 台设备");
        tap(row(empty, -1), R.id.image_storage);
        waitForToast("当前未绑定设备");
        assertNull(next(empty));

        // the offline row shows a disabled play icon; its play action refuses as well
        DetailActivity detail = open(1003, 0, "已添加 2 台设备");
        tap(row(detail, 1), R.id.iv_play);
        waitForToast("设备离线 无法查看");
        assertNull(next(detail));

        detail = open(1002, 0, "已添加 1 台设备");
        tap(row(detail, 0), R.id.iv_play);
        // An online device's play icon opens PreviewActivity with the device bean and the order.
        Intent preview = next(detail);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("TYC2406A1007", ((DeviceListBean.Device) preview.getSerializableExtra("device")).getIpcid());
        assertEquals(1002, ((EventListBean.EventBean) preview.getParcelableExtra("eventBean")).getId());
        tap(row(detail, -1), R.id.image_storage);
        // The storage entry passes the order id as a string and a quantity extra of 2.
        Intent storage = next(detail);
        assertEquals(StorageActivity.class.getName(), storage.getComponent().getClassName());
        assertEquals("1002", storage.getStringExtra("maintainId"));
        assertEquals(2, storage.getIntExtra("quantity", 0));
    }

    /* ---------- QR look-up ---------- */

    @Test
    public void qrLookupOpensTheFirstMatchingOrder() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A status of "0" limits the look-up to orders with maintainStatus 0.
        QrcodeActivity qr = launch(QrcodeActivity.class, new Intent(app, QrcodeActivity.class)
                .putExtra(QrcodeActivity.MAINTAIN_STATUS, "0"));
        ZXingScannerView view = qr.findViewById(R.id.scannerView);
        // mResultHandler is private in ZXingScannerView, so the test reaches it by reflection.
        Field handlerField = ZXingScannerView.class.getDeclaredField("mResultHandler");
        handlerField.setAccessible(true);

        // the view hands a decoded code to its handler once and clears it, as after a camera hit
        ZXingScannerView.ResultHandler handler = (ZXingScannerView.ResultHandler) handlerField.get(view);
        // Clearing the field first means a non-null handler afterwards was set again by the
        // screen, which shows scanning resumed.
        handlerField.set(view, null);
        handler.handleResult(new Result("999999", null, null, BarcodeFormat.QR_CODE));
        waitForToast("未查询到相关工单信息");
        assertNull(nextStarted(qr));
        handler = (ZXingScannerView.ResultHandler) handlerField.get(view);
        assertNotNull("scanning goes on", handler);

        // eopUrl is emptied first, so the final check shows the look-up stored a value ending in
        // /eop/.
        AppPreference.putString("eopUrl", "");
        handlerField.set(view, null);
        handler.handleResult(new Result("1240615004", null, null, BarcodeFormat.QR_CODE));
        waitFor("detail opened", () -> shadowOf(qr).peekNextStartedActivity() != null);
        Intent detail = nextStarted(qr);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The code matches order 1004, which opens in the detail screen as the pending tab,
        // position 0.
        assertEquals(1004, ((EventListBean.EventBean) detail.getParcelableExtra("eventBean")).getId());
        assertEquals(0, detail.getIntExtra("position", -1));
        assertTrue(AppPreference.getString("eopUrl", "").endsWith("/eop/"));
    }
}
