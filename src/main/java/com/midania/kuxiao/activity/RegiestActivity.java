/*
 * Runs the sign-up screen: the user picks a school, optionally a department, enters nickname,
 * password and phone, requests an SMS code and submits. The school comes back from a picker
 * activity into `info`, and a department list fetched for that school fills `depid`. Submission is
 * refused until a school is picked, every text field is non-empty after trimming and the agreement
 * box is ticked. A 120-second countdown locks the send-code button between requests. Each network
 * call goes through `ApiRequest`.
 */
package com.midania.kuxiao.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;
import com.midania.kuxiao.api.ApiRequest;
import com.midania.kuxiao.bean.CollegeBean;
import com.midania.kuxiao.bean.SchoolInfo;
import com.midania.kuxiao.view.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：注册页面
 */
public class RegiestActivity extends BaseSwpiteActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Button btn_send_code, btn_register;
    private TextView et_school;
    private EditText et_nickname, et_pwd, et_phone, et_verification_code;
    private TextView register_edit_school_coll, tv_login, tv_reset_pwd, tvStXy;
    /**
     * Countdown that relabels and locks the send-code button after each SMS request; created in
     * onCreate and cancelled in onDestroy.
     */
    private TimeCount time;
    private CheckBox cb_agree;
    /**
     * School returned by the picker; null until the picker finishes with RESULT_OK, and submission
     * and the department dialog both require it.
     */
    private SchoolInfo info;
    /**
     * Mirrors the agreement checkbox through onCheckedChanged, so submission reads this flag
     * rather than the widget.
     */
    private boolean isCheck = true;
    /**
     * Department id chosen in the dialog; stays empty when none is picked and is cleared whenever
     * the school changes.
     */
    private String depid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regiest_layout);
        initView();
        // 120000 ms total with a tick every 1000 ms gives a 120-second lock shown in whole
        // seconds.
        time = new TimeCount(120000, 1000);//构造CountDownTimer对象
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its callbacks no longer write to the button once the screen is gone.
        time.cancel();
    }

    private void initView() {
        btn_send_code = (Button) findViewById(R.id.register_btn_send_code);
        btn_send_code.setOnClickListener(this);
        btn_register = (Button) findViewById(R.id.register_submit_btn);
        btn_register.setOnClickListener(this);
        et_school = (TextView) findViewById(R.id.register_edit_school);
        et_school.setOnClickListener(this);
        tvStXy = (TextView) findViewById(R.id.register_edit_stxieyi_tv);
        tvStXy.setOnClickListener(this);
        et_nickname = (EditText) findViewById(R.id.register_edit_nickname);
        et_pwd = (EditText) findViewById(R.id.register_edit_pwd);
        et_phone = (EditText) findViewById(R.id.register_edit_tel);
        et_verification_code = (EditText) findViewById(R.id.register_edit_code);
        register_edit_school_coll = (TextView) findViewById(R.id.register_edit_school_coll);
        tv_login = (TextView) findViewById(R.id.register_login_tv);
        tv_login.setOnClickListener(this);
        tv_reset_pwd = (TextView) findViewById(R.id.register_edit_findpwd_tv);
        tv_reset_pwd.setOnClickListener(this);
        cb_agree = (CheckBox) findViewById(R.id.register_edit_selectpwd_ck);
        cb_agree.setOnCheckedChangeListener(this);
        // The listener is registered on the line before, so this call also sets isCheck to true
        // and the flag starts in step with the box.
        cb_agree.setChecked(true);
        register_edit_school_coll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_edit_school:
                Intent intent = new Intent();
                intent.setClass(this, CommonActivity.class);
                intent.putExtra("idx", 11);
                // Request code 1; onActivityResult does not check it and takes any RESULT_OK
                // result that carries data as the school choice.
                startActivityForResult(intent, 1);
                break;
            case R.id.register_edit_school_coll:
                showDepartmentDialog();
                break;
            case R.id.register_btn_send_code:
                // Only an empty phone field is rejected here; the number's format is not checked
                // before the code request.
                if (et_phone.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "请输入手机号", 10).show();
                    return;
                }
                // Locks the button before the countdown starts; onTick keeps it locked and
                // onFinish unlocks it after 120 s.
                btn_send_code.setClickable(false);
                time.start();
                // Sent with no callback, so the countdown runs whether or not the request
                // succeeds.
                ApiRequest.getSMSCode(et_phone.getText().toString().trim());
                break;
            case R.id.register_submit_btn:
                String school_name = et_school.getText().toString().trim();
                String nickname = et_nickname.getText().toString().trim();
                String pwd = et_pwd.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();
                String verificationCode = et_verification_code.getText().toString().trim();
                // A null info means no school was chosen through the picker, even if the school
                // text view shows something.
                if (info == null || school_name.equals("") || nickname.equals("") || pwd.equals(""))
                    Toast.makeText(this, "请输入完整信息", 10).show();
                else if (phone.equals("") || verificationCode.equals(""))
                    Toast.makeText(this, "请输入完整信息", 10).show();
                else {
                    if (isCheck) {
                        // depid is sent as is, so an empty string goes out when no department was
                        // selected.
                        ApiRequest.regiest(this, info.getId(), phone, nickname, pwd, verificationCode, depid);
                    } else
                        Toast.makeText(this, "请选择同意协议", 10).show();
                }
                break;
            case R.id.register_edit_stxieyi_tv:
                Intent agreementIntent = new Intent(this, CommonActivity.class);
                agreementIntent.putExtra("idx", 21);
                agreementIntent.putExtra("web_url", "http://app.example/app/agreement.php");
                startActivity(agreementIntent);
                break;
            case R.id.register_edit_findpwd_tv:
                Intent resetPwdIntent = new Intent();
                resetPwdIntent.setClass(this, CommonActivity.class);
                resetPwdIntent.putExtra("idx", 12);
                startActivity(resetPwdIntent);
                // Closes this screen after starting password reset, so going back from reset skips
                // sign-up.
                finish();
                break;
            case R.id.register_login_tv:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data != null) {
                info = (SchoolInfo) data.getSerializableExtra("sinfo");
                et_school.setText(info.getName());
                // Departments belong to one school, so a new school discards the earlier
                // department id and its label.
                depid = "";
                register_edit_school_coll.setText("");
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isCheck = isChecked;
    }

    /**
     * Does nothing until a school is chosen; otherwise shows a progress dialog, fetches that
     * school's departments and offers them in a single-choice list.
     */
    private void showDepartmentDialog() {
        if (info != null) {
            final LoadDialog dialog = new LoadDialog(this, "处理中...");
            dialog.show();
            ApiRequest.getSchoolCollsList(info.getId(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    dialog.dismiss();
                    final List<CollegeBean> list = new ArrayList<CollegeBean>();
                    try {
                        JSONObject jb = new JSONObject(t);
                        // When code is not 1 the list stays empty, and the dialog below still
                        // opens with no items.
                        if (jb.getInt("code") == 1) {
                            // The school id on each bean comes from stored preferences, not from
                            // the picked info.
                            String schoolid = MyApplication.sp.getSchoolID();
                            JSONArray departments = jb.getJSONArray("data");
                            int j = departments.length();
                            for (int i = 0; i < j; i++) {
                                JSONObject item = departments.getJSONObject(i);
                                CollegeBean bean = new CollegeBean();
                                bean.setSchoolId(schoolid);
                                bean.setDep_id(item.getString("dep_id"));
                                bean.setDep_name(item.getString("dep_name"));
                                list.add(bean);

                            }
                        }
                        AlertDialog.Builder alert = new AlertDialog.Builder(RegiestActivity.this);
                        alert.setTitle("请选择院系");
                        // depNames is filled in list order, so an item's position in the dialog is
                        // its index in list.
                        String[] depNames = new String[list.size()];
                        int j = list.size();
                        for (int i = 0; i < j; i++) {
                            depNames[i] = list.get(i).getDep_name();
                        }
                        alert.setItems(depNames, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The list is final and shared with this listener, so which
                                // indexes the same order used to build depNames.
                                depid = list.get(which).getDep_id();
                                register_edit_school_coll.setText(list.get(which).getDep_name());
                                dialog.dismiss();
                            }
                        });
                        alert.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alert.create().show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(RegiestActivity.this, "获取院校数据失败", 10).show();
                    }
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                    // Dismisses the progress dialog on network failure as well, so it never stays
                    // on screen.
                    dialog.dismiss();
                    Toast.makeText(RegiestActivity.this,"网络异常",10).show();
                }
            });
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btn_send_code.setText("获取验证码");
            btn_send_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_send_code.setClickable(false);
            // Integer division truncates, e.g. 119500 ms left shows "119秒".
            btn_send_code.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
