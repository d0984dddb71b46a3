/*
 * Checks PrefManager's first-launch flag to decide whether to show the welcome layout at all. The
 * get-started button clears that flag. Both paths end in launchLoginScreen, which replaces this
 * screen with the login screen.
 */
package com.info.itwizz.msceiaexamapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.info.itwizz.msceiaexamapplication.R;
import com.info.itwizz.msceiaexamapplication.utils.PrefManager;

/**
 * Shows the welcome screen while PrefManager counts this as a first launch; otherwise goes
 * straight on to the login screen.
 */
public class WelcomeActivity extends AppCompatActivity {

    PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = new PrefManager(this);
        if (!prefManager.isFirstTimeLaunch()) {
            launchLoginScreen();
            // Returning here skips setContentView, so a returning user never sees the welcome
            // layout.
            return;
        }
        setContentView(R.layout.activity_welcome);

        findViewById(R.id.btn_get_started).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before leaving, so the next launch goes straight to login.
                prefManager.setFirstTimeLaunch(false);
                launchLoginScreen();
            }
        });
    }

    private void launchLoginScreen() {
        startActivity(new Intent(WelcomeActivity.this, LoginScreenActivity.class));
        // finish removes this screen, so pressing back on the login screen does not come back
        // here.
        finish();
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }
}
