/*
 * Runs the main screen after login, with two swipeable list pages under a tab strip, a search box,
 * a QR button and a logout button. The isAdmin intent extra picks the first page's fragment,
 * controls when the search box is visible, and decides whether the first tab shows a pending
 * count. RefreshEvent posts from elsewhere update that count, and typing in the search box posts a
 * sticky RefreshListEvent carrying the keyword. On start it asks MainPresenter about unfinished
 * devices. Depending on the first result, a dialog offers either automatic completion or a jump to
 * the matching order's DetailActivity.
 */
package com.welravia.onekey.manage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.welravia.onekey.manage.R;
import com.welravia.onekey.manage.annotation.SingleClick;
import com.welravia.onekey.manage.bean.EventListBean;
import com.welravia.onekey.manage.bean.IsFinishDeviceResultBean;
import com.welravia.onekey.manage.bean.UserInfoBean;
import com.welravia.onekey.manage.event.RefreshEvent;
import com.welravia.onekey.manage.event.RefreshListEvent;
import com.welravia.onekey.manage.fragment.DoFragment;
import com.welravia.onekey.manage.fragment.SearchFragment;
import com.welravia.onekey.manage.fragment.TodoFragment;
import com.welravia.onekey.manage.mvp.presenter.MainPresenter;
import com.welravia.onekey.manage.mvp.resultView.MainView;
import com.welravia.onekey.manage.utils.AppPreference;
import com.welravia.onekey.manage.utils.ToastManager;
import com.welravia.onekey.manage.view.ColorFlipPagerTitleView;
import com.welravia.onekey.manage.view.MySimplePagerTitleView;
import com.welravia.onekey.manage.view.dialog.CompleteDeviceDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.ljq.mvpframework.ActivityCollector;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.view.AbstractMvpAppCompatActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The presenter is attached by this annotation and reached through getMvpPresenter(); its answers
 * come back through the MainView callbacks at the end of this class.
 */
@CreatePresenter(MainPresenter.class)
public class MainActivity extends AbstractMvpAppCompatActivity<MainView, MainPresenter>
        implements MainView  {

    /**
     * These view fields have no access modifier so that MainActivity_ViewBinding, in the same
     * package, can assign them during ButterKnife.bind.
     */
    MagicIndicator magicIndicator;
    ImageView imageLogout;
    ViewPager mViewPager;
    EditText mEtSearchOrder;
    ImageView mIvQrcode;
    FrameLayout mFlSearch;

    //标题
    private String[] titleArray = new String[]{"待办事项", "我的已办"};
    private CommonNavigator mCommonNavigator;

    // ViewPager 页面集合
    private ArrayList<Fragment> mFragmentList;

    /**
     * Read once from the launching intent, defaulting to 0 when the extra is absent. Every layout
     * branch below tests only whether it equals 0.
     */
    private int isAdmin;
    /**
     * Both counts are kept between RefreshEvents so that an event updating one of them does not
     * reset the other.
     */
    private int todoCounts = 0;//待办数量
    private int finishCounts = 0;//完成数量

    /**
     * One popup is shared by both confirm paths in isFinishStatusByuseridSuccess. Every success or
     * failure callback from the presenter dismisses it.
     */
    private LoadingPopupView mLoadingPopupView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registering before any view work means RefreshEvents posted while the pages start up are
        // not missed.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this)
                .statusBarAlpha(0.1f)
                .keyboardEnable(true)
                .init();
        // Must come before the view fields are touched: the binding fills mFlSearch, mViewPager
        // and the others, which are used right below.
        ButterKnife.bind(this);
        Intent intent=getIntent();
        mLoadingPopupView = new XPopup.Builder(this).asLoading();

        // The search box starts hidden when isAdmin is 0, which matches the first page;
        // onPageSelected shows it again on the second page.
        isAdmin=intent.getIntExtra("isAdmin",0);
        if(isAdmin==0){
            mFlSearch.setVisibility(View.GONE);
        }else{
            mFlSearch.setVisibility(View.VISIBLE);
        }

        // The current page index goes to QrcodeActivity as a string, for example "1" when the
        // second tab is showing.
        mIvQrcode.setOnClickListener(v -> QrcodeActivity.startThisActivity(this,mViewPager.getCurrentItem()+""));

        mEtSearchOrder.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                RefreshListEvent refreshListEvent=new RefreshListEvent();
                refreshListEvent.setKeyWord(s.toString());
                // Posted as sticky, so a subscriber that registers later still gets the latest
                // keyword. Each keystroke replaces the previous event.
                EventBus.getDefault().postSticky(refreshListEvent);
            }
        });
        // The pager must have its adapter before initMagicIndicator binds the tab strip to it. The
        // tabs start with zero counts, and the unfinished-device check runs once the screen is
        // built.
        initViewPager();
        initMagicIndicator(0,0);
        getMvpPresenter().isFinishStatusByuserid();
    }

    @Subscribe
    public void refresh(RefreshEvent refreshEvent){
        // Type 0 updates the pending count and type -1 updates the finished count; any other type
        // changes nothing but still rebuilds the tabs.
        if(refreshEvent.getType()==0){
            todoCounts=refreshEvent.getCounts();
        }else if(refreshEvent.getType()==-1){
            finishCounts=refreshEvent.getCounts();
        }
        // Rebuilds every tab title with the stored counts. Example: an event with type 0 and
        // counts 5 makes the first title read the first title string plus " 5" when isAdmin is not
        // 0.
        initMagicIndicator(todoCounts,finishCounts);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State is deliberately not saved
    }

    @SingleClick
    public void onClick(View view){
        if(view.getId()==R.id.image_logout){
            // On confirm, every activity tracked by ActivityCollector is finished before the login
            // screen starts, so Back cannot return to this session.
            new XPopup.Builder(this).asConfirm("正在退出登录", "是否立即退出登录？","取消","确定", ()->{
                ActivityCollector.finishAll();
                startActivity(new Intent(this,LoginActivity.class));
                finish();
            }, null, false).show();
        }
    }

    private void initViewPager() {

        // The limit of 3 is above the two pages here, so both fragments stay alive while the user
        // switches between them.
        mViewPager.setOffscreenPageLimit(3);
        mFragmentList = new ArrayList<>();
        if(isAdmin==0){
            SearchFragment searchFragment=new SearchFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("pos",0);
            searchFragment.setArguments(bundle);
            mFragmentList.add(searchFragment);

            DoFragment doFragment=DoFragment.newInstance();
            mFragmentList.add(doFragment);
        }else {
            TodoFragment todoFragment=new TodoFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("pos",0);
            todoFragment.setArguments(bundle);
            mFragmentList.add(todoFragment);

            DoFragment doFragment=DoFragment.newInstance();
            mFragmentList.add(doFragment);
        }

        FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The page index also indexes titleArray, so the fragment list and the title array
                // must stay the same length.
                return titleArray[position];
            }
        };

        mViewPager.setAdapter(mFragmentPagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the isAdmin == 0 layout toggles the search box by page. In the other layout
                // it stays visible as onCreate left it.
                if(isAdmin==0){
                    if(position==0){
                        mFlSearch.setVisibility(View.GONE);
                    }else {
                        mFlSearch.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initMagicIndicator(int todoCounts,int finishCounts) {

        // The navigator is created once and reused. Each call replaces its adapter, which makes
        // the title views be created again with the new counts.
        if (mCommonNavigator == null) {
            mCommonNavigator = new CommonNavigator(this);
        }
        mCommonNavigator.setScrollPivotX(0.65F);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titleArray == null ? 0 : titleArray.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                MySimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                // Only the first tab can carry a count, and only when isAdmin is not 0. The
                // finished count is stored but never shown in a title.
                if(index==0){
                    if(isAdmin==0){
                        simplePagerTitleView.setText(titleArray[index]);
                    }else {
                        simplePagerTitleView.setText(titleArray[index]+" "+todoCounts);
                    }
                }else {
                    simplePagerTitleView.setText(titleArray[index]);
                }
                simplePagerTitleView.setNormalColor(Color.parseColor("#2A73B6"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setNormalSize(14);
                simplePagerTitleView.setSelectedSize(22);

                // A tab click repeats the search-box toggle from onPageSelected, so visibility is
                // set right away on the click itself.
                simplePagerTitleView.setOnClickListener(view -> {
                    mViewPager.setCurrentItem(index);
                    if(isAdmin==0){
                        if(index==0){
                            mFlSearch.setVisibility(View.GONE);
                        }else {
                            mFlSearch.setVisibility(View.VISIBLE);
                        }
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                //线条的高度，宽度
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 50));
                //线宽的圆角以及颜色的设置
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));

                indicator.setColors(Color.parseColor("#66F7F9"));
                //返回该指标
                return indicator;
            }
        });

        magicIndicator.setNavigator(mCommonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    // 再按一次退出程序
    private long firstTime = 0;

    /**
     * Back exits only when pressed twice within 2000 ms. Example: a press at 10000 ms shows the
     * toast and records 10000; a press at 11500 ms gives a difference of 1500, which finishes the
     * activity. Because firstTime starts at 0, the first press never exits.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long secondTime = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (secondTime - firstTime < 2000) {
                finish();
            } else {
                ToastManager.show("再次点击退出程序");
                firstTime = System.currentTimeMillis();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check avoids unregistering a subscriber that is no longer registered.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void isFinishStatusByuseridSuccess(IsFinishDeviceResultBean data) {
        // Only the first unfinished entry is looked at. An empty list shows no dialog at all.
        List<IsFinishDeviceResultBean.UnFinishListBean> unFinishList=data.getUnFinishList();
        if(unFinishList.size()>0){
            IsFinishDeviceResultBean.UnFinishListBean unFinishListBean=unFinishList.get(0);
            // A non-empty preview time leads to the auto-complete offer. A missing or empty one
            // leads to the offer to jump to the related order instead.
            if(!TextUtils.isEmpty(unFinishListBean.getPreviewTime())){
                CompleteDeviceDialog completeDeviceDialog=new CompleteDeviceDialog(this,"您有设备还未完成，是否需要系统自动为您完成？");
                completeDeviceDialog.setOnConfirmListener(new CompleteDeviceDialog.OnConfirmListener() {
                    @Override
                    public void confirm() {
                        mLoadingPopupView.show();
                        // The result arrives in autoAPPDeviceFinishByUseridSuccess or
                        // autoAPPDeviceFinishByUseridFailed, and both only dismiss the loading
                        // popup.
                        getMvpPresenter().autoAPPDeviceFinishByUserid();
                        completeDeviceDialog.dismiss();
                    }
                });
                completeDeviceDialog.show();
            }else{
                CompleteDeviceDialog completeDeviceDialog=new CompleteDeviceDialog(this,"您有设备还未完成，是否需要系统自动为您跳转至相应工单？");
                completeDeviceDialog.setOnConfirmListener(new CompleteDeviceDialog.OnConfirmListener() {
                    @Override
                    public void confirm() {
                        mLoadingPopupView.show();
                        Map<String, String> map = new HashMap<>();
                        UserInfoBean.UserInfo userInfo = (UserInfoBean.UserInfo) AppPreference.getBean("userInfo");
                        // The query takes the user and area from the saved "userInfo" bean, asks
                        // for the first page of up to 20 rows with status "0", and sets
                        // maintainFlag to the unfinished entry's bizId.
                        map.put("userId", String.valueOf(userInfo.getSysUser().getUserId()));
                        map.put("maintainStatus", "0");
                        map.put("areaCode", String.valueOf(userInfo.getSysUser().getProvinceCode()));
                        map.put("page", String.valueOf(1));
                        map.put("limit", String.valueOf(20));
                        map.put("maintainFlag", unFinishListBean.getBizId());
                        map.put("searchFlag", "1");
                        getMvpPresenter().getListRequest(map);
                        completeDeviceDialog.dismiss();
                    }
                });
                completeDeviceDialog.show();
            }
        }
    }

    /**
     * A failed startup check does nothing visible: no dialog and no message.
     */
    @Override
    public void isFinishStatusByuseridFailed(String message) {

    }

    @Override
    public void autoAPPDeviceFinishByUseridSuccess() {
        mLoadingPopupView.dismiss();
    }

    @Override
    public void autoAPPDeviceFinishByUseridFailed(String message) {
        mLoadingPopupView.dismiss();
    }

    @Override
    public void requestEventListSuccess(EventListBean data) {
        mLoadingPopupView.dismiss();
        List<EventListBean.EventBean> eventList=data.getData();
        // When the search returns nothing, a toast is shown and no screen opens.
        if(eventList.size()==0) {
            ToastManager.show("未查询到相关工单信息");
            return;
        }
        EventListBean.EventBean eventBean=eventList.get(0);
        // Only the first matching event is used. Its access URL is saved under "eopUrl" before
        // DetailActivity opens with that event at position 0.
        AppPreference.putString("eopUrl", eventBean.getAccessUrl());
        Intent intent=new Intent(this,DetailActivity.class);
        intent.putExtra("eventBean",eventBean);
        intent.putExtra("position",0);
        startActivity(intent);
    }

    @Override
    public void requestEventListFailed(String message) {
        mLoadingPopupView.dismiss();
        ToastManager.show(message);
    }

}
