/*
 * Exercises the signed-in user's own profile and the screens it opens. Each test signs in a fresh
 * account whose server row has a fixed birthday, then opens the profile through open, which keeps
 * the activity controller so lifecycle steps can be driven later. next builds whatever activity a
 * screen just started from its queued intent, and fromMenu chains the overflow popup to the
 * CommonActivity the chosen item opens. Results are checked in three places: the server rows, the
 * local UserInfoDB cache and the views.
 */
package com.midania.kuxiao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.midania.kuxiao.JobTestBase;
import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;
import com.midania.kuxiao.bean.UserInfos;
import com.midania.kuxiao.db.UserInfoDB;
import com.midania.kuxiao.util.TimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** My profile and the screens it opens: edit profile (idx 5), password (idx 4), phone (idx 23), logout. */
public class MeUserCenterHomeActivityTest extends JobTestBase {
    /**
     * Static counter so each test gets its own phone number; changedPhoneLogsIn reads the value
     * after the increment to get a number no account uses yet.
     */
    private static int n;
    private String uid, phone;
    /**
     * The controller is kept, not only the activity, so a test can pause and resume the same
     * profile screen.
     */
    private ActivityController<MeUserCenterHomeActivity> profile;
    private MeUserCenterHomeActivity me;

    @Before
    public void signInNewUser() throws Exception {
        phone = "1380000010" + n++;
        uid = signIn(phone, "小王");
        // The birthday is stored as milliseconds in a string; the edit screen is expected to show
        // it as 1999-05-04.
        server.first("users", "uid", uid).put("birthday", "925819200000");
    }

    private MeUserCenterHomeActivity open() {
        profile = Robolectric.buildActivity(MeUserCenterHomeActivity.class).setup();
        me = profile.get();
        // The nickname field fills only after the user's data has loaded, so a non-empty value
        // means the profile is ready.
        waitUntil(() -> text(me, R.id.user_nikename_tv).length() > 0);
        return me;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the last intent started from the given screen, removing it from the queue, and
        // starts the target activity with it.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private CommonActivity fromMenu(int item) {
        open().findViewById(R.id.common_titlebar_more_btn).performClick();
        // The overflow button opens a PopupWindow, and the item is clicked inside that popup's
        // content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        return next(me, CommonActivity.class);
    }

    private static void save(CommonActivity a) {
        // Save is the title bar's second more button.
        a.findViewById(R.id.common_titlebar_more_btn2).performClick();
    }

    private int icon(int id) {
        // getCreatedFromResId gives the resource the drawable came from, so icons can be compared
        // with R.drawable ids.
        return shadowOf(((ImageView) me.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int barColor(Activity a) {
        // The title bar is the title text's grandparent, and its background must be a
        // ColorDrawable for this cast to work.
        View bar = (View) a.findViewById(R.id.common_titlebar_title_tv).getParent().getParent();
        return ((ColorDrawable) bar.getBackground()).getColor();
    }

    @Test
    public void profileShowsTheServersUserAndOpensMyOwnContent() throws Exception {
        Map<String, String> u = server.first("users", "uid", uid);
        // The points value and sex "2" are set before opening, so the profile shows 12 points and
        // the female icon.
        u.put("points", "12");
        u.put("sex", "2");
        String tok = MyApplication.sp.getToken();
        // Creates one club, one activity the user joins and one forum thread, so each of the three
        // "my" lists should have exactly one row.
        call("/User/Assn/add", "uid", uid, "token", tok, "name", "围棋社");
        call("/User/AssnActivity/add", "uid", uid, "token", tok, "assn_id", server.first("clubs", "name", "围棋社").get("id"),
                "name", "围棋比赛", "address", "图书馆", "act_time", "1700000000");
        call("/User/AssnActivity/join", "uid", uid, "token", tok, "actid", server.first("activities", "name", "围棋比赛").get("id"));
        call("/User/WbaThread/add", "uid", uid, "token", tok, "wba_id", "1", "title", "考研经验", "content", "多做题");

        open();
        assertEquals("酷号: " + u.get("cool_num"), text(me, R.id.user_account_tv));
        assertEquals("北京示例大学 计算机学院 12分", text(me, R.id.user_school_tv) + " "
                + text(me, R.id.user_professional_tv) + " " + text(me, R.id.user_integral_tv));
        assertEquals(R.drawable.ic_female_big, icon(R.id.user_sex_img));
        assertEquals(R.drawable.ic_no_good, icon(R.id.user_vip_img));
        int[] rows = {R.id.me_shetuan_item_layout, R.id.me_tiezi_item_layout, R.id.me_huodong_item_layout};
        // Row i must open a CommonActivity whose idx equals i: clubs 0, threads 1, activities 2.
        for (int i = 0; i < 3; i++) {
            me.findViewById(rows[i]).performClick();
            CommonActivity list = next(me, CommonActivity.class);
            assertEquals(i, list.idx);
            ListView lv = (ListView) list.findViewById(R.id.listview);
            waitUntil(() -> lv.getAdapter().getCount() == 1);
        }
        me.findViewById(R.id.user_qrcode_img).performClick();
        // The QR intent carries the uid wrapped as {uid-…-}.
        assertEquals("{uid-" + uid + "-}", shadowOf(me).getNextStartedActivity().getStringExtra("uri"));
        me.findViewById(R.id.user_school_tv).performClick();
        Intent school = shadowOf(me).getNextStartedActivity();
        // The school row opens idx 22 with the school id as sid.
        assertEquals(22, school.getIntExtra("idx", 0));
        assertEquals("1", school.getStringExtra("sid"));
    }

    @Test
    public void themeChosenOnTheProfileIsTheOneTheNextScreensShow() {
        // Choosing a theme finishes the profile and starts a new one; both that screen and the
        // settings screen it opens must use the blue color.
        open().findViewById(R.id.button3).performClick();
        assertTrue(me.isFinishing());
        MeUserCenterHomeActivity again = next(me, MeUserCenterHomeActivity.class);
        int blue = me.getResources().getColor(R.color.bulue);
        assertEquals(blue, barColor(again));
        again.findViewById(R.id.me_settings_item_layout).performClick();
        assertEquals(blue, barColor(next(again, CommonActivity.class)));
    }

    @Test
    public void editedProfileIsOnTheServerInTheCacheAndOnTheProfile() {
        open().findViewById(R.id.user_image_img).performClick();
        CommonActivity edit = next(me, CommonActivity.class);
        // Shows the birthday seeded in signInNewUser.
        assertEquals("1999-05-04", text(edit, R.id.user_age_date_edit));
        type(edit, R.id.user_nickname_edit, "钱多多");
        edit.findViewById(R.id.user_sex_edit).performClick();
        // Sex item 1 is saved as "2" on the server and in the cache, as the saved list below
        // expects.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        edit.findViewById(R.id.user_age_date_edit).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are 0-based, so month 0 gives 2000-01-01.
        date.updateDate(2000, 0, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted date callback, so the age field is updated before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        type(edit, R.id.user_email_edit, "qian@example.com");
        type(edit, R.id.user_introduction_edit, "爱好摄影");
        // The age is derived by the screen from the picked date, so the test reads it back and
        // does not compute its own value.
        String age = text(edit, R.id.user_age_edit);
        save(edit);
        waitUntil(edit::isFinishing);

        Map<String, String> u = server.first("users", "uid", uid);
        UserInfos local = UserInfoDB.getUserInfo(uid);
        // The same expected values are compared with the server row and with the local cache, so
        // the save must reach both.
        List<String> saved = Arrays.asList("钱多多", "2", age, "qian@example.com", "爱好摄影", "2000-01-01");
        assertEquals(saved, Arrays.asList(u.get("nickname"), u.get("sex"), u.get("age"), u.get("email"), u.get("intro"),
                TimeUtil.longToString(u.get("birthday"), "yyyy-MM-dd")));
        assertEquals(saved, Arrays.asList(local.getNickname(), local.getSex(), local.getAge(), local.getEmail(), local.getIntro(),
                TimeUtil.longToString(local.getBirthday(), "yyyy-MM-dd")));
        // Pausing and resuming makes the profile show the new nickname without a new activity.
        profile.pause().resume();
        assertEquals("钱多多", text(me, R.id.user_nikename_tv));
    }

    @Test
    public void savingTheProfileWithoutPickingADateKeepsTheBirthday() {
        CommonActivity edit = fromMenu(R.id.tv_edituserinfo);
        type(edit, R.id.user_nickname_edit, "钱多多");
        save(edit);
        waitUntil(edit::isFinishing);
        // With no date picked, the saved birthday must keep the exact millisecond string from
        // setUp, on the server and in the cache.
        assertEquals("925819200000", server.first("users", "uid", uid).get("birthday"));
        assertEquals("925819200000", UserInfoDB.getUserInfo(uid).getBirthday());
    }

    @Test
    public void newAvatarFromTheAlbumIsUploadedAndCached() {
        CommonActivity edit = fromMenu(R.id.tv_edituserinfo);
        edit.findViewById(R.id.user_image_img).performClick();
        // Item 1 chooses the album, which must start an ACTION_PICK request for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        IntentForResult album = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Real JPEG bytes are registered for the picked uri, so the screen can decode the image it
        // was handed.
        Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(edit.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(edit).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The pick result must lead to a crop request; the crop result returns the bitmap in the
        // "data" extra.
        IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
        // The upload is asynchronous. First wait for the server's avatar path, then for the cache
        // to hold that same path.
        waitUntil(() -> server.first("users", "uid", uid).get("avatar").contains("/Uploads/"));
        String avatar = server.first("users", "uid", uid).get("avatar");
        waitUntil(() -> avatar.equals(UserInfoDB.getUserInfo(uid).getAvatar()));
    }

    private static void password(CommonActivity a, String old, String pwd, String repeat) {
        type(a, R.id.epwd_pwd_edit, old);
        type(a, R.id.epwd_newpwd_edit, pwd);
        type(a, R.id.epwd_confnewpwd_edit, repeat);
        save(a);
    }

    /**
     * Logs in through the screen with the remember box untouched and expects the main screen to
     * start.
     */
    private static void assertLogsIn(String account, String pwd) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.login_user_edit, account);
        type(login, R.id.login_pwd_edit, pwd);
        login.findViewById(R.id.login_submit_btn).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changedPasswordLogsIn() {
        CommonActivity edit = fromMenu(R.id.tv_editpwd);
        password(edit, "secret", "newpass", "newpass");
        waitUntil(edit::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertLogsIn(phone, "newpass");
    }

    @Test
    public void wrongOldPasswordOrMismatchShowsItsMessage() {
        CommonActivity edit = fromMenu(R.id.tv_editpwd);
        // The mismatch is caught locally, so the toast is there at once without waiting.
        password(edit, "secret", "newpass", "newpas");
        assertEquals("新密码输入不一致", ShadowToast.getTextOfLatestToast());
        // The wrong old password is checked by the server, so the test waits for the toast;
        // afterwards the stored password must be unchanged.
        password(edit, "wrong", "newpass", "newpass");
        waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertEquals("secret", server.first("users", "uid", uid).get("password"));
    }

    @Test
    public void changedPhoneLogsIn() {
        CommonActivity edit = fromMenu(R.id.tv_editphone);
        String newPhone = "1390000010" + n;
        type(edit, R.id.reset_epwd_phone_edit, newPhone);
        edit.findViewById(R.id.reset_register_btn_send_code).performClick();
        // The code sent to the new number is read back from the server's record of sent SMS codes.
        waitUntil(() -> server.smsCode(newPhone) != null);
        type(edit, R.id.reset_epwd_confnewpwd_edit, server.smsCode(newPhone));
        save(edit);
        waitUntil(edit::isFinishing);
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        assertLogsIn(newPhone, "secret");
    }

    @Test
    public void logoutClosesEveryScreenAndShowsLogin() {
        // The main screen is built first, so logout can be seen finishing it as well as the
        // profile.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        open().findViewById(R.id.common_titlebar_more_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_logout).performClick();
        assertTrue(main.isFinishing() && me.isFinishing());
        // Logout resets the cached uid to "0" and the token to empty.
        assertEquals("0", MyApplication.sp.getUid());
        assertEquals("", MyApplication.sp.getToken());
        LoginActivity login = next(me, LoginActivity.class);
        // A full back press, down then up, must finish the login screen.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
    }
}
