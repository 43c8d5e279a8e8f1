/*
 * Resets a password by phone number. The user requests an SMS code, and a 120-second countdown
 * keeps the code button disabled until it ends. Submitting checks that all four fields are filled
 * and that the two passwords match, then hands off to ApiRequest.reset_pwd. The timer is created
 * in initView and cancelled in onDestroyView.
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

public class UserFindPwdFragment extends BaseFragment  implements View.OnClickListener{
	private View view;
	/** 获取验证码*/ 
	private Button btn_send_code;
	/**
	 * One timer per view. Cancelling it in onDestroyView stops ticks from writing to the button
	 * after the view is gone.
	 */
	private TimeCount time;
	private Button btn_save;
	private EditText editPwd,editConfirmPwd,editSmsCode,et_phone;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.me_user_find_pwd_layout, null);
		initView();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		time.cancel();
	}

	public void initView() {
		// Runs for 120000 ms and ticks every 1000 ms.
		time = new TimeCount(120000,1000);
		// The confirm button lives in the host activity's title bar, not in this fragment's
		// layout.
		this.btn_save = (Button)getActivity().findViewById(R.id.common_titlebar_more_btn2);
		btn_save.setVisibility(View.VISIBLE);
		btn_save.setText("确定");
		
		btn_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		this.editPwd = (EditText)view.findViewById(R.id.reset_epwd_pwd_edit);
		this.editConfirmPwd = (EditText)view.findViewById(R.id.reset_epwd_newpwd_edit);
		this.editSmsCode = (EditText)view.findViewById(R.id.reset_epwd_confnewpwd_edit);
		this.et_phone = (EditText)view.findViewById(R.id.reset_epwd_phone_edit);
		this.btn_send_code= (Button)view.findViewById(R.id.reset_register_btn_send_code);
		btn_send_code.setOnClickListener(this);
	}
	public void submit(){
		String pwd = editPwd.getText().toString();
		String confirmPwd = editConfirmPwd.getText().toString();
		String phone = et_phone.getText().toString();
		String smsCode = editSmsCode.getText().toString();
		// If any of the four fields is empty, the same empty-password toast is shown.
		if(TextUtils.isEmpty(pwd)||TextUtils.isEmpty(confirmPwd)||TextUtils.isEmpty(smsCode)||TextUtils.isEmpty(phone)){
			Toast.makeText(getActivity(), "密码不能为空", 10).show();
		}else{
			if(!confirmPwd.equals(pwd)){
				Toast.makeText(getActivity(), "新密码输入不一致", 10).show();
			}else{
				// Handling of the reply happens inside ApiRequest; this fragment does nothing
				// after the call.
				ApiRequest.reset_pwd(getActivity(),pwd,phone,smsCode);
			}
		}
	}
	class TimeCount extends CountDownTimer {     
		 public TimeCount(long millisInFuture, long countDownInterval) {     
		  super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔     
		 }     
		 @Override    
		 public void onFinish() {               //计时完毕时触发     
			 btn_send_code.setText("获取验证码");     
			 btn_send_code.setClickable(true); 
		 }     
		 @Override    
		 public void onTick(long millisUntilFinished){      //计时过程显示     
			 // Kept unclickable on every tick; only onFinish makes the button clickable again.
			 btn_send_code.setClickable(false);    
			 // The division truncates, so 119600 ms left is shown as "119秒".
			 btn_send_code.setText(millisUntilFinished /1000 +"秒");     
		 }    
		} 
	@Override
	public void onClick(View v) {
		// Only a blank phone number is rejected. Otherwise the button is disabled and the
		// countdown starts before the request, whatever the request's outcome.
		if(et_phone.getText().toString().trim().equals("")){
			Toast.makeText(getActivity(), "请输入手机号", 10).show();
		}else{
			btn_send_code.setClickable(false);
			time.start();
			ApiRequest.getSMSCode(et_phone.getText().toString().trim());
		}
		
	}
}
