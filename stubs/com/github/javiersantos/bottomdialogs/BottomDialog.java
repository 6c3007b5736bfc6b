/*
 * Stand-in for BottomDialog of the javiersantos BottomDialogs library, written for this project
 * (not the library's code): an android Dialog without a title, across the bottom of the screen,
 * holding the builder's custom view.
 */
package com.github.javiersantos.bottomdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class BottomDialog {
    private final Dialog dialog;

    private BottomDialog(Builder builder) {
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(builder.customView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private View customView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public BottomDialog build() {
            return new BottomDialog(this);
        }
    }
}
