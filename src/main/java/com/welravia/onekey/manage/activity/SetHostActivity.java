/*
 * Lets the user view and change the server address kept in SPUtils under "ipAddress", showing
 * "server.example" when none is stored. On commit the trimmed text is saved and the screen closes,
 * while empty input shows a centered toast and keeps the screen open.
 */
package com.welravia.onekey.manage.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.welravia.onekey.manage.R;
import com.welravia.onekey.manage.utils.ToastManager;
import com.welravia.onekey.manage.view.TitleBar;
import com.gyf.barlibrary.ImmersionBar;

public class SetHostActivity extends AppCompatActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_ip_address)
    EditText etIpAddress;
    @BindView(R.id.bt_commit)
    Button btCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_host);
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarAlpha(0.1f)
                .init();
        titleBar.setCenterText("更改地址")
                .setOnLeftClickListener(this::finish);

        // The default only fills the field; nothing is written until commit.
        String host = SPUtils.getInstance().getString("ipAddress", "server.example");
        etIpAddress.setText(host);
    }

    @OnClick({R.id.bt_commit})
    public void onClick(View view) {
        if (view.getId() == R.id.bt_commit) {
            // Trimming makes input of only spaces count as empty; any other non-empty text is
            // saved as is.
            String ipAddress = etIpAddress.getText().toString().trim();
            if (TextUtils.isEmpty(ipAddress)) {
                ToastManager.show("服务器地址不能为空", Gravity.CENTER);
                return;
            }
            SPUtils.getInstance().put("ipAddress", ipAddress);
            ToastManager.show("修改成功");
            finish();
        }
    }
}
