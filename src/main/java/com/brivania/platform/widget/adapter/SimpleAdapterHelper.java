/*
 * get() is called once per getView; it reuses a recycled row's helper or makes a new one. getView
 * caches child lookups per id, and the setters chain.
 */
package com.brivania.platform.widget.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The holder of one list row for a BaseAdapter's getView: it inflates the row once, keeps it in the
 * row's tag with the child views already found, and knows the position the row shows now.
 */
public class SimpleAdapterHelper {
    private final View convertView;
    /**
     * Children already found, keyed by id; the map stays with the row through recycling.
     */
    private final SparseArray<View> views = new SparseArray<>();
    /**
     * Set on every get(), so click listeners read the row's current position at tap time, not at
     * binding time.
     */
    private int position;

    private SimpleAdapterHelper(View convertView) {
        this.convertView = convertView;
        // Storing the helper in the tag is what lets get() recover it from a recycled row.
        convertView.setTag(this);
    }

    /**
     * The helper of a recycled row, or of a new row inflated from layoutId.
     */
    public static SimpleAdapterHelper get(View convertView, ViewGroup parent, int layoutId, int position) {
        // A recycled convertView must have been made by this class, otherwise its tag is not a
        // helper.
        SimpleAdapterHelper helper = convertView == null
                ? new SimpleAdapterHelper(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false))
                : (SimpleAdapterHelper) convertView.getTag();
        helper.position = position;
        return helper;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // A missing id stores null, which the next call sees as not found, so it searches
            // again.
            views.put(viewId, view);
        }
        return (T) view;
    }

    public SimpleAdapterHelper setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    /**
     * A tap on the child viewId reaches the listener with the child and the row's current position.
     */
    public SimpleAdapterHelper setOnItemChildClickListener(int viewId, final OnItemChildClickListener listener) {
        // Replaces any earlier click listener on this child, so rebinding a recycled row does not
        // stack listeners.
        getView(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemChildClick(SimpleAdapterHelper.this, v, position);
                }
            }
        });
        return this;
    }
}
