/*
 * Turns a raw list of directory names into list rows for ChoiceDirectory, each row showing one
 * name in a TextView. getView inflates the row layout only when no recycled view is offered, and
 * caches the TextView in a DirectoryViewHolder stored as the view's tag so that later calls reuse
 * it.
 */
package com.veltaren.Twipato.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veltaren.Twipato.R;
import com.veltaren.Twipato.util.Logger;

import java.util.ArrayList;

class DirectoryAdapter extends ArrayAdapter {
    final ChoiceDirectory activity;
    private LayoutInflater inflater;
    private int layoutResource;
    private ArrayList directories;

    public DirectoryAdapter(ChoiceDirectory activity, Context context, int layoutResourceId,
                            ArrayList dirs) {
        super(context, layoutResourceId, dirs);
        this.activity = activity;
        directories = dirs;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutResource = layoutResourceId;
    }

    /**
     * Casts the element to String; the list is raw, so an element of any other type throws
     * ClassCastException here and in getView.
     */
    public String getDirectoryName(int index) {
        return ((String) directories.get(index));
    }

    @Override
    public int getCount() {
        return directories.size();
    }

    @Override
    public Object getItem(int position) {
        return getDirectoryName(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DirectoryViewHolder holder;
        Logger.logDebug(ChoiceDirectory.TAG, "getView start");

        if (convertView == null) {
            convertView = inflater.inflate(layoutResource, null);

            holder = new DirectoryViewHolder();

            holder.nameView = (TextView) convertView.findViewById(R.id.directory_name);

            convertView.setTag(holder);
        } else {
            holder = (DirectoryViewHolder) convertView.getTag();
        }

        holder.nameView.setVisibility(View.VISIBLE);
        final String dirName = (String) directories.get(position);
        // A null entry leaves the TextView unchanged, so a recycled row keeps the name it showed
        // last.
        if (dirName != null) {
            holder.nameView.setText(dirName);
        }
        return convertView;
    }
}
