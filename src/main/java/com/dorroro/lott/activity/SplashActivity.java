/*
 * Launch screen that decides what the main screen will show. On create it asks the shell API for
 * an entry. If the entry's platform address is a valid web URL, it requests update info from that
 * address and passes the result to EntryCallback; otherwise it opens the main screen with the
 * entry's tabs. If this first request fails, an error is shown and the splash closes without
 * opening the main screen, while later failures go through ErrorCallback and still reach it.
 * openMain finishes this activity, so Back never returns to the splash.
 */
package com.dorroro.lott.activity;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.dorroro.lott.data.EntryBean;
import com.dorroro.lott.data.LotteryServer;
import com.dorroro.lott.data.LotteryServer.EntryBeanMapper;
import com.dorroro.lott.data.LotteryServer.UpdateBeanMapper;
import com.zhangyutiyu.zuqiu.sports.R;

import java.util.ArrayList;
import java.util.List;

public final class SplashActivity extends AppCompatActivity {

    // Points the plugin API at the entry's platform address and asks it for update info
    public static final void loadEntry(SplashActivity activity, EntryBean entry) {
        LotteryServer server = LotteryServer.getInstance();
        String baseUrl = entry.platformIP;
        // The new plugin API is stored on the shared server instance, replacing whatever it held
        // before.
        server.mPluginApi = LotteryServer.createPluginApi(baseUrl);
        Observable updateObservable = server.mPluginApi.getUpdateInfo("com.example.app", 6, "OTH").map(new UpdateBeanMapper(server));
        updateObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EntryCallback(activity, entry), new ErrorCallback(activity, entry));
    }

    static void showErrorAndFinish(SplashActivity activity, Throwable t) {
        activity.showError(t, true);
    }

    public static final void openMain(SplashActivity activity, List tabInfo) {
        // Only an ArrayList can be put as a parcelable list extra; any other List is sent as null,
        // and MainActivity then shows no tabs.
        activity.startActivity(new Intent(activity.getApplicationContext(), MainActivity.class)
                .putParcelableArrayListExtra("PARAM_KEY_MAIN_TAB_DATA",
                        tabInfo instanceof ArrayList ? (ArrayList) tabInfo : null));
        activity.finish();
    }

    public static final void showErrorNoFinish(SplashActivity activity, Throwable t) {
        activity.showError(t, false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // From API 19 the status bar is translucent, so content can draw behind it.
        if(Build.VERSION.SDK_INT >= 19) {  // Transparent status bar
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (Build.VERSION.SDK_INT >= 28) {  // 刘海屏显示
            Window window = getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            // Short-edges mode lets the window extend into the display cutout area along the short
            // edges.
            wlp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window = getWindow();
            window.setAttributes(wlp);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        LotteryServer server = LotteryServer.getInstance();
        Observable entryObservable = server.mShellApi.getEntryUrl("com.example.app", 6, "OTH").map(new EntryBeanMapper(server));

        entryObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public final void accept(Object o) {
                EntryBean it = (EntryBean) o;
                if (Patterns.WEB_URL.matcher(it.platformIP).matches()) loadEntry(SplashActivity.this, it);
                else openMain(SplashActivity.this, it.tabInfo);
            }
        }, new Consumer() {
            @Override
            public final void accept(Object o) {
                Throwable it = (Throwable) o;
                showErrorAndFinish(SplashActivity.this, it);
            }
        });
    }

    /**
     * Logs the message and shows a generic toast. When backToMain is true the activity is only
     * finished, and no other screen is started.
     */
    private void showError(Throwable t, boolean backToMain) {
        System.err.println(t.getMessage());
        Toast.makeText(getApplicationContext(), R.string.tip_on_error, Toast.LENGTH_SHORT).show();
        if (backToMain) finish();
    }
}
