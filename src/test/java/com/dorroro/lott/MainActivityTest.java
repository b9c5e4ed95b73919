/*
 * Robolectric tests of MainActivity, which is started with an Intent carrying two tabs. They check
 * tab selection and page loading, how its WebViewClient routes links, the progress bar, and the
 * back and long-press keys. setUp builds a fresh activity for each test, and the tests reach its
 * views through ResourceIds and Robolectric shadows.
 */
package com.dorroro.lott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorroro.lott.activity.MainActivity;
import com.dorroro.lott.data.TabInfo;
import com.dorroro.lott.view.TabItemView;
import com.dorroro.lott.view.TabView;
import com.squareup.picasso.PicassoProvider;
import com.zhangyutiyu.zuqiu.sports.R;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;
    private WebView web;

    @Before
    public void setUp() {
        // Set up before the activity is built, because under Robolectric the provider exists only
        // once registered here.
        Robolectric.setupContentProvider(PicassoProvider.class);
        ArrayList<TabInfo> tabs = new ArrayList<>();
        for (String name : new String[]{"one", "two"}) {
            TabInfo tab = new TabInfo();
            tab.tabName = name;
            tab.tabUrl = "https://" + name + ".example/";
            tabs.add(tab);
        }
        // The extra's key is written out literally, so it has to match the key MainActivity reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putParcelableArrayListExtra("PARAM_KEY_MAIN_TAB_DATA", tabs);
        // setup() drives the activity through create, start, resume and visible, so its views
        // exist before findViewById.
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        web = main.findViewById(ResourceIds.IdRes.main_wv);
    }

    /**
     * A minimal request whose only varying part is the URL; it reports a user gesture, not the
     * main frame, and null headers.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void tabBarSelectsAndLoadsTheTappedTab() {
        TabView bar = main.findViewById(ResourceIds.IdRes.main_tab);
        // Children follow the tab list order; at start the first tab is the selected one.
        TabItemView one = (TabItemView) bar.getChildAt(0);
        TabItemView two = (TabItemView) bar.getChildAt(1);
        assertEquals("two", two.getTi_tv().getText().toString());
        // A drawable is present even though tabIcon is null.
        assertNotNull(two.getTi_iv().getDrawable());
        assertTrue(one.isSelected() && !two.isSelected());

        // Tapping an unselected tab moves the selection and loads that tab's URL.
        two.performClick();
        assertTrue(two.isSelected() && !one.isSelected());
        assertEquals("https://two.example/", shadowOf(web).getLastLoadedUrl());

        web.loadUrl("https://other.example/");
        two.performClick();
        assertEquals("https://other.example/", shadowOf(web).getLastLoadedUrl());
        // The page settings never allow mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }

    @Test
    public void linksOutsideTheWebGoToAnotherApp() {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A mailto link is taken over (true) and handed to another app as an ACTION_VIEW intent
        // with the same URI.
        assertTrue(client.shouldOverrideUrlLoading(web, request("mailto:a@b.example")));
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("mailto:a@b.example", view.getDataString());

        // From here, starting an activity that nothing resolves throws, so "nothing:here" takes
        // the failure path: it is still taken over and shows the tip_error_url toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, request("nothing:here")));
        assertEquals(main.getString(R.string.tip_error_url), ShadowToast.getTextOfLatestToast());

        // A link ending in "#_blank" is taken over, while a plain https link returns false and the
        // WebView loads it itself; after the mailto intent, no further activity is recorded.
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://a.example/#_blank")));
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://a.example/next")));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void progressBarFollowsThePageLoad() {
        WebViewClient client = shadowOf(web).getWebViewClient();
        View bar = main.findViewById(ResourceIds.IdRes.main_pb);
        // Starting a page shows the bar and finishing hides it; an error after a start hides it
        // too.
        client.onPageStarted(web, "https://one.example/", null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        client.onPageFinished(web, "https://one.example/");
        assertEquals(View.GONE, bar.getVisibility());
        client.onPageStarted(web, "https://one.example/", null);
        // The error argument is null; only the request is passed.
        client.onReceivedError(web, request("https://one.example/"), null);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void backGoesBackInThePageAndLongPressIsSwallowed() {
        // With no history, back does not call goBack.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        // Once the page can go back, back is consumed (true) and calls goBack exactly once.
        shadowOf(web).setCanGoBack(true);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // The page's long-click listener returns true, consuming the long press.
        assertTrue(shadowOf(web).getOnLongClickListener().onLongClick(web));
    }
}
