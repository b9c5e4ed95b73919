package com.dorroro.lott;

import com.zhangyutiyu.zuqiu.sports.R;

public final class ResourceIds {
    // The ids of the main layout's views
    public static final class IdRes {
        /**
         * Each field copies its R id, and the tests find the main screen's views through these.
         */
        public static final int main_wv = R.id.main_wv;
        public static final int main_pb = R.id.main_pb;
        public static final int main_tab = R.id.main_tab;
    }
}
