/*
 * Shows the splash image for about one second on a background thread, then opens WelcomeActivity
 * and finishes the splash, which also finishes itself whenever it is paused.
 */
package com.info.itwizz.msceiaexamapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.info.itwizz.msceiaexamapplication.R;

public class SplashActivity extends AppCompatActivity {

    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        imageView = findViewById(R.id.imageView);

        // The thread sleeps 1000 ms, and the finally block makes it navigate even if the sleep is
        // interrupted.
        Thread background = new Thread() {
            public void run() {

                try {
                    // Thread will sleep for 1 second
                    sleep(1000);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // startActivity, finish and the transition are called from this background
                    // thread.
                    startActivity(new Intent(getApplicationContext(),
                            WelcomeActivity.class));
                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            }
        };

        background.start();
    }

    /**
     * Leaving the splash screen for any reason, such as pressing home, finishes it rather than
     * letting it stay in the back stack.
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }


}
