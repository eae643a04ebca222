/*
 * Drives the storage screens of order 1004 against AppTestBase's test server, signed in before
 * every test. A screen test opens StorageActivity with the extras an order carries, then reads tab
 * titles from the MagicIndicator and rows from each StorageFragment's list. It acts through row
 * buttons and dialog buttons, and checks the result on the server through spaces() or a direct API
 * call. To make requests fail, tests point SPUtils key "ipAddress" at a dead or silent port, and
 * they must put back server.getHostAndPort() before the next step that needs the server.
 */
package com.welravia.onekey.manage;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welravia.onekey.manage.activity.StorageActivity;
import com.welravia.onekey.manage.activity.StorageBindActivity;
import com.welravia.onekey.manage.adapter.StorageAdapter;
import com.welravia.onekey.manage.bean.EventListBean;
import com.welravia.onekey.manage.bean.StorageInfoBean;
import com.welravia.onekey.manage.fragment.StorageFragment;
import com.welravia.onekey.manage.utils.Constants;
import com.welravia.onekey.manage.utils.HttpClientUtils;
import com.welravia.onekey.manage.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Storage spaces of an order (StorageActivity, StorageFragment) and binding one (StorageBindActivity). */
public class StorageJobsTest extends AppTestBase {

    @Before
    public void signInMainUser() {
        // Every test starts signed in as this user. A test that restarts the server signs in
        // again.
        signIn("zhangwei", "Kq7#mPx2");
    }

    @Test
    public void storageTabsListAndRelease() {
        StorageActivity a = openStorage(1004);
        // Tab titles carry counts: page 0 lists spaces with status "0" (2 here), and page 1 lists
        // those with status "1" (1 here).
        waitForTabs(a, "未分配 2", "已分配 1");
        RecyclerView assigned = list(a, 1);
        // Rows fill after an asynchronous load, so the first check waits. Later checks on the same
        // list can read directly.
        waitFor("device name", () -> "仓库".equals(row(assigned, 0, R.id.item_storage_device)));
        assertEquals("已挂载", row(assigned, 0, R.id.item_storage_status));
        assertEquals("释放", row(assigned, 0, R.id.item_storage_btn));

        RecyclerView free = list(a, 0);
        assertEquals("分配", row(free, 0, R.id.item_storage_btn));
        // Rows on page 0 hide the device view.
        assertEquals(View.GONE, rowView(free, 0, R.id.item_storage_device).getVisibility());
        rowView(free, 0, R.id.item_storage_btn).performClick();
        Intent bind = nextStarted(a);
        assertEquals(StorageBindActivity.class.getName(), bind.getComponent().getClassName());
        // The bind screen gets the whole row bean as the "storage" extra. The first page-0 row of
        // the seeded data has id 6.
        assertEquals(6, ((StorageInfoBean.DataBean) bind.getSerializableExtra("storage")).getId());

        rowView(assigned, 0, R.id.item_storage_btn).performClick();
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The release is confirmed on the server first: status "0" goes from 2 to 3.
        waitFor("release on the server", () -> spaces(1004, "0") == 3);
        // Advances the main looper clock two seconds, so that work the screen posts with a delay
        // can run before the tabs are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitForTabs(a, "未分配 3", "已分配 0");
        // Both lists must reload, not only the tab titles.
        waitFor("lists reloaded", () -> list(a, 0).getAdapter().getItemCount() == 3
                && list(a, 1).getAdapter().getItemCount() == 0);
    }

    @Test
    public void storageStatusesShowTheirOwnLabels() {
        // Statuses 3 to 5, which the server has none of in its seed, each have their text and colour.
        List<StorageInfoBean.DataBean> rows = new ArrayList<>();
        // Beans built in the test, with only the status set, so no server is involved.
        for (int status = 3; status <= 5; status++) {
            StorageInfoBean.DataBean row = new StorageInfoBean.DataBean();
            row.setStatus(status);
            rows.add(row);
        }
        // The RecyclerView has no parent. rowView lays it out so that holders exist.
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        rv.setAdapter(new StorageAdapter(R.layout.layout_item_storage, rows, 1));
        String[] labels = {"挂载中", "释放失败", "释放中"};
        // Statuses 3 and 5 share one colour, and status 4 has its own.
        int[] colours = {Color.parseColor("#0099FF"), Color.parseColor("#EE4141"), Color.parseColor("#0099FF")};
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(labels[i], row(rv, i, R.id.item_storage_status));
            assertEquals(colours[i], ((TextView) rowView(rv, i, R.id.item_storage_status)).getCurrentTextColor());
        }
    }

    @Test
    public void failedPageIsAskedAgainAndEveryReloadReplacesTheRows() throws Exception {
        // 22 more unassigned spaces of order 1004: 24 in all, two pages
        JsonObject seed = seed();
        JsonArray storage = seed.getAsJsonArray("storage");
        // Twenty-two copies of storage entry 5, with ids 101 to 122. Together with the two seeded
        // page-0 rows this makes 24, more than the first page of 20.
        for (int i = 1; i <= 22; i++) {
            JsonObject space = storage.get(5).getAsJsonObject().deepCopy();
            space.addProperty("id", 100 + i);
            storage.add(space);
        }
        // Repeats the sign-in of @Before, this time against the restarted server.
        restartServer(seed);
        signIn("zhangwei", "Kq7#mPx2");
        StorageActivity a = openStorage(1004);
        waitForTabs(a, "未分配 24", "已分配 1");
        RecyclerView free = list(a, 0);
        waitFor("first page", () -> free.getAdapter().getItemCount() == 20);

        // Port 1 on loopback, so the load-more request asked for next fails.
        SPUtils.getInstance().put("ipAddress", "127.0.0.1:1");
        // 20000 rather than 4000, so that row 19, the last of the first page, is laid out and
        // bound. Binding that row is what asks for the next page.
        layOut(free, 20000);
        // Lets the failed request finish before the address is restored.
        settle();
        SPUtils.getInstance().put("ipAddress", server.getHostAndPort());
        // Rebinding every row binds the last one again. After a failure, that is what asks for the
        // same page a second time.
        free.getAdapter().notifyDataSetChanged();
        layOut(free, 20000);
        // 24 rows means the remaining four arrived after the retry.
        waitFor("the failed page asked again", () -> free.getAdapter().getItemCount() == 24);

        // a release elsewhere reloads this list after its load-more, with the new count
        rowView(list(a, 1), 0, R.id.item_storage_btn).performClick();
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Releasing page 1's only row moves it to status "0", which gives 25.
        waitFor("release on the server", () -> spaces(1004, "0") == 25);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitForTabs(a, "未分配 25", "已分配 0");
        // After the reload the list holds the first 20 rows again, replacing the 24 rather than
        // adding to them.
        waitFor("reloaded", () -> free.getAdapter().getItemCount() == 20);

        // a row tapped after a pull-to-refresh emptied the list is no longer there
        View button = layOut(free, 600).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_storage_btn);
        // Calls the page's refresh directly, as a pull-to-refresh gesture would.
        page(a, 0).onRefresh();
        button.performClick();
        // Tapping the stale button must start nothing; nextStarted gives null when no activity was
        // started.
        assertNull(nextStarted(a));
        // The refresh ends with the first 20 rows again.
        waitFor("refreshed", () -> free.getAdapter().getItemCount() == 20);
    }

    @Test
    public void bindMountsDeviceAndReloadsLists() throws Exception {
        StorageActivity storage = openStorage(1004);
        StorageBindActivity a = openBind(storage);
        // These labels come from the space bean passed in the "storage" extra.
        assertEquals("存储空间：30G  +  ", text(a.getWindow().getDecorView(), R.id.bind_storage_space));
        assertEquals("存储码率：2Mbps  +  ", text(a.getWindow().getDecorView(), R.id.bind_storage_rate));
        assertEquals("存储天数：15天", text(a.getWindow().getDecorView(), R.id.bind_storage_day));
        RecyclerView devices = a.findViewById(R.id.rv_stroage_device);
        waitFor("device names", () -> "仓库".equals(row(devices, 2, R.id.item_device_name)));
        assertEquals("店门口", row(devices, 0, R.id.item_device_name));
        assertEquals(View.GONE, rowView(devices, 0, R.id.item_device_status).getVisibility());
        // Only row 2 shows the status view; tapping it below gives a toast instead of a confirm
        // dialog.
        assertEquals(View.VISIBLE, rowView(devices, 2, R.id.item_device_status).getVisibility());

        layOut(devices, 4000).findViewHolderForAdapterPosition(2).itemView.performClick();
        waitForToast("该设备已绑定存储空间");

        // a server that does not answer within two seconds has not bound the device
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            SPUtils.getInstance().put("ipAddress", "127.0.0.1:" + silent.getLocalPort());
            layOut(devices, 4000).findViewHolderForAdapterPosition(0).itemView.performClick();
            ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Two seconds after confirming, the bind screen must still be open.
            assertFalse(a.isFinishing());
        }
        SPUtils.getInstance().put("ipAddress", server.getHostAndPort());
        // With the address restored, the unanswered bind must end and close the latest dialog.
        waitFor("the unanswered bind failed", () -> !latestDialog().isShowing());

        layOut(devices, 4000).findViewHolderForAdapterPosition(0).itemView.performClick();
        AlertDialog confirm = (AlertDialog) latestDialog();
        // The confirm dialog names the device of the tapped row.
        assertEquals("是否绑定设备：店门口", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Status "1" of order 1004 goes from 1 to 2 on the server.
        waitFor("mount on the server", () -> spaces(1004, "1") == 2);
        // Each check advances the clock two more seconds, until the delayed finish runs.
        waitFor("finished two seconds after the answer", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return a.isFinishing();
        });
        // The storage screen behind the bind screen shows the new counts.
        waitForTabs(storage, "未分配 1", "已分配 2");
    }

    @Test
    public void bindRefusedByServerStays() {
        StorageBindActivity a = openBind(openStorage(1004));
        RecyclerView devices = a.findViewById(R.id.rv_stroage_device);
        waitFor("device names", () -> "货架区".equals(row(devices, 1, R.id.item_device_name)));
        // Meanwhile the space is given to another device of the order.
        Map<String, String> mount = new HashMap<>();
        // The same mount call the screen makes, sent straight to the server, giving space 6 to a
        // different equipment number.
        mount.put("maintainId", "1004");
        mount.put("mountFlag", "1");
        mount.put("spaceInstanceId", "6");
        mount.put("equipmentNumber", "TYC2406A1035");
        // Code 0 means the server took the direct mount.
        assertEquals(0, HttpClientUtils.getHttpUrl(Constants.getHost())
                .getStorageFunction(Utils.getHeaderMap(), mount).blockingFirst().getCode());

        layOut(devices, 4000).findViewHolderForAdapterPosition(0).itemView.performClick();
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Space 6 is already taken, so the screen's own bind of it is refused with a toast.
        waitForToast("存储空间已分配");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Unlike a successful bind, a refused one leaves the screen open.
        assertFalse(a.isFinishing());
    }

    /* ---------- helpers ---------- */

    /** Opens the storage screen as DetailActivity's storage icon does. */
    private StorageActivity openStorage(long orderId) {
        // The order's fields come from the logged-in user's data, looked up by id; maintainId is
        // passed as a String.
        EventListBean.EventBean e = order(orderId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StorageActivity.class);
        intent.putExtra("maintainId", String.valueOf(e.getId()));
        intent.putExtra("quantity", e.getQuantity());
        intent.putExtra("memberkey", e.getMemberkey());
        intent.putExtra("maintainType", e.getMaintainType());
        intent.putExtra("flowId", e.getFlowId());
        return launch(StorageActivity.class, intent);
    }

    /** Opens the bind screen from the first unassigned row, as the storage list does. */
    private StorageBindActivity openBind(StorageActivity storage) {
        // Waits until page 0 has a row, so the first row's button exists.
        waitFor("unassigned rows", () -> list(storage, 0).getAdapter().getItemCount() > 0);
        rowView(list(storage, 0), 0, R.id.item_storage_btn).performClick();
        // Launches the intent the row's button started, as the system would.
        return launch(StorageBindActivity.class, nextStarted(storage));
    }

    private static StorageFragment page(StorageActivity a, int pos) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Pages are told apart by their "pos" argument.
            if (f instanceof StorageFragment && f.getArguments().getInt("pos") == pos) {
                return (StorageFragment) f;
            }
        }
        // Fails with a message rather than with a NullPointerException later on.
        throw new AssertionError("no storage page " + pos);
    }

    private static RecyclerView list(StorageActivity a, int pos) {
        // getView is non-null only once the page has been created.
        return page(a, pos).getView().findViewById(R.id.rv_event);
    }

    private static View rowView(RecyclerView rv, int position, int id) {
        // Lays the list out on every call, so rows added since the last lookup get holders. A
        // position that is not laid out gives null.
        RecyclerView.ViewHolder holder = layOut(rv, 4000).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView.findViewById(id);
    }

    private static String row(RecyclerView rv, int position, int id) {
        View v = rowView(rv, position, id);
        // Null when the row has no holder; any other view must be a TextView.
        return v == null ? null : ((TextView) v).getText().toString();
    }

    private static void waitForTabs(StorageActivity a, String... titles) {
        MagicIndicator indicator = a.findViewById(R.id.magicIndicator);
        // All TextViews under the indicator are gathered depth-first and compared in order with
        // titles, so any extra TextView makes the match fail.
        waitFor("tabs " + String.join(", ", titles), () -> {
            List<String> texts = new ArrayList<>();
            collectTexts(indicator, texts);
            return texts.equals(java.util.Arrays.asList(titles));
        });
    }

    private static void collectTexts(View view, List<String> out) {
        // A TextView is a leaf. A ViewGroup's children are walked in index order.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** How many spaces of the order the server lists with this status ("0" free, "1" assigned). */
    private static int spaces(long orderId, String status) {
        Map<String, String> params = new HashMap<>();
        params.put("maintainId", String.valueOf(orderId));
        params.put("status", status);
        // Asks the server directly, bypassing the screens, and blocks the test thread until the
        // answer's count arrives.
        return HttpClientUtils.getHttpUrl(Constants.getHost()).getStorage(Utils.getHeaderMap(), params)
                .blockingFirst().getCount();
    }
}
