/*
 * RecyclerView view holder that stores nothing beyond the item view it wraps.
 */
package com.quarelor.stickerart;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class NativeExpressAdviewHolder extends RecyclerView.ViewHolder{
    NativeExpressAdviewHolder(View itemView) {
        super(itemView);
    }
}
