/*
 * Compose screen for a new post on the board named by the "bid" intent extra: a title, content
 * with emoticons, up to five photos and an optional location. initView binds every control to
 * onClick and builds the two-page emoticon pager. Camera, album and location-picker results come
 * back through onActivityResult, which fills the shared photoFileList and locMsg fields. The send
 * button reads those fields together with both text fields and passes them to
 * ApiRequest.sendPosts. showEditState switches between the emoticon panel and the soft keyboard.
 */
package com.midania.kuxiao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midania.kuxiao.R;
import com.midania.kuxiao.adapter.EmoViewPagerAdapter;
import com.midania.kuxiao.adapter.EmoteAdapter;
import com.midania.kuxiao.api.ApiRequest;
import com.midania.kuxiao.bean.FaceText;
import com.midania.kuxiao.util.FaceTextUtils;
import com.midania.kuxiao.util.FileManageUtil;
import com.midania.kuxiao.util.Photo;
import com.midania.kuxiao.view.EmoticonsEditText;
import com.midania.kuxiao.view.PicDialog;

import io.rong.message.LocationMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @desc  发帖界面
 */
public class WeiBaSendPostsActivity extends BaseSwpiteActivity implements View.OnClickListener{

	/**
	 * Reuses the title bar's second button as the send action; initView makes it visible and
	 * routes its click to onClick.
	 */
	private Button btn_send;
	
	private EmoticonsEditText edit_content;//内容
	private EditText edit_title;//标题
	private ImageButton btn_emo,btn_pic,btn_addres;
	private ViewPager viewpageEmo;
	
	//图片
	private LinearLayout layout_image_group;
	private HorizontalScrollView layout_image;
	/**
	 * Paths of the attached photos, in the order they were added; each entry has a matching
	 * thumbnail in layout_image_group and the whole list is passed to ApiRequest.sendPosts. The
	 * picture button refuses to open the picker once it holds 5.
	 */
	private ArrayList<String> photoFileList = new ArrayList<String>();
	
	private List<FaceText> emos;
	
	/**
	 * Location returned by the picker under request code 2; while it is null the post is sent with
	 * empty longitude, latitude and place.
	 */
	private LocationMessage locMsg;
	
	/**
	 * Board id from the "bid" extra; only the send branch of onClick reads it.
	 */
	private String wbId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiba_send_posts);
		initView();
		wbId = getIntent().getStringExtra("bid");
	}
	
	/**
	 * Shows the chosen place name; it is made visible when a location result arrives.
	 */
	private TextView tvAddress;
	public void initView(){
		findViewById(R.id.status_view).setVisibility(View.GONE);
		TextView textView = (TextView) findViewById(R.id.common_titlebar_title_tv);
		textView.setText(getString(R.string.weiba_send_posts));
		btn_send = (Button) findViewById(R.id.common_titlebar_more_btn2);
		btn_send.setVisibility(View.VISIBLE);
		tvAddress = ((TextView)findViewById(R.id.psots_send_address_tv));
		edit_title = (EditText) findViewById(R.id.posts_sned_title_edit);
		edit_content = (EmoticonsEditText) findViewById(R.id.posts_sned_content_edit);
		
		
		btn_emo = (ImageButton) findViewById(R.id.write_emo_img);
		btn_pic = (ImageButton) findViewById(R.id.write_pic_img);
		btn_addres = (ImageButton) findViewById(R.id.write_gip_img);
		viewpageEmo = (ViewPager)findViewById(R.id.pager_emo);
		
		layout_image = (HorizontalScrollView) findViewById(R.id.layout_image);
		layout_image_group = (LinearLayout) findViewById(R.id.img_group);
		
		btn_send.setOnClickListener(this);
		layout_image.setOnClickListener(this);
		btn_addres.setOnClickListener(this);
		btn_emo.setOnClickListener(this);
		btn_pic.setOnClickListener(this);
		edit_content.setOnClickListener(this);
		edit_title.setOnClickListener(this);
		
		// Must run after edit_content is assigned, because the grid item clicks insert text into
		// it.
		initEmoView();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_titlebar_more_btn2: //发布
				// Only exactly empty strings are rejected, so a title or content made only of
				// spaces still passes.
				if(edit_title.getText().toString().equals("") || edit_content.getText().toString().equals("")){
					Toast.makeText(WeiBaSendPostsActivity.this, "标题或内容不能为空", 10).show();
					return;
				}
				
				// With a location, longitude and latitude are turned into strings by concatenating
				// with "" and the place name is sent too; without one, three empty strings take
				// their place.
				if(locMsg != null){
	        		ApiRequest.sendPosts(WeiBaSendPostsActivity.this, wbId, edit_title.getText().toString(),
							edit_content.getText().toString(),""+locMsg.getLng(),""+locMsg.getLat(),locMsg.getPoi(),photoFileList);
	        	}else{
	        		ApiRequest.sendPosts(WeiBaSendPostsActivity.this, wbId, edit_title.getText().toString(),
							edit_content.getText().toString(),"","","",photoFileList);
	        	}
				break;
			case R.id.posts_sned_content_edit: //内容
				showEditState(false);
				break;
			case R.id.write_emo_img://表情
				// Toggle: a GONE panel is opened and the keyboard hidden; a VISIBLE panel is just
				// closed and the keyboard left alone. A panel in any other state matches neither
				// branch.
				if(viewpageEmo.getVisibility() == View.GONE) showEditState(true);
				else if(viewpageEmo.getVisibility() == View.VISIBLE) viewpageEmo.setVisibility(View.GONE);
				break;
			case R.id.write_pic_img://图片
				if(photoFileList.size() == 5){
					Toast.makeText(WeiBaSendPostsActivity.this, "最多只能上传5张图", 10).show();
				}else{
					PicDialog picDialog = new PicDialog(WeiBaSendPostsActivity.this);
					picDialog.setBackLsn(new PicDialog.onBackLsn() {
						@Override
						public void onClick(int idx) {
							// Option 1 opens the camera with request code 0; any other option
							// opens the album with request code 1 and the number of free slots,
							// e.g. 2 photos attached gives 3.
							if(idx == 1){
								Photo.startComer(WeiBaSendPostsActivity.this, 0);
							}else{
								Photo.appPhotoAlbum(WeiBaSendPostsActivity.this, 1,5-photoFileList.size());
					        }
						}
					});
					picDialog.show();
				}
				break;
			case R.id.write_gip_img: //定位
			    // Request code 2 brings the result back to the location branch of
			    // onActivityResult.
			    Intent i = new Intent(WeiBaSendPostsActivity.this, BaiduLocationActivity.class);
			    i.putExtra("from", "sendft");
			    startActivityForResult(i, 2);
				break;
			case R.id.posts_sned_title_edit://主题
				showEditState(false);
				break;
			default:
				break;
		}
	}
	/**
	 * true hides the keyboard before showing the panel; false hides the panel and then asks for
	 * the keyboard, so the two are not shown together.
	 */
	private void showEditState(boolean b){
		if(b){
			hideSoftInputView();
			viewpageEmo.setVisibility(View.VISIBLE);
		}else{
			viewpageEmo.setVisibility(View.GONE);
			showSoftInputView();
		}
	}
	@Override
	public void hideSoftInputView() {
		InputMethodManager manager = ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE));
		// Hides only when the window's soft input mode is not SOFT_INPUT_STATE_HIDDEN and some
		// view has focus, because hideSoftInputFromWindow needs that view's window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	public void showSoftInputView() {
		// Tests the opposite condition to hideSoftInputView: it asks for the keyboard on
		// edit_content only when the mode equals SOFT_INPUT_STATE_HIDDEN and a view has focus.
		if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE)).showSoftInput(edit_content, 0);
		}
	}
	
/*//////////////////////////////////////////
   * 初始化编辑框相关view
   *//////////////////////////////////////////
	private View getGridView(int i) {
		// Builds one emoticon page: index 0 takes faces 0 to 20, index 1 takes face 21 to the end,
		// and any other index gives an empty grid. emos must hold at least 21 faces or subList
		// throws.
		View view = View.inflate(this, R.layout.include_emo_gridview, null);
		GridView gridview = (GridView) view.findViewById(R.id.gridview);
		List<FaceText> list = new ArrayList<FaceText>();
		if (i == 0) list.addAll(emos.subList(0, 21));
		else if (i == 1) list.addAll(emos.subList(21, emos.size()));
		final EmoteAdapter gridAdapter = new EmoteAdapter(WeiBaSendPostsActivity.this, list);
		gridview.setAdapter(gridAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The face's text is inserted at the cursor rather than appended, so it lands
				// wherever the user is typing.
				FaceText name = (FaceText) gridAdapter.getItem(position);
				String key = name.text.toString();
				try {
					if (edit_content != null && !TextUtils.isEmpty(key)) {
						int start = edit_content.getSelectionStart();
						CharSequence content = edit_content.getText().insert(start, key);
						// setText replaces the whole text and moves the cursor, so the selection
						// is then set just past the inserted text, e.g. cursor 4 and a key of
						// length 5 gives 9.
						edit_content.setText(content);
						CharSequence info = edit_content.getText();
						if (info instanceof Spannable) {
							Spannable spanText = (Spannable) info;
							Selection.setSelection(spanText, start + key.length());
						}
					}
				} catch (Exception e) {}
			}
		});
		return view;
	}
	private void initEmoView() {
		// Assigns the same view initView already found.
		viewpageEmo = (ViewPager) findViewById(R.id.pager_emo);
		// Shares the list held by FaceTextUtils; the size is logged and the two pages are cut from
		// it.
		emos = FaceTextUtils.faceTexts;
		Log.i("HTML", "emos:" + emos.size());
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < 2; i++) {
			views.add(getGridView(i));
		}
		viewpageEmo.setAdapter(new EmoViewPagerAdapter(views));// 填充ViewPager的数据适配器
	}
/*=========回调=============*/
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
    	try{
	    	// Request codes match those passed in onClick: 0 camera, 1 album, 2 location.
	    	switch (requestCode) {
				case 0: // 照相
					try {
						if (resultCode == RESULT_OK) {
							// The camera writes to a fixed temp name; renaming it with the current
							// time in front frees that name for the next shot, so each photo keeps
							// its own path.
							File tempfile = new File(FileManageUtil.findByFileDirName("image/camer/").getPath() + "/tempcomer.jpg");
							File newfile = new File(FileManageUtil.findByFileDirName("image/camer/").getPath() + "/" + System.currentTimeMillis() + "tempcomer.jpg");
							tempfile.renameTo(newfile);
							galleryAddImageView(newfile.getPath());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1:// 相册
					// The album returns its paths in the "list" extra; any exception here,
					// including a null result, is caught by the outer try.
					galleryAddImageView(data.getStringArrayListExtra("list"));
					break;
				case 2: //获取当前坐标
					try{
						// Replaces locMsg with whatever the result carries; the address text is
						// updated only when it is non-null.
						locMsg = data.getParcelableExtra("LocationMessage");// 当前位置
						if(locMsg != null){
							tvAddress.setVisibility(View.VISIBLE);
							tvAddress.setText(""+locMsg.getPoi());
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				default:
					break;
		  }
    	}catch(Exception e){
			e.printStackTrace();
		}
    }
	public void galleryAddImageView(ArrayList<String> list){
		// Adds each path in list order through the single-path overload.
		for(int i=0,m=list.size();i<m;i++){
			galleryAddImageView(list.get(i));
		}
	}
    /**
     * Decodes a scaled bitmap, passing 200 as the width, and records the path only after decoding
     * succeeds. A failed image therefore leaves photoFileList and the strip unchanged.
     */
    public void galleryAddImageView(String filePath){
    	View item = getLayoutInflater().inflate(R.layout.photo_add_item, null);
		ImageView img = (ImageView)item.findViewById(R.id.img_ico);
		try {
			img.setImageBitmap(Photo.getBitmapByWidth(filePath, 200, 1));//显示图片
			photoFileList.add(filePath);
			layout_image_group.addView(item);
			layout_image.setVisibility(View.VISIBLE);
		} catch (OutOfMemoryError e) {
			Toast.makeText(WeiBaSendPostsActivity.this, "亲，您的内存已不足,请及时释放哦!", 10).show();
		}catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(WeiBaSendPostsActivity.this, "图片加载失败!", 10).show();
		}
    }

}
