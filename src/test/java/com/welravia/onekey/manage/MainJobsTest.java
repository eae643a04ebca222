/*
 * Drives the app's main flows through real views against the test server held in the inherited
 * server field: login checks, the server address, the admin and non-admin main screens, the
 * unfinished-device dialog, the paged order lists, the done tab's cards, search, the to-do list
 * and token renewal. Each test signs in or launches an activity, clicks or types, then polls with
 * waitFor until the asynchronous answers reach the UI. The counts asserted follow from the
 * server's seeded orders, and some tests change that state through its countdown, token expiry or
 * a restart with a new seed. The helpers at the end locate pager pages, the done page's nested
 * lists, tab titles and list sizes.
 */
package com.welravia.onekey.manage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.support.design.card.MaterialCardView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welravia.onekey.manage.activity.DetailActivity;
import com.welravia.onekey.manage.activity.LoginActivity;
import com.welravia.onekey.manage.activity.MainActivity;
import com.welravia.onekey.manage.activity.QrcodeActivity;
import com.welravia.onekey.manage.activity.SetHostActivity;
import com.welravia.onekey.manage.activity.TodoListActivity;
import com.welravia.onekey.manage.bean.EventListBean;
import com.welravia.onekey.manage.bean.IsFinishDeviceResultBean;
import com.welravia.onekey.manage.bean.post.UnbindDevicePostBean;
import com.welravia.onekey.manage.fragment.DoFragment;
import com.welravia.onekey.manage.fragment.SearchFragment;
import com.welravia.onekey.manage.fragment.TodoFragment;
import com.welravia.onekey.manage.utils.AppPreference;
import com.welravia.onekey.manage.utils.Constants;
import com.welravia.onekey.manage.utils.HttpClientUtils;
import com.welravia.onekey.manage.utils.Utils;
import com.welravia.onekey.manage.view.MySimplePagerTitleView;
import com.welravia.onekey.manage.view.dialog.CompleteDeviceDialog;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs from the login screen through the main screen, its lists, search and token refresh. */
public class MainJobsTest extends AppTestBase {

    /**
     * Signing in with these credentials yields isAdmin 1, as LaunchTest asserts, so main screens
     * for this account are launched with that extra.
     */
    private static final String ADMIN = "zhangwei";
    private static final String ADMIN_PWD = "Kq7#mPx2";

    /* ---------- log in ---------- */

    @Test
    public void loginRefusesEmptyFieldsAndShowsServerMessageOnWrongPassword() {
        // An account of only spaces counts as empty, so the first click only shows the account
        // toast. The second click, with an empty password, only shows the password toast.
        Activity login = launch(LoginActivity.class, new Intent());
        EditText account = login.findViewById(R.id.et_account);
        EditText password = login.findViewById(R.id.et_password);
        account.setText("   ");
        password.setText(ADMIN_PWD);
        login.findViewById(R.id.bt_login).performClick();
        waitForToast("请输入账号");
        account.setText(ADMIN);
        password.setText("");
        login.findViewById(R.id.bt_login).performClick();
        waitForToast("请输入密码");
        // Both refusals return before any request is sent, so no loading dialog has been opened
        // yet.
        assertNull("no request, so no loading popup", latestDialog());

        // A wrong password does reach the server, and its error text is shown as the toast. The
        // screen stays open, nothing is started and no token is stored.
        password.setText("wrong-password");
        login.findViewById(R.id.bt_login).performClick();
        waitForToast("用户名或密码错误");
        assertFalse(login.isFinishing());
        assertNull(nextStarted(login));
        assertEquals("", AppPreference.getString("token", ""));
    }

    /* ---------- server address ---------- */

    @Test
    public void serverAddressIsShownCheckedSavedAndUsed() {
        // The test server's own address; saving it below keeps the app's requests pointed at the
        // server.
        String address = server.getHostAndPort();
        // With the key removed, SetHostActivity shows its default host, which the next assertion
        // reads.
        SPUtils.getInstance().remove("ipAddress");
        Activity login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.tv_set_host).performClick();
        Intent open = nextStarted(login);
        assertEquals(SetHostActivity.class.getName(), open.getComponent().getClassName());
        Activity host = launch(SetHostActivity.class, open);
        EditText field = host.findViewById(R.id.et_ip_address);
        assertEquals("server.example", field.getText().toString());

        // Blank input is refused with a toast. The screen stays open and the key stays absent,
        // which the "unset" fallback tells apart from any stored value, even an empty one.
        field.setText("   ");
        host.findViewById(R.id.bt_commit).performClick();
        waitForToast("服务器地址不能为空");
        assertFalse(host.isFinishing());
        assertEquals("unset", SPUtils.getInstance().getString("ipAddress", "unset"));

        // A valid address is saved and the screen closes. A fresh SetHostActivity reads the saved
        // value back into its field.
        field.setText(address);
        host.findViewById(R.id.bt_commit).performClick();
        assertTrue(host.isFinishing());
        Activity again = launch(SetHostActivity.class, new Intent());
        assertEquals(address, text(again.getWindow().getDecorView(), R.id.et_ip_address));

        // The next request (the login) goes to the saved address.
        ((EditText) login.findViewById(R.id.et_account)).setText(ADMIN);
        ((EditText) login.findViewById(R.id.et_password)).setText(ADMIN_PWD);
        // The login can finish only if requests now go to the saved address, since that address is
        // the test server's.
        login.findViewById(R.id.bt_login).performClick();
        waitFor("login through the saved address", login::isFinishing);
    }

    /* ---------- main screen ---------- */

    @Test
    public void adminMainScreenCountsToDoFiltersByTypedTextAndOpensQr() {
        signIn(ADMIN, ADMIN_PWD);
        // The main screen is started directly with the isAdmin extra that a successful login
        // passes on.
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("isAdmin", 1));
        // For an admin, page 0 is the to-do list, page 1 the done list, and the search bar is
        // visible on page 0.
        assertTrue(page(main, 0) instanceof TodoFragment);
        assertTrue(page(main, 1) instanceof DoFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_search).getVisibility());
        // Own open orders (15) and the area's unassigned ones (2).
        waitFor("to-do count", () -> "待办事项 17".equals(titles(main).get(0)));
        // The title of the second tab carries no count.
        assertEquals("我的已办", titles(main).get(1));

        ((EditText) main.findViewById(R.id.et_search_order)).setText("福满楼");
        // Typing alone filters, with no button pressed. Both the tab's count and the list's item
        // count drop to the one matching order.
        waitFor("filtered to-do count", () -> "待办事项 1".equals(titles(main).get(0)));
        assertEquals(1, rows(page(main, 0).getView()));

        // The QR screen gets the current page as its maintain status: "0" on the to-do page here,
        // and "1" on the done page in the next test.
        main.findViewById(R.id.iv_qrcode).performClick();
        Intent qr = nextStarted(main);
        assertEquals(QrcodeActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("0", qr.getStringExtra(QrcodeActivity.MAINTAIN_STATUS));

        // The first back press only shows the exit toast and leaves the screen open; the second
        // press closes it.
        back(main);
        waitForToast("再次点击退出程序");
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void otherUsersMainScreenShowsSearchOnSecondTabAndLogsOut() {
        // A non-admin account: page 0 is SearchFragment and the search bar starts hidden.
        signIn("chenhao", "Vn8&yLc3");
        // A list activity opened first, so logout can be shown to close it as well as the main
        // screen.
        Activity list = launch(TodoListActivity.class, new Intent().putExtra("gongdanNum", "1"));
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("isAdmin", 0));
        assertTrue(page(main, 0) instanceof SearchFragment);
        assertTrue(page(main, 1) instanceof DoFragment);
        View search = main.findViewById(R.id.fl_search);
        assertEquals(View.GONE, search.getVisibility());
        // The done page's "all" card shows this account's single order once its count arrives.
        waitFor("done counts", () -> "全部(1)".equals(text(page(main, 1).getView(), R.id.tv_all)));
        assertEquals("待办事项", titles(main).get(0));
        // chenhao has no unfinished device: the empty answer opens no dialog.
        assertNull(latestDialog());

        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Swiping to the done page shows the search bar. Tapping the first title goes back to page
        // 0 and hides it again.
        assertEquals(View.VISIBLE, search.getVisibility());
        main.findViewById(R.id.iv_qrcode).performClick();
        // From the done page the QR screen gets maintain status "1".
        assertEquals("1", nextStarted(main).getStringExtra(QrcodeActivity.MAINTAIN_STATUS));
        titleView(main, 0).performClick();
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(View.GONE, search.getVisibility());

        // Logout asks for confirmation first. idle lets the dialog show before its positive button
        // is pressed, and after that both activities finish and LoginActivity is started.
        main.findViewById(R.id.image_logout).performClick();
        idle();
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
        assertTrue(list.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void unfinishedDeviceDialogOpensItsOrderOrFinishesIt() {
        signIn(ADMIN, ADMIN_PWD);
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("isAdmin", 1));
        // The first unfinished device (TYC2406A1007 of order 1002) was never previewed.
        Dialog dialog = waitForCompleteDialog();
        // The device was never previewed, so the dialog offers to jump to its order. Confirming
        // starts DetailActivity for order 1002.
        assertEquals("您有设备还未完成，是否需要系统自动为您跳转至相应工单？",
                text(dialog.getWindow().getDecorView(), R.id.tv_message));
        dialog.findViewById(R.id.tv_confirm).performClick();
        // The detail screen is started only after an asynchronous request, so the test polls for
        // it instead of reading at once.
        waitFor("order opened", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent detail = nextStarted(main);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1002L, ((EventListBean.EventBean) detail.getParcelableExtra("eventBean")).getId());
        // Before the detail opens, the eop URL preference is set to the test server's /eop/ path.
        assertEquals("http://" + server.getHostAndPort() + "/eop/", AppPreference.getString("eopUrl", ""));

        // Once previewed and past its countdown, the device is offered to be finished.
        Map<String, String> preview = new HashMap<>();
        preview.put("equipmentNumber", "TYC2406A1007");
        preview.put("previewSign", "1");
        // The device is marked as previewed straight through the API, and blockingFirst waits for
        // the answer. Setting the finish countdown to 0 puts the device past its window before the
        // next check.
        HttpClientUtils.getHttpUrl(Constants.getHost()).updateDevicePreviewTime(Utils.getHeaderMap(), preview).blockingFirst();
        server.setFinishSeconds(0);
        // A new main screen repeats the startup check, which now offers to finish the device for
        // the user.
        launch(MainActivity.class, new Intent().putExtra("isAdmin", 1));
        Dialog offer = waitForCompleteDialog();
        assertEquals("您有设备还未完成，是否需要系统自动为您完成？",
                text(offer.getWindow().getDecorView(), R.id.tv_message));
        // Confirming shows a loading AlertDialog until the automatic finish answers. Once it
        // closes, the server's unfinished list for the admin must no longer hold the device.
        offer.findViewById(R.id.tv_confirm).performClick();
        Dialog loading = latestDialog();
        assertTrue("loading popup", loading instanceof AlertDialog);
        waitFor("auto finish", () -> !loading.isShowing());
        for (IsFinishDeviceResultBean.UnFinishListBean left : unfinished()) {
            assertFalse(left.getEquipmentNumber().equals("TYC2406A1007"));
        }
    }

    @Test
    public void mainScreenClosedBeforeItsChecksAnswerDoesNotCrash() {
        signIn(ADMIN, ADMIN_PWD);
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("isAdmin", 1));
        List<Throwable> crashes = crashesDuring(() -> {
            // The activity is destroyed first, and then its presenter is asked for both startup
            // checks, so their answers arrive for a destroyed view. Any throwable collected during
            // the block fails the test.
            controllers.get(controllers.size() - 1).pause().stop().destroy();
            main.getMvpPresenter().isFinishStatusByuserid();
            main.getMvpPresenter().autoAPPDeviceFinishByUserid();
        });
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    /* ---------- order lists ---------- */

    @Test
    public void orderListPagesRefreshesAndOpensTappedOrder() {
        signIn(ADMIN, ADMIN_PWD);
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("isAdmin", 1));
        // pos -1 selects the "all" list on the done page.
        TodoFragment all = doneList(main, -1);
        View view = all.getView();
        // Pages hold 20 rows and the admin has 26 done orders, so a second page adds 6.
        waitFor("first page", () -> rows(view) == 20);
        // the second page fails once, then is asked for again
        SPUtils.getInstance().put("ipAddress", "127.0.0.1:1");
        // A tall layout binds the last row, which asks for the next page. The unreachable address
        // set just before makes that request fail.
        laidOut(view);
        // settle lets the failed request end before the real address is restored.
        settle();
        SPUtils.getInstance().put("ipAddress", server.getHostAndPort());
        ((RecyclerView) view.findViewById(R.id.rv_event)).getAdapter().notifyDataSetChanged();
        // After notifyDataSetChanged, binding the last row again asks for the same page, which now
        // succeeds: 20 + 6 = 26.
        laidOut(view);
        waitFor("last page", () -> rows(view) == 26);

        // A refresh drops the loaded pages and reloads only the first one.
        all.onRefresh();
        waitFor("refreshed to the first page", () -> rows(view) == 20);

        // Row 0 is order 1001, and the position extra is -1, the same value as this list's pos
        // argument.
        laidOut(view).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = nextStarted(main);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1001L, ((EventListBean.EventBean) detail.getParcelableExtra("eventBean")).getId());
        assertEquals(-1, detail.getIntExtra("position", 0));
        assertEquals("http://" + server.getHostAndPort() + "/eop/", AppPreference.getString("eopUrl", ""));
    }

    @Test
    public void keywordFilterReplacesPagesAlreadyLoaded() {
        signIn(ADMIN, ADMIN_PWD);
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("isAdmin", 1));
        TodoFragment all = doneList(main, -1);
        View view = all.getView();
        View done = page(main, 1).getView();
        waitFor("first page", () -> rows(view) == 20);
        laidOut(view);
        // Both pages are loaded before filtering, so the filter has to replace all 26 rows, not
        // only the first page.
        waitFor("last page", () -> rows(view) == 26);

        EditText search = main.findViewById(R.id.et_search_order);
        // "鼓楼区" matches 5 done orders; the card label and the list both change to 5.
        search.setText("鼓楼区");
        waitFor("filtered count", () -> "全部(5)".equals(text(done, R.id.tv_all)));
        assertEquals(5, rows(view));
        // Clearing the keyword brings the count back to 26 but reloads only the first page of 20
        // rows.
        search.setText("");
        waitFor("unfiltered count", () -> "全部(26)".equals(text(done, R.id.tv_all)));
        assertEquals(20, rows(view));
    }

    /* ---------- done tab ---------- */

    @Test
    public void doneTabCardsShowTheirListsCountsAndColours() {
        signIn(ADMIN, ADMIN_PWD);
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("isAdmin", 1));
        View done = page(main, 1).getView();
        waitFor("card labels", () -> "全部(26)".equals(text(done, R.id.tv_all))
                && "未报竣(15)".equals(text(done, R.id.tv_unfinish))
                && "已报竣(11)".equals(text(done, R.id.tv_finish)));
        // The pos arguments are -1 for all, 2 for unfinished and 1 for finished, which the row
        // counts 15 and 11 below confirm against the card labels.
        TodoFragment all = doneList(main, -1);
        TodoFragment unfinished = doneList(main, 2);
        TodoFragment finished = doneList(main, 1);
        assertFalse(all.isHidden());
        assertTrue(unfinished.isHidden() && finished.isHidden());

        // Clicking a card shows its list and hides the other two. The chosen card turns primary
        // with white text, and the other cards turn white.
        done.findViewById(R.id.mcv_unfinish).performClick();
        idle();
        assertTrue(all.isHidden() && finished.isHidden());
        assertFalse(unfinished.isHidden());
        assertEquals(15, rows(unfinished.getView()));
        int primary = main.getResources().getColor(R.color.colorPrimary);
        int white = main.getResources().getColor(R.color.white);
        assertEquals(primary, card(done, R.id.mcv_unfinish));
        assertEquals(white, card(done, R.id.mcv_all));
        assertEquals(white, ((TextView) done.findViewById(R.id.tv_unfinish)).getCurrentTextColor());

        done.findViewById(R.id.mcv_finish).performClick();
        idle();
        assertTrue(unfinished.isHidden());
        assertFalse(finished.isHidden());
        assertEquals(11, rows(finished.getView()));
        assertEquals(primary, card(done, R.id.mcv_finish));
        assertEquals(white, card(done, R.id.mcv_unfinish));

        // a finished order handed to the detail screen keeps its finish time and count
        laidOut(finished.getView()).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The order is written to a Parcel and read back, to show that finishTime and finishCount
        // survive parcelling.
        EventListBean.EventBean sent = nextStarted(main).getParcelableExtra("eventBean");
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // Rewinding is needed; otherwise createFromParcel would read from past the written data.
        parcel.setDataPosition(0);
        EventListBean.EventBean received = EventListBean.EventBean.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // A date-shaped finish time and a positive count ensure the equality checks below are not
        // empty against empty.
        assertTrue(sent.getFinishTime().matches("\\d{4}-.*") && sent.getFinishCount() > 0);
        assertEquals(sent.getFinishTime(), received.getFinishTime());
        assertEquals(sent.getFinishCount(), received.getFinishCount());
    }

    @Test
    public void closedMainScreenListsStopListening() {
        signIn(ADMIN, ADMIN_PWD);
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("isAdmin", 1));
        // The done page's child lists and both pager pages are collected before destroying. None
        // of them may remain registered on the default EventBus afterwards.
        List<Fragment> lists = new ArrayList<>(page(main, 1).getChildFragmentManager().getFragments());
        lists.add(page(main, 0));
        lists.add(page(main, 1));
        controllers.get(controllers.size() - 1).pause().stop().destroy();
        for (Fragment f : lists) {
            assertFalse(f.toString(), EventBus.getDefault().isRegistered(f));
        }
    }

    /* ---------- search ---------- */

    @Test
    public void searchOpensFirstMatchingOrder() {
        signIn("chenhao", "Vn8&yLc3");
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("isAdmin", 0));
        View view = page(main, 0).getView();
        ((EditText) view.findViewById(R.id.et_input)).setText(" 1240617031 ");
        view.findViewById(R.id.bt_search).performClick();
        waitFor("order opened", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent detail = nextStarted(main);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1031L, ((EventListBean.EventBean) detail.getParcelableExtra("eventBean")).getId());
        assertEquals("http://" + server.getHostAndPort() + "/eop/", AppPreference.getString("eopUrl", ""));
    }

    @Test
    public void searchAsksForANumberAndReportsNoMatch() {
        signIn("chenhao", "Vn8&yLc3");
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("isAdmin", 0));
        View view = page(main, 0).getView();
        // Searching with empty input only shows a toast, and idle lets it settle before the next
        // search.
        view.findViewById(R.id.bt_search).performClick();
        waitForToast("请输入工单号进行查询");
        idle();
        // Another maintainer's order is no match.
        ((EditText) view.findViewById(R.id.et_input)).setText("1240618001");
        // A number that belongs to another maintainer gives the no-match toast and starts nothing.
        view.findViewById(R.id.bt_search).performClick();
        waitForToast("未查询到相关工单信息");
        assertNull(nextStarted(main));
    }

    /* ---------- to-do list ---------- */

    @Test
    public void toDoListShowsOpenOrdersOfItsNumberAndOpensOne() throws Exception {
        // 22 more open orders in 鼓楼区 beside 1001, 1005 and 1012 (1019 and 1025 are finished): two pages
        JsonObject seed = seed();
        // Adds 22 deep copies of the first seeded order with ids 3001 to 3022 and new order
        // numbers. Together with the 3 open orders in the area that makes 25, which is two pages
        // of 20 and 5.
        JsonArray orders = seed.getAsJsonArray("orders");
        for (int i = 1; i <= 22; i++) {
            JsonObject copy = orders.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", 3000 + i);
            copy.addProperty("orderId", 1240619000L + i);
            orders.add(copy);
        }
        // The server restarts with the extended seed before signing in, so the session belongs to
        // the new server.
        restartServer(seed);
        signIn(ADMIN, ADMIN_PWD);

        // gongdanNum carries the text the list filters on; here it is an area name.
        TodoListActivity list = launch(TodoListActivity.class, new Intent().putExtra("gongdanNum", "鼓楼区"));
        View root = list.getWindow().getDecorView();
        waitFor("first page", () -> rows(root) == 20);
        // the second page fails once, then is asked for again
        SPUtils.getInstance().put("ipAddress", "127.0.0.1:1");
        laidOut(root);
        // Waiting for the failure toast makes sure the failed page request has ended before the
        // address is restored.
        waitFor("failure shown", () -> ShadowToast.getTextOfLatestToast() != null);
        SPUtils.getInstance().put("ipAddress", server.getHostAndPort());
        ((RecyclerView) root.findViewById(R.id.rv_event)).getAdapter().notifyDataSetChanged();
        laidOut(root);
        // 20 + 5 = 25 once the retried page succeeds.
        waitFor("last page", () -> rows(root) == 25);
        // A refresh reloads page one. The wait also requires the spinner to stop, so the refresh
        // has fully ended.
        list.onRefresh();
        idle();
        waitFor("refreshed to the first page", () -> rows(root) == 20
                && !((SwipeRefreshLayout) root.findViewById(R.id.swipeRefreshLayout)).isRefreshing());

        laidOut(root).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = nextStarted(list);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        EventListBean.EventBean order = detail.getParcelableExtra("eventBean");
        // Opening an order stores the order's own accessUrl as eopUrl, and orders in this list
        // have maintain status 0.
        assertEquals(order.getAccessUrl(), AppPreference.getString("eopUrl", ""));
        assertTrue(order.getAccessUrl().endsWith("/eop/"));
        assertTrue(order.getOrderCustomerName().contains("鼓楼区"));
        assertEquals(0, order.getMaintainStatus());
    }

    /* ---------- token refresh ---------- */

    @Test
    public void expiredTokenIsRenewedStoredAndRequestAnswered() {
        signIn(ADMIN, ADMIN_PWD);
        String old = AppPreference.getString("token", "");
        // The server now treats the signed-in token as expired, so the list's first request fails
        // and the client must renew the token and retry.
        server.expireToken(old);
        TodoListActivity list = launch(TodoListActivity.class, new Intent().putExtra("gongdanNum", "鼓楼区"));
        // The area's 3 orders (1001, 1005, 1012) can only appear after that retry.
        waitFor("orders after the retry", () -> rows(list.getWindow().getDecorView()) == 3);
        String renewed = AppPreference.getString("token", "");
        // The stored token was replaced by a different, non-empty one.
        assertFalse(renewed.isEmpty() || renewed.equals(old));
        String memberkey = order(1003).getMemberkey();
        // expireToken returns true only for a token the server knows, which shows the renewed
        // token was issued by it. Expiring it also forces a second renewal for the POST below.
        assertTrue("issued by the server", server.expireToken(renewed));

        // a POST is sent again whole: the device is unbound
        UnbindDevicePostBean.UnbindDeviceParmdata unbind = new UnbindDevicePostBean.UnbindDeviceParmdata();
        unbind.setMemberkey(memberkey);
        unbind.setDeviceid("TYC2406A1021");
        // Code 1 after another renewal shows that the POST was sent again with its body intact.
        assertEquals(1, HttpClientUtils.getHttpUrl(Constants.getHost())
                .unBindDevice(Utils.getHeaderMap(), unbind).blockingFirst().getCode());
    }

    /* ---------- helpers ---------- */

    private static Fragment page(MainActivity main, int index) {
        // Reading views from the fragment depends on getItem returning the same instance the pager
        // shows.
        ViewPager pager = main.findViewById(R.id.viewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static TodoFragment doneList(MainActivity main, int pos) {
        for (Fragment f : page(main, 1).getChildFragmentManager().getFragments()) {
            if (f instanceof TodoFragment && f.getArguments().getInt("pos") == pos) {
                return (TodoFragment) f;
            }
        }
        throw new AssertionError("no list with pos " + pos);
    }

    private static List<String> titles(Activity main) {
        List<View> views = new ArrayList<>();
        // Title views are collected depth-first, so index 0 is the first tab's title.
        collectTitles(main.findViewById(R.id.magicIndicator), views);
        List<String> out = new ArrayList<>();
        for (View v : views) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    private static View titleView(Activity main, int index) {
        List<View> views = new ArrayList<>();
        collectTitles(main.findViewById(R.id.magicIndicator), views);
        return views.get(index);
    }

    private static void collectTitles(View v, List<View> out) {
        // The search does not go inside a title view; any other group is searched child by child.
        if (v instanceof MySimplePagerTitleView) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTitles(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static int rows(View root) {
        // The adapter's item count, which includes rows that are not laid out.
        return ((RecyclerView) root.findViewById(R.id.rv_event)).getAdapter().getItemCount();
    }

    /** Lays the list out tall enough to bind every row (binding the last one asks for more). */
    private static RecyclerView laidOut(View root) {
        // Laid out 20000 px high, every row is bound, so binding the last row triggers the next
        // page.
        return layOut(root.findViewById(R.id.rv_event), 20000);
    }

    private static int card(View root, int id) {
        // The card's background colour in its default state.
        return ((MaterialCardView) root.findViewById(id)).getCardBackgroundColor().getDefaultColor();
    }

    private static void back(Activity activity) {
        // Only a key-down event for back is dispatched.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static Dialog waitForCompleteDialog() {
        // Only a CompleteDeviceDialog that is showing counts; a loading dialog or a dismissed one
        // keeps the wait going.
        waitFor("unfinished device dialog", () -> latestDialog() instanceof CompleteDeviceDialog
                && latestDialog().isShowing());
        return latestDialog();
    }

    private static List<IsFinishDeviceResultBean.UnFinishListBean> unfinished() {
        Map<String, String> q = new HashMap<>();
        // Query typesign 0 for user 10001, the admin's id asserted in LaunchTest.
        q.put("typesign", "0");
        q.put("userId", "10001");
        return HttpClientUtils.getHttpUrl(Constants.getHost())
                .isFinishStatusByUserid(Utils.getHeaderMap(), q).blockingFirst().getUnFinishList();
    }
}
