/*
 * Lets the user reset a password by phone number and SMS code. The send-code button requests a
 * code through ApiRequest and starts a 120-second countdown that keeps it disabled. The host
 * activity's title-bar button calls submit, which checks the four fields and passes password,
 * phone and code to ApiRequest.reset_pwd.
 */
package com.midania.kuxiao.activity.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.midania.kuxiao.R;
import com.midania.kuxiao.api.ApiRequest;
import com.selroria.base.BaseFragment;

public class UserResetPwdFragment extends BaseFragment implements
		View.OnClickListener {
	private View view;
	private Button btn_save, btn_send_code;
	private EditText editPwd, editConfirmPwd, editSmsCode, et_phone;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.me_user_find_pwd_layout, null);
		initView();
		return view;
	}

	private TimeCount time;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// time is always set here, because initView runs from onCreateView; cancelling stops
		// onTick from touching btn_send_code after the view is gone.
		time.cancel();
	}

	public void initView() {
		// The timer runs 120 000 ms in total and ticks every 1000 ms.
		time = new TimeCount(120 * 1000, 1000);
		// The confirm button belongs to the host activity's title bar, not this layout, so it is
		// looked up through getActivity() and made visible here.
		btn_save = (Button) getActivity().findViewById(
				R.id.common_titlebar_more_btn2);
		btn_save.setVisibility(View.VISIBLE);
		btn_save.setText("确定");
		btn_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
		editPwd = (EditText) view.findViewById(R.id.reset_epwd_pwd_edit);
		editConfirmPwd = (EditText) view.findViewById(R.id.reset_epwd_newpwd_edit);
		editSmsCode = (EditText) view.findViewById(R.id.reset_epwd_confnewpwd_edit);
		et_phone = (EditText) view.findViewById(R.id.reset_epwd_phone_edit);
		btn_send_code = (Button) view
				.findViewById(R.id.reset_register_btn_send_code);
		btn_send_code.setOnClickListener(this);
	}
	//验证码发送过后120秒重新获取倒计
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		public void onFinish() {
			btn_send_code.setText("获取验证码");
			btn_send_code.setClickable(true);
		}

		public void onTick(long millisUntilFinished) {
			// Keeps the button disabled and shows whole seconds left; for example, 119 400 ms left
			// shows "119秒".
			btn_send_code.setClickable(false);
			btn_send_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	public void submit() {
		String pwd = editPwd.getText().toString();
		String confirmPwd = editConfirmPwd.getText().toString();
        String phone=et_phone.getText().toString();
		String smsCode=editSmsCode.getText().toString();
		// If any of the four fields is empty, one toast is shown and no request is sent.
		if (TextUtils.isEmpty(pwd)||TextUtils.isEmpty(confirmPwd)||TextUtils.isEmpty(smsCode)||TextUtils.isEmpty(phone))  {
				Toast.makeText(getActivity(), "密码不能为空", 10)
				.show();
			return;
		}
		// The match check runs only after every field is non-empty.
		if (!confirmPwd.equals(pwd)) {
			Toast.makeText(getActivity(), "新密码输入不一致", 10).show();
			return;
		}
		ApiRequest.reset_pwd(getActivity(), pwd,phone,smsCode);
	}

	@Override
	public void onClick(View v) {
		// The trimmed phone is checked; a blank one only shows a toast and does not start the
		// timer.
		if (et_phone.getText().toString().trim().equals("")) {
			Toast.makeText(getActivity(), "请输入手机号", 10).show();
		} else {
			// 通过时间类实现发布,防连按
			ApiRequest.getSMSCode(et_phone.getText().toString().trim());
	        // The countdown starts right after the request is issued, whatever the response, so
	        // repeat taps are blocked at once.
	        time.start();
		}
	}
}
