/*
 * Fills a grid with one text cell per entry and gives the cell at a fixed selected position a
 * highlight colour. Cells are inflated from tab_grid_item only when no recycled view is offered. A
 * holder kept in the view's tag means the title TextView is looked up only once, at inflation.
 */
package com.hb.hongbao100.library.widget.topTab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hb.hongbao100.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 自定义TabGrid适配器
 */
public class TabGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the cell most recently bound and is reassigned on every getView call, so it has
     * meaning only during that call.
     */
    private TabViewHolder holder;
    private List<String> titles = new ArrayList<>();
    private List<String> items = new ArrayList<>();
    /**
     * Index of the highlighted cell, fixed at construction; nothing here changes it afterwards.
     */
    private int selectedPosition;

    class TabViewHolder {
        TextView titleView;
    }

    public TabGridAdapter(Context context, int position, List<String> titles, List<String> thumbnails) {
        this.context = context;
        this.titles = titles;
        this.items = thumbnails;
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        // The cell count comes from items, but getView reads titles. So titles must have at least
        // as many entries as items, or getView throws IndexOutOfBoundsException.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so callers must look up cell data in their own lists by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new TabViewHolder();
            convertView = View.inflate(context, R.layout.tab_grid_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tab_grid_item_name);
            convertView.setTag(holder);
        } else {
            holder = (TabViewHolder) convertView.getTag();
        }
        // The row at selectedPosition gets the highlight colour; other rows get the layout's
        // #333333 back, since a recycled view may have been the selected row.
        if(selectedPosition == position){
            holder.titleView.setTextColor(context.getResources().getColor(R.color.home_item_selected));
        } else {
            holder.titleView.setTextColor(Color.rgb(51, 51, 51));
        }

        holder.titleView.setText(titles.get(position));

        return convertView;
    }
}
