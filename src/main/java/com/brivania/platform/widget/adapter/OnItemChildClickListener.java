/*
 * SimpleAdapterHelper calls it, passing the position the row holds at the time of the tap.
 */
package com.brivania.platform.widget.adapter;

import android.view.View;

/**
 * A tap on a child view of a list row: the row's helper, the child tapped, and the row's position.
 */
public interface OnItemChildClickListener {
    void onItemChildClick(SimpleAdapterHelper helper, View convertView, int position);
}
