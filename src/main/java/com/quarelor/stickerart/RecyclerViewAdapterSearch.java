/*
 * Shows sticker search results and gives each sticker a tap action and a long-press menu. A tap
 * hands the sticker URL to the hosting DetailPage through itemclick. A long press opens a dialog
 * whose first entry adds the URL to, or removes it from, the local favorites in DatabaseHandler.
 * The other two entries open VisitedProfile or ReportSticker with the URL as the "stickerurl"
 * extra.
 */
package com.quarelor.stickerart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class RecyclerViewAdapterSearch extends RecyclerView.Adapter<RecyclerViewAdapterSearch.MyViewHolder> {

    /**
     * Every element must be an ItemObjectStickers, since onBindViewHolder casts each one.
     */
    private List<Object> itemList;
    private Activity activity;
    /**
     * Local favorites store, queried and changed by sticker URL.
     */
    DatabaseHandler db;



    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewIcon;
        public MyViewHolder(View view) {
            super(view);
            imageViewIcon = view.findViewById(R.id.image);

        }
    }

    public RecyclerViewAdapterSearch(List<Object> itemList, Activity activity) {
        this.activity = activity;
        this.itemList = itemList;
        db = new DatabaseHandler(activity);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itempopup,
                parent, false );
        MyViewHolder listHolder = new MyViewHolder(view);
        return listHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        ImageView imageViewIcon= holder.imageViewIcon;
        final ItemObjectStickers item =(ItemObjectStickers) itemList.get(listPosition);

        // The URL is captured once per bind and is the key for the tap and for all three dialog
        // actions.
        final String url=item.getStickerurl();
        Glide.with(activity) .load(item.getStickerurl()) .fitCenter() .diskCacheStrategy( DiskCacheStrategy.ALL) .crossFade() .into(imageViewIcon);

        imageViewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This cast throws ClassCastException if the adapter was given any activity other
                // than a DetailPage.
                DetailPage mainPage = (DetailPage)activity;
                mainPage.itemclick(url);
            }
        });

        imageViewIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                String display="";

                // A count above zero means the URL is already a favorite, so the entry offers
                // removal.
                if(db.getfavoriteCount(url)>0)
                {
                    display=activity.getString(R.string.remove_favorite);
                }
                else
                    display=activity.getString(R.string.add_favorite);

                final Dialog nutdialog1 = new Dialog(activity);
                // requestWindowFeature must run before setContentView, because Android rejects
                // window features once content is set.
                nutdialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                nutdialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                nutdialog1.setContentView(R.layout.dialogbox_longclick_sticker);

                TextView favorite=nutdialog1.findViewById(R.id.favorite);
                TextView authorinfo=nutdialog1.findViewById(R.id.authorinfo);
                TextView report=nutdialog1.findViewById(R.id.report);

                favorite.setText(display);
                authorinfo.setText(activity.getString(R.string.creator_info));
                report.setText(activity.getString(R.string.report_sticker));

                favorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The favorite state is read again at click time rather than taken from
                        // the label. The toggle therefore follows the database's current state
                        // even if it changed while the dialog was open.
                        if(db.getfavoriteCount(url)>0)
                        {
                            db.deletefavorite(url);
                            Toast.makeText(activity,activity.getString(R.string.sticker_removed),Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            db.addfavorite(url);
                            Toast.makeText(activity,activity.getString(R.string.sticker_added),Toast.LENGTH_LONG).show();
                        }

                        nutdialog1.dismiss();

                    }
                });

                authorinfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(activity,VisitedProfile.class);
                        intent.putExtra("stickerurl",url);
                        activity.startActivity(intent);
                        nutdialog1.dismiss();
                    }
                });

                report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(activity,ReportSticker.class);
                        intent.putExtra("stickerurl",url);
                        activity.startActivity(intent);
                        nutdialog1.dismiss();
                    }
                });

                nutdialog1.show();
                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            }
        });



    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

}
