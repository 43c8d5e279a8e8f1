/*
 * Extends the group member list with long-press removal. A confirm dialog sends a delete request
 * for that member's uid in group sid, then drops the row from the adapter.
 */
package com.midania.kuxiao.activity.fragment;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.midania.kuxiao.api.ApiRequest;

/**
 * 社团管理 成员：长按删除成员
 */
public class CommunityManageMemberFragment extends CommunityMembersListFragment {

	@Override
	public void initView() {
		super.initView();
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showDelDialog(position);
				// Returning true consumes the long press, so no item click follows.
				return true;
			}
		});
	}

	public void showDelDialog(final int index) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setMessage("是否删除");
		dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// index is the position captured at the long press. The member is read before
				// removal, so the uid sent belongs to the row that is removed.
				ApiRequest.shetuanDelNumber(getActivity(), sid, adapter.getList().get(index).getUid());
				adapter.getList().remove(index);
				adapter.notifyDataSetChanged();
			}
		});
		dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
