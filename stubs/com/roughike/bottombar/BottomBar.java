/*
 * Stand-in for BottomBar of the roughike BottomBar library, written for this project (not the
 * library's code): a horizontal bar whose tabs are the child views declared in the layout, each
 * with its id. The first tab starts selected; tapping a tab or selectTabWithId selects it, and
 * the listener hears of it only when the selection changes. The selected tab is marked with
 * setSelected and full opacity, the others are dimmed.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {
    private int selectedId = View.NO_ID;
    private OnTabSelectListener listener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTabWithId(v.getId());
                }
            });
        }
        if (getChildCount() > 0) {
            select(getChildAt(0).getId());
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void selectTabWithId(@IdRes int tabId) {
        if (tabId == selectedId) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == tabId) {
                select(tabId);
                if (listener != null) {
                    listener.onTabSelected(tabId);
                }
                return;
            }
        }
    }

    private void select(int tabId) {
        selectedId = tabId;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(tab.getId() == tabId);
            tab.setAlpha(tab.getId() == tabId ? 1f : 0.6f);
        }
    }
}
