package com.dorroro.lott;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.dorroro.lott.activity.MainActivity;
import com.dorroro.lott.activity.SplashActivity;
import com.dorroro.lott.view.TabItemView;
import com.dorroro.lott.view.TabView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

// Starts the app as Android would, with Robolectric as its host, and prints what a user sees.
// Run by the README's start command: mvn test -Dtest=StartApp
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // Android creates the manifest's providers before the launcher; Robolectric doesn't
        Robolectric.setupContentProvider(PicassoProvider.class);
        // setup runs create, start and resume, which starts the splash's calls.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitForSplash(splash);
        String toast = ShadowToast.getTextOfLatestToast();
        System.out.println("Toast: " + (toast == null ? "none" : toast));
        if (next == null) {
            System.out.println("Main screen: not opened");
            return;
        }
        // The intent carries either the tab list or a page URL.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabView tabs = main.findViewById(ResourceIds.IdRes.main_tab);
        System.out.println("Main screen: tab bar " + (tabs.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TabItemView tab = (TabItemView) tabs.getChildAt(i);
            System.out.println("  Tab " + (i + 1) + ": " + tab.getTi_tv().getText()
                    + (tab.isSelected() ? " (selected)" : ""));
        }
        WebView page = main.findViewById(ResourceIds.IdRes.main_wv);
        System.out.println("Page: " + shadowOf(page).getLastLoadedUrl());
    }

    // The splash's calls run on Schedulers.io() and answer on the main looper: run it until the
    // splash finishes, then return the activity it started, if any
    static Intent waitForSplash(SplashActivity splash) {
        // The cast only works under Robolectric's paused looper mode.
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // A 15 s cap, so a call that never answers ends the wait; the result is then null.
        long end = System.currentTimeMillis() + 15000;
        while (!splash.isFinishing() && System.currentTimeMillis() < end) {
            // When idle, wait up to 100 ms for an io-thread post instead of spinning.
            if (looper.isIdle()) looper.poll(100);
            // Runs every main-looper task that is due now.
            looper.idle();
        }
        // Null when the splash finished without starting anything.
        return shadowOf(splash).getNextStartedActivity();
    }
}
