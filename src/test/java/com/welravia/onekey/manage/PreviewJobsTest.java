/*
 * Exercises the device preview screen and its player fragment against the test server. It covers
 * order and device details, stream playback, the finish countdown and finish icon, hidden
 * accounts, finished or offline devices, late answers after close, player controls with recording
 * and snapshots, and PTZ arrows. Every test first signs in as the admin. open builds the intent
 * the way DetailActivity does: the order comes from the API, and the device comes from the order's
 * device list, merged with the name, online state and address that the device platform reports.
 * waitForPlaying and assertFinished poll the views and the player until the asynchronous answers
 * have landed.
 */
package com.welravia.onekey.manage;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.welravia.onekey.manage.activity.PreviewActivity;
import com.google.gson.GsonBuilder;
import com.welravia.onekey.manage.bean.DeviceInfoBean;
import com.welravia.onekey.manage.bean.DeviceListBean;
import com.welravia.onekey.manage.bean.post.DeviceInfoPostBean;
import com.welravia.onekey.manage.mvp.presenter.GetStreamUrlPresenter;
import com.welravia.onekey.manage.utils.AppPreference;
import com.welravia.onekey.manage.utils.Constants;
import com.welravia.onekey.manage.utils.HttpClientUtils;
import com.welravia.onekey.manage.utils.Utils;
import com.welravia.onekey.manage.view.RecordVlcVideoView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.vlc.VlcVideoView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device preview (PreviewActivity) and its player's controls (RecordVlcVideoView). */
public class PreviewJobsTest extends AppTestBase {

    @Before
    public void signInMainUser() {
        // Runs before each test, so every test and every direct API call in the helpers starts
        // signed in as the admin account.
        signIn("zhangwei", "Kq7#mPx2");
    }

    @Test
    public void previewPlaysAndCountdownFinishesDevice() {
        // A 3-second finish window: the tip counts down from 00:00:0x, and the device is finished
        // when it ends.
        server.setFinishSeconds(3);
        PreviewActivity a = open(1002, "TYC2406A1007");
        assertEquals("台江区福满楼餐厅", text(a.getWindow().getDecorView(), R.id.tv_company_name));
        assertEquals("收银台", text(a.getWindow().getDecorView(), R.id.tv_device_name));
        assertEquals("套餐数量 :2", text(a.getWindow().getDecorView(), R.id.tv_device_counts));
        assertEquals("kj05913456/Kj@3456", text(a.getWindow().getDecorView(), R.id.tv_access_account));
        waitForPlaying(a);
        // The stream URL played ends with the device id.
        assertEquals("rtsp://127.0.0.1/TYC2406A1007", vlc(a).getMediaPlayer().getMedia().getUri().toString());

        TextView tip = a.findViewById(R.id.tv_tip);
        waitFor("countdown", () -> tip.getVisibility() == View.VISIBLE && tip.getText().toString().contains("00:00:0"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_completable).getVisibility());
        assertTrue(tip.getText().toString().startsWith("设备已接通，将在00:00:0"));

        // Advancing the main looper 4 s, past the 3 s window, lets the countdown fire, and the
        // server then records the device as finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFinished(a);
        assertEquals(1, device(1002, "TYC2406A1007").getFinishStatus());
    }

    @Test
    public void previewedDeviceFinishesByIconOrAtOnceWhenTimeIsUp() {
        // This device was already previewed and is still inside its window, so the finish icon
        // shows from the start.
        PreviewActivity running = open(1004, "TYC2405A1028");
        assertEquals(View.VISIBLE, running.findViewById(R.id.iv_completable).getVisibility());
        // Previewed 30 minutes before the server started, with 2 hours to finish.
        assertTrue(text(running.getWindow().getDecorView(), R.id.tv_tip).matches("(?s)设备已接通，将在01:(29:[0-5]\\d|30:00)后.*"));
        waitForPlaying(running);
        // Playing reports the preview status; its answer lands before the tap, as it does for a
        // person, and not after the finish answer.
        settle();
        running.findViewById(R.id.iv_completable).performClick();
        assertFinished(running);

        // This device's window has already passed, so it finishes on opening, with no tap.
        PreviewActivity ended = open(1004, "TYC2406A1035");
        assertFinished(ended);
        assertEquals(1, device(1004, "TYC2406A1035").getFinishStatus());
    }

    @Test
    public void accountsWithoutViewRightAreHidden() {
        // This order's account rows lack the view right, so both are gone.
        PreviewActivity a = open(1008, "TYC2406A1077");
        assertEquals(View.GONE, a.findViewById(R.id.ll_access_account).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_app_account).getVisibility());
    }

    @Test
    public void finishedOrRefusedDeviceIsNotPlayed() {
        // An already finished device shows the completed icon and tip, no finish icon, and no
        // player fragment at all.
        PreviewActivity finished = open(1003, "TYC2405A1014");
        assertEquals(View.VISIBLE, finished.findViewById(R.id.iv_completed).getVisibility());
        assertEquals(View.VISIBLE, finished.findViewById(R.id.ll_completed_tip).getVisibility());
        assertEquals(View.GONE, finished.findViewById(R.id.iv_completable).getVisibility());
        assertNull(player(finished));

        // For an offline device the stream request fails with a toast, and the player shows its
        // load-failed view.
        PreviewActivity offline = open(1003, "TYC2406A1021");
        waitForToast("设备离线，无法获取流地址");
        assertEquals(View.VISIBLE, player(offline).getView().findViewById(R.id.tv_load_failed).getVisibility());

        // no order and a device without an id: nothing to play
        PreviewActivity bare = launch(PreviewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PreviewActivity.class).putExtra("device", new DeviceListBean.Device()));
        // Without an order and with an empty device, no player is created.
        assertNull(player(bare));
    }

    @Test
    public void closedPreviewTakesNoLateStatusAnswers() {
        PreviewActivity a = open(1004, "TYC2405A1028");
        waitForPlaying(a);
        // The presenter is kept, the activity destroyed, and both status updates are then sent;
        // their answers must not throw.
        GetStreamUrlPresenter presenter = a.getMvpPresenter();
        List<Throwable> crashes = crashesDuring(() -> {
            controllers.get(controllers.size() - 1).pause().stop().destroy();
            presenter.updateDevicePreviewStatus("TYC2405A1028", "1");
            presenter.updateDeviceFinishStatus("TYC2405A1028", "1");
        });
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    @Test
    public void playerControls() {
        PreviewActivity a = open(1002, "TYC2406A1007");
        waitForPlaying(a);
        // a retry builds a new player and releases the libvlc of the one before
        Media earlier = vlc(a).getMediaPlayer().getMedia();
        // Starting again with the same URL builds a new player and releases the old Media's
        // libvlc, so a new MediaPlayer on that Media cannot play.
        player(a).startPlay(earlier.getUri().toString());
        assertFalse(new MediaPlayer(earlier).play());
        waitForPlaying(a);
        View p = player(a).getView();
        // Tapping the video shows the controls and the zoom button.
        p.findViewById(R.id.rl_video).performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.control_layout).getVisibility());
        assertEquals(View.VISIBLE, p.findViewById(R.id.layout_video_zoom).getVisibility());

        View container = a.findViewById(R.id.container);
        // Zooming in hides the title, forces landscape and fullscreen, and sets the width to
        // width*16/9, e.g. 720 becomes 1280. Zooming out restores portrait with a height of
        // width*9/16, e.g. 405 for 720.
        int width = container.getLayoutParams().width;
        p.findViewById(R.id.layout_video_zoom).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.titleView).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(width * 16 / 9, container.getLayoutParams().width);
        p.findViewById(R.id.layout_video_zoom).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.titleView).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(width * 9 / 16, container.getLayoutParams().height);

        // The stop button toggles between pause and play, and idle lets the player's state settle
        // before each check.
        p.findViewById(R.id.stop_view).performClick();
        idle();
        assertTrue(!vlc(a).getMediaPlayer().isPlaying());
        p.findViewById(R.id.stop_view).performClick();
        idle();
        assertTrue(vlc(a).getMediaPlayer().isPlaying());

        TextView record = p.findViewById(R.id.bt_record);
        // One start and stop of recording must add one new folder under nxRecord holding one
        // non-empty file. Comparing with the earlier listing ignores folders left by other runs.
        File recordings = new File(Environment.getExternalStorageDirectory(), "nxRecord");
        List<File> before = files(recordings);
        record.performClick();
        assertEquals("结束录制", record.getText().toString());
        record.performClick();
        assertEquals("开始录制", record.getText().toString());
        List<File> folders = files(recordings);
        folders.removeAll(before);
        assertEquals(1, folders.size());
        assertEquals(1, files(folders.get(0)).size());
        assertTrue(files(folders.get(0)).get(0).length() > 0);

        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Video");
        before = files(pictures);
        // getBitmap also saves a snapshot under Pictures/Video named "pic", then 14 digits, then
        // ".jpg".
        assertNotNull(player(a).getBitmap(a));
        List<File> shots = files(pictures);
        shots.removeAll(before);
        assertEquals(1, shots.size());
        assertTrue(shots.get(0).getName().matches("pic\\d{14}\\.jpg") && shots.get(0).length() > 0);

        // a player closed while recording stops blinking its red point
        record.performClick();
        View redPoint = p.findViewById(R.id.image_red_point);
        RecordVlcVideoView shown = player(a);
        // Refresh replaces the player while it is recording. A second later on the looper the red
        // point's visibility has not changed, so its blinking has stopped.
        p.findViewById(R.id.iv_video_refresh).performClick();
        idle();
        assertNotSame(shown, player(a));
        int blink = redPoint.getVisibility();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(blink, redPoint.getVisibility());
        waitForPlaying(a);
    }

    @Test
    public void arrowsSendPtzOperatorsAndFailureIsShown() {
        PreviewActivity a = open(1002, "TYC2406A1007");
        waitForPlaying(a);
        View p = player(a).getView();
        // Arrows map to operators 1 to 4 in the order up, down, left, right. Touch-down sends the
        // operator, and touch-up sends 0.
        int[] arrows = {R.id.up_view, R.id.down_view, R.id.left_view, R.id.right_view};
        for (int i = 0; i < arrows.length; i++) {
            int operator = i + 1;
            touch(p.findViewById(arrows[i]), MotionEvent.ACTION_DOWN);
            waitFor("operator " + operator, () -> server.lastPtzOperator("TYC2406A1007") == operator);
            touch(p.findViewById(arrows[i]), MotionEvent.ACTION_UP);
            waitFor("stop after " + operator, () -> server.lastPtzOperator("TYC2406A1007") == 0);
        }

        // With an unreachable address the next PTZ call fails, and its toast starts with the
        // failure prefix.
        SPUtils.getInstance().put("ipAddress", "127.0.0.1:1");
        touch(p.findViewById(R.id.up_view), MotionEvent.ACTION_DOWN);
        waitFor("ptz failure toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("云台操作失败: "));
    }

    /* ---------- helpers ---------- */

    /** Opens the preview as DetailActivity does, with the order as the app has it. */
    private PreviewActivity open(long orderId, String ipcid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class);
        // The order and the device go into the extras "eventBean" and "device".
        intent.putExtra("eventBean", order(orderId));
        intent.putExtra("device", device(orderId, ipcid));
        return launch(PreviewActivity.class, intent);
    }

    private static DeviceListBean.Device device(long orderId, String ipcid) {
        Map<String, Object> params = new HashMap<>();
        // Only the first page of 20 devices is searched; a device not on it fails the test.
        params.put("maintainId", String.valueOf(orderId));
        params.put("page", "1");
        params.put("limit", "20");
        for (DeviceListBean.Device d : HttpClientUtils.getHttpUrl(Constants.getHost())
                .getDeviceList(Utils.getHeaderMap(), params, null).blockingFirst().getData()) {
            if (ipcid.equals(d.getIpcid())) {
                // Name, online state and address come from the device platform, as DetailActivity merges them.
                DeviceInfoPostBean.Parmdata parmdata = new DeviceInfoPostBean.Parmdata();
                // Only the part of the memberkey before its first '@' is sent.
                parmdata.setMemberkey(order(orderId).getMemberkey().split("@")[0]);
                parmdata.setDeviceids(ipcid);
                DeviceInfoPostBean bean = new DeviceInfoPostBean();
                bean.setParmdata(parmdata);
                // The sign is computed over the parmdata JSON. With HTML escaping disabled, Gson
                // writes characters such as '=' and '&' as they are instead of as escapes.
                bean.setSign(Utils.getSign(new GsonBuilder().disableHtmlEscaping().create().toJson(parmdata)));
                DeviceInfoBean.DeviceInfo info = HttpClientUtils.getHttpUrl(AppPreference.getString("eopUrl", ""))
                        .getDeviceInfo(Utils.appKey, bean).blockingFirst().getResult().get(0);
                // Only the first result is used; the platform's name, online state and address
                // overwrite those on the device.
                d.setDeviceName(info.getIpc().getDevicename());
                d.setOnline(info.getIpc().getOnline());
                d.setAddress(info.getIpc().getAddress());
                return d;
            }
        }
        throw new AssertionError("no device " + ipcid);
    }

    private static RecordVlcVideoView player(PreviewActivity a) {
        // The player is whatever fragment sits in the container, or null when no stream was
        // started.
        return (RecordVlcVideoView) a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static VlcVideoView vlc(PreviewActivity a) {
        return player(a).getView().findViewById(R.id.vlcVideoView);
    }

    private static void waitForPlaying(PreviewActivity a) {
        // Playing means the view is prepared, its MediaPlayer is playing and the loading notice is
        // gone.
        waitFor("stream to play", () -> player(a) != null && player(a).getView() != null && vlc(a).isPrepare()
                && vlc(a).getMediaPlayer().isPlaying()
                && player(a).getView().findViewById(R.id.video_notice).getVisibility() == View.GONE);
    }

    private static void assertFinished(PreviewActivity a) {
        // A stream answer that comes after the finish plays once more and is finished again.
        waitFor("device finished", () -> a.findViewById(R.id.iv_completed).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.iv_completable).getVisibility() == View.GONE
                && a.findViewById(R.id.tv_tip).getVisibility() == View.GONE
                && vlc(a).getMediaPlayer() == null);
        // Finished means the completed icon and tip are shown, the finish icon and countdown are
        // gone, and the MediaPlayer is released to null.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_completed_tip).getVisibility());
    }

    private static List<File> files(File folder) {
        File[] files = folder.listFiles();
        // listFiles gives null for a missing folder, which counts as empty here. A mutable list is
        // returned so that callers can use removeAll.
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }

    private static void touch(View view, int action) {
        // A touch at (5, 5) with zero times, recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 5, 5, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
