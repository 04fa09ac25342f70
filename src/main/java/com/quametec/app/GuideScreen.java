/*
 * A splash screen that waits three seconds and then routes by a stored "email" preference: with
 * none it opens StartActivity, otherwise HomeActivity. It finishes itself afterwards, so Back does
 * not return to it.
 */
package com.quametec.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class GuideScreen extends Activity {
    /**
     * The delay is in milliseconds, so 3000 means three seconds.
     */
    private static int SPLASH_TIME_OUT = 3000;
    private final Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only a null value counts as signed out; any stored string, even an empty one,
                // goes to HomeActivity.
                String email = getApplicationContext().getSharedPreferences("MyPref", 0).getString("email", null);
                if (email == null) {
                    Intent i=new Intent(GuideScreen.this, StartActivity.class);
                    startActivity(i);
                } else {
                    Intent i=new Intent(GuideScreen.this,HomeActivity.class);
                    startActivity(i);
                }
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // Leaving before the delay ends opens no next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
