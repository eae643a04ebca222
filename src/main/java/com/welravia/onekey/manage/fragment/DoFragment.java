package com.welravia.onekey.manage.fragment;

import android.os.Bundle;
import android.support.design.card.MaterialCardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.welravia.onekey.manage.R;
import com.welravia.onekey.manage.databinding.FragmentDoBinding;
import com.welravia.onekey.manage.event.RefreshEvent;
import com.ljq.mvpframework.presenter.BaseMvpPresenter;
import com.ljq.mvpframework.view.AbstractFragment;
import com.ljq.mvpframework.view.BaseMvpView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 待办工单fragment
 */
public class DoFragment extends AbstractFragment<BaseMvpView,BaseMvpPresenter<BaseMvpView>> 
        implements View.OnClickListener , BaseMvpView {
    
    /**
     * The tab cards and labels stay null until setupView assigns them, and both onClick and
     * onEvent depend on them.
     */
    private MaterialCardView mcvAll;
    private TextView tvAll;
    private MaterialCardView mcvUnfinish;
    private TextView tvUnfinish;
    private MaterialCardView mcvFinish;
    private TextView tvFinish;
    private FrameLayout flContainer;
    private FragmentDoBinding mBinding;

    //当前显示的fragment
    private TodoFragment mCurrentFragment;
    //当前页的三个fragment
    private List<TodoFragment> mFragmentList = new ArrayList<>();

    /**
     * Creates the fragment with an empty argument Bundle. The child lists and tab views are built
     * later in setupView, not here.
     */
    public static DoFragment newInstance() {
        Bundle args = new Bundle();
        DoFragment fragment = new DoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_do ;
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {

        // Registered here and unregistered in onDestroyView. A RefreshEvent posted while this
        // fragment is not registered never reaches onEvent, so its count is not shown on a tab.
        EventBus.getDefault().register(this);

        mcvAll = getView().findViewById(R.id.mcv_all);
        tvAll = getView().findViewById(R.id.tv_all);
        mcvUnfinish = getView().findViewById(R.id.mcv_unfinish);
        tvUnfinish = getView().findViewById(R.id.tv_unfinish);
        mcvFinish = getView().findViewById(R.id.mcv_finish);
        tvFinish = getView().findViewById(R.id.tv_finish);
        flContainer = getView().findViewById(R.id.fl_container);

        mcvAll.setOnClickListener(this);
        mcvFinish.setOnClickListener(this);
        mcvUnfinish.setOnClickListener(this);

        //通过bundle传参

        //全部
        TodoFragment allFragment = new TodoFragment();
        Bundle bundle1 = new Bundle();
        // The pos codes -1, 2 and 1 match the type codes that onEvent switches on: -1 is all, 2 is
        // unfinished and 1 is finished.
        bundle1.putInt("pos",-1);
        allFragment.setArguments(bundle1);

        //未报竣
        TodoFragment unfinishedFragment = new TodoFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("pos",2);
        unfinishedFragment.setArguments(bundle2);

        //已报竣
        TodoFragment finishedFragment = new TodoFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("pos",1);
        finishedFragment.setArguments(bundle3);

        // The list indexes are all=0, unfinished=1 and finished=2. showFragment and onClick use
        // these indexes, which differ from the pos codes.
        mFragmentList.add(allFragment);
        mFragmentList.add(unfinishedFragment);
        mFragmentList.add(finishedFragment);

        //加入管理
        getChildFragmentManager().beginTransaction().add(R.id.fl_container,allFragment).commitAllowingStateLoss();
        // This call comes after allFragment is added but before the others, so mCurrentFragment
        // becomes allFragment and it is the visible child. The other two are then added and hidden
        // in separate transactions, so only one list shows. commitAllowingStateLoss does not throw
        // if the host state was already saved.
        showFragment(0);
        getChildFragmentManager().beginTransaction().add(R.id.fl_container,unfinishedFragment).commitAllowingStateLoss();
        getChildFragmentManager().beginTransaction().hide(unfinishedFragment).commitAllowingStateLoss();
        getChildFragmentManager().beginTransaction().add(R.id.fl_container,finishedFragment).commitAllowingStateLoss();
        getChildFragmentManager().beginTransaction().hide(finishedFragment).commitAllowingStateLoss();
    }

    //刷新列表  类型  -1 全部 1 已报竣  2 未报竣
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        // Types other than -1, 1 and 2 are ignored. Example: type 2 with counts 4 sets the
        // unfinished tab to 未报竣(4), with %s printing the string value of counts.
        switch (event.getType()){
            case -1:
                tvAll.setText(String.format("全部(%s)" , event.getCounts()));
                break;
            case 1:
                tvFinish.setText(String.format("已报竣(%s)" , event.getCounts()));
                break;
            case 2:
                tvUnfinish.setText(String.format("未报竣(%s)" , event.getCounts()));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Each case gives the tapped card colorPrimary, 5dp elevation and white text. It resets
        // the other two cards to white, 0 elevation and gray text, then shows the matching child.
        switch (view.getId()){
            case R.id.mcv_all:
                mcvAll.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                mcvAll.setCardElevation(SizeUtils.dp2px(5));
                mcvUnfinish.setCardBackgroundColor(getResources().getColor(R.color.white));
                mcvUnfinish.setCardElevation(SizeUtils.dp2px(0));
                mcvFinish.setCardBackgroundColor(getResources().getColor(R.color.white));
                mcvFinish.setCardElevation(SizeUtils.dp2px(0));

                tvAll.setTextColor(getResources().getColor(R.color.white));
                tvFinish.setTextColor(getResources().getColor(R.color.color_gray_9B9B9B));
                tvUnfinish.setTextColor(getResources().getColor(R.color.color_gray_9B9B9B));

                //展示全部
                showFragment(0);

                break;
            case R.id.mcv_finish:
                mcvAll.setCardBackgroundColor(getResources().getColor(R.color.white));
                mcvAll.setCardElevation(SizeUtils.dp2px(0f));
                mcvUnfinish.setCardBackgroundColor(getResources().getColor(R.color.white));
                mcvUnfinish.setCardElevation(SizeUtils.dp2px(0));
                mcvFinish.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                mcvFinish.setCardElevation(SizeUtils.dp2px(5f));

                tvAll.setTextColor(getResources().getColor(R.color.color_gray_9B9B9B));
                tvFinish.setTextColor(getResources().getColor(R.color.white));
                tvUnfinish.setTextColor(getResources().getColor(R.color.color_gray_9B9B9B));

                // The finished card maps to list index 2, which is finishedFragment, whose pos is
                // 1.
                showFragment(2);

                break;
            case R.id.mcv_unfinish:
                mcvAll.setCardBackgroundColor(getResources().getColor(R.color.white));
                mcvAll.setCardElevation(SizeUtils.dp2px(0f));
                mcvUnfinish.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                mcvUnfinish.setCardElevation(SizeUtils.dp2px(5f));
                mcvFinish.setCardBackgroundColor(getResources().getColor(R.color.white));
                mcvFinish.setCardElevation(SizeUtils.dp2px(0f));

                tvAll.setTextColor(getResources().getColor(R.color.color_gray_9B9B9B));
                tvFinish.setTextColor(getResources().getColor(R.color.color_gray_9B9B9B));
                tvUnfinish.setTextColor(getResources().getColor(R.color.white));

                //展示未完成
                showFragment(1);

                break;
        }
    }

    /**
     * Hides the current child before showing the new one, so the shared container shows a single
     * list. pos must be 0 to 2, because List.get throws otherwise. The empty-list guard covers
     * calls made before setupView fills the list.
     */
    private void showFragment(int pos) {
        if(mFragmentList.size() == 0){
            return;
        }
        TodoFragment fragment = mFragmentList.get(pos);
        if(fragment == null){
            return;
        }
        if(mCurrentFragment != null){
            getChildFragmentManager().beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }
        mCurrentFragment = fragment;
        getChildFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in setupView, so onEvent no longer updates labels that
        // belong to a destroyed view.
        EventBus.getDefault().unregister(this);
    }
}
