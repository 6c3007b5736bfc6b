/*
 * Stand-in for OnTabSelectListener of the roughike BottomBar library, written for this project
 * (not the library's code): told the id of the newly selected tab.
 */
package com.roughike.bottombar;

import android.support.annotation.IdRes;

public interface OnTabSelectListener {
    void onTabSelected(@IdRes int tabId);
}
