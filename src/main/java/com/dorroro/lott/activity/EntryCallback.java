package com.dorroro.lott.activity;

import a.a.d.d_2;
import a.a.d.e;
import a.a.e_2;

import android.content.Intent;
import android.util.Patterns;

import com.dorroro.lott.data.EntryBean;
import com.dorroro.lott.data.LotteryServer;
import com.dorroro.lott.data.LotteryServer.EntryBeanAltMapper;
import com.dorroro.lott.data.UpdateBean;

final class EntryCallback<T> implements d_2 {
    final SplashActivity splashActivity;
    final EntryBean entry;

    EntryCallback(SplashActivity activity, EntryBean entryBean) {
        this.splashActivity = activity;
        this.entry = entryBean;
    }

    @Override
    public final void a(Object o) throws Exception {
        UpdateBean updateBean = (UpdateBean) o;
        // Without the switch flag the entry's own tabs are shown
        if (updateBean.switchFlag == 1) {
            switch (updateBean.addOnType) {
                case 2:
                    throw new Exception("AddOnType == 2. Lading apk is not supported for the moment");
                case 3:
                    if (!Patterns.WEB_URL.matcher(updateBean.platformIP).matches()) {
                        throw new Exception("PlatformIP is null");
                    }
                    LotteryServer server = LotteryServer.companion.getInstance2();
                    e_2 entryObservable = server.mPluginApi.getEntryUrl("com.example.app", 6, "OTH").a((e) new EntryBeanAltMapper(server));
                    entryObservable.b(a.a.g.a_2.a()).a(a.a.a.b.a_2.a()).a((d_2) new d_2() {
                        @Override
                        public final void a(Object result) {
                            EntryBean it = (EntryBean) result;
                            SplashActivity.openMain(splashActivity, it.tabInfo);
                        }
                    }, a.a.e.b.a_2.f, a.a.e.b.a_2.c, a.a.e.b.a_2.a());
                    return;
                default:
                    if (!Patterns.WEB_URL.matcher(updateBean.mainUrl).matches()) {
                        throw new Exception("MainURL is null");
                    }
                    splashActivity.startActivity(new Intent(splashActivity.getApplicationContext(), MainActivity.class).putExtra("PARAM_KEY_PLUGIN_URL", updateBean.mainUrl));
                    splashActivity.finish();
                    return;
            }
        }
        SplashActivity.openMain(splashActivity, entry.tabInfo);
    }
}
