/*
 * Shows four image tiles, each opening the Web activity with a fixed site address passed under the
 * "url" intent extra. Every click handler writes the shared url field just before building its
 * intent, so the field only holds the most recently tapped address.
 */
package com.quametec.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

public class SkipActivity extends AppCompatActivity {
    ImageView web1,web2,web3,web4;
    /**
     * Shared by all four handlers and overwritten on each tap; it is read only inside the handler
     * that just set it.
     */
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skip);
        web1 = (ImageView) findViewById(R.id.web1);
        web2 = (ImageView) findViewById(R.id.web2);
        web3 = (ImageView) findViewById(R.id.web3);
        web4 = (ImageView) findViewById(R.id.web4);


        web1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url="http://www.company-site.example";
                Intent myIntent = new Intent(SkipActivity.this, Web.class);
                // Each of the four handlers uses the extra key "url", so the Web activity gets the
                // address under one name whichever tile is tapped.
                myIntent.putExtra("url", url);
                startActivity(myIntent);
            }
        });

        // The remaining tiles repeat the first handler and differ only in the address they pass.
        web2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url="http://brand2.company-site.example";
                Intent myIntent = new Intent(SkipActivity.this, Web.class);
                myIntent.putExtra("url", url);
                startActivity(myIntent);
            }
        });

        web3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url=" http://brand3.company-site.example";
                Intent myIntent = new Intent(SkipActivity.this, Web.class);
                myIntent.putExtra("url", url);
                startActivity(myIntent);
            }
        });
        web4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url="http://brand4-site.example";
                Intent myIntent = new Intent(SkipActivity.this, Web.class);
                myIntent.putExtra("url", url);
                startActivity(myIntent);
            }
        });
    }
}
