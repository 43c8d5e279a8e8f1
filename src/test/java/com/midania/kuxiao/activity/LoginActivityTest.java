package com.midania.kuxiao.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.midania.kuxiao.JobTestBase;
import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends JobTestBase {

    @Test
    public void loginOpensTheMainScreenAndKeepsTheSession() throws Exception {
        register("13800000001", "小李", "secret");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_user_edit)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_pwd_edit)).setText("secret");
        login.findViewById(R.id.login_submit_btn).performClick();

        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("小李", MyApplication.sp.getNikeName());
        assertEquals(server.first("users", "phone", "13800000001").get("token"), MyApplication.sp.getToken());
    }
}
