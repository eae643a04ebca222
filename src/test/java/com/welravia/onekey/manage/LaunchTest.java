/*
 * Checks that the launcher entry declared in the manifest resolves to the login screen, and that
 * signing in there with the admin account starts the main screen. It resolves an
 * ACTION_MAIN/CATEGORY_LAUNCHER intent limited to the app's own package and launches the first
 * match with that same intent. It then fills both fields, clicks login and waits for the login
 * screen to finish. Last, it reads the started intent and the stored preferences.
 */
package com.welravia.onekey.manage;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.welravia.onekey.manage.activity.LoginActivity;
import com.welravia.onekey.manage.activity.MainActivity;
import com.welravia.onekey.manage.bean.UserInfoBean;
import com.welravia.onekey.manage.utils.AppPreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app starts from its manifest's LAUNCHER activity, and a right account signs in. */
public class LaunchTest extends AppTestBase {

    @Test
    public void launcherIsLoginAndSignsIn() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(LoginActivity.class.getName(), found.get(0).activityInfo.name);

        // The class is loaded from the resolved name rather than from LoginActivity.class, so the
        // test launches whatever the manifest declares.
        Activity login = launch(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), main);
        ((EditText) login.findViewById(R.id.et_account)).setText("zhangwei");
        ((EditText) login.findViewById(R.id.et_password)).setText("Kq7#mPx2");
        login.findViewById(R.id.bt_login).performClick();
        waitFor("login to finish", login::isFinishing);

        Intent next = nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("isAdmin", 0));
        assertTrue(!AppPreference.getString("token", "").isEmpty());
        assertEquals(10001L, ((UserInfoBean.UserInfo) AppPreference.getBean("userInfo")).getSysUser().getUserId());
    }
}
