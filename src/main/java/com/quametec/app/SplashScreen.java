/*
 * Shows a splash layout for a fixed delay, then picks the next screen from the "email" value in
 * the "MyPref" shared preferences and finishes itself.
 */
package com.quametec.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class SplashScreen extends Activity {

    /**
     * Delay in milliseconds, so 3000 gives three seconds.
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
                // Mode 0 is the private mode; a null default lets the check below tell a missing
                // key apart from any stored text.
                String email = getApplicationContext().getSharedPreferences("MyPref", 0)
                        .getString("email", null);
                // No stored email leads to StartActivity; any stored value, "none" included, leads
                // to HomeActivity.
                if(email==null) {
                    Intent i = new Intent(SplashScreen.this, StartActivity.class);
                    startActivity(i);
                }else if(email.equals("none")){
                    Intent i = new Intent(SplashScreen.this, HomeActivity.class);
                    startActivity(i);
                } else{
                    Intent i = new Intent(SplashScreen.this, HomeActivity.class);
                    startActivity(i);
                }
                // Finishing keeps the splash off the back stack, so pressing back from the next
                // screen does not return here.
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
