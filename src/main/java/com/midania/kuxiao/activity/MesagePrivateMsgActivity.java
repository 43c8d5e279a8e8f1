/*
 * Shows the friend list fragment under the private-message title. It also turns on the title-bar
 * add button, which opens CommonActivity with idx 18.
 */
package com.midania.kuxiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midania.kuxiao.R;
import com.midania.kuxiao.activity.fragment.FriendListFragment;

/**
 * 私信：好友列表(点击发起私聊)，标题栏添加好友
 */
public class MesagePrivateMsgActivity extends BaseSwpiteActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_activity);
        findViewById(R.id.status_view).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.common_titlebar_title_tv)).setText("私信");
        View btnAdd = findViewById(R.id.common_titlebar_add_btn);
        btnAdd.setVisibility(View.VISIBLE);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MesagePrivateMsgActivity.this, CommonActivity.class);
                intent.putExtra("idx", 18);
                startActivity(intent);
            }
        });
        // Places the fragment in the R.id.fm container of common_fragment_activity; replace
        // installs a fresh FriendListFragment every time onCreate runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.fm, new FriendListFragment()).commit();
    }
}
