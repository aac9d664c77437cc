/*
 * Shows a splash screen styled with two asset fonts, then opens the dashboard and finishes itself.
 */
package com.ralvivio.world.fm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.TextView;

public class ActivitySplashScreen extends Activity {
    private TextView tv_title, tv_subTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // createFromAsset throws if a font file is missing from the assets.
        Typeface typeFace=Typeface.createFromAsset(getAssets(),"Organo.ttf");
        Typeface typeFace1=Typeface.createFromAsset(getAssets(),"music.ttf");
        tv_title = (TextView) findViewById(R.id.title);
        tv_title.setTypeface(typeFace);
        tv_subTitle = (TextView) findViewById(R.id.sub_title);
        tv_subTitle.setTypeface(typeFace1);

        // The Handler belongs to the main thread, so after 3000 ms run executes there; nothing
        // cancels it if the user leaves earlier. finish removes this screen from the back stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                // Start your app main activity
                Intent i = new Intent(getApplicationContext(), ActivityDashboard.class);
                startActivity(i);

                // close this activity
                finish();
            }
        }, 3000);

    }
}
