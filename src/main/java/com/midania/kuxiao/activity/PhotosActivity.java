/*
 * Full-screen image viewer: pages through the "list" extra of image URLs, with one ImageView per
 * page loaded by the shared image loader. It starts at the "index" extra, and tapping any image
 * closes the viewer.
 */
package com.midania.kuxiao.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;

import java.util.ArrayList;

/**
 * 查看大图：extra list 图片地址，index 初始位置
 */
public class PhotosActivity extends BaseSwpiteActivity {
    private ArrayList<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photos_layout);
        list = getIntent().getStringArrayListExtra("list");
        ViewPager pager = (ViewPager) findViewById(R.id.photos_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count follows the size of the list read once in onCreate.
                return list.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView img = new ImageView(PhotosActivity.this);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The image loads asynchronously into the view, which is added to the pager right
                // after.
                MyApplication.fb.displayImage(list.get(position), img);
                container.addView(img);
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem returned as the page's key object.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The identity check holds because each page's key object is its own ImageView.
                return view == object;
            }
        });
        // 有的调用方传的是字符串"0"，getIntExtra 此时返回默认值 0
        pager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }
}
