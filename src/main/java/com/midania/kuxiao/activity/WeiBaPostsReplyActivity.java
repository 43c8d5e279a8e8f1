/*
 * Composes a reply to the post whose id arrives as the "tid" extra: text with inline emoticons
 * plus up to five photos from the camera or album. An emoticon pager and the soft keyboard take
 * turns, toggled by the emoticon button and by taps on the editor. Chosen photos are decoded to
 * thumbnails in a horizontal strip, and their paths collect in `photoFileList`, which is sent with
 * the text through `ApiRequest.sendPostsReply`.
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WeiBaPostsReplyActivity extends BaseSwpiteActivity implements View.OnClickListener{
    ImageButton btn_emo, btn_pic, btn_addres;
    EmoticonsEditText edit_content;
    Button btn_send;
    HorizontalScrollView layout_image;
    LinearLayout layout_image_group;
    ViewPager viewpageEmo;
    List<FaceText> emos;
    /**
     * File paths of attached photos, in the same order as the thumbnails; a path is added only
     * when its thumbnail decoded.
     */
    ArrayList<String> photoFileList = new ArrayList<String>();
    /**
     * Id of the post being replied to, read from the launching intent.
     */
    private String tid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weiba_send_reply);
        initView();
        tid = getIntent().getStringExtra("tid");
    }

    public void initView() {
        findViewById(R.id.status_view).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.common_titlebar_title_tv)).setText(getString(R.string.weiba_send_posts_plrey));
        btn_send = (Button) findViewById(R.id.common_titlebar_more_btn2);
        btn_send.setVisibility(View.VISIBLE);
        btn_send.setText(getString(R.string.weiba_send));

        edit_content = (EmoticonsEditText) findViewById(R.id.posts_sned_content_edit);

        btn_emo = (ImageButton) findViewById(R.id.write_emo_img);

        btn_pic = (ImageButton) findViewById(R.id.write_pic_img);

        btn_addres = (ImageButton) findViewById(R.id.write_gip_img);
        btn_addres.setVisibility(View.GONE);

        viewpageEmo = (ViewPager) findViewById(R.id.pager_emo);
        layout_image = (HorizontalScrollView) findViewById(R.id.layout_image);
        layout_image_group = (LinearLayout) findViewById(R.id.img_group);
        btn_send.setOnClickListener(this);
        layout_image.setOnClickListener(this);
        btn_addres.setOnClickListener(this);
        btn_emo.setOnClickListener(this);
        btn_pic.setOnClickListener(this);
        edit_content.setOnClickListener(this);
        initEmoView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_titlebar_more_btn2:
                // The text is not trimmed, so a reply of only spaces passes this check.
                if (edit_content.getText().toString().equals("")) Toast.makeText(this, "内容不能为空", 10).show();
                else {
                    ApiRequest.sendPostsReply(this, tid, edit_content.getText().toString(), photoFileList);
                }
                break;
            case R.id.posts_sned_title_edit:
            case R.id.posts_sned_content_edit:
                // Tapping the editor hides the emoticon pager and brings the keyboard back.
                showEditState(false);
                break;
            case R.id.write_emo_img:
                // Toggles the pager; opening it also hides the keyboard through showEditState.
                if (viewpageEmo.getVisibility() == View.GONE) showEditState(true);
                else if (viewpageEmo.getVisibility() == View.VISIBLE) viewpageEmo.setVisibility(View.GONE);
                break;
            case R.id.write_gip_img:
                Intent addres = new Intent(this, BaiduLocationActivity.class);
                startActivityForResult(addres, 2);
                break;
            case R.id.write_pic_img:
                // Five is the photo limit; at five the picker is not shown.
                if (photoFileList.size() == 5) Toast.makeText(this, "最多只能上传5张图", 10).show();
                else {
                    PicDialog dialog = new PicDialog(this);
                    dialog.setBackLsn(new PicDialog.onBackLsn() {
                        @Override
                        public void onClick(int type) {
                            // Type 1 opens the camera with request 0; any other type opens the
                            // album with request 1 and the remaining quota, e.g. 2 attached leaves
                            // 3.
                            if (type == 1) Photo.startComer(WeiBaPostsReplyActivity.this, 0);
                            else Photo.appPhotoAlbum(WeiBaPostsReplyActivity.this, 1, 5 - photoFileList.size());
                        }
                    });
                    dialog.show();
                }
                break;
        }
    }

    /**
     * Swaps the emoticon pager and keyboard, so only one of them is shown at a time.
     */
    private void showEditState(boolean isEmo) {
        if (isEmo) {
            hideSoftInputView();
            viewpageEmo.setVisibility(View.VISIBLE);
        } else {
            viewpageEmo.setVisibility(View.GONE);
            showSoftInputView();
        }
    }

    @Override
    public void hideSoftInputView() {
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE));
        // Hides the keyboard only when the window's soft-input mode is not the hidden state and
        // some view holds focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showSoftInputView() {
        // Shows the keyboard for the editor only when the soft-input mode equals the hidden state
        // and some view has focus.
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE)).showSoftInput(edit_content, 0);
        }
    }

    private void initEmoView() {
        viewpageEmo = (ViewPager) findViewById(R.id.pager_emo);
        emos = FaceTextUtils.faceTexts;
        Log.i("HTML", "emos:" + emos.size());
        List<View> views = new ArrayList<View>();
        // Two fixed pages: the first 21 faces, then all the rest.
        for (int i = 0; i < 2; i++) {
            views.add(getGridView(i));
        }
        viewpageEmo.setAdapter(new EmoViewPagerAdapter(views));
    }

    private View getGridView(final int i) {
        View view = View.inflate(this, R.layout.include_emo_gridview, null);
        GridView gridview = (GridView) view.findViewById(R.id.gridview);
        List<FaceText> list = new ArrayList<FaceText>();
        if (i == 0) {
            // subList(0, 21) throws unless FaceTextUtils.faceTexts holds at least 21 entries.
            list.addAll(emos.subList(0, 21));
        } else if (i == 1) {
            list.addAll(emos.subList(21, emos.size()));
        }
        final EmoteAdapter gridAdapter = new EmoteAdapter(this, list);
        gridview.setAdapter(gridAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                FaceText name = (FaceText) gridAdapter.getItem(position);
                String key = name.text.toString();
                try {
                    if (edit_content != null && !TextUtils.isEmpty(key)) {
                        // Inserts the emoticon text at the cursor and then puts the cursor after
                        // it, e.g. cursor 3 with a 4-character key ends at 7.
                        int start = edit_content.getSelectionStart();
                        CharSequence content = edit_content.getText().insert(start, key);
                        edit_content.setText(content);
                        CharSequence info = edit_content.getText();
                        if (info instanceof Spannable) {
                            Spannable spanText = (Spannable) info;
                            Selection.setSelection(spanText, start + key.length());
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    try {
                        // The camera writes to one fixed temp file; renaming it with a timestamp
                        // prefix gives each shot its own path, so a later shot does not overwrite
                        // a listed one.
                        File tempfile = new File(FileManageUtil.findByFileDirName("image/camer/").getPath() + "/tempcomer.jpg");
                        File newfile = new File(FileManageUtil.findByFileDirName("image/camer/").getPath() + "/" + System.currentTimeMillis() + "tempcomer.jpg");
                        tempfile.renameTo(newfile);
                        galleryAddImageView(newfile.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
                try {
                    // Unlike the camera case, resultCode is not checked; a null intent or missing
                    // "list" extra throws here and is logged.
                    galleryAddImageView(data.getStringArrayListExtra("list"));
                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;
        }
    }

    /**
     * Adds the album's paths one by one through the single-path overload, in the order returned.
     */
    public void galleryAddImageView(ArrayList<String> list) {
        int j = list.size();
        for (int i = 0; i < j; i++) {
            galleryAddImageView(list.get(i));
        }
    }

    public void galleryAddImageView(final String filePath) {
        View itemView = getLayoutInflater().inflate(R.layout.photo_add_item, null);
        ImageView img = (ImageView) itemView.findViewById(R.id.img_ico);
        try {
            // Decodes a thumbnail scaled by width 200 before anything is recorded, so a failed
            // decode leaves photoFileList and the strip unchanged.
            img.setImageBitmap(Photo.getBitmapByWidth(filePath, 200, 1));
            photoFileList.add(filePath);
            layout_image_group.addView(itemView);
            // The strip becomes visible once the first thumbnail is added.
            layout_image.setVisibility(View.VISIBLE);
        } catch (OutOfMemoryError e) {
            Toast.makeText(WeiBaPostsReplyActivity.this, "亲，您的内存已不足,请及时释放哦!", 10).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(WeiBaPostsReplyActivity.this, "图片加载失败!", 10).show();
        }
    }
}
