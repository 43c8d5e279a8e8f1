/*
 * Shows another user's profile page: avatar, sex, nickname, account number, school, major, points
 * and verified badge, along with three tabbed fragment pages for that user. The target uid comes
 * from the intent and is read first, because initView passes it to the fragments. Profile fields
 * are drawn from the local UserInfoDB record on resume and again after a successful network fetch.
 * A separate request checks friendship, and its result sets the title-bar button's icon and what a
 * tap on it sends.
 */
package com.midania.kuxiao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;
import com.midania.kuxiao.activity.fragment.UserActivitysFragment;
import com.midania.kuxiao.activity.fragment.UserCommunityFragment;
import com.midania.kuxiao.activity.fragment.UserPostsFragment;
import com.midania.kuxiao.api.ApiRequest;
import com.midania.kuxiao.bean.UserInfos;
import com.midania.kuxiao.db.UserInfoDB;
import com.midania.kuxiao.view.LoadDialog;
import com.midania.kuxiao.view.PagerSlidingTabStrip;
import com.midania.kuxiao.view.RoundedCornersImageView;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * @Description 他人个人信息主页
 */
public class PublicUserCenterHomeActivity extends BaseSwpiteActivity implements View.OnClickListener {
	
	/**
	 * Local profile record for uid. It is null when none is stored, and updataUserInfo then leaves
	 * the views unchanged.
	 */
	private UserInfos userInfo;
	
	//头像
	private RoundedCornersImageView imgUser;
	private ImageView img_sex;
	private TextView tvNikeName;
	private TextView tvAccount;
	private TextView tv_school;
	private TextView tv_professional;
	private ImageView img_qrcode;
	
	private TextView tv_integral;
	private ImageView img_vip;
	
	//选项卡
    private MyPagerAdapter adapter;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private ViewPager mViewPager;
    
    private ArrayList<Fragment> listFragment = new ArrayList<Fragment>();
    
    private String uid;
    
    private ImageButton btn_addFirend;
    /**
     * Set only by the friendship response. Until that response arrives, a tap on the button sends
     * an add request.
     */
    private boolean isFriend = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center);
		// Must run before initView so that uid is set when it goes into the fragments' arguments
		// bundle.
		pasrIntent();
		initView();
		loadData();
		isFriend();
	}
	
	public void initView(){
		((TextView) findViewById(R.id.common_titlebar_title_tv))
		.setText(getResources().getString(R.string.home_page));
		btn_addFirend = (ImageButton) findViewById(R.id.common_titlebar_more_btn);
		imgUser = (RoundedCornersImageView) findViewById(R.id.user_image_img);
		img_sex = (ImageView) findViewById(R.id.user_sex_img);
		tvNikeName = (TextView) findViewById(R.id.user_nikename_tv);
		tvAccount = (TextView) findViewById(R.id.user_account_tv);
		tv_school = (TextView) findViewById(R.id.user_school_tv);
		tv_professional = (TextView) findViewById(R.id.user_professional_tv);
		img_qrcode = (ImageView) findViewById(R.id.user_qrcode_img);
		tv_integral = (TextView) findViewById(R.id.user_integral_tv);
		img_vip = (ImageView) findViewById(R.id.user_vip_img);
		
		img_qrcode.setOnClickListener(this);
		btn_addFirend.setOnClickListener(this);
		
		Fragment f1 = new UserPostsFragment();
		Fragment f2 = new UserActivitysFragment();
		Fragment f3 = new UserCommunityFragment();
		
		// All three fragments share this one Bundle, each receiving the same "uid" entry.
		Bundle bd=new Bundle();
		bd.putString("uid",uid );
		
		f1.setArguments(bd);
		f2.setArguments(bd);
		f3.setArguments(bd);
		
		// The insertion order must match TITLES: posts at 0, joined activities at 1, joined
		// communities at 2.
		listFragment.add(f1);
		listFragment.add(f2);
		listFragment.add(f3);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        adapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        initTabsValue();
		
	}
	
    /**
     * 初始化分页控件
     */
    private void initTabsValue() {
    	// Heights are converted from dp to pixels and truncated to int. At density 2.0, the 1 dp
    	// underline becomes 2 px and the 2 dp indicator becomes 4 px.
    	mPagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.titlebar_bg));
    	mPagerSlidingTabStrip.setDividerColor(Color.TRANSPARENT);
    	mPagerSlidingTabStrip.setUnderlineHeight((int) TypedValue.applyDimension(
    			TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    	mPagerSlidingTabStrip.setIndicatorHeight((int) TypedValue.applyDimension(
    			TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
    	mPagerSlidingTabStrip.setSelectedTextColor(getResources().getColor(R.color.titlebar_bg));
    	mPagerSlidingTabStrip.setTextColor(Color.parseColor("#808080"));
    	mPagerSlidingTabStrip.setShouldExpand(true);
    }
    
  	public class MyPagerAdapter extends FragmentPagerAdapter {
  		/**
  		 * Built from string resources when the adapter is constructed. Its length of 3 sets the
  		 * page count, so it must stay equal to the size of listFragment.
  		 */
  		private final String[] TITLES = {getString(R.string.user_posts),
  										getString(R.string.user_join_huodong), 
  										getString(R.string.user_join_shetuan) };
  		public MyPagerAdapter(FragmentManager fm) {
  			super(fm);
  		}

  		@Override
  		public CharSequence getPageTitle(int position) {
  			return TITLES[position];
  		}

  		@Override
  		public int getCount() {
  			return TITLES.length;
  		}

        @Override
        public boolean isViewFromObject(View view, Object object) {
			return super.isViewFromObject(view, object);
        }

        /**
         * Left empty, so the base class never detaches fragments that scroll out of the retained
         * range.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
		
  		@Override
  		public Fragment getItem(int position) {
  			return listFragment.get(position);
  		}
	}
    
  	public void updataUserInfo(){
  		if(userInfo != null){
  			MyApplication.fb.displayImage(userInfo.getAvatar(), imgUser, MyApplication.pic);
  			// A sex value of "1" selects the male icon and any other value the female one. Calling
  			// equals on the getter's result means the field must not be null.
  			img_sex.setImageResource(userInfo.getSex().equals("1")? R.drawable.ic_male_big:R.drawable.ic_female_big);
  			tvNikeName.setText(userInfo.getNickname());
  			tvAccount.setText("酷号: " + userInfo.getCool_num());
  			tv_school.setText(userInfo.getCollege());
  			tv_integral.setText(userInfo.getPoints() + "分");
  			tv_professional.setText(userInfo.getProfess());
  			// INVISIBLE rather than GONE hides the badge while keeping its layout space.
  			if(userInfo.getAuth_status().equals("1")){
  				img_vip.setVisibility(View.VISIBLE);
  			}else{
  				img_vip.setVisibility(View.INVISIBLE);
  			}
  		}
  	}
  	
  	public void pasrIntent(){
  		Intent i = getIntent();
  		uid = i.getStringExtra("uid");
  	}
  	
  	public void loadData(){
  		final LoadDialog dialog = new LoadDialog(this, getResources().getString(R.string.loadding));
  		dialog.show();
  		// The success handler ignores the response body and re-reads the local UserInfoDB record
  		// for uid before redrawing.
  		ApiRequest.getUserInfo(uid,new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				dialog.dismiss();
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
  	
  	public void isFriend(){
  		// Calls the friend-check endpoint with the signed-in user's uid followed by the viewed
  		// uid.
  		MyApplication.http.get(
  				String.format("http://api.campus-app.example/index.php?s=/Home/Friend/isFriend/uid/%s/fid/%s", MyApplication.sp.getUid(), uid),
  				new AjaxCallBack<String>() {
  					@Override
  					public void onSuccess(String t) {
  						super.onSuccess(t);
  						try {
		  					JSONObject jb = new JSONObject(t);
		  					// A "code" of "1" means already friends. Only then does the button
		  					// become visible, showing a delete icon for friends and an add icon
		  					// otherwise. Parse errors are swallowed, which leaves the button as it
		  					// was.
		  					isFriend = jb.getString("code").equals("1")?true:false;
		  					btn_addFirend.setVisibility(View.VISIBLE);
		  					if(isFriend){
		  						btn_addFirend.setImageResource(R.drawable.ic_mypage_del);
		  					}else{
		  						btn_addFirend.setImageResource(R.drawable.ic_mypage_add);
		  					}
  						} catch (Exception e) {
  						}
  					}
  		});
  	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent();
		switch(arg0.getId()){
		case R.id.common_titlebar_more_btn:
			// The request sent depends on the last known friendship state. Nothing here refreshes
			// isFriend or the icon afterward.
			if(isFriend){
				ApiRequest.DelFirendRequest(this, uid, null);
			}else{
				ApiRequest.AddFirendRequest(this, uid, null);
			}
			break;
		case R.id.user_qrcode_img:
			intent.setClass(this, QrImageCreateActivity.class);
			// Encodes the uid into the QR payload. For example, uid 42 gives "{uid-42-}".
			intent.putExtra("uri", String.format("{uid-%s-}", uid));
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to this screen, so any stored record is shown
		// before the network fetch completes.
		userInfo = UserInfoDB.getUserInfo(uid);
		updataUserInfo();
	}
  	
}
