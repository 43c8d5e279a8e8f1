/*
 * Covers the login screen: a successful login starts the main screen and caches the session, a
 * remembered password is restored on the next launch, and an empty field or a wrong password shows
 * a toast without leaving the screen. The static login and opensMain helpers are reused by other
 * tests to get a signed-in main screen.
 */
package com.midania.kuxiao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import com.midania.kuxiao.JobTestBase;
import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends JobTestBase {

    /** Logs in through the login screen and waits for the main screen to start or a toast. */
    public static LoginActivity login(String account, String pwd, boolean remember) {
        // Each call builds a new LoginActivity, so the fields start from whatever the screen
        // restores from stored preferences.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_user_edit)).setText(account);
        ((EditText) login.findViewById(R.id.login_pwd_edit)).setText(pwd);
        ((CheckBox) login.findViewById(R.id.login_selectpwd_ck)).setChecked(remember);
        // Clears earlier toasts, so the wait below reacts only to a toast from this attempt.
        ShadowToast.reset();
        login.findViewById(R.id.login_submit_btn).performClick();
        // peek leaves the started intent queued, so opensMain or the caller can still take it with
        // getNextStartedActivity.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
        return login;
    }

    public static boolean opensMain(LoginActivity login) {
        // && short-circuits, so when the screen is not finishing the started-intent lookup is
        // never reached.
        return login.isFinishing() && MainActivity.class.getName().equals(shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginOpensTheMainScreenAndKeepsTheSession() throws Exception {
        register("13800000001", "小李", "secret");
        assertTrue(opensMain(login("13800000001", "secret", false)));
        Map<String, String> user = server.first("users", "phone", "13800000001");
        assertEquals("小李", MyApplication.sp.getNikeName());
        assertEquals(user.get("token"), MyApplication.sp.getToken());
        assertEquals(user.get("uid"), MyApplication.sp.getUid());
        // The cached school id is expected to be "1" for a freshly registered account.
        assertEquals("1", MyApplication.sp.getSchoolID());
    }

    @Test
    public void rememberedPasswordSurvivesARestartOfTheLoginScreen() throws Exception {
        register("13800000002", "小王", "pw2");
        assertTrue(opensMain(login("13800000002", "pw2", true)));
        // A second LoginActivity shows what the screen restores from storage, not what the first
        // instance still holds.
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("13800000002", ((EditText) again.findViewById(R.id.login_user_edit)).getText().toString());
        assertEquals("pw2", ((EditText) again.findViewById(R.id.login_pwd_edit)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.login_selectpwd_ck)).isChecked());
    }

    @Test
    public void anEmptyFieldToastsAndStays() {
        // The empty password is rejected locally, with the fixed toast text below.
        LoginActivity login = login("13800000003", "", false);
        assertEquals("账号或密码不能为空!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aWrongPasswordToastsTheServersMessageAndStays() throws Exception {
        register("13800000004", "小张", "right");
        LoginActivity login = login("13800000004", "wrong", false);
        // The toast text is the message the server returned for the wrong password.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
