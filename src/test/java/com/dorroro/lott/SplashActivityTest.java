/*
 * Runs SplashActivity against a local MockWebServer that replaces the shell API. Each test queues
 * responses in call order, lets open() run the splash to its end, and reads the Intent it started.
 * An entry with an empty platformIP opens the main screen with its tabs. Otherwise update info is
 * fetched from the named platform: switchFlag 0 keeps the entry's tabs, addOnType 3 fetches a new
 * entry, and addOnType 1 opens a page with the tab bar hidden. Failures show tip_on_error but
 * still open the entry's tabs.
 */
package com.dorroro.lott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.dorroro.lott.activity.MainActivity;
import com.dorroro.lott.activity.SplashActivity;
import com.dorroro.lott.data.LotteryServer;
import com.dorroro.lott.data.TabInfo;
import com.squareup.picasso.PicassoProvider;
import com.zhangyutiyu.zuqiu.sports.R;

import java.net.InetAddress;
import java.util.ArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final MockWebServer server = new MockWebServer();
    private String platform;
    private Intent next;

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String shell = "http://127.0.0.1:" + server.getPort() + "/";
        // The platform lives under "p/" on the same server, so its requests come from the same
        // queue with a /p/ prefix.
        platform = shell + "p/";
        // Set before any splash is built, so the splash's shell calls reach this server.
        LotteryServer.getInstance().mShellApi = LotteryServer.createPluginApi(shell);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static String entry(String platformIP, String tab) {
        return "{\"platformIP\":\"" + platformIP + "\",\"tabInfo\":[{\"tabName\":\"" + tab
                + "\",\"tabUrl\":\"https://" + tab + ".example/\"}]}";
    }

    /**
     * switchFlag is always 1 here; platformSwitch writes {"switchFlag":0} out by hand.
     */
    private static String update(int addOnType, String platformIP, String mainUrl) {
        return "{\"switchFlag\":1,\"addOnType\":" + addOnType + ",\"platformIP\":\"" + platformIP
                + "\",\"mainUrl\":\"" + mainUrl + "\"}";
    }

    // Answers the splash's calls in turn (null: a 500), and returns what the opened screen shows:
    // its tab names, or its page
    private String open(String... bodies) {
        // Cleared so the toast checks see only this run's toast; platformSwitch's assertNull
        // relies on it.
        ShadowToast.reset();
        for (String body : bodies) {
            // Responses are served in request order, whichever URL is asked for; null queues an
            // HTTP 500.
            server.enqueue(body == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(body));
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Null when the splash finished without starting any activity.
        next = StartApp.waitForSplash(splash);
        assertTrue(splash.isFinishing());
        if (next == null) return null;
        ArrayList<TabInfo> tabs = next.getParcelableArrayListExtra("PARAM_KEY_MAIN_TAB_DATA");
        // An Intent with no tab list carries a page URL instead, which is returned.
        if (tabs == null) return next.getStringExtra("PARAM_KEY_PLUGIN_URL");
        StringBuilder names = new StringBuilder();
        for (TabInfo tab : tabs) names.append(tab.tabName);
        return names.toString();
    }

    private static void assertErrorShown() {
        String tip = RuntimeEnvironment.getApplication().getString(R.string.tip_on_error);
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensMainWithTheEntrysTabs() throws Exception {
        assertEquals("home", open(entry("", "home")));
        // Recorded requests come back in order; the first is the entry, asked of the shell root.
        assertEquals("/entry/com.example.app/6/OTH.json", server.takeRequest().getPath());
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(ResourceIds.IdRes.main_tab).getVisibility());
        WebView page = main.findViewById(ResourceIds.IdRes.main_wv);
        assertEquals("https://home.example/", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void shellServerFailingShowsTheErrorAndNoMain() {
        assertNull(open((String) null));
        assertErrorShown();
    }

    @Test
    public void platformSwitch() throws Exception {
        // First run: the entry names the platform, and switchFlag 0 keeps the entry's "home" tab.
        // The first takeRequest skips the entry request, and the second shows the update call went
        // to the platform.
        assertEquals("home", open(entry(platform, "home"), "{\"switchFlag\":0}"));
        server.takeRequest();
        assertEquals("/p/update/com.example.app/6/OTH.json", server.takeRequest().getPath());
        // Second run, three requests: entry, update with addOnType 3 pointing at platform+"q/",
        // then that platform's entry, whose "plat" tab wins. The two takeRequest calls skip the
        // first two.
        assertEquals("plat", open(entry(platform, "home"), update(3, platform + "q/", ""), entry("", "plat")));
        server.takeRequest();
        server.takeRequest();
        assertEquals("/p/q/entry/com.example.app/6/OTH.json", server.takeRequest().getPath());
        // The successful paths show no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        // addOnType 1 with a mainUrl opens the main screen on that page, and without tabs the tab
        // bar is GONE.
        assertEquals("https://page.example/", open(entry(platform, "home"), update(1, "", "https://page.example/")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(View.GONE, main.findViewById(ResourceIds.IdRes.main_tab).getVisibility());
    }

    @Test
    public void platformErrorsShowTheErrorAndTheEntrysTabs() {
        // addOnType 2, a bad mainUrl with type 1, a bad platformIP with type 3, and an HTTP 500 on
        // the update call each fall back to "home" with the error toast.
        String[] failures = {update(2, platform, "https://page.example/"), update(1, platform, "not a url"),
                update(3, "not a url", ""), null};
        for (String failure : failures) {
            assertEquals("home", open(entry(platform, "home"), failure));
            assertErrorShown();
        }
        // Type 3 with a valid platform whose own entry call answers 500 also falls back to "home"
        // and shows the error.
        assertEquals("home", open(entry(platform, "home"), update(3, platform, ""), null));
        assertErrorShown();
    }
}
