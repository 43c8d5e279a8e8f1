/*
 * Static helpers that send form data to the campus backend through MyApplication.http and react to
 * its replies. Most requests carry the uid and token that login stored through MyApplication.sp,
 * so login has to succeed first; connectionIM likewise reads the IM token that login saved.
 * Replies are parsed as JSON objects with a code and a msg. The method then does one or more of
 * these: dismisses a LoadDialog it showed before sending, shows a toast, finishes the calling
 * Activity, writes data to UserInfoDB or IRongContext, or forwards the raw reply to a caller's
 * AjaxCallBack.
 */
package com.midania.kuxiao.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.midania.kuxiao.IRongContext;
import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.RongCloudEvent;
import com.midania.kuxiao.activity.MainActivity;
import com.midania.kuxiao.bean.Friends;
import com.midania.kuxiao.bean.UserInfos;
import com.midania.kuxiao.db.UserInfoDB;
import com.midania.kuxiao.util.BitmapUtil;
import com.midania.kuxiao.util.UtilsLog;
import com.midania.kuxiao.view.LoadDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * No fields are kept here, and every method returns void, so results reach callers only through
 * toasts, finished activities, stored values or the callbacks they pass in.
 */
public class ApiRequest {
    /**
     * 融云连接会话
     *
     * @param context
     */
    public static void connectionIM(final Activity context, final LoadDialog dialog) {
        // The try covers only the connect call itself; failures reported later arrive through
        // onError or onTokenIncorrect instead of through this catch.
        try {
            // The token comes from getRongYunToken, the value login saved with setRongYunToken, so
            // this call is useful only after a successful login has stored one.
            RongIM.connect(MyApplication.sp.getRongYunToken(), new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(String arg0) {
                    Log.i("HTML", arg0);
                    // Listeners are registered only once the connection has succeeded, and before
                    // any navigation takes place.
                    RongCloudEvent.getInstance().setOtherListener();
                    // Navigation depends on the dialog. A caller that passes null still gets the
                    // connection and the listeners but stays on its current screen. A caller that
                    // passes a dialog has it closed and is replaced by MainActivity.
                    if (dialog != null) {
                        dialog.dismiss();
                        Intent intnet = new Intent(context, MainActivity.class);
                        context.startActivity(intnet);
                        context.finish();
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode arg0) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onTokenIncorrect() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            // A synchronous exception from connect is treated like an error reply: the dialog is
            // closed and the stack trace is printed.
            if (dialog != null) {
                dialog.dismiss();
            }
            e.printStackTrace();
        }
    }

    /**
     * 登录
     *
     * @param context
     * @param user
     * @param pwd
     */
    public static void login(final Activity context, String user, String pwd) {
        // The dialog is shown before the request so it covers the whole round trip; both callbacks
        // dismiss it before doing anything else.
        final LoadDialog dialog = new LoadDialog(context, "登录中...");
        dialog.show();
        AjaxParams ps = new AjaxParams();
        ps.put("account", user);
        ps.put("password", pwd);
        // The reply is expected to be JSON with an integer code, a msg and, on success, a data
        // object that holds the user's fields.
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/Public/login", ps, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dialog.dismiss();
                try {
                    JSONObject jb = new JSONObject(t);
                    // getInt accepts both a JSON number 1 and the text "1", so either form counts
                    // as success here.
                    if (jb.getInt("code") == 1) {
                        JSONObject user = jb.getJSONObject("data");
                        // The setters run one after another. If a later key such as avatar is
                        // missing, getString throws, the values already set stay written, and the
                        // catch leaves the user on the login screen with no message.
                        MyApplication.sp.setToken(user.getString("token"));
                        // This is the token that connectionIM later reads when it opens the IM
                        // connection; this method itself does not connect.
                        MyApplication.sp.setRongYunToken(user.getString("rong_token"));
                        MyApplication.sp.setLogin(true);
                        MyApplication.sp.setUid(user.getString("uid"));
                        MyApplication.sp.setNikeName(user.getString("nickname"));
                        MyApplication.sp.setSchoolID(user.getString("college_id"));
                        MyApplication.sp.setUserImage(user.getString("avatar"));
                        // Only after every field has been stored does the app move to MainActivity
                        // and close the login screen, so the next screen can read them.
                        Intent intnet = new Intent(context, MainActivity.class);
                        context.startActivity(intnet);
                        context.finish();
                    } else {
                        // Any code other than 1 shows the server's msg text unchanged, and the
                        // login screen stays open for another try.
                        Toast.makeText(context,jb.getString("msg"), 10).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                // Network or HTTP failures show a fixed message; on this path the server's msg is
                // never read.
                Toast.makeText(context, "登陆失败", 10).show();
            }
        });
    }

    /**
     * 每日登录上报
     *
     * @param context
     */
    public static void toDayLogin(final Activity context) {
        // Fire-and-forget report using the stored uid and token. No dialog is shown, a success
        // reply is never inspected, and only a failure produces a toast.
        AjaxParams params = new AjaxParams();
        params.put("uid", MyApplication.sp.getUid());
        params.put("token", MyApplication.sp.getToken());
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/Public/daylogin", params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                Toast.makeText(context, "网络异常,请检查您的网络!", 10).show();
            }
        });
    }

    /**
     * 用户注册
     *
     * @param context
     * @param cid
     * @param phone
     * @param nickname
     * @param password
     * @param scode
     * @param dep_id
     */
    public static void regiest(final Activity context, String cid, String phone, String nickname, String password, String scode, String dep_id) {
        // Every field comes from the caller, and none of the stored credentials are used, because
        // the account does not exist yet.
        final LoadDialog dialog = new LoadDialog(context, "处理中...");
        dialog.show();
        AjaxParams params = new AjaxParams();
        params.put("college_id", cid);
        params.put("phone", phone);
        params.put("nickname", nickname);
        params.put("password", password);
        params.put("dep_id", dep_id);
        // The verification code is sent along with the form; getSMSCode is the separate call that
        // asks the server to send one.
        params.put("scode", scode);
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/Public/register", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dialog.dismiss();
                // A reply that is not JSON or lacks code or msg is swallowed by the empty catch.
                // The dialog is already closed and the screen stays open with no message.
                try {
                    JSONObject jb = new JSONObject(t);
                    // Here code is read as a string and compared with "1"; on a match the
                    // registration screen closes after the toast is queued.
                    if (jb.getString("code").equals("1")) {
                        Toast.makeText(context, "注册成功，赶紧登陆去吧", 10).show();
                        context.finish();
                    } else {
                        // Any other code shows the server's msg, so the user can correct the form
                        // and resubmit.
                        String msg = jb.getString("msg");
                        Toast.makeText(context, msg, 10).show();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                // Transport failures show a fixed message; whatever the server might have said is
                // not shown.
                Toast.makeText(context, "网络异常", 10).show();
            }
        });
    }

    /**
     * 朋友圈点赞
     *
     * @param context
     * @param token
     * @param uid
     * @param cid
     */
    public static void circleFriendZan(Context context, String token, String uid, String cid) {
        // The token, uid and item id all come from the caller instead of from stored values. Both
        // callbacks only call the base class, so the reply is dropped and context goes unused.
        AjaxParams ps = new AjaxParams();
        ps.put("token", token);
        ps.put("uid", uid);
        ps.put("cid", cid);
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/Circle/zam", ps, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        });
    }

    /**
     * 重置密码
     *
     * @param context
     * @param newpwd
     * @param phone
     * @param scode
     */
    public static void reset_pwd(final Activity context, String newpwd, String phone, String scode) {
        // Stored credentials are not sent, since resetting a password works through the phone
        // number and the verification code.
        final LoadDialog dialog = new LoadDialog(context, "处理中...");
        dialog.show();
        AjaxParams params = new AjaxParams();
        params.put("newpwd", newpwd);
        params.put("phone", phone);
        params.put("scode", scode);
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/Public/findpwd", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                // The raw reply is logged before any handling, which helps when the server answers
                // with something other than the expected JSON.
                UtilsLog.d("t===" + t);
                super.onSuccess(t);
                dialog.dismiss();
                try {
                    JSONObject jb = new JSONObject(t);
                    // Code "1" shows a toast and closes the screen, and "0" shows the server's
                    // msg. Any other code, or text that does not parse, only closes the dialog and
                    // shows nothing.
                    if (jb.getString("code").equals("1")) {
                        Toast.makeText(context, "重置密码成功，赶紧登陆去吧", 10).show();
                        context.finish();
                    } else if (jb.getString("code").equals("0")) {
                        String msg = jb.getString("msg");
                        Toast.makeText(context, msg, 10).show();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                Toast.makeText(context, "网络异常", 10).show();
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param uid
     */
    public static void getUserInfo(final String uid, final AjaxCallBack<String> callback) {
        // The uid becomes the last path segment, so a uid of 42 requests the space page ending in
        // /uid/42. This is a GET with no token and no dialog.
        MyApplication.http.get("http://app.campus.example/index.php?s=/Home/User/space/uid/" + uid, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // Failures are passed on unchanged with no toast, leaving any message to the
                // caller.
                if (callback != null) {
                    callback.onFailure(t, strMsg);
                }
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jb = new JSONObject(t);
                    // Only a code of 1 updates the local copy. The fourteen fields are passed by
                    // position, so their order has to match the UserInfos constructor, and any
                    // missing field throws before saveUserInfo runs, so nothing is saved.
                    if (jb.getInt("code") == 1) {
                        JSONObject data = jb.getJSONObject("data");
                        UserInfoDB.saveUserInfo(new UserInfos(data.getString("uid"), data.getString("cool_num"), data.getString("nickname"), data.getString("auth_status"), data.getString("points"), data.getString("avatar"), data.getString("sex"), data.getString("profess"), data.getString("college"), data.getString("college_id"), data.getString("age"), data.getString("intro"), data.getString("email"), data.getString("birthday")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The caller's onSuccess runs whatever the code was, and even when parsing failed.
                // It gets the raw reply, so it has to check code itself; any save to UserInfoDB
                // has already happened by then.
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }
        });
    }

    /**
     * 添加好友
     *
     * @param context
     * @param toUid
     */
    public static void AddFirendRequest(final Context context, String toUid, final AjaxCallBack<String> ck) {
        // Accepts a plain Context and never finishes a screen; the friend id goes under fid beside
        // the stored uid and token.
        final LoadDialog dialog = new LoadDialog(context, "处理中...");
        dialog.show();
        AjaxParams ps = new AjaxParams();
        ps.put("uid", MyApplication.sp.getUid());
        ps.put("fid", toUid);
        ps.put("token", MyApplication.sp.getToken());
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/Friend/add", ps, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dialog.dismiss();
                // The parse and toast are wrapped so that a bad reply cannot stop ck from being
                // called below.
                try {
                    JSONObject jb = new JSONObject(t);
                    // The server's msg is shown for every parsed reply, whether the request was
                    // accepted or refused; code is not checked here.
                    Toast.makeText(context, jb.getString("msg"), 10).show();
                } catch (Exception e) {
                }
                // ck runs after the toast, even when the reply could not be parsed, and receives
                // the unparsed text.
                if (ck != null) {
                    ck.onSuccess(t);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                // On failure ck is notified first, and then the fixed network message is shown.
                if (ck != null) {
                    ck.onFailure(t, strMsg);
                }
                Toast.makeText(context, "网络异常", 10).show();
            }
        });
    }

    /**
     * 删除好友
     *
     * @param context
     * @param toUid
     */
    public static void DelFirendRequest(final Activity context, String toUid, final AjaxCallBack<String> ck) {
        // Same fields and callback order as AddFirendRequest, sent to the delete endpoint; this
        // one requires an Activity as its context.
        final LoadDialog dialog = new LoadDialog(context, "处理中...");
        dialog.show();
        AjaxParams ps = new AjaxParams();
        ps.put("uid", MyApplication.sp.getUid());
        ps.put("fid", toUid);
        ps.put("token", MyApplication.sp.getToken());
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/Friend/delete", ps, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dialog.dismiss();
                try {
                    JSONObject jb = new JSONObject(t);
                    // As with adding, msg is shown without checking code, and a reply that does
                    // not parse leaves no toast.
                    Toast.makeText(context, jb.getString("msg"), 10).show();
                } catch (Exception e) {

                }
                // ck always receives the raw text after the dialog closes, whether or not parsing
                // worked.
                if (ck != null) {
                    ck.onSuccess(t);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                if (ck != null) {
                    ck.onFailure(t, strMsg);
                }
                Toast.makeText(context, "网络异常", 10).show();
            }
        });
    }

    /**
     * 社团发帖
     *
     * @param context
     * @param wbid
     * @param titel
     * @param content
     * @param lng
     * @param lat
     * @param address
     * @param listFile
     */
    public static void sendPosts(final Activity context, String wbid, String titel, String content, String lng, String lat, String address, ArrayList<String> listFile) {
        // The stored token and uid are added first, then the board id, title, text and location
        // strings exactly as given.
        AjaxParams ps = new AjaxParams();
        ps.put("token", MyApplication.sp.getToken());
        ps.put("wba_id", wbid);
        ps.put("uid", MyApplication.sp.getUid());
        ps.put("title", titel);
        ps.put("content", content);
        ps.put("lng", lng);
        ps.put("lat", lat);
        ps.put("address", address);
        try {
            // Attached files are keyed pic1, pic2 and so on, so three paths give pic1, pic2 and
            // pic3. A null list or a failed compression jumps to the catch, and the post still
            // goes out with only the images attached before the failure.
            int j = listFile.size();
            for (int i = 0; i < j; i++) {
                // Each path is compressed by BitmapUtil before upload; the result is attached in
                // place of the original file.
                ps.put("pic" + (i + 1), BitmapUtil.compressBmpToFile(1, listFile.get(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog appears only after all images are compressed, so the compression runs on the
        // calling thread before any progress is visible.
        final LoadDialog dialog = new LoadDialog(context, "发布中...");
        dialog.show();
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/WbaThread/add", ps, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dialog.dismiss();
                try {
                    JSONObject jb = new JSONObject(t);
                    // Code 1 finishes the activity. The msg toast is still shown afterwards for
                    // success and failure alike, and the same msg is logged.
                    if (jb.getInt("code") == 1) {
                        context.finish();
                    }
                    Toast.makeText(context, jb.getString("msg"), 10).show();
                    Log.i("HTML", jb.getString("msg"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                // A transport failure keeps the compose screen open, so the user can retry with
                // the same content.
                Toast.makeText(context, "网络异常", 10).show();
            }
        });
    }

    /**
     * 朋友圈发帖
     *
     * @param context
     * @param content
     * @param lng
     * @param lat
     * @param address
     * @param listFile
     */
    public static void sendFriendMsgPosts(final Activity context, String content, String lng, String lat, String address, ArrayList<String> listFile) {
        // Same flow as sendPosts without the board id and title, posting the item to the circle
        // feed instead.
        AjaxParams ps = new AjaxParams();
        ps.put("token", MyApplication.sp.getToken());
        ps.put("uid", MyApplication.sp.getUid());
        ps.put("content", content);
        ps.put("lng", lng);
        ps.put("lat", lat);
        ps.put("address", address);
        try {
            // Uses the same pic1..picN naming and the same partial-attachment behaviour as
            // sendPosts when a path fails.
            int j = listFile.size();
            for (int i = 0; i < j; i++) {
                ps.put("pic" + (i + 1), BitmapUtil.compressBmpToFile(1, listFile.get(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final LoadDialog dialog = new LoadDialog(context, "发布中...");
        dialog.show();
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/Circle/add", ps, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dialog.dismiss();
                try {
                    JSONObject jb = new JSONObject(t);
                    // On code 1 the compose screen closes; the msg is toasted and logged either
                    // way.
                    if (jb.getInt("code") == 1) {
                        context.finish();
                    }
                    Toast.makeText(context, jb.getString("msg"), 10).show();
                    Log.i("HTML", jb.getString("msg"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                Toast.makeText(context, "网络异常", 10).show();
            }
        });
    }

    /**
     * 回复帖子
     *
     * @param context
     * @param tid
     * @param content
     * @param listFile
     */
    public static void sendPostsReply(final Activity context, String tid, String content, ArrayList<String> listFile) {
        // tid identifies the thread being answered; images follow the same pic1..picN scheme as a
        // new post.
        AjaxParams ps = new AjaxParams();
        ps.put("token", MyApplication.sp.getToken());
        ps.put("tid", tid);
        ps.put("uid", MyApplication.sp.getUid());
        ps.put("content", content);
        try {
            int j = listFile.size();
            for (int i = 0; i < j; i++) {
                ps.put("pic" + (i + 1), BitmapUtil.compressBmpToFile(1, listFile.get(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // As with posting, the dialog appears only once compression has finished.
        final LoadDialog dialog = new LoadDialog(context, "回复中...");
        dialog.show();
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/WbaThread/post", ps, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dialog.dismiss();
                try {
                    JSONObject jb = new JSONObject(t);
                    // A successful reply closes the reply screen; every parsed reply shows and
                    // logs msg.
                    if (jb.getInt("code") == 1) {
                        context.finish();
                    }
                    Toast.makeText(context, jb.getString("msg"), 10).show();
                    Log.i("HTML", jb.getString("msg"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                Toast.makeText(context, "网络异常", 10).show();
            }
        });
    }

    /**
     * 修改密码
     *
     * @param context
     * @param pwd
     * @param nPwd
     * @param cfPwd
     */
    public static void editPwd(final Activity context, String pwd, String nPwd, String cfPwd) {
        // The old password, the new one and its repeat are all sent. Nothing here compares the two
        // new values, so checking that they match is left to the server.
        AjaxParams ps = new AjaxParams();
        ps.put("token", MyApplication.sp.getToken());
        ps.put("uid", MyApplication.sp.getUid());
        ps.put("oldpwd", pwd);
        ps.put("newpwd", nPwd);
        ps.put("repwd", cfPwd);
        final LoadDialog dialog = new LoadDialog(context, "处理中...");
        dialog.show();
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/Public/rpwd", ps, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dialog.dismiss();
                try {
                    JSONObject jb = new JSONObject(t);
                    // Code 1 closes the screen; the toast with the server's msg appears in every
                    // parsed case, so refusals are explained by the server.
                    if (jb.getInt("code") == 1) {
                        context.finish();
                    }
                    Toast.makeText(context, jb.getString("msg"), 10).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                Toast.makeText(context, "网络异常", 10).show();
            }
        });
    }

    /**
     * 修改用户资料
     *
     * @param context
     * @param nickName
     * @param sex
     * @param date
     * @param age
     * @param emial
     * @param content
     */
    public static void editUserInfo(final Activity context, String nickName, String sex, String date, String age, String emial, String content, final AjaxCallBack<String> ck) {
        // The nickname is sent under the key title, not nickname, and the free-text intro under
        // intro; these keys have to match what the endpoint reads.
        AjaxParams ps = new AjaxParams();
        ps.put("token", MyApplication.sp.getToken());
        ps.put("uid", MyApplication.sp.getUid());
        ps.put("title", nickName);
        ps.put("sex", sex);
        ps.put("birthday", date);
        ps.put("age", age);
        ps.put("email", emial);
        ps.put("intro", content);
        final LoadDialog dialog = new LoadDialog(context, "处理中...");
        dialog.show();
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/User/profile/", ps, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dialog.dismiss();
                // ck is called with no null check and before the reply is parsed, so callers have
                // to pass a non-null callback. It receives the raw text even when code is not 1.
                ck.onSuccess(t);
                try {
                    JSONObject jb = new JSONObject(t);
                    // After ck has run, a code of 1 closes the edit screen and the msg toast
                    // follows.
                    if (jb.getInt("code") == 1) {
                        context.finish();
                    }
                    Toast.makeText(context, jb.getString("msg"), 10).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // Failures are not forwarded to ck; only the toast reports them.
                dialog.dismiss();
                Toast.makeText(context, "网络异常", 10).show();
            }
        });
    }

    /**
     * 创建社团
     *
     * @param context
     * @param st_name
     * @param desc
     * @param depid
     * @param filepath
     */
    public static void createShetuan(final Activity context, String st_name, String desc, String depid, String filepath) {
        // The college id comes from the value login stored, not from the caller, so a new
        // association always belongs to the user's own college.
        AjaxParams params = new AjaxParams();
        params.put("token", MyApplication.sp.getToken());
        params.put("college_id", MyApplication.sp.getSchoolID());
        params.put("uid", MyApplication.sp.getUid());
        params.put("name", st_name);
        params.put("description", desc);
        params.put("dep_id", depid);
        // A missing logo file is caught, and the association is still submitted without a logo
        // field.
        try {
            params.put("logo", new File(filepath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        final LoadDialog dialog = new LoadDialog(context, "处理中...");
        dialog.show();
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/Assn/add", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dialog.dismiss();
                try {
                    JSONObject jb = new JSONObject(t);
                    // Code 1 closes the creation screen; msg is shown in every parsed case.
                    if (jb.getInt("code") == 1) {
                        context.finish();
                    }
                    Toast.makeText(context, jb.getString("msg"), 10).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                // The failure text is logged before the toast, since the toast itself carries only
                // a fixed message.
                Log.i("HTML", strMsg);
                Toast.makeText(context, "网络异常", 10).show();
            }
        });
    }

    /**
     * 修改社团
     *
     * @param context
     * @param st_name
     * @param desc
     * @param depid
     * @param filepath
     */
    public static void editShetuan(final Activity context, String sid, String st_name, String desc, String depid, String filepath) {
        // sid is sent as id and picks the association to change; the college id again comes from
        // the stored value.
        AjaxParams params = new AjaxParams();
        params.put("token", MyApplication.sp.getToken());
        params.put("college_id", MyApplication.sp.getSchoolID());
        params.put("uid", MyApplication.sp.getUid());
        params.put("id", sid);
        params.put("name", st_name);
        params.put("description", desc);
        params.put("dep_id", depid);
        // The logo is attached only for a non-null, non-empty path, so an edit without a new image
        // sends no logo field at all.
        if (filepath != null && !filepath.equals("")) {
            try {
                params.put("logo", new File(filepath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        final LoadDialog dialog = new LoadDialog(context, "处理中...");
        dialog.show();
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/Assn/edit", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dialog.dismiss();
                try {
                    JSONObject jb = new JSONObject(t);
                    // A code of 1 does not close the screen here. The server's msg is shown either
                    // way, and the user stays on the edit form.
                    if (jb.getInt("code") == 1) {
                    }
                    Toast.makeText(context, jb.getString("msg"), 10).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                Toast.makeText(context, "网络异常", 10).show();
            }
        });
    }

    /**
     * 社团 获取学院 下的 学系 列表
     *
     * @param sid
     * @param ck
     */
    public static void getSchoolCollsList(String sid, AjaxCallBack<String> ck) {
        // sid becomes the final path segment after cid. The caller's callback gets the reply
        // directly, with no dialog, parsing or toast.
        MyApplication.http.get("http://app.campus.example/index.php?s=/Home/College/department/cid/" + sid, ck);
    }

    /**
     * 加入社团
     *
     * @param context
     * @param id
     * @param ck
     */
    public static void joinSheTuan(final Activity context, String id, final AjaxCallBack<String> ck) {
        // Reading the reply is left entirely to ck; after a reply arrives this method only closes
        // the dialog and shows nothing.
        final LoadDialog dialog = new LoadDialog(context, "处理中...");
        dialog.show();
        AjaxParams params = new AjaxParams();
        params.put("token", MyApplication.sp.getToken());
        params.put("uid", MyApplication.sp.getUid());
        params.put("aid", id);
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/Assn/join", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dialog.dismiss();
                // A null ck is allowed, but then a successful join produces no visible feedback at
                // all.
                if (ck != null) {
                    ck.onSuccess(t);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                if (ck != null) {
                    ck.onFailure(t, strMsg);
                }
                // Failure is forwarded to ck and then followed by the fixed network toast.
                Toast.makeText(context, "网络异常", 10).show();
            }
        });
    }

    /**
     * 退出社团
     *
     * @param context
     * @param id
     * @param ck
     */
    public static void quitSheTuan(final Activity context, String id, final AjaxCallBack<String> ck) {
        // Mirrors joinSheTuan with the same aid, uid and token fields against the quit endpoint,
        // and with the same null-tolerant callback handling.
        final LoadDialog dialog = new LoadDialog(context, "处理中...");
        dialog.show();
        AjaxParams params = new AjaxParams();
        params.put("token", MyApplication.sp.getToken());
        params.put("uid", MyApplication.sp.getUid());
        params.put("aid", id);
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/Assn/quit/", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dialog.dismiss();
                if (ck != null) {
                    ck.onSuccess(t);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                if (ck != null) {
                    ck.onFailure(t, strMsg);
                }
                Toast.makeText(context, "网络异常", 10).show();
            }
        });
    }

    /**
     * 发布社团活动
     *
     * @param context
     * @param sid
     * @param name
     * @param address
     * @param act_time
     * @param end_time
     * @param pic
     * @param description
     * @param cost
     * @param cond
     */
    public static void sendHuodong(final Activity context, String sid, String name, String address, String act_time, String end_time, String pic, String description, String cost, String cond) {
        // Unlike the posting methods, the dialog appears before the image is compressed, so it
        // also covers the compression time.
        final LoadDialog dialog = new LoadDialog(context, "处理中...");
        dialog.show();
        AjaxParams params = new AjaxParams();
        params.put("token", MyApplication.sp.getToken());
        params.put("uid", MyApplication.sp.getUid());
        params.put("assn_id", sid);
        params.put("name", name);
        params.put("address", address);
        params.put("act_time", act_time);
        params.put("end_time", end_time);
        // Only FileNotFoundException is caught, so a missing image file drops the pic field while
        // the activity is still submitted.
        try {
            params.put("pic", BitmapUtil.compressBmpToFile(1, pic));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        params.put("description", description);
        params.put("cost", cost);
        params.put("cond", cond);
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/AssnActivity/add", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dialog.dismiss();
                // Only JSONException is caught, which covers text that is not JSON and missing
                // code or msg keys.
                try {
                    JSONObject jb = new JSONObject(t);
                    // Code 1 closes the form; msg is toasted in every parsed case.
                    if (jb.getInt("code") == 1) {
                        context.finish();
                    }
                    Toast.makeText(context, jb.getString("msg"), 10).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                Toast.makeText(context, "网络异常", 10).show();
            }
        });
    }

    /**
     * 加入社团活动
     *
     * @param context
     * @param aid
     */
    public static void joinSheTuanHuodong(final Context context, String aid) {
        // aid is sent under the key actid together with the stored token and uid.
        final LoadDialog dialog = new LoadDialog(context, "处理中...");
        dialog.show();
        AjaxParams params = new AjaxParams();
        params.put("token", MyApplication.sp.getToken());
        params.put("uid", MyApplication.sp.getUid());
        params.put("actid", aid);
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/AssnActivity/join", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dialog.dismiss();
                try {
                    JSONObject jb = new JSONObject(t);
                    // Code 1 adds nothing extra; the server's msg is shown for every parsed reply,
                    // so the user learns from it whether the join worked.
                    if (jb.getInt("code") == 1) {
                    }
                    Toast.makeText(context, jb.getString("msg"), 10).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                Toast.makeText(context, "网络异常", 10).show();
            }
        });
    }

    /**
     * 退出社团活动
     *
     * @param context
     * @param aid
     */
    public static void quitSheTuanHuodong(final Context context, String aid) {
        // The dialog is shown before the request is built so it covers the whole exchange.
        final LoadDialog dialog = new LoadDialog(context, "处理中...");
        dialog.show();
        // A GET with the values embedded as path segments. The three %s placeholders are filled in
        // order with token, uid and aid, so token abc, uid 7 and aid 9 give a path ending in
        // /token/abc/uid/7/actid/9.
        MyApplication.http.get(String.format("http://app.campus.example/index.php?s=/User/AssnActivity/quit/token/%s/uid/%s/actid/%s", MyApplication.sp.getToken(), MyApplication.sp.getUid(), aid), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dialog.dismiss();
                try {
                    JSONObject jb = new JSONObject(t);
                    // As in the join call, the reply's msg alone tells the user the outcome.
                    if (jb.getInt("code") == 1) {
                    }
                    Toast.makeText(context, jb.getString("msg"), 10).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                Toast.makeText(context, "网络异常", 10).show();
            }
        });
    }

    /**
     * 社团 删除成员
     *
     * @param context
     * @param aid
     * @param uid
     */
    public static void shetuanDelNumber(final Context context, String aid, String uid) {
        // The caller's uid goes under uid while the stored uid goes under myid, so the two keys
        // carry different users and must not be swapped.
        final LoadDialog dialog = new LoadDialog(context, "处理中...");
        dialog.show();
        AjaxParams ps = new AjaxParams();
        ps.put("token", MyApplication.sp.getToken());
        ps.put("aid", aid);
        ps.put("uid", uid);
        ps.put("myid", MyApplication.sp.getUid());
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/Assn/delMember", ps, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dialog.dismiss();
                try {
                    JSONObject jb = new JSONObject(t);
                    // The result is reported only through the server's msg; the calling screen is
                    // not refreshed or closed here.
                    if (jb.getInt("code") == 1) {
                    }
                    Toast.makeText(context, jb.getString("msg"), 10).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                Toast.makeText(context, "网络异常", 10).show();
            }
        });
    }

    /**
     * 社团活动 删除
     *
     * @param context
     * @param sid
     * @param aid
     */
    public static void shetuanDelHuodong(final Context context, String sid, String aid) {
        // aid goes under actid together with the stored uid and token; the reply is handled like
        // the other delete calls.
        final LoadDialog dialog = new LoadDialog(context, "处理中...");
        dialog.show();
        AjaxParams ps = new AjaxParams();
        ps.put("token", MyApplication.sp.getToken());
        ps.put("actid", aid);
        ps.put("uid", MyApplication.sp.getUid());
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/AssnActivity/delete", ps, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dialog.dismiss();
                try {
                    JSONObject jb = new JSONObject(t);
                    // The toast is the only outcome; the caller has to refresh its own list to
                    // reflect a deletion.
                    if (jb.getInt("code") == 1) {
                    }
                    Toast.makeText(context, jb.getString("msg"), 10).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                Toast.makeText(context, "网络异常", 10).show();
            }
        });
    }

    /**
     * 社团 删除话题
     *
     * @param context
     * @param tid
     */
    public static void shetuanDelPosts(final Context context, String tid) {
        // Sends the thread id with the stored credentials to the association's thread-removal
        // endpoint; meDelPosts sends the same fields elsewhere.
        final LoadDialog dialog = new LoadDialog(context, "处理中...");
        dialog.show();
        AjaxParams ps = new AjaxParams();
        ps.put("token", MyApplication.sp.getToken());
        ps.put("tid", tid);
        ps.put("uid", MyApplication.sp.getUid());
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/WbaThread/mandel", ps, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dialog.dismiss();
                try {
                    JSONObject jb = new JSONObject(t);
                    // Only the msg toast reports the result; code 1 has no further effect.
                    if (jb.getInt("code") == 1) {
                    }
                    Toast.makeText(context, jb.getString("msg"), 10).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                Toast.makeText(context, "网络异常", 10).show();
            }
        });
    }

    /**
     * 更改用户的经纬度
     *
     * @param lng
     * @param lat
     */
    public static void updataLocation(String lng, String lat) {
        // Fire-and-forget. There is no dialog and no toast, and both callbacks only call the base
        // class, so the user is never told whether the update landed.
        AjaxParams ps = new AjaxParams();
        ps.put("token", MyApplication.sp.getToken());
        ps.put("lng", lng);
        ps.put("lat", lat);
        ps.put("uid", MyApplication.sp.getUid());
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/Public/location", ps, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        });
    }

    /**
     * 参加约会
     *
     * @param context
     * @param id
     */
    public static void joinMeet(final Context context, String id) {
        // The id is sent under did with the stored uid and token.
        final LoadDialog dialog = new LoadDialog(context, "处理中...");
        dialog.show();
        AjaxParams ps = new AjaxParams();
        ps.put("token", MyApplication.sp.getToken());
        ps.put("did", id);
        ps.put("uid", MyApplication.sp.getUid());
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/Date/join", ps, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dialog.dismiss();
                try {
                    JSONObject jb = new JSONObject(t);
                    // Whether the join succeeded is shown only through the server's msg.
                    if (jb.getInt("code") == 1) {
                    }
                    Toast.makeText(context, jb.getString("msg"), 10).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                Toast.makeText(context, "网络异常", 10).show();
            }
        });
    }

    /**
     * 获取用户好友列表
     */
    public static void getFirendsList() {
        // A GET with uid and token as path segments, filled in that order from the stored values.
        MyApplication.http.get(String.format("http://app.campus.example/index.php?s=/User/Friend/lists/uid/%s/token/%s", MyApplication.sp.getUid(), MyApplication.sp.getToken()), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jb = new JSONObject(t);
                    // Success needs code to read back as the text "1"; any other code leaves the
                    // lists already in IRongContext untouched.
                    if (jb.getString("code").equals("1")) {
                        // Two lists are built side by side: IM-side UserInfo entries and app-side
                        // Friends, one of each per array element, in the same order.
                        ArrayList<UserInfo> userInfos = new ArrayList<>();
                        ArrayList<Friends> list = new ArrayList<>();
                        JSONArray js = jb.getJSONArray("data");
                        JSONObject item = null;
                        int j = js.length();
                        for (int i = 0; i < j; i++) {
                            // optJSONObject gives null for an element that is not an object, and
                            // the getString that follows then throws. Any such error, or a missing
                            // field, lands in the catch before the store step, so neither list is
                            // replaced.
                            item = js.optJSONObject(i);
                            Friends fs = new Friends(item.getString("fid"), item.getString("nickname"), item.getString("avatar"), item.getString("intro"));
                            // The IM entry is built from the Friends getters rather than from the
                            // JSON directly, with the avatar text parsed into a Uri.
                            UserInfo info = new UserInfo(fs.getUid(), fs.getName(), Uri.parse(fs.getImg()));
                            userInfos.add(info);
                            list.add(fs);
                        }
                        // Both lists are handed to IRongContext only after the whole array has
                        // parsed, so the two stay the same length and order.
                        IRongContext.getInstance().setUserInfos(userInfos);
                        IRongContext.getInstance().setFriends(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        });
    }

    /**
     * 朋友圈 评论
     *
     * @param context
     * @param cid
     * @param contene
     */
    public static void sendFiredCircleReply(Context context, String cid, String contene) {
        // Posts a comment with no feedback: context is unused, and both callbacks only call the
        // base class.
        AjaxParams ps = new AjaxParams();
        ps.put("token", MyApplication.sp.getToken());
        ps.put("cid", cid);
        ps.put("content", contene);
        ps.put("uid", MyApplication.sp.getUid());
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/Circle/post", ps, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        });
    }

    /**
     * 地址写错 提交校对
     *
     * @param context
     * @param id
     */
    public static void sendNavAddressError(final Context context, String id) {
        // The id goes under depid. The server's msg is shown without checking code, since this
        // request has no follow-up action.
        final LoadDialog dialog = new LoadDialog(context, "处理中...");
        dialog.show();
        AjaxParams ps = new AjaxParams();
        ps.put("token", MyApplication.sp.getToken());
        ps.put("depid", id);
        ps.put("uid", MyApplication.sp.getUid());
        MyApplication.http.post("http://app.campus.example/index.php?s=/Home/College/corrcet", ps, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dialog.dismiss();
                try {
                    JSONObject jb = new JSONObject(t);
                    Toast.makeText(context, jb.getString("msg"), 10).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                Toast.makeText(context, "网络异常", 10).show();
            }
        });
    }

    /**
     * 标记通知已读
     *
     * @param id 通知id
     */
    public static void remindMsgRead(String id) {
        // Marks one notice as read with the stored credentials; the reply is ignored and the user
        // sees nothing.
        AjaxParams ps = new AjaxParams();
        ps.put("token", MyApplication.sp.getToken());
        ps.put("id", id);
        ps.put("uid", MyApplication.sp.getUid());
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/Msg/status/", ps, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        });
    }

    /**
     * 同意加好友
     *
     * @param context
     * @param appid
     * @param tag
     */
    public static void FriendTongyi(final Context context, String appid, String tag, final AjaxCallBack<String> ck) {
        // tag is passed through unchanged beside appid, and this method gives it no meaning of its
        // own.
        final LoadDialog dialog = new LoadDialog(context, "处理中...");
        dialog.show();
        AjaxParams ps = new AjaxParams();
        ps.put("token", MyApplication.sp.getToken());
        ps.put("appid", appid);
        ps.put("tag", tag);
        ps.put("uid", MyApplication.sp.getUid());
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/Friend/check", ps, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dialog.dismiss();
                // ck runs before the reply is parsed and toasted, and receives the raw text.
                if (ck != null) {
                    ck.onSuccess(t);
                }
                try {
                    JSONObject jb = new JSONObject(t);
                    if (jb.getInt("code") == 1) {
                    }
                    Toast.makeText(context, jb.getString("msg"), 10).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // Failure is not forwarded to ck, unlike AddFirendRequest; only the toast appears.
                dialog.dismiss();
                Toast.makeText(context, "网络异常", 10).show();
            }
        });
    }

    /**
     * 同意加入社团
     *
     * @param context
     * @param appid
     * @param tag
     * @param ck
     */
    public static void SheTuanTongyi(final Context context, String appid, String tag, final AjaxCallBack<String> ck) {
        // Same flow as FriendTongyi, sent to the association approval endpoint with the same appid
        // and tag fields.
        final LoadDialog dialog = new LoadDialog(context, "处理中...");
        dialog.show();
        AjaxParams ps = new AjaxParams();
        ps.put("token", MyApplication.sp.getToken());
        ps.put("appid", appid);
        ps.put("tag", tag);
        ps.put("uid", MyApplication.sp.getUid());
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/Assn/check", ps, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dialog.dismiss();
                // ck again gets the raw reply before the toast, and only on success.
                if (ck != null) {
                    ck.onSuccess(t);
                }
                try {
                    JSONObject jb = new JSONObject(t);
                    if (jb.getInt("code") == 1) {
                    }
                    Toast.makeText(context, jb.getString("msg"), 10).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                Toast.makeText(context, "网络异常", 10).show();
            }
        });
    }

    /**
     * 同意加入活动
     *
     * @param context
     * @param appid
     * @param tag
     * @param ck
     */
    public static void HuoDongTongyi(final Context context, String appid, String tag, final AjaxCallBack<String> ck) {
        // Same flow as FriendTongyi, sent to the activity approval endpoint.
        final LoadDialog dialog = new LoadDialog(context, "处理中...");
        dialog.show();
        AjaxParams ps = new AjaxParams();
        ps.put("token", MyApplication.sp.getToken());
        ps.put("appid", appid);
        ps.put("tag", tag);
        ps.put("uid", MyApplication.sp.getUid());
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/AssnActivity/check", ps, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dialog.dismiss();
                // As in the other approvals, ck hears only about successful replies.
                if (ck != null) {
                    ck.onSuccess(t);
                }
                try {
                    JSONObject jb = new JSONObject(t);
                    if (jb.getInt("code") == 1) {
                    }
                    Toast.makeText(context, jb.getString("msg"), 10).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                Toast.makeText(context, "网络异常", 10).show();
            }
        });
    }

    /**
     * 获取短信验证码
     *
     * @param phone
     */
    public static void getSMSCode(String phone) {
        // The phone becomes the final path segment. The reply is ignored, so the caller cannot
        // tell whether a code was actually sent.
        MyApplication.http.get("http://app.campus.example/index.php?s=/User/Public/sendScode/phone/" + phone, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        });
    }

    /**
     * 删除话题
     *
     * @param context
     * @param tid
     */
    public static void meDelPosts(final Context context, String tid) {
        // Sends the same tid, uid and token fields as shetuanDelPosts, but to the endpoint for
        // deleting the user's own thread.
        final LoadDialog dialog = new LoadDialog(context, "处理中...");
        dialog.show();
        AjaxParams ps = new AjaxParams();
        ps.put("token", MyApplication.sp.getToken());
        ps.put("tid", tid);
        ps.put("uid", MyApplication.sp.getUid());
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/WbaThread/delete", ps, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dialog.dismiss();
                try {
                    JSONObject jb = new JSONObject(t);
                    // The msg toast is the only report of the result.
                    if (jb.getInt("code") == 1) {
                    }
                    Toast.makeText(context, jb.getString("msg"), 10).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                Toast.makeText(context, "网络异常", 10).show();
            }
        });
    }

    /**
     * 举报
     *
     * @param context
     * @param module
     * @param itemid
     */
    public static void sendReport(final Context context, String module, String itemid) {
        // module and itemid are passed through exactly as given, with the stored credentials.
        final LoadDialog dialog = new LoadDialog(context, "处理中...");
        dialog.show();
        AjaxParams ps = new AjaxParams();
        ps.put("token", MyApplication.sp.getToken());
        ps.put("uid", MyApplication.sp.getUid());
        ps.put("itemid", itemid);
        ps.put("module", module);
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/Report/add", ps, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dialog.dismiss();
                try {
                    JSONObject jb = new JSONObject(t);
                    // The server's msg is the only confirmation the user gets.
                    if (jb.getInt("code") == 1) {
                    }
                    Toast.makeText(context, jb.getString("msg"), 10).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                Toast.makeText(context, "网络异常", 10).show();
            }
        });
    }

    /**
     * 删除评论
     *
     * @param context
     * @param tid
     * @param pid
     */
    public static void delPostsReply(final Context context, String tid, String pid) {
        // pid is sent as post_id beside the thread id tid, so both are needed to pick the comment.
        final LoadDialog dialog = new LoadDialog(context, "处理中...");
        dialog.show();
        AjaxParams ps = new AjaxParams();
        ps.put("token", MyApplication.sp.getToken());
        ps.put("uid", MyApplication.sp.getUid());
        ps.put("tid", tid);
        ps.put("post_id", pid);
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/WbaThread/delpost", ps, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dialog.dismiss();
                try {
                    JSONObject jb = new JSONObject(t);
                    // Code 1 adds nothing; the msg toast reports the outcome.
                    if (jb.getInt("code") == 1) {
                    }
                    Toast.makeText(context, jb.getString("msg"), 10).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                Toast.makeText(context, "网络异常", 10).show();
            }
        });
    }

    /**
     * 更改手机号
     * post 提交参数：
     * uid  用户id
     * token 用户token
     * phone  重置的手机号码
     * scode  验证码
     * @param context
     * @param phone
     * @param scode
     */
    public static void editPhone(final Activity context, String phone, String scode) {
        // The new phone number and its verification code go with the stored credentials; the
        // number stored locally is not touched here.
        AjaxParams ps = new AjaxParams();
        ps.put("token", MyApplication.sp.getToken());
        ps.put("uid", MyApplication.sp.getUid());
        ps.put("phone", phone);
        ps.put("scode", scode);
        final LoadDialog dialog = new LoadDialog(context, "处理中...");
        dialog.show();
        MyApplication.http.post("http://app.campus.example/index.php?s=/User/User/resetPhone", ps, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dialog.dismiss();
                try {
                    JSONObject jb = new JSONObject(t);
                    // Code 1 closes the screen, and the server's msg is toasted in every parsed
                    // case.
                    if (jb.getInt("code") == 1) {
                        context.finish();
                    }
                    Toast.makeText(context, jb.getString("msg"), 10).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                Toast.makeText(context, "网络异常", 10).show();
            }
        });
    }


}
