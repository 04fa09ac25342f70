/*
 * Offers two ways on: the sign-in button opens MainActivity and leaves this screen below it, while
 * skip stores a placeholder email and replaces this screen with HomeActivity.
 */
package com.quametec.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

/**
 * First screen without a stored user: sign in, or go on without an account.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start);

        AppCompatButton signin = (AppCompatButton) findViewById(R.id.btn_signin);
        AppCompatButton skip = (AppCompatButton) findViewById(R.id.btn_skip);

        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so Back from sign-in returns here.
                startActivity(new Intent(StartActivity.this, MainActivity.class));
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "none" marks a user who went on without an account; SplashScreen reads it.
                SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", 0);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("email", "none");
                // commit stores the marker before HomeActivity starts; finish then takes this
                // screen off the back stack, so Back from home does not show it again.
                editor.commit();
                startActivity(new Intent(StartActivity.this, HomeActivity.class));
                finish();
            }
        });
    }
}
