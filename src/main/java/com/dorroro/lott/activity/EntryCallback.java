/*
 * Decides where the splash screen goes after update info arrives for an entry. When the switch
 * flag is 1, the add-on type chooses one of three paths: raise an error; fetch a second entry from
 * the platform address and open its tabs; or open the main screen directly on the main URL.
 * Otherwise the entry's own tab list is opened. Exceptions thrown from accept are passed by RxJava
 * to the subscription's error consumer, which is ErrorCallback as wired in SplashActivity, so
 * failing paths still open the main screen with the original entry's tabs.
 */
package com.dorroro.lott.activity;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.Intent;
import android.util.Patterns;

import com.dorroro.lott.data.EntryBean;
import com.dorroro.lott.data.LotteryServer;
import com.dorroro.lott.data.LotteryServer.EntryBeanAltMapper;
import com.dorroro.lott.data.UpdateBean;

final class EntryCallback implements Consumer {
    final SplashActivity splashActivity;
    /**
     * The entry from the shell API; its tab list is the fallback whenever this callback does not
     * choose another destination.
     */
    final EntryBean entry;

    EntryCallback(SplashActivity activity, EntryBean entryBean) {
        this.splashActivity = activity;
        this.entry = entryBean;
    }

    @Override
    public final void accept(Object o) throws Exception {
        UpdateBean updateBean = (UpdateBean) o;
        // Without the switch flag the entry's own tabs are shown
        if (updateBean.switchFlag == 1) {
            switch (updateBean.addOnType) {
                case 2:
                    throw new Exception("AddOnType == 2. Lading apk is not supported for the moment");
                case 3:
                    // The platform address must match the web URL pattern before a plugin API is
                    // built on it.
                    if (!Patterns.WEB_URL.matcher(updateBean.platformIP).matches()) {
                        throw new Exception("PlatformIP is null");
                    }
                    LotteryServer server = LotteryServer.getInstance();
                    // A second entry request against the platform address; its tab list replaces
                    // the original entry's tabs.
                    Observable entryObservable = LotteryServer.createPluginApi(updateBean.platformIP).getEntryUrl("com.example.app", 6, "OTH").map(new EntryBeanAltMapper(server));
                    entryObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                        @Override
                        public final void accept(Object result) {
                            EntryBean it = (EntryBean) result;
                            // Opens the main screen with the newly fetched tabs; if this inner
                            // request fails, its ErrorCallback still falls back to the outer
                            // entry's tabs.
                            SplashActivity.openMain(splashActivity, it.tabInfo);
                        }
                    }, new ErrorCallback(splashActivity, entry));
                    // Returning here keeps control from reaching the fallback openMain below,
                    // which would otherwise start the main screen a second time.
                    return;
                default:
                    if (!Patterns.WEB_URL.matcher(updateBean.mainUrl).matches()) {
                        throw new Exception("MainURL is null");
                    }
                    // The main URL travels as the plugin URL extra, so MainActivity hides its tab
                    // bar and loads only this page.
                    splashActivity.startActivity(new Intent(splashActivity.getApplicationContext(), MainActivity.class).putExtra("PARAM_KEY_PLUGIN_URL", updateBean.mainUrl));
                    splashActivity.finish();
                    return;
            }
        }
        SplashActivity.openMain(splashActivity, entry.tabInfo);
    }
}
