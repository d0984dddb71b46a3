/*
 * Tests the start-up route through the first screens, with each screen's preference flags steering
 * where it goes. The launcher opens the splash screen, which leads to the welcome screen, whose
 * button opens login and clears the first-launch flag. A seen welcome screen forwards to login,
 * and a logged-in user skips login for home. `assertOpens` compares only the target class of an
 * intent.
 */
package com.info.itwizz.msceiaexamapplication;

import android.app.Activity;
import android.content.Intent;

import com.info.itwizz.msceiaexamapplication.activity.LoginScreenActivity;
import com.info.itwizz.msceiaexamapplication.activity.MainActivity;
import com.info.itwizz.msceiaexamapplication.activity.SplashActivity;
import com.info.itwizz.msceiaexamapplication.activity.WelcomeActivity;
import com.info.itwizz.msceiaexamapplication.utils.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static void assertOpens(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void launcherShowsWelcomeWhoseButtonOpensLogin() throws Exception {
        // The manifest's launch intent is expected to name the splash screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertOpens(SplashActivity.class, launch);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent welcome = TestSupport.awaitStarted(splash);
        assertOpens(WelcomeActivity.class, welcome);

        Activity screen = TestSupport.open(welcome);
        screen.findViewById(R.id.btn_get_started).performClick();
        assertOpens(LoginScreenActivity.class, TestSupport.awaitStarted(screen));
        // Tapping get started clears the first-launch flag.
        assertFalse(new PrefManager(screen).isFirstTimeLaunch());
    }

    @Test
    public void welcomeAlreadySeenGoesStraightToLogin() throws Exception {
        new PrefManager(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        // Only `create()` runs, so the redirect to login happens during creation, before the
        // screen is resumed.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).create().get();
        assertOpens(LoginScreenActivity.class, TestSupport.awaitStarted(welcome));
        // The welcome screen finishes itself after forwarding.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void loggedInUserGoesStraightToHome() throws Exception {
        new PrefManager(RuntimeEnvironment.getApplication()).setLoggedin("true");
        Activity login = Robolectric.buildActivity(LoginScreenActivity.class).create().get();
        // A stored "true" logged-in flag sends the login screen straight to home.
        assertOpens(MainActivity.class, TestSupport.awaitStarted(login));
        assertTrue(login.isFinishing());
    }
}
