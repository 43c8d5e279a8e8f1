/*
 * Lets a club manager fill in and publish a club activity. The club id comes from the fragment
 * arguments, the form is inflated from a layout, and the host activity's title-bar button becomes
 * the send button. Tapping the picture opens a dialog that starts the camera (request 1) or the
 * album (request 2), and onActivityResult stores and previews the chosen file path. Sending needs
 * a name, an address and a picture; it turns both time fields into epoch milliseconds and passes
 * everything to ApiRequest.sendHuodong.
 */
package com.midania.kuxiao.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.midania.kuxiao.R;
import com.midania.kuxiao.api.ApiRequest;
import com.midania.kuxiao.util.Photo;
import com.midania.kuxiao.view.PicDialog;
import com.selroria.base.BaseFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 社团管理 发布活动
 */
public class CommunitySendHuoDongFragment extends BaseFragment implements View.OnClickListener {
	public View view;
	private ImageView img_pic;
	private EditText et_name, et_address, et_act_time, et_end_time, et_desc, et_cost, et_cond;
	private PicDialog dialog;
	private String sid;
	/**
	 * Stays empty until a picture comes back in onActivityResult; onClick takes the empty string
	 * to mean that no picture has been chosen.
	 */
	private String filePath = "";

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with an arguments Bundle holding "sid"; without a Bundle,
		// getArguments() returns null and this line throws.
		sid = getArguments().getString("sid");
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.community_send_huodong, null);
		initView();
		return view;
	}

	private void initView() {
		// The send button is in the host activity's title bar, not in this fragment's layout, so
		// it is looked up through getActivity(), and this fragment becomes its click listener.
		Button btn_send = (Button) getActivity().findViewById(R.id.common_titlebar_more_btn2);
		btn_send.setVisibility(View.VISIBLE);
		btn_send.setText("发布");
		btn_send.setOnClickListener(this);
		img_pic = (ImageView) view.findViewById(R.id.c_f_huodong_pic);
		img_pic.setOnClickListener(this);
		et_name = (EditText) view.findViewById(R.id.c_f_huodong_name);
		et_address = (EditText) view.findViewById(R.id.c_f_huodong_address);
		et_act_time = (EditText) view.findViewById(R.id.c_f_huodong_act_time);
		et_end_time = (EditText) view.findViewById(R.id.c_f_huodong_end_time);
		et_desc = (EditText) view.findViewById(R.id.c_f_huodong_desc);
		et_cost = (EditText) view.findViewById(R.id.c_f_huodong_cost);
		et_cond = (EditText) view.findViewById(R.id.c_f_huodong_cond);
		dialog = new PicDialog(getActivity());
		dialog.setBackLsn(new PicDialog.onBackLsn() {
			@Override
			public void onClick(int type) {
				// Type 1 starts the camera with request code 1, and any other type opens the album
				// with request code 2; onActivityResult tells the two apart by these codes.
				if (type == 1) {
					Photo.startComer(CommunitySendHuoDongFragment.this, 1);
				} else {
					Photo.systemPhotoAlbum(CommunitySendHuoDongFragment.this, 2);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The only other view routed here is the title-bar send button, so everything after this
		// check is the send path.
		if (v == img_pic) {
			dialog.show();
			return;
		}
		String name = et_name.getText().toString().trim();
		String address = et_address.getText().toString().trim();
		// Description, cost and condition may be empty; only the name, the address and a picture
		// are required.
		if (name.equals("") || address.equals("") || filePath.equals("")) {
			Toast.makeText(getActivity(), "信息不能为空", 10).show();
			return;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// Times must match yyyy-MM-dd HH:mm. For example, "2016-05-01 14:00" is parsed in the
			// device's default time zone, and its getTime() milliseconds are sent as a string. If
			// either field does not match, control goes to the catch, which shows the expected
			// format.
			String act_time = format.parse(et_act_time.getText().toString().trim()).getTime() + "";
			String end_time = format.parse(et_end_time.getText().toString().trim()).getTime() + "";
			ApiRequest.sendHuodong(getActivity(), sid, name, address, act_time, end_time, filePath,
					et_desc.getText().toString().trim(), et_cost.getText().toString().trim(), et_cond.getText().toString().trim());
		} catch (ParseException e) {
			Toast.makeText(getActivity(), "时间格式：2016-05-01 14:00", 10).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// The camera result needs RESULT_OK, but the album result only needs non-null data. A
			// cancelled album pick with no Intent therefore leaves filePath unchanged.
			if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
				filePath = Photo.getCamerPic();
			} else if (requestCode == 2 && data != null) {
				filePath = Photo.getPhotoPic(getActivity(), data.getData());
			}
			// The preview shows whatever path is current. Any exception from the Photo helpers is
			// printed and swallowed, so the previous filePath is kept if the path lookup fails.
			if (!filePath.equals("")) {
				img_pic.setImageBitmap(Photo.decodeFileImage(filePath));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
