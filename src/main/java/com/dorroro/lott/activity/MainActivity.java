/*
 * Hosts the main WebView, which shows one of two things: a single plugin URL with the tab bar
 * hidden, or a tab bar whose selection loads each tab's URL. Both inputs come from the splash
 * screen as intent extras, and a valid plugin URL takes priority over the tab list. A
 * WebViewClient keeps the progress bar in step with page loads and sends non-web links to other
 * apps. It also clears history after a tab switch, so Back steps only through the current tab's
 * pages. Views are looked up once and kept in a per-activity cache.
 */
package com.dorroro.lott.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dorroro.lott.ResourceIds.IdRes;
import com.dorroro.lott.data.TabInfo;
import com.dorroro.lott.view.OnTabItemSelectedListener;
import com.dorroro.lott.view.TabView;
import com.zhangyutiyu.zuqiu.sports.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class MainActivity extends AppCompatActivity {
    /**
     * Maps view ids to views; created lazily on the first lookup.
     */
    private HashMap viewCache;

    // Set when a new tab page is loaded so the previous tab's history is dropped
    private boolean needsClearHistory = true;

    public static final void setNeedsClearHistory(MainActivity activity, boolean needsClearHistory) {
        activity.needsClearHistory = needsClearHistory;
    }

    public static final boolean getNeedsClearHistory(MainActivity activity) {
        return activity.needsClearHistory;
    }

    /**
     * A null result from findViewById is stored as well, but get then returns null, so that id is
     * looked up again on each call.
     */
    public final View findCachedView(int param) {
        if (this.viewCache == null) viewCache = new HashMap();
        HashMap viewCache2 = viewCache;
        View viewCache3 = (View) viewCache2.get(param);
        if (viewCache3 == null) {
            View findViewById = this.findViewById(param);
            viewCache2.put(param, findViewById);
            viewCache3 = findViewById;
        }
        return viewCache3;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // May be null, because SplashActivity passes null for any tab list that is not an
        // ArrayList.
        ArrayList<TabInfo> tabInfos = getIntent().getParcelableArrayListExtra("PARAM_KEY_MAIN_TAB_DATA");
        String demoUrl = getIntent().getStringExtra("PARAM_KEY_PLUGIN_URL");
        WebView webView = (WebView) findCachedView(IdRes.main_wv);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setOnLongClickListener(LongClickBlocker.instance);
        WebSettings settings1 = webView.getSettings();
        // HTTPS pages may not load HTTP subresources.
        settings1.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                // A null request becomes the text "null", which fails both prefix checks and takes
                // the external-link path.
                String str = String.valueOf(webResourceRequest != null ? webResourceRequest.getUrl() : null);
                // Non-web schemes are handed to an external app
                if (!str.startsWith("http://") && !str.startsWith("https://")) {
                    try {
                        // An ACTION_VIEW intent lets the system choose an app for schemes such as
                        // tel: or mailto:; if starting it throws, a toast is shown instead.
                        Intent addFlags = new Intent("android.intent.action.VIEW", webResourceRequest != null ? webResourceRequest.getUrl() : null);
                        startActivity(addFlags);
                    } catch (Exception e) {
                        System.err.println(e.getMessage());
                        Toast.makeText(getApplicationContext(), R.string.tip_error_url, Toast.LENGTH_SHORT).show();
                    }
                    // Returning true stops the WebView from trying to load the non-web URL itself.
                    return true;
                } else if (str.endsWith("_blank")) {
                    // URLs ending in _blank are dropped: they are neither loaded here nor opened
                    // elsewhere.
                    return true;
                } else {
                    // The default returns false, so the WebView loads ordinary web links itself.
                    return super.shouldOverrideUrlLoading(webView, webResourceRequest);
                }
            }

            @Override
            public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                ProgressBar progressBar = (ProgressBar) MainActivity.this.findCachedView(IdRes.main_pb);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onPageFinished(WebView webView, String url) {
                // History is cleared only after the new page has finished loading, so that page
                // remains the only entry. Back on a tab's first page then leaves the activity
                // instead of returning to the previous tab. The flag starts as true, so the first
                // page is handled the same way.
                if (MainActivity.getNeedsClearHistory(MainActivity.this)) {
                    ((WebView) findCachedView(IdRes.main_wv)).clearHistory();
                    MainActivity.setNeedsClearHistory(MainActivity.this, false);
                }
                super.onPageFinished(webView, url);
                ProgressBar progressBar = (ProgressBar) MainActivity.this.findCachedView(IdRes.main_pb);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                ProgressBar progressBar = (ProgressBar) MainActivity.this.findCachedView(IdRes.main_pb);
                progressBar.setVisibility(View.GONE);
            }
        });
        // A valid plugin URL wins even when a tab list is also present; the tab bar is hidden and
        // never filled.
        if (demoUrl != null && Patterns.WEB_URL.matcher(demoUrl).matches()) {
            TabView tabView = (TabView) findCachedView(IdRes.main_tab);
            tabView.setVisibility(View.GONE);
            ((WebView) findCachedView(IdRes.main_wv)).loadUrl(demoUrl);
        } else if (tabInfos != null) {
            ((TabView) findCachedView(IdRes.main_tab)).setTabData(tabInfos);
            ((TabView) findCachedView(IdRes.main_tab)).setOnTabItemSelectedListener(new OnTabItemSelectedListener() {

            @Override
            public final void onTabItemSelected(int param, boolean reselected) {
                // Reselecting the current tab does nothing, which avoids reloading the page.
                if (!reselected) {
                    ((WebView) findCachedView(IdRes.main_wv)).stopLoading();
                    ((WebView) findCachedView(IdRes.main_wv)).clearView();
                    // Set before loadUrl so that onPageFinished for the new tab's page does the
                    // history clearing.
                    setNeedsClearHistory(MainActivity.this, true);
                    ((WebView) findCachedView(IdRes.main_wv)).loadUrl(((TabInfo) tabInfos.get(param)).tabUrl);
                }
            }
        });
            // Shows the first tab at startup; with an empty list the WebView stays blank until a
            // tab is selected.
            if (tabInfos.size() > 0) ((WebView) findCachedView(IdRes.main_wv)).loadUrl(((TabInfo) tabInfos.get(0)).tabUrl);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history and leaves the activity only when there is
        // nothing left to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && ((WebView) findCachedView(IdRes.main_wv)).canGoBack()) {
            ((WebView) findCachedView(IdRes.main_wv)).goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
