/*
 * Feeds a ListView one row per recipe map. A new row_cake_title layout is inflated only when no
 * recycled row is passed in, and the map's name entry is then written into the row's title view.
 */
package com.qualavia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualavia.R;
import com.qualavia.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The recipe list's rows: each shows the recipe's name.
 */
public class CakeCateAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The adapter keeps the caller's list itself, so a change to that list changes what the rows
     * show the next time they are drawn.
     */
    private final ArrayList<HashMap<String, String>> cakeList;

    public CakeCateAdapter(Context context, ArrayList<HashMap<String, String>> cakeList) {
        this.context = context;
        this.cakeList = cakeList;
    }

    @Override
    public int getCount() {
        return cakeList.size();
    }

    @Override
    public Object getItem(int position) {
        return cakeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position is used as its id, so an id follows the position and not the recipe
        // if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the layout, so only its text is rewritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_cake_title, parent, false);
        }
        TextView tvCakeTitle = convertView.findViewById(R.id.tvCakeTitle);
        tvCakeTitle.setText(cakeList.get(position).get(Constants.name));
        return convertView;
    }
}
