/*
 * Shows and edits the signed-in user's profile. Once the host activity exists, it copies the
 * stored record into the form; the user can then change sex, birthday and avatar, and the save
 * button posts the changes. A new avatar comes from the camera (request 1) or the album (request
 * 2), goes through the system crop screen (request 3), and the cropped bitmap is then compressed
 * to a file and uploaded by sendPhoto. The record in `us` is shared state: the sex dialog reads
 * it, and submit and the upload callback write to it, so updataUserInfo must have loaded it first.
 */
package com.midania.kuxiao.activity.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;
import com.midania.kuxiao.api.ApiRequest;
import com.midania.kuxiao.bean.UserInfos;
import com.midania.kuxiao.db.UserInfoDB;
import com.midania.kuxiao.util.BitmapUtil;
import com.midania.kuxiao.util.Photo;
import com.midania.kuxiao.util.TimeUtil;
import com.midania.kuxiao.view.LoadDialog;
import com.midania.kuxiao.view.PicDialog;
import com.midania.kuxiao.view.RoundedCornersImageView;
import com.selroria.base.BaseFragment;

import java.io.File;
import java.util.Calendar;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class UserEditUserInfoFragment extends BaseFragment {
	public View view;

	private RoundedCornersImageView imgUser;
	/**
	 * Belongs to the host activity's title bar, not to this fragment's layout, so it is found
	 * through getActivity().
	 */
	private Button btn_save;
	private EditText editNickName;
	private TextView editAge, editAgeDate;
	private EditText editEmail, editInco;
	private TextView tvSex;
	/**
	 * Null until updataUserInfo finds a stored record; submit and the avatar upload change it in
	 * place and then write it to the database.
	 */
	private UserInfos us;
	/**
	 * Birthday as epoch milliseconds in string form. It comes from the stored record or the date
	 * picker, and submit sends it unchanged.
	 */
	private String ageData;// 日期（获取出生年月日）
	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// initView reads this field, so the view must be assigned before initView is called.
		view = inflater.inflate(R.layout.me_userinfo_layout, null);
		initView();
		return view;
	}

	public void initView() {
		// The lookup runs during onCreateView, so the activity's own layout must already contain
		// this title-bar button.
		this.btn_save = (Button) getActivity().findViewById(
				R.id.common_titlebar_more_btn2);
		btn_save.setVisibility(View.VISIBLE);
		btn_save.setText("保存");

		this.imgUser = (RoundedCornersImageView) view
				.findViewById(R.id.user_image_img);
		this.editNickName = (EditText) view
				.findViewById(R.id.user_nickname_edit);
		this.editAge = (TextView) view.findViewById(R.id.user_age_edit);

		this.editAgeDate = (TextView) view.findViewById(R.id.user_age_date_edit);

		this.editEmail = (EditText) view.findViewById(R.id.user_email_edit);
		this.editInco = (EditText) view
				.findViewById(R.id.user_introduction_edit);
		this.tvSex = (TextView) view.findViewById(R.id.user_sex_edit);
		imgUser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PicDialog dialog = new PicDialog(getActivity());
				dialog.setBackLsn(new PicDialog.onBackLsn() {
					@Override
					public void onClick(int type) {
						// Type 1 opens the camera with request code 1; any other type opens the
						// album with code 2. onActivityResult branches on these codes.
						if (type == 1) {
							Photo.startComer(UserEditUserInfoFragment.this, 1);
						} else {
							Photo.systemPhotoAlbum(
									UserEditUserInfoFragment.this, 2);
						}
					}
				});
				dialog.show();
			}
		});
		tvSex.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSexDialog();
			}
		});
		editAgeDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDateDialog();
			}
		});
		btn_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	void showSexDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		String[] sex = { "男", "女" };
		// The choice is preselected as index 0 when the stored sex is "1", otherwise index 1.
		// Picking an item only changes the label; submit turns the label back into a code.
		dialog.setSingleChoiceItems(sex, us.getSex().equals("1") ? 0 : 1,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						tvSex.setText(which == 1 ? "女" : "男");
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * 弹出时间管理器
	 */
	void showDateDialog() {
		// 新建一个DatePickerDialog对象，默认是当前的日期，
		DatePickerDialog dialog = new DatePickerDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						Calendar c = Calendar.getInstance();
						// The Calendar keeps the current time of day. Picking today gives a moment
						// no later than the check below and is accepted, while any later day is
						// rejected.
						c.set(year, monthOfYear, dayOfMonth);
						if (c.getTime().getTime() > System.currentTimeMillis()) {
							Toast.makeText(getActivity(), "选择时间不能大于当前时间",
									10).show();
						} else {
							ageData = "" + c.getTime().getTime();

							// monthOfYear starts at zero, hence the +1. For example, 5 March 2000
							// arrives as (2000, 2, 5) and is shown as "2000-3-5", with no zero
							// padding.
							editAgeDate.setText(year + "-" + (monthOfYear + 1)
									+ "-" + dayOfMonth);
							editAge.setText(""+getAge(c.getTime().getTime()));
							Log.i("HTML", "ageData" + ageData);
						}
						
					}
				}, Calendar.getInstance().get(Calendar.YEAR), // 传入年份
				Calendar.getInstance().get(Calendar.MONTH), // 传入月份
				Calendar.getInstance().get(Calendar.DAY_OF_MONTH)); // 传入天数
		dialog.show();
	}

	public void updataUserInfo() {
		// The record is looked up by the uid kept in preferences. If none exists, the form stays
		// empty and `us` stays null.
		us = UserInfoDB.getUserInfo(MyApplication.sp.getUid());
		if (us != null) {
			ageData = us.getBirthday();
			tvSex.setText(us.getSex().equals("1") ? "男" : "女");
			editNickName.setText(us.getNickname());
			editAge.setText(us.getAge());
			// The stored birthday is in milliseconds and is shown as a yyyy-MM-dd string.
			editAgeDate.setText(TimeUtil.longToString(us.getBirthday(),
					"yyyy-MM-dd"));
			editEmail.setText(us.getEmail());
			editInco.setText(us.getIntro());
			MyApplication.fb.displayImage(us.getAvatar(), imgUser,
					MyApplication.avatarOts);
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading waits until the activity is created, so every view found in initView exists by
		// then.
		updataUserInfo();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request codes 1 and 2 both lead to crop(), which sends its result back as code 3.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				try {
					// The camera wrote its picture to the path Photo keeps. Only that file is
					// cropped, and only when the capture returned RESULT_OK.
					File temofile = new File(Photo.getCamerPic());
					crop(Uri.fromFile(temofile));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 2:
			// Any exception here, including one caused by a null data Intent, is caught and
			// printed, and no crop is started.
			try {
				File temofile = new File(Photo.getPhotoPic(getActivity(),
						data.getData()));
				crop(Uri.fromFile(temofile));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3:
			try {
				// The bitmap arrives inline in the "data" extra because crop() set return-data to
				// true.
				Bitmap bitmap = data.getParcelableExtra("data");
				String path = BitmapUtil.compressBmpToFile(bitmap, 100)
						.getPath();
				sendPhoto(path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 调用系统裁剪方法
	 */
	private void crop(Uri uri) {
		// Asks for a square 1:1 crop scaled to 250x250, returned inline as a bitmap rather than
		// written to a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "jpg");// 图片格式
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	public void sendPhoto(String file) {
		// The loading dialog is dismissed in both the success and the failure callbacks.
		final LoadDialog dialog = new LoadDialog(getActivity(), "上传中...");
		dialog.show();
		AjaxParams ps = new AjaxParams();
		ps.put("uid", MyApplication.sp.getUid());
		ps.put("token", MyApplication.sp.getToken());
		try {
			// If compression throws, the stack trace is printed and the request is still posted
			// without an avatar part.
			ps.put("avatar",
					BitmapUtil.compressBmpToFile(1,file));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		MyApplication.http.post(
				"http://app.example/index.php?s=/User/User/avatar/token/sdf", ps,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						dialog.dismiss();
						try {
							JSONObject jb = new JSONObject(t);
							// Only code 1 counts as success. The new avatar URL under msg.avatar
							// is written to `us`, preferences, the database and the image view.
							// Any other code changes nothing and shows no message.
							if (jb.getInt("code") == 1) {
								String avatar = jb.getJSONObject("msg")
										.getString("avatar");
								// If `us` is null here, the exception falls into the catch below
								// and shows the failure toast.
								us.setAvatar(avatar);
								MyApplication.sp.setUserImage(avatar);
								MyApplication.db.update(us);
								MyApplication.fb.displayImage(avatar, imgUser,
										MyApplication.avatarOts);
							}
						} catch (Exception e) {
							Toast.makeText(getActivity(), "上传失败", 10).show();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						dialog.dismiss();
						Toast.makeText(getActivity(), "上传失败", 10).show();
					}
				});
	}

	/**
	 * 提交
	 * */
	void submit() {
		String name = editNickName.getText().toString();
		String age = editAge.getText().toString();
		String email = editEmail.getText().toString();
		String inco = editInco.getText().toString();
		// The label "男" maps to "1" and any other label to "2", matching the "1" check used when
		// loading.
		String sex = (tvSex.getText().toString().equals("男") ? 1 : 2) + "";
		// Only the nickname is required; the age, email and introduction may be empty.
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(getActivity(), "昵称不允许为空", 10).show();
		} else {
			// `us` is updated in memory before the request. The database is written only if the
			// server answers code 1.
			us.setAge(age);
			us.setIntro(inco);
			us.setEmail(email);
			us.setNickname(name);
			us.setSex(sex);
			us.setBirthday(ageData);
			Log.i("HTML", "ageData" + ageData);
			ApiRequest.editUserInfo(getActivity(), name, sex, ageData, age,
					email, inco, new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							Log.i("HTML", "A" + t);
							try {
								JSONObject jb = new JSONObject(t);
								if (jb.getInt("code") == 1) {
									// Updates the stored row whose uid matches the edited record.
									MyApplication.db.update(us,"uid='"+us.getUid()+"'");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}
	 /**
	  * Computes age by dividing the millisecond difference down to whole days and then by 365,
	  * truncating each step. Born 1 Jan 2000 and checked on 1 Jan 2020 gives 7305 days, and
	  * 7305/365 = 20.01, so the age is 20. A birthday in the future gives a negative difference,
	  * which truncates toward zero.
	  */
	 public int getAge(long birthTimeLong){
	    	
	    	Calendar cal = Calendar.getInstance();
	    	long nowLong = cal.getTimeInMillis();
	    	
	    	long diffLong = nowLong - birthTimeLong;
	    	
	    	long diffLongSec = diffLong/1000;
	    	
	    	long diffLongMin = diffLongSec/60;
	    	
	    	long diffLongHour = diffLongMin/60;
	    	
	    	long diffLongDay = diffLongHour/24;
	    	
	    	long diffLongYear = diffLongDay/365;
	    	
	    	int age = (int) diffLongYear;
	    	
	    	
	    	return age;
	    
	    }
}
