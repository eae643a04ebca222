/*
 * Shows two tabs of StorageFragment pages in a ViewPager, passing each page the maintenance extras
 * from the launching intent. A MagicIndicator tab strip shows each tab's title followed by a
 * count. Counts arrive as StorageRefreshEvent posts on EventBus; each event stores one count and
 * rebuilds the whole strip. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, and its view fields come from ButterKnife binding, which must happen before the pager
 * and strip are built.
 */
package com.welravia.onekey.manage.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.welravia.onekey.manage.R;
import com.welravia.onekey.manage.annotation.SingleClick;
import com.welravia.onekey.manage.event.StorageRefreshEvent;
import com.welravia.onekey.manage.fragment.StorageFragment;
import com.welravia.onekey.manage.view.ColorFlipPagerTitleView;
import com.welravia.onekey.manage.view.MySimplePagerTitleView;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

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

public class StorageActivity extends AppCompatActivity {

    private String[] titleArray = new String[]{"未分配", "已分配"};
    private ArrayList<Fragment> mFragmentList;
    private String maintainId;
    private Integer quantity;
    /**
     * The last count reported for each tab is kept, so an event that updates one tab does not
     * reset the other tab's number when the strip is rebuilt.
     */
    private int finishCounts;
    private int todoCounts;
    private String memberkey;
    private Integer maintainType;
    private String flowId;

    MagicIndicator magicIndicator;
    ViewPager mViewPager;
    ImageView imageLogout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage);
        maintainId = getIntent().getStringExtra("maintainId");
        // A missing quantity defaults to 10 and a missing maintainType to 0, so both are never
        // null when they are unboxed into the fragment bundles.
        quantity = getIntent().getIntExtra("quantity", 10);
        memberkey = getIntent().getStringExtra("memberkey");
        maintainType = getIntent().getIntExtra("maintainType", 0);
        flowId = getIntent().getStringExtra("flowId");
        // Unregistered in onDestroy; refresh uses mViewPager, which is bound a few lines below.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this)
                .statusBarAlpha(0.1f)
                .keyboardEnable(true).init();
        // Must come before initViewPager and initMagicIndicator, because both dereference the
        // bound view fields.
        ButterKnife.bind(this);
        initViewPager();
        // Counts start at zero, so both titles first read as the title followed by " 0".
        initMagicIndicator(0, 0);

    }

    @Subscribe
    public void refresh(StorageRefreshEvent event) {
        if (event.getType() == 0) {
            todoCounts = event.getCounts();
        } else {
            finishCounts = event.getCounts();
        }
        initMagicIndicator(todoCounts, finishCounts);
        mViewPager.setCurrentItem(0);
    }


    /**
     * Only the logout image is handled, and it closes the activity; the click is wired by the view
     * binding.
     */
    @SingleClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_logout:
                finish();
                break;
        }
    }

    /**
     * Creates one fragment per title, each carrying its index as "pos" plus the intent extras. An
     * offscreen limit of 3 is more than the two pages, so both pages stay alive while the user
     * swipes.
     */
    private void initViewPager() {
        mViewPager.setOffscreenPageLimit(3);
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < titleArray.length; i++) {
            StorageFragment storageFragment = new StorageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("pos", i);
            bundle.putString("maintainId", maintainId);
            bundle.putInt("quantity", quantity);
            bundle.putString("memberkey", memberkey);
            bundle.putInt("maintainType", maintainType);
            bundle.putString("flowId", flowId);
            storageFragment.setArguments(bundle);
            mFragmentList.add(storageFragment);
        }
        // Pages, their count and their titles are all read by position from mFragmentList and
        // titleArray, which line up index for index.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return mFragmentList.get(i);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleArray[position];
            }
        };
        mViewPager.setAdapter(adapter);
    }

    /**
     * The parameters shadow the fields of the same names. Each call builds a new navigator that
     * replaces the previous one, and this is how titles pick up new counts.
     */
    private void initMagicIndicator(int todoCounts, int finishCounts) {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleArray == null ? 0 : titleArray.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                // Each title switches between its normal and selected colours, and grows from size
                // 16 to size 24 when selected.
                MySimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                if (i == 0) {
                    simplePagerTitleView.setText(titleArray[i] + " " + todoCounts);
                } else {
                    simplePagerTitleView.setText(titleArray[i] + " " + finishCounts);
                }
                simplePagerTitleView.setNormalColor(Color.parseColor("#2A73B6"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setNormalSize(16);
                simplePagerTitleView.setSelectedSize(24);
                // Tapping a title moves the pager to that tab's page.
                simplePagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(i));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Exact mode draws a fixed 50 dp line under the selected tab instead of matching
                // the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 50));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#66F7F9"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The pager is bound again on every rebuild, because the navigator that follows page
        // swipes has just been replaced.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard skips unregister when registration did not take place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
