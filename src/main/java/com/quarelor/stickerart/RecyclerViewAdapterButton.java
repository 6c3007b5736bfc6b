/*
 * Binds each ItemObject to a button labelled with its langname. It also holds the static open
 * method, which this adapter, RecyclerViewAdapter and RecyclerViewAdapterSlider call on a tap.
 * open saves the entry's name under catname and then calls MainActivity.itemclick with the
 * position, so the category is stored before itemclick runs. The context must be a MainActivity,
 * or the cast in open fails.
 */
package com.quarelor.stickerart;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * MainActivity's row of category buttons (ItemObject entries).
 */
public class RecyclerViewAdapterButton extends RecyclerView.Adapter<RecyclerViewHoldersButton> {

    private List<Object> itemList;
    private Context context;

    public RecyclerViewAdapterButton(Context context, List<Object> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    /**
     * A category tap of any of the three lists: the editors read catname from prefs "pref".
     */
    static void open(Context context, String catname, int position) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putString("catname", catname);
        // commit, unlike apply, writes synchronously, so catname is already stored when itemclick
        // runs and anything it starts reads the new value.
        editor.commit();
        ((MainActivity) context).itemclick(position);
    }

    @Override
    public RecyclerViewHoldersButton onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_button_item, parent, false);
        return new RecyclerViewHoldersButton(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHoldersButton holder, final int position) {
        // Entries must be ItemObject; the list type allows any object, and any other class fails
        // this cast.
        final ItemObject item = (ItemObject) itemList.get(position);
        holder.gname.setText(item.getLangname());
        // The click listener is on the label view itself, not on the whole row.
        holder.gname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(context, item.getName(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
