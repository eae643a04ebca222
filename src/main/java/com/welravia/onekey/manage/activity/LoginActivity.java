/*
 * Signs a user in with two requests in a row. login() checks the fields and asks the presenter for
 * a token. getTokenSuccess saves the token and asks for the user, and requestSuccess saves the
 * user and opens MainActivity. The presenter answers through the LoginView methods here:
 * startGetToken, then getTokenSuccess or getTokenFailed, then startRequest and requestSuccess or
 * requestFailed. One loading popup covers both requests and is dismissed on every path that ends
 * the attempt.
 */
package com.welravia.onekey.manage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welravia.onekey.manage.R;
import com.welravia.onekey.manage.bean.GetTokenBean;
import com.welravia.onekey.manage.bean.UserInfoBean;
import com.welravia.onekey.manage.mvp.presenter.LoginPresenter;
import com.welravia.onekey.manage.mvp.resultView.LoginView;
import com.welravia.onekey.manage.utils.AppPreference;
import com.welravia.onekey.manage.utils.ToastManager;
import com.welravia.onekey.manage.utils.Utils;
import com.gyf.barlibrary.ImmersionBar;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.view.AbstractMvpAppCompatActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

import java.util.HashMap;
import java.util.Map;

/**
 * Login screen. The account and password get a token from the account service; the token is
 * stored as "token" (sent by Utils.getHeaderMap) and then used to fetch the user, which is stored
 * as "userInfo" before MainActivity opens.
 */
@CreatePresenter(LoginPresenter.class)
public class LoginActivity extends AbstractMvpAppCompatActivity<LoginView, LoginPresenter>
        implements LoginView {

    private EditText etAccount;
    private EditText etPassword;
    private Button btLogin;
    private TextView tvSetHost;

    /**
     * Shown from the token request until the user request ends, whichever way.
     */
    private LoadingPopupView mLoadingPopupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ImmersionBar.with(this)
                .statusBarAlpha(0.1f)
                .keyboardEnable(true)
                .init();
        etAccount = findViewById(R.id.et_account);
        etPassword = findViewById(R.id.et_password);
        btLogin = findViewById(R.id.bt_login);
        tvSetHost = findViewById(R.id.tv_set_host);
        // The popup is built once and reused for every attempt, so show and dismiss always act on
        // the same instance.
        mLoadingPopupView = new XPopup.Builder(this).asLoading("正在登录...");

        btLogin.setOnClickListener(v -> login());
        // The login screen is not finished here, so it stays in the back stack under
        // SetHostActivity.
        tvSetHost.setOnClickListener(v -> startActivity(new Intent(this, SetHostActivity.class)));
    }

    /**
     * The account is trimmed; the password is sent as typed. Either one empty only shows a toast.
     */
    private void login() {
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastManager.show("请输入账号", Gravity.CENTER);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastManager.show("请输入密码", Gravity.CENTER);
            return;
        }
        // Example: account " admin " and password " pw" are sent as username "admin" and password
        // " pw".
        Map<String, String> body = new HashMap<>();
        body.put("username", account);
        body.put("password", password);
        // No Authorization header: the token is what this request asks for.
        getMvpPresenter().getTokenRequest(new HashMap<>(), body);
    }

    @Override
    public void startGetToken() {
        mLoadingPopupView.show();
    }

    @Override
    public void getTokenSuccess(GetTokenBean bean) {
        // Any of three cases ends the attempt: no bean, a non-zero code, or an empty token; code 0
        // with token "" still fails. The popup closes because no second request follows.
        if (bean == null || bean.getCode() != 0 || TextUtils.isEmpty(bean.getToken())) {
            mLoadingPopupView.dismiss();
            ToastManager.show(failedMessage(bean == null ? null : bean.getMsg()));
            return;
        }
        String token = bean.getToken();
        // Stored first, because the user request reads its header from Utils.getHeaderMap.
        AppPreference.putString("token", token);
        // The token also goes to the presenter as an argument, besides the header map.
        getMvpPresenter().loginRequest(Utils.getHeaderMap(), token);
    }

    @Override
    public void getTokenFailed(String msg) {
        // A failed token request ends the flow, so the popup has to close here.
        mLoadingPopupView.dismiss();
        ToastManager.show(failedMessage(msg));
    }

    @Override
    public void startRequest() {
        // The popup is already showing since the token request.
    }

    @Override
    public void requestSuccess(UserInfoBean bean) {
        // The popup is dismissed before the checks, so both the failure path and the success path
        // close it.
        mLoadingPopupView.dismiss();
        // A code of 0 is not enough on its own: data and its sysUser must both be present, because
        // isAdmin is read from sysUser below.
        if (bean == null || bean.getCode() != 0 || bean.getData() == null
                || bean.getData().getSysUser() == null) {
            ToastManager.show(failedMessage(bean == null ? null : bean.getMsg()));
            return;
        }
        UserInfoBean.UserInfo userInfo = bean.getData();
        AppPreference.putBean("userInfo", userInfo);
        Intent intent = new Intent(this, MainActivity.class);
        // The raw int is passed on, so MainActivity has to read "isAdmin" as an int extra.
        intent.putExtra("isAdmin", userInfo.getSysUser().getIsAdmin());
        startActivity(intent);
        // Finishing removes the login screen, so Back from MainActivity does not return to it.
        finish();
    }

    @Override
    public void requestFailed(String msg) {
        mLoadingPopupView.dismiss();
        ToastManager.show(failedMessage(msg));
    }

    /**
     * Example: null or "" gives 登录失败, and any other text is returned unchanged.
     */
    private String failedMessage(String msg) {
        return TextUtils.isEmpty(msg) ? "登录失败" : msg;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the presenter to stop its HTTP work once the screen is destroyed.
        getMvpPresenter().interruptHttp();
    }
}
