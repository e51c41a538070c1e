/*
 * Shows an animated GIF from the app's assets full screen and, once the animation reports a
 * completed loop, sends the user on. A UserId in default shared preferences picks the product list
 * screen with a fixed set of extras; its absence picks the login screen. Either way the splash
 * activity finishes, so Back does not return to it.
 */
package com.telvirio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

public class SplashScreen extends AppCompatActivity{
    ImageView logoView;
    SharedPreferences pref;
    int homeposition=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        pref = PreferenceManager.getDefaultSharedPreferences(SplashScreen.this);

        logoView = findViewById(R.id.imgLogo);
        // If splash.gif cannot be opened the IOException is only printed, the drawable stays null,
        // no completion listener is attached and the image view is given null, so nothing here
        // starts the next screen.
        GifDrawable gifFromAssets = null;
        try {
            gifFromAssets = new GifDrawable( getAssets(), "splash.gif" );
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (gifFromAssets != null) {
            gifFromAssets.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {

                    Log.d("splashscreen","Gif animation completed");
                    // Only the presence of UserId is checked, not its value; any stored string
                    // counts as logged in.
                    if (pref.getString("UserId", null) != null) {
                        Intent openProductItems = new Intent(SplashScreen.this, ProductItems.class);

                        // Every extra is a String: menuname is newarrivals, filterstate is no,
                        // psizemax is 50, location comes from the LocationName preference and may
                        // be null, and the rest are empty.
                        openProductItems.putExtra("menuname", "newarrivals");
                        openProductItems.putExtra("filterstate", "no");
                        openProductItems.putExtra("menuname1", "");
                        openProductItems.putExtra("family", "");
                        openProductItems.putExtra("sort", "");
                        openProductItems.putExtra("dmin", "");
                        openProductItems.putExtra("dmax", "");
                        openProductItems.putExtra("from", "");
                        openProductItems.putExtra("to", "");
                        openProductItems.putExtra("search", "");
                        openProductItems.putExtra("subgroup", "");
                        openProductItems.putExtra("psizemax", "50");
                        openProductItems.putExtra("location", pref.getString("LocationName", null));
                        startActivity(openProductItems);
                        finish();
                    } else {
                        Intent openLogin = new Intent(SplashScreen.this, LoginRegLay.class);
                        startActivity(openLogin);
                        finish();
                    }
                }
            });
        }
        logoView.setImageDrawable(gifFromAssets);

    }



}
