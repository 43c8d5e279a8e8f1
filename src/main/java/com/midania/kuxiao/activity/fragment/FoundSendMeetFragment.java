/*
 * Builds and posts a date invitation. The user enters a title and a place, then picks an activity
 * type, a sex limit, a cost type and a date-time. Each picker stores the server tag for its choice
 * in a field and shows the readable label in a text view. The publish button is found in the host
 * activity's title bar, not in this fragment's layout. Pressing it checks that the text fields and
 * tags are not empty, posts all values together with the stored token, uid and location, and
 * closes the activity when the server answers with code 1.
 */
package com.midania.kuxiao.activity.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;
import com.selroria.base.BaseFragment;

import java.util.Calendar;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 发起约会碎片
 */

public class FoundSendMeetFragment extends BaseFragment {
    /**
     * Labels shown in the activity-type dialog. The same index in actTypeTagSelect gives the tag
     * that is sent, so the two arrays must stay the same length and in the same order.
     */
    private String[] actTypeSelect = {"吃饭","电影","自习","运动","出行"};

    private String[] actTypeTagSelect = {"meal","film","study","sport","walk"};

    /**
     * Sex-limit labels, which map by index to the tags "1", "2" and "3" in sexTypeTagSelect.
     */
    private String[] sexTypeSelect = {"男","女","不限"};
    private String[] sexTypeTagSelect = {"1","2","3"};

    private TextView actTypeText;//选择的活动
    private TextView sexTypeText;//性别限制
    private TextView actTimeText;//约会时间
    public View view;
    private Button postMeetMsg;//发布
    private RelativeLayout actTypeLayout;//选择活动的布局
    private RelativeLayout sexTypeLayout;//选择性别的布局
    private RelativeLayout setTimeLayout;//设置时间的布局
    private EditText meet_title;//约会的标题
    private EditText meet_address;//约会的地址

    /**
     * Defaults are the first activity tag and the third sex tag ("3"), so both are set before the
     * user opens either dialog.
     */
    private String Date_type = actTypeTagSelect[0];
    private String Date_sex = sexTypeTagSelect[2];
    /**
     * Epoch milliseconds as a decimal string. It stays null until a time has been picked.
     */
    private String Date_time;
    /**
     * Cost type tag. It defaults to "1" and PayCheckListener updates it.
     */
    private String Cost_type = "1";
    private String Title;
    private String Address;
    private boolean isOne = false;//时间对话框是否已弹出
    private boolean isEndOne = false;

    private RadioGroup radioGroup;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.found_meet_send,null);
        initView();
        setListener();
        return view;
    }

/**
     * 初始化
     * */
    private void initView() {
        // Looked up through getActivity(), so the host activity's layout must contain this button
        // before onCreateView runs. It is made visible and relabelled for this screen.
        postMeetMsg = (Button) getActivity().findViewById(R.id.common_titlebar_more_btn2);
        postMeetMsg.setVisibility(View.VISIBLE);
        postMeetMsg.setText("发布");
        actTypeText = (TextView) view.findViewById(R.id.act_type_text);
        sexTypeText = (TextView) view.findViewById(R.id.sex_type_text);
        actTimeText = (TextView) view.findViewById(R.id.meet_time);
        meet_title = (EditText) view.findViewById(R.id.meet_title);
        meet_address = (EditText) view.findViewById(R.id.meet_place);
        actTypeLayout = (RelativeLayout) view.findViewById(R.id.act_type);
        sexTypeLayout = (RelativeLayout) view.findViewById(R.id.sex_type);
        setTimeLayout = (RelativeLayout) view.findViewById(R.id.set_time_layout);
        radioGroup = (RadioGroup) view.findViewById(R.id.pay_type);
    }

    /**
     * 事件监听器
     * */
    private void setListener() {
        actTypeLayout.setOnClickListener(new ActOnClickListener());
        sexTypeLayout.setOnClickListener(new SexOnClickListener());
        setTimeLayout.setOnClickListener(new TimeOnClickListener());
        postMeetMsg.setOnClickListener(new PostMeetOnClickListener());
        radioGroup.setOnCheckedChangeListener(new PayCheckListener());
    }
    /*
     *     结束时间弹出
     * */
    public void showMeetTimeDialog() {
        //每次打开日期对话框时允许再次弹出时间对话框
        isOne = false;
        // The date dialog opens on today's date. Choosing a date opens a 24-hour time dialog that
        // starts at the current hour and minute.
        final DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                // With isOne set after the first time dialog opens, any later onDateSet call from
                // this same date dialog does not open a second one.
                if (!isOne){//防止两次选择时间的对话框
                    TimePickerDialog timeDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // monthOfYear is zero-based, so 1 is added for display. For example, 0
                            // shows as 1. Hour and minute are not zero-padded, so 9:05 shows as
                            // 9:5.
                            actTimeText.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth+" "+hourOfDay+":"+minute);
                            Calendar c = Calendar.getInstance();
                            // Calendar.set leaves seconds and milliseconds from the current
                            // moment, so the stored millisecond value is not rounded to the
                            // minute.
                            c.set(year,monthOfYear,dayOfMonth,hourOfDay,minute);
                            Date_time = c.getTime().getTime()+"";
                        }
                    },Calendar.getInstance().get(Calendar.HOUR_OF_DAY),Calendar.getInstance().get(Calendar.MINUTE),true);
                    timeDialog.show();
                    timeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Backing out of the time dialog clears isOne, so another date
                            // callback can open a time dialog again. Returning false lets the back
                            // key still close the dialog.
                            if (keyCode == KeyEvent.KEYCODE_BACK){
                                isOne = false;
                            }
                            return false;
                        }
                    });
                    isOne = true;
                }
            }
        },Calendar.getInstance().get(Calendar.YEAR),Calendar.getInstance().get(Calendar.MONTH),Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    private class PayCheckListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Reads the checked id from the group rather than from checkedId. Any id not listed
            // leaves Cost_type unchanged.
            int radioButtonId = group.getCheckedRadioButtonId();
            switch (radioButtonId){
                case R.id.c_f_huodong_condition_1:
                    Cost_type = "1";
                    break;
                case R.id.c_f_huodong_condition_2:
                    Cost_type = "2";
                    break;
                case R.id.c_f_huodong_condition_3:
                    Cost_type = "3";
                    break;
            }
        }
    }

    private class PostMeetOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Title = meet_title.getText().toString();
            Address = meet_address.getText().toString();
            // Requires a non-empty title, address, sex tag and activity tag. If any is empty, a
            // toast is shown and nothing is sent.
            if (!Address.equals("") && !Title.equals("") && !Date_sex.equals("") && !Date_type.equals("")){
                AjaxParams ps = new AjaxParams();
                ps.put("token",MyApplication.sp.getToken());
                ps.put("uid",MyApplication.sp.getUid());
                ps.put("date_type",Date_type);
                ps.put("date_sex",Date_sex);
                ps.put("title",Title);
                ps.put("address",Address);
                ps.put("lng",MyApplication.sp.getLongitude());
                ps.put("lat",MyApplication.sp.getLatitude());
                ps.put("date_time",Date_time);
                ps.put("cost_type",Cost_type);
                Log.i("HTML","Cost_type"+Cost_type);
                MyApplication.http.post("http://api.campus-app.example/index.php?s=/User/Date/add",ps,new AjaxCallBack<String>() {
                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        Toast.makeText(getActivity(),"网络异常",10).show();
                    }

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        try {
                            JSONObject jb = new JSONObject(t);
                            // The code is compared as the string "1". On a match the activity
                            // finishes, and the server's msg is shown in a toast either way.
                            if (jb.getString("code").equals("1")){
                                getActivity().finish();
                            }
                            Toast.makeText(getActivity(),jb.getString("msg"),10).show();
                        }catch (Exception e){
                            // 解析失败时忽略
                        }

                    }
                });

            }else {
                Toast.makeText(getActivity(),"信息不能为空",10).show();
            }
        }
    }

    private class TimeOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showMeetTimeDialog();
        }
    }
    /**
     * 监听器，点击性别设置的选中某一性别
     * */
    private class SexOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("请选择性别");
            builder.setItems(sexTypeSelect, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which indexes both the label array and the tag array, so the label shown and
                    // the tag sent always come from the same position.
                    String selSexType = sexTypeSelect[which];
                    Date_sex = sexTypeTagSelect[which];
                    sexTypeText.setText(selSexType);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * 监听器，点击约会类型的选中某一活动
     * */
    private class ActOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("请选择活动类型");
            builder.setItems(actTypeSelect, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String selActType = actTypeSelect[which];
                    // For example, choosing the second entry shows its label and stores the second
                    // tag, "film", as Date_type.
                    Date_type = actTypeTagSelect[which];
                    actTypeText.setText(selActType);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
