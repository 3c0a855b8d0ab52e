// Stand-in for the quickdev library's ListBaseAdapter: a list-backed BaseAdapter whose rows come from initView.
package com.ly.quickdev.library.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListBaseAdapter<T> extends BaseAdapter {

    private final List<T> mList;
    private final LayoutInflater mInflater;

    public ListBaseAdapter(Context context, List<T> list) {
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    public List<T> getList() {
        return mList;
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    public abstract View initView(int position, View convertView, ViewGroup parent);

    public static class ViewHolder {

        /** The child with this id, looked up once per row view and kept in its tag. */
        @SuppressWarnings("unchecked")
        public static <V extends View> V get(View view, int id) {
            SparseArray<View> children = (SparseArray<View>) view.getTag();
            if (children == null) {
                children = new SparseArray<View>();
                view.setTag(children);
            }
            View child = children.get(id);
            if (child == null) {
                child = view.findViewById(id);
                children.put(id, child);
            }
            return (V) child;
        }
    }
}
