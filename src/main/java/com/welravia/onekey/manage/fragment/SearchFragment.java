/*
 * Looks up a single work order by the number typed into a text field and opens its detail screen.
 * onClick checks the input and the stored user, builds the query parameters and passes them to the
 * GetListPresenter. The GetListView callbacks then show a loading popup on startRequest and
 * dismiss it on success or failure. Dismissing that popup, whether by code or by the user, calls
 * interruptHttp on the presenter. When a successful reply has results, only the first entry is
 * opened.
 */
package com.welravia.onekey.manage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.welravia.onekey.manage.R;
import com.welravia.onekey.manage.activity.DetailActivity;
import com.welravia.onekey.manage.bean.EventListBean;
import com.welravia.onekey.manage.bean.UserInfoBean;
import com.welravia.onekey.manage.mvp.presenter.GetListPresenter;
import com.welravia.onekey.manage.mvp.resultView.GetListView;
import com.welravia.onekey.manage.utils.AppPreference;
import com.welravia.onekey.manage.utils.ToastManager;
import com.welravia.onekey.manage.utils.Utils;
import com.gyf.barlibrary.ImmersionBar;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.view.AbstractFragment;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CreatePresenter(GetListPresenter.class)
public class SearchFragment extends AbstractFragment<GetListView, GetListPresenter> implements GetListView {

    /**
     * These fields are package-private so that SearchFragment_ViewBinding can assign them directly
     * when ButterKnife.bind runs.
     */
    EditText etInput;
    Button btSearch;

    private LoadingPopupView mLoadingPopup;


    @Override
    protected int getLayoutID() {
        return R.layout.activity_search;
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        // Binding here fills etInput and btSearch and routes button taps to onClick. Both fields
        // are null before this call.
        ButterKnife.bind(this, getView());

        ImmersionBar.with(this)
                .statusBarAlpha(0.1f)
                .init();

    }

    public void onClick(View view) {
        if (view.getId() == R.id.bt_search) {
            String workOrderNo = etInput.getText().toString().trim();
            // The input is trimmed first, so input made only of whitespace counts as empty and
            // triggers the prompt.
            if (TextUtils.isEmpty(workOrderNo)) {
                ToastManager.show("请输入工单号进行查询");
                return;
            }
            UserInfoBean.UserInfo user = (UserInfoBean.UserInfo) AppPreference.getBean("userInfo");
            // With no saved user info, the tap does nothing and no message is shown.
            if (user == null) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("userId", String.valueOf(user.getSysUser().getUserId()));
            params.put("maintainStatus", "0");
            params.put("extraStatus", "2");
            params.put("areaCode", String.valueOf(user.getSysUser().getProvinceCode()));
            // Asks for the first page of up to 20 rows, filtered by the typed number passed as
            // maintainFlag.
            params.put("page", String.valueOf(1));
            params.put("limit", String.valueOf(20));
            params.put("maintainFlag", workOrderNo);
            params.put("searchFlag", "1");
            getMvpPresenter().getListRequest(Utils.getHeaderMap(), params);
        }

    }

    @Override
    public void startRequest() {
        showLoadingPopup("正在查询...");
    }

    @Override
    public void requestSuccess(EventListBean eventList) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        if (eventList == null) {
            return;
        }
        // Code 0 takes the success path, and any other code shows the server message. A null reply
        // simply ends once the popup is closed.
        if (eventList.getCode() == 0) {
            List<EventListBean.EventBean> eventBeans = eventList.getData();
            if (eventBeans == null || eventBeans.size() == 0) {
                ToastManager.show("未查询到相关工单信息");
            } else {
                // Only the first match is used. Its access URL is saved under eopUrl before
                // DetailActivity starts, and the bean and position 0 go along as extras.
                EventListBean.EventBean eventBean = eventBeans.get(0);
                AppPreference.putString("eopUrl", eventBean.getAccessUrl());
                Intent intent = new Intent(getContext(), DetailActivity.class);
                intent.putExtra("eventBean", eventBean);
                intent.putExtra("position", 0);
                startActivity(intent);
            }
        } else {
            ToastManager.show(eventList.getMsg());
        }
    }

    @Override
    public void requestFailed(String msg) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        ToastManager.show(msg);
    }

    /**
     * 加载中弹窗
     */
    private void showLoadingPopup(String title) {
        mLoadingPopup = (LoadingPopupView) new XPopup.Builder(getContext()).setPopupCallback(new XPopupCallback() {
            @Override
            public void onCreated() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss() {
                // Runs on every dismissal, including the ones in requestSuccess and requestFailed,
                // so interruptHttp is also called after a request has already finished.
                getMvpPresenter().interruptHttp();
            }

            @Override
            public boolean onBackPressed() {
                return false;
            }
        }).asLoading(title).show();
    }
}
