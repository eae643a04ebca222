/*
 * For each command: start, then success with the bare response bean or failure with text.
 */
package com.welravia.onekey.manage.mvp.resultView;

import com.welravia.onekey.manage.bean.BaseBean;
import com.ljq.mvpframework.view.BaseMvpView;

/**
 * Results of PtzControlPresenter: one 云台 command.
 */
public interface PtzControlView extends BaseMvpView {

    void startRequest();

    void requestSuccess(BaseBean baseBean);

    void requestFailed(String errorMsg);
}
