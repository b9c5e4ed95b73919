/*
 * Holds one tab's name, page URL and two icon strings. As a Parcelable, a list of them can travel
 * in an Intent extra, as the tests do under "PARAM_KEY_MAIN_TAB_DATA".
 */
package com.dorroro.lott.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class TabInfo implements Parcelable {
    public String tabName;
    public String tabUrl;
    public String tabIcon;
    public String tabIconConfirm;

    public static final Creator<TabInfo> CREATOR = new Creator<TabInfo>() {
        @Override
        public TabInfo createFromParcel(Parcel in) {
            TabInfo tab = new TabInfo();
            // Reads back in exactly the order writeToParcel writes; changing either order alone
            // would swap fields.
            tab.tabName = in.readString();
            tab.tabUrl = in.readString();
            tab.tabIcon = in.readString();
            tab.tabIconConfirm = in.readString();
            return tab;
        }

        @Override
        public TabInfo[] newArray(int size) {
            return new TabInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tabName);
        dest.writeString(tabUrl);
        dest.writeString(tabIcon);
        dest.writeString(tabIconConfirm);
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors are written.
        return 0;
    }
}
