/*
 * Error consumer for the splash requests: it logs the failure and shows a toast without finishing,
 * then opens the main screen with the entry's own tabs, which finishes the splash.
 */
package com.dorroro.lott.activity;

import io.reactivex.functions.Consumer;

import com.dorroro.lott.data.EntryBean;

final class ErrorCallback implements Consumer {
    final SplashActivity splashActivity;
    final EntryBean entry;

    ErrorCallback(SplashActivity activity, EntryBean entryBean) {
        this.splashActivity = activity;
        this.entry = entryBean;
    }

    @Override
    public final void accept(Object o) {
        Throwable it = (Throwable) o;
        SplashActivity.showErrorNoFinish(splashActivity, it);
        SplashActivity.openMain(splashActivity, entry.tabInfo);
    }
}
