/*
 * Serves rows from the caller's list by position and builds each one through SimpleAdapterHelper
 * with the item_logined layout, passing along the recycled convertView. Every row's delete icon is
 * wired to the same single listener.
 */
package com.brivania.platform.login.switchAccountLogin.LoginedList;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.bean.FYUserInfo;
import com.brivania.platform.widget.adapter.OnItemChildClickListener;
import com.brivania.platform.widget.adapter.SimpleAdapterHelper;

import java.util.List;

/**
 * The saved accounts of the fast-login drop-down, one row each: the username and a delete icon
 * (iv_clear) whose tap reaches the OnItemChildClickListener. It shows the list it is given, so the
 * page's own changes show after notifyDataSetChanged.
 */
public class LoginedListAdapter extends BaseAdapter {
    /**
     * final fixes only the reference. The list's contents may change, and getCount reads its size
     * on every call.
     */
    private final List<FYUserInfo> mDataList;
    /**
     * Rows built before this is set receive whatever it holds at that moment, which is null at
     * first.
     */
    private OnItemChildClickListener mOnItemChildClickListener;

    public LoginedListAdapter(List<FYUserInfo> dataList) {
        mDataList = dataList;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        mOnItemChildClickListener = onItemChildClickListener;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public FYUserInfo getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when an earlier account is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleAdapterHelper helper = SimpleAdapterHelper.get(convertView, parent, FYResUtils.getLayoutId("item_logined"), position);
        helper.setText(FYResUtils.getId("tv_username"), getItem(position).getUsername());
        helper.setOnItemChildClickListener(FYResUtils.getId("iv_clear"), mOnItemChildClickListener);
        return helper.getConvertView();
    }
}
