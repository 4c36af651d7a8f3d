package com.tt.ohm;

import android.app.Activity;

import com.tt.ohm.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (README): the backend stand-in on a free local port, the launcher activity
 * run as Android would run it, and what each screen shows printed. It is the start, not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        System.out.println("backend stand-in at " + AppDriver.baseUrl());
        Activity screen = AppDriver.launch(SplashActivity.class, null);
        while (screen != null) {
            System.out.println("screen: " + screen.getClass().getName());
            for (String text : AppDriver.visibleTexts(screen)) {
                System.out.println("  " + text);
            }
            screen = AppDriver.follow(screen);
        }
    }
}
