/*
 * Adapts a list of strings for a Spinner, drawing every row as a padded TextView in AppConfig's
 * typeface and a fixed blue, with each item's position used as its id.
 */
package com.evtavia.totalvideoconverter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class TextSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    private final Context context;
    private ArrayList<String> items;
    public TextSpinnerAdapter(Context context,ArrayList<String> items) {
        // Stored by reference, not copied, so the caller's later edits to the list change what is
        // shown.
        this.items=items;
        this.context = context;
    }
    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int i) {
        return items.get(i);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Builds a new view on every call and ignores the recycled one; BaseAdapter's
        // getDropDownView falls back here, so dropdown rows look the same.
        TextView txt = new TextView(context);
        txt.setGravity(Gravity.LEFT);
        txt.setPadding(16, 16, 16, 16);
        txt.setTextSize(16);
        txt.setText(items.get(i));
        txt.setTypeface(AppConfig.typeface);
        txt.setTextColor(Color.parseColor("#3F51B5"));
        return txt;
    }

}
