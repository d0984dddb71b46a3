/*
 * Runs the app's screen flow inside one Robolectric test. Unless a portal URL is already set, it
 * starts ExamPortalStub from a data file and publishes its address as a property. It then launches
 * SplashActivity with the package's launcher intent and follows each started activity through
 * TestSupport. Optional seat and password properties fill in and submit the login form. The run
 * prints either the login dialog's message or the next screen's name, and on the home screen it
 * also prints the sections read from the database and the grid's cell count.
 */
package com.info.itwizz.msceiaexamapplication;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.info.itwizz.msceiaexamapplication.activity.MainActivity;
import com.info.itwizz.msceiaexamapplication.activity.SplashActivity;
import com.info.itwizz.msceiaexamapplication.activity.WelcomeActivity;
import com.info.itwizz.msceiaexamapplication.classpojo.SectionDataPojo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;

import examportal.ExamPortalStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher intent under Robolectric, with the exam portal stand-in up
 * unless -Dexam.portal.url names a portal, and prints each screen it reaches. With -Dseat and
 * -Dpassword it logs in and prints the home screen's sections. Not part of the test run:
 * mvn test -Dtest=AppStart [-Dseat=MS1001 -Dpassword=pass1001]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        HttpServer portal = null;
        // The property is set before the splash screen is built, so the address is in place for
        // everything started after it.
        if (System.getProperty("exam.portal.url") == null) {
            portal = ExamPortalStub.start(0, Paths.get("stubs/examportal/portal-data.txt"));
            // The stub was started with port 0, so the port actually bound is read back from its
            // address.
            System.setProperty("exam.portal.url", "http://127.0.0.1:" + portal.getAddress().getPort());
        }
        System.out.println("portal: " + System.getProperty("exam.portal.url"));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the splash screen through create, start, resume and visible; each later
        // screen is built by TestSupport.open from the intent its predecessor started.
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        System.out.println("screen: " + screen.getLocalClassName());
        screen = TestSupport.open(TestSupport.awaitStarted(screen));
        System.out.println("screen: " + screen.getLocalClassName());
        // Clicks get started as a user would, then follows the screen that this starts.
        if (screen instanceof WelcomeActivity) {
            screen.findViewById(R.id.btn_get_started).performClick();
            screen = TestSupport.open(TestSupport.awaitStarted(screen));
            System.out.println("screen: " + screen.getLocalClassName());
        }
        if (System.getProperty("seat") != null) {
            ((EditText) screen.findViewById(R.id.input_seatno)).setText(System.getProperty("seat"));
            ((EditText) screen.findViewById(R.id.input_password)).setText(System.getProperty("password", ""));
            screen.findViewById(R.id.btn_login).performClick();
            // A separate local is needed because the lambda below cannot capture screen, which is
            // reassigned.
            Activity login = screen;
            // The wait ends when the login screen has started another activity or an AlertDialog
            // is showing, whichever happens first.
            TestSupport.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null
                    || ShadowDialog.getLatestDialog() instanceof AlertDialog);
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
                TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
                System.out.println("  dialog: " + message.getText());
            } else {
                screen = TestSupport.open(TestSupport.awaitStarted(screen));
                System.out.println("screen: " + screen.getLocalClassName());
            }
        }
        // The sections are read again through TestSupport.db() and printed next to the grid's item
        // count, so any difference between the database and the grid shows in the output.
        if (screen instanceof MainActivity) {
            for (SectionDataPojo section : TestSupport.db().getAllOfTheSection()) {
                System.out.println("  section " + section.getSection_name() + ": " + section.getSection_count() + " questions");
            }
            System.out.println("  grid cells: " + ((RecyclerView) screen.findViewById(R.id.rv_section)).getAdapter().getItemCount());
        }
        // Only a server started here is stopped; a portal named by the property is left running.
        // stop(0) closes the server without waiting for open exchanges.
        if (portal != null) {
            portal.stop(0);
        }
    }
}
