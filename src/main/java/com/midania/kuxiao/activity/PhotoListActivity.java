/*
 * Lets the user pick images from the device's albums and hands their paths back to the activity
 * that started it. onCreate binds the views, builds the grid adapter with the limit from the
 * intent, then loads album buckets on a worker thread. The loaded list is posted back to the UI
 * thread, which fills the grid with the first bucket and builds the folder popup. The title-bar
 * confirm button collects the adapter's selected paths into the result intent and finishes.
 */
package com.midania.kuxiao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;
import com.midania.kuxiao.adapter.AlbumPhotoListAdpater;
import com.midania.kuxiao.bean.ImageBucket;
import com.midania.kuxiao.bean.ImageItem;
import com.midania.kuxiao.util.AlbumHelper;
import com.midania.kuxiao.view.LoadDialog;
import com.midania.kuxiao.view.photo.ListImageDirPopupWindow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * @Description 图片列表活动
 */
public class PhotoListActivity extends BaseSwpiteActivity implements View.OnClickListener {

    private GridView photoGv;
    private LoadDialog nomsgLoadingDialog;
    private Button rightbannerButton;

    /**
     * Read from the "limit" extra, defaulting to 0, and passed on to the adapter. This activity
     * does not interpret it itself.
     */
    private int imageLimit;
    private AlbumPhotoListAdpater albumPhotoListAdpater;

    /**
     * Stays null until the background load finishes, so the bottom-bar click handler must check
     * for null.
     */
    private ListImageDirPopupWindow mListImageDirPopupWindow;// popupwindow

    private TextView mImageCount;
    private TextView mChooseDir;
    private RelativeLayout mBottomLy;

    /**
     * Album buckets filled on the worker thread and read on the UI thread only after handler.post.
     * When a "latest" bucket is built, it sits at index 0.
     */
    private ArrayList<ImageBucket> list;

    private HashMap<String, String> hasSelectedImageMap = new HashMap<String, String>();
    /**
     * Result paths sent back under the "list" extra. Each confirm appends to this list without
     * clearing it.
     */
    private ArrayList<String> selectedImages = new ArrayList<String>();
    private ArrayList<String> hasSelectedImages = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_album_list_layout);
        // The order matters. parseIntent uses photoGv and rightbannerButton, which initViews sets,
        // and getImages later needs the adapter that parseIntent creates.
        initViews();
        parseIntent();
        getImages();
    }

    private void initViews(){
    	rightbannerButton = (Button)findViewById(R.id.common_titlebar_more_btn2);
		rightbannerButton.setVisibility(View.VISIBLE);
		rightbannerButton.setText("确定");
    	nomsgLoadingDialog = new LoadDialog(this, "处理中");
        photoGv = (GridView) findViewById(R.id.album_bucket_photo_list_gv);
        photoGv.setScrollingCacheEnabled(false);
        mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
        mImageCount = (TextView) findViewById(R.id.id_total_count);
        mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);
        mBottomLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping before the background load has posted its result does nothing, because
                // the popup does not exist yet.
                if (mListImageDirPopupWindow == null) return;
                mListImageDirPopupWindow
                        .setAnimationStyle(R.style.photo_dir_anim_popup_dir);
                mListImageDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The adapter owns the selection. Only the map's values (the paths) are used, so its keys
        // do not reach the result.
        hasSelectedImageMap = albumPhotoListAdpater.getSelectImageMap();
        if (hasSelectedImageMap.size() == 0) {
            Toast.makeText(this, "你还没有选择图片", 10).show();
        } else {
        	nomsgLoadingDialog.show();
        	ArrayList<String> pathList = new ArrayList<String>();
        	Collection<String> c = hasSelectedImageMap.values();  
        	Iterator<String> it = c.iterator();  
        	while (it.hasNext())
        		pathList.add(it.next());
        	for(int i=0;i<pathList.size();i++){
        		selectedImages.add( pathList.get(i));
        	}
        	nomsgLoadingDialog.dismiss();
            // Reached only after a non-empty map, so this branch toasts only if no paths were
            // gathered.
            if (selectedImages.size() == 0) {
                Toast.makeText(this, "你还没有选择图片", 10).show();
            } else {
                Intent data = new Intent();
                data.putExtra("list", selectedImages);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * 初始化展示文件夹的popupWindw
     */
    private void initListDirPopupWindw() {
        // The popup spans the full width and 70% of the screen height. For example, a screen
        // height of 1920 gives (int)(1920 * 0.7) = 1344 px.
        mListImageDirPopupWindow = new ListImageDirPopupWindow(
                LayoutParams.MATCH_PARENT,
                (int) (MyApplication.screenHegiht * 0.7), list, LayoutInflater
                        .from(getApplicationContext()).inflate(
                                R.layout.photo_ablun_list_dir, null));
        mListImageDirPopupWindow
                .setOnImageDirSelected(new ListImageDirPopupWindow.OnImageDirSelected() {
                    @Override
                    public void selected(ImageBucket floder) {
                        ArrayList<ImageItem> images = floder.getFileImageList();
                        mImageCount.setText(floder.getPicCount() + "张");
                        mChooseDir.setText(floder.getAlbumName());
                        albumPhotoListAdpater.updataList(images);
                        mListImageDirPopupWindow.dismiss();
                    }
                });
    }

    /**
     * Created during activity construction on the main thread, so runnables posted to it run on
     * the UI thread where views may be touched.
     */
    final Handler handler = new Handler() {

    };

    /**
     * 获取图片
     *
     */
    private void getImages() {

        // 判断sdcard卡是否存在
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Without mounted external storage nothing loads. The list and popup stay null, and
            // the bottom bar then does nothing.
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }else{
	        nomsgLoadingDialog.show();
	        final AlbumHelper albumHelper = AlbumHelper.getHelper();
	        albumHelper.init(getApplicationContext());
	        Runnable runnable = new Runnable() {
	            @Override
	            public void run() {
	                // 初始化imageList 数据
	                list = albumHelper.getAlbumBucket(PhotoListActivity.this);
	                //获取最新图片
	                ArrayList<ImageItem> allImagelist = new ArrayList<ImageItem>();
	                // Asks the helper for the newest pictures, passing 100. If any come back, they
	                // become a synthetic bucket with album ID "-1" and the first image as its
	                // cover.
	                allImagelist  = albumHelper.getNewPicLists(100);
	                if (!allImagelist.isEmpty()) {
	                    String allImageOnePicPath = allImagelist.get(0).getImagePath();
	                    //手动添加一个相册用于显示最新图片
	                    ImageBucket selfImageBucket = new ImageBucket();
	                    selfImageBucket.setAlbumID("-1");
	                    selfImageBucket.setAlbumName("最新图片");
	                    selfImageBucket.setFirstPicPath(allImageOnePicPath);
	                    selfImageBucket.setPicCount(allImagelist.size());
	                    selfImageBucket.setFileImageList(allImagelist);
	                    // Inserting at index 0 makes this bucket the one showGridViewData shows
	                    // first.
	                    list.add(0, selfImageBucket);
	                }
	                handler.post(new Runnable() {
	                    @Override
	                    public void run() {
	                        // The load may finish after the user has left the screen. Returning
	                        // here keeps the dialog and views from being touched on a destroyed
	                        // activity.
	                        if (isDestroyed()) return;
	                        nomsgLoadingDialog.dismiss();
	                        showGridViewData();
	                        initListDirPopupWindw();
	                    }
	                });
	            }
	        };
	        new Thread(runnable).start();
        }
    }

    private void showGridViewData() {
        // With no buckets the folder bar is hidden. Otherwise the first bucket fills the grid: the
        // "latest" one if it was added, or else whatever the helper returned first.
        if (!list.isEmpty()) {
            ArrayList<ImageItem> images = list.get(0).getFileImageList();
            mImageCount.setText(list.get(0).getPicCount()+ "张");
            mChooseDir.setText(list.get(0).getAlbumName());
            albumPhotoListAdpater.updataList(images);
        } else
            mBottomLy.setVisibility(View.GONE);
    }

    private void parseIntent() {
        Intent data = getIntent();
        // Always a fresh empty list, so the adapter starts with nothing marked as already chosen.
        hasSelectedImages = new ArrayList<String>(); //标记已选项的集合
        imageLimit = data.getIntExtra("limit",0);
        albumPhotoListAdpater = new AlbumPhotoListAdpater(this, hasSelectedImages);
        albumPhotoListAdpater.setImageLimit(imageLimit);
        photoGv.setAdapter(albumPhotoListAdpater);
        rightbannerButton.setOnClickListener(this);
    }
}
