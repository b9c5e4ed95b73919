package com.dorroro.lott.activity;

import a.a.d.d_2;

import com.dorroro.lott.data.EntryBean;

final class ErrorCallback<T> implements d_2 {
    final SplashActivity splashActivity;
    final EntryBean entry;

    ErrorCallback(SplashActivity activity, EntryBean entryBean) {
        this.splashActivity = activity;
        this.entry = entryBean;
    }

    @Override
    public final void a(Object o) {
        Throwable it = (Throwable) o;
        SplashActivity.showErrorNoFinish(splashActivity, it);
        SplashActivity.openMain(splashActivity, entry.tabInfo);
    }
}
