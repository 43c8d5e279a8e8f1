/*
 * Message hub screen: it sets the title and sends each tapped entry to its own screen. Private
 * messages open MesagePrivateMsgActivity. The activity, community and friend-request entries all
 * open CommonActivity with idx 20.
 */
package com.midania.kuxiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.midania.kuxiao.R;

public class MessageCenterActivity extends BaseSwpiteActivity implements OnClickListener{
	/**
	 * Looked up in initView; nothing shown here writes to them.
	 */
	private TextView tvPrivateMsgTip;
	private TextView tvFriendMsgTip;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_layout);
		initView();
	}
	
	public void initView(){
		tvPrivateMsgTip = (TextView)findViewById(R.id.msg_privatemsg_tip_tv);
		tvFriendMsgTip = (TextView)findViewById(R.id.msg_friendmsg_tip_tv);
		
		findViewById(R.id.msg_activitys_msg_layout).setOnClickListener(this);
		findViewById(R.id.msg_community_msg_layout).setOnClickListener(this);
		findViewById(R.id.msg_friend_requestsmsg_layout).setOnClickListener(this);
		findViewById(R.id.msg_privatemsg_layout).setOnClickListener(this);
		
		((TextView)findViewById(R.id.common_titlebar_title_tv)).setText(getResources().getString(R.string.message));
	}

	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.msg_privatemsg_layout:
				startActivity(new Intent(this, MesagePrivateMsgActivity.class));
				break;
			case R.id.msg_activitys_msg_layout:
			// These three cases fall through to one handler, so all three entries open the same
			// page.
			case R.id.msg_community_msg_layout:
			case R.id.msg_friend_requestsmsg_layout:
				startActivity(new Intent(this, CommonActivity.class).putExtra("idx", 20));
				break;
			default:
				break;
		}
	}
	
}
