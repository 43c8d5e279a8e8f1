/*
 * Shows the signed-in user's profile page: it reads the uid from shared preferences, fills the
 * header from the locally stored UserInfos record, and routes taps to other screens. loadData asks
 * the server for fresh user info and, on success, re-reads the record from UserInfoDB rather than
 * parsing the response. onResume repeats that local read, so stored data appears before the
 * network call returns. Most destinations are CommonActivity, told which page to show by an
 * integer "idx" extra. The title-bar menu popup adds profile, password and phone editing, plus
 * logout.
 */
package com.midania.kuxiao.activity;

import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;
import com.midania.kuxiao.api.ApiRequest;
import com.midania.kuxiao.bean.UserInfos;
import com.midania.kuxiao.db.UserInfoDB;
import com.midania.kuxiao.view.LoadDialog;
import com.midania.kuxiao.view.RoundedCornersImageView;
import com.selroria.AppManager;

import io.rong.imkit.RongIM;

import net.tsz.afinal.http.AjaxCallBack;

public class MeUserCenterHomeActivity  extends BaseSwpiteActivity implements OnClickListener{
	private ImageView img_sex;
	private ImageView img_vip;
	private RoundedCornersImageView imgUser;
	private TextView tvNikeName;
	private TextView tvAccount;
	private TextView tv_school;
	private TextView tv_professional;
	private TextView tv_integral;
	private ImageView img_qrcode;
	
	private ImageButton btn_more;
	
	private LinearLayout layoutSetings;
	private LinearLayout layoutShetuan;
	private LinearLayout layoutTiezi;
	private LinearLayout layoutActivitys;
	
	/**
	 * Read once in onCreate; loadData, onResume and the QR code all use this value.
	 */
	private String uid;
	/**
	 * Null until a UserInfoDB lookup returns a record; the school click handler and updataUserInfo
	 * check it before use.
	 */
	private UserInfos userInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_user_center);
		uid = MyApplication.sp.getUid();
		initView();
		// initView must run first, because loadData's callback calls updataUserInfo, which writes
		// into the views found there.
		loadData();
	}
	
	public void initView(){
		((TextView)findViewById(R.id.common_titlebar_title_tv)).setText(getResources().getString(R.string.home_page));
		
		btn_more = (ImageButton)findViewById(R.id.common_titlebar_more_btn);
		btn_more.setVisibility(View.VISIBLE);
		
		// The handler passes btn_more itself so the popup drops down under the button.
		btn_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showPopwMore(btn_more);
			}
		});
		
		img_vip = (ImageView)findViewById(R.id.user_vip_img);
		imgUser = (RoundedCornersImageView)findViewById(R.id.user_image_img);
		img_sex = (ImageView)findViewById(R.id.user_sex_img);
		tvNikeName = (TextView)findViewById(R.id.user_nikename_tv);
		tvAccount = (TextView)findViewById(R.id.user_account_tv);
		tv_school = (TextView)findViewById(R.id.user_school_tv);
		tv_professional = (TextView)findViewById(R.id.user_professional_tv);
		tv_integral = (TextView)findViewById(R.id.user_integral_tv);
		img_qrcode = (ImageView)findViewById(R.id.user_qrcode_img);
		img_qrcode.setOnClickListener(this);
		
		
		layoutSetings = (LinearLayout)findViewById(R.id.me_settings_item_layout);
		layoutShetuan = (LinearLayout) findViewById(R.id.me_shetuan_item_layout);
		layoutTiezi = (LinearLayout) findViewById(R.id.me_tiezi_item_layout);
		layoutActivitys = (LinearLayout) findViewById(R.id.me_huodong_item_layout);
		
		
		imgUser.setOnClickListener(this);
		layoutActivitys.setOnClickListener(this);
		layoutTiezi.setOnClickListener(this);
		layoutShetuan.setOnClickListener(this);
		layoutSetings.setOnClickListener(this);
		findViewById(R.id.me_friend_circle_item_layout).setOnClickListener(this);
		
		findViewById(R.id.button1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The three theme buttons store 0, 1 or 2 in preferences and then call reload.
				MyApplication.sp.setTheme(0);
				reload();
			}
		});
		findViewById(R.id.button2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplication.sp.setTheme(1);
				reload();
			}
		});
		findViewById(R.id.button3).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyApplication.sp.setTheme(2);
				reload();
			}
		});
		
		tv_school.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Without a record there is no college id to pass, so the tap does nothing.
				if(userInfo != null){
					Intent intent = new Intent(MeUserCenterHomeActivity.this, CommonActivity.class);
					intent.putExtra("sid", userInfo.getCollegeid());
					intent.putExtra("idx", 22);
					startActivity(intent);
				}
			}
		});
		
	}
	
	/**
	 * Does nothing while userInfo is null, so it is safe to call before any data has loaded.
	 */
	public void updataUserInfo(){
		if(userInfo != null){
			MyApplication.fb.displayImage(userInfo.getAvatar(), imgUser, MyApplication.pic);
			// Only the exact string "1" selects the male icon; any other value shows the female
			// icon.
			img_sex.setImageResource(userInfo.getSex().equals("1") ? R.drawable.ic_male_big : R.drawable.ic_female_big);
			tvNikeName.setText(userInfo.getNickname());
			tvAccount.setText("酷号: "+userInfo.getCool_num());
			tv_school.setText(userInfo.getCollege());
			tv_integral.setText(userInfo.getPoints()+"分");
			tv_professional.setText(userInfo.getProfess());
			img_vip.setVisibility(View.VISIBLE);
			// Auth status "1" shows the gold badge and clears any earlier listener, so a refresh
			// after verification removes the link. Any other value shows the other badge, which
			// opens the verification page.
			if(userInfo.getAuth_status().equals("1")){
				img_vip.setImageResource(R.drawable.ic_gold);
				img_vip.setOnClickListener(null);
			}else{
				img_vip.setImageResource(R.drawable.ic_no_good);
				img_vip.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MeUserCenterHomeActivity.this, CommonActivity.class);
						// Uid and token are read from preferences when the badge is tapped, not
						// when the listener is created.
						intent.putExtra("web_url", String.format("http://app.campus.example/index.php?s=/User/User/auth/uid/%s/token/%s", MyApplication.sp.getUid(),MyApplication.sp.getToken()));
						intent.putExtra("title", "用户认证");
						intent.putExtra("idx", 21);
						startActivity(intent);
					}
				});
			}
		}
	}
	
	
	public void loadData(){
		// The dialog stays up until the request ends, and both callbacks dismiss it.
		final LoadDialog dialog = new LoadDialog(this, getResources().getString(R.string.loadding));
		dialog.show();
		ApiRequest.getUserInfo(uid, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				dialog.dismiss();
				// The response string t is not used here; the screen shows whatever UserInfoDB
				// holds for uid.
				userInfo = UserInfoDB.getUserInfo(uid);
				updataUserInfo();
			}
			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				dialog.dismiss();
			}
		});
	}
	
	@Override
	public void onClick(View arg0) {
		// Each case below sets a target class and extras, and the single startActivity call at the
		// end launches it.
		Intent intent = new Intent();
		switch (arg0.getId()) {
			case R.id.user_qrcode_img:
				intent.setClass(this, QrImageCreateActivity.class);
				// For uid 42 this builds the payload "{uid-42-}".
				intent.putExtra("uri",String.format("{uid-%s-}", uid));
				break;
			case R.id.me_settings_item_layout:
				intent.setClass(this, CommonActivity.class);
				intent.putExtra("idx", 3);
				break;
			case R.id.me_friend_circle_item_layout:
				intent.setClass(this, CommonActivity.class);
				intent.putExtra("idx", 14);
				break;
			case R.id.me_tiezi_item_layout:
				intent.setClass(this, CommonActivity.class);
				intent.putExtra("idx", 1);
				break;
			case R.id.me_shetuan_item_layout:
				intent.setClass(this, CommonActivity.class);
				intent.putExtra("idx", 0);
				break;
			case R.id.me_huodong_item_layout:
				intent.setClass(this, CommonActivity.class);
				intent.putExtra("idx", 2);
				break;
			case R.id.user_image_img:
				intent.setClass(this, CommonActivity.class);
				// Opens the same idx 5 page as the popup's edit-profile entry.
				intent.putExtra("idx", 5);
			default:
				break;
			
		}
		
		startActivity(intent);
	}
	
	public void showPopwMore(View view){
        View contentView = LayoutInflater.from(this).inflate(R.layout.me_user_cneter_more_popw, null);
        // Size is 200 by 300 pixels, and the final true makes the popup focusable.
        final PopupWindow popupWindow = new PopupWindow(contentView, 200, 300, true);
        
        TextView tvEditPwd = (TextView) contentView.findViewById(R.id.tv_editpwd);
        TextView tvEditUserInfo = (TextView) contentView.findViewById(R.id.tv_edituserinfo);
        TextView tvLogout = (TextView) contentView.findViewById(R.id.tv_logout);
        TextView tvEditPhone = (TextView) contentView.findViewById(R.id.tv_editphone);
        
        tvEditPhone.setOnClickListener(new OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				// Each menu handler dismisses the popup before it starts the next screen.
				popupWindow.dismiss();
				Intent intent = new Intent();
				intent.setClass(MeUserCenterHomeActivity.this, CommonActivity.class);
				intent.putExtra("idx", 23);
				startActivity(intent);
			}
        });
        tvEditPwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
				Intent intent = new Intent();
				intent.setClass(MeUserCenterHomeActivity.this, CommonActivity.class);
				intent.putExtra("idx", 4);
				startActivity(intent);
			}
        });
        
        tvEditUserInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
				Intent intent = new Intent();
				intent.setClass(MeUserCenterHomeActivity.this, CommonActivity.class);
				intent.putExtra("idx", 5);
				startActivity(intent);
			}
        });
        tvLogout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
				// Logout resets the stored session: uid becomes "0", the login flag is cleared,
				// and the token, nickname, school and avatar are emptied.
				MyApplication.sp.setUid("0");
				MyApplication.sp.setLogin(false);
				MyApplication.sp.setToken("");
				MyApplication.sp.setNikeName("");
				MyApplication.sp.setSchoolID("");
				MyApplication.sp.setUserImage("");
				RongIM.getInstance().disconnect();
				// The back stack is cleared before LoginActivity starts, so Back cannot return to
				// signed-in screens.
				AppManager.getAppManager().finishAllActivity();
				startActivity(new Intent(MeUserCenterHomeActivity.this, LoginActivity.class));
			}
        });
        
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set because PopupWindow relies on one to dismiss on outside
        // touches and the Back key.
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.showAsDropDown(view, 0, 10);
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to this screen, showing edits saved elsewhere
		// without a network call.
		userInfo = UserInfoDB.getUserInfo(uid);
		updataUserInfo();
	}
	
}
