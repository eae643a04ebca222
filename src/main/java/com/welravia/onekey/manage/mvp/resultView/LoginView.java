/*
 * Two request lifecycles in sequence, each a start followed by success or failure; LoginActivity
 * starts the second one from getTokenSuccess.
 */
package com.welravia.onekey.manage.mvp.resultView;

import com.welravia.onekey.manage.bean.GetTokenBean;
import com.welravia.onekey.manage.bean.UserInfoBean;
import com.ljq.mvpframework.view.BaseMvpView;

/**
 * Results of LoginPresenter: the token request, then the user-info request.
 */
public interface LoginView extends BaseMvpView {

    void startGetToken();

    void getTokenSuccess(GetTokenBean bean);

    void getTokenFailed(String msg);

    void startRequest();

    void requestSuccess(UserInfoBean bean);

    void requestFailed(String msg);
}
