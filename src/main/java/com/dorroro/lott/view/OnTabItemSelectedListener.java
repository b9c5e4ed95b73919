package com.dorroro.lott.view;

public interface OnTabItemSelectedListener {
    // reselected is true when the tapped tab was already the selected one
    void onTabItemSelected(int position, boolean reselected);
}
