/*
 * Runs one screen that plays a looping fan sound while a toggle button is checked, hiding one
 * image and showing a fan image loaded through Glide, and colors the toggle green while on and red
 * while off. The toggle's click handler creates the shared MediaPlayer each time it is switched
 * on, and stops and releases it when switched off. onDestroy releases the player if one exists.
 * Banner and interstitial ads are requested in onCreate, the interstitial is reloaded on each
 * switch-on and shown on switch-off once loaded, and an image button opens a store listing.
 */
package com.solvivex.sleepfan;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {
    /**
     * Player for the fan sound; stays null until the toggle is first switched on.
     */
    MediaPlayer mp;
    ToggleButton playswitch;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getSupportActionBar().hide();
        setContentView(R.layout.activity_main);
        ConstraintLayout layout = findViewById(R.id.MainLayout);
        // getDrawable(int) needs API 21, so older devices, and any failure loading the drawable,
        // fall back to the plain primary color.
        try{
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layout.setBackground(this.getDrawable(R.drawable.leather2));
        } else {
            layout.setBackgroundColor(this.getResources().getColor(R.color.colorPrimary));
        }
    } catch (Exception e) {
        layout.setBackgroundColor(this.getResources().getColor(R.color.colorPrimary));
    }

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.show();
        // Bottom ad
        AdView adView = findViewById(R.id.bottomAdView);
        adView.loadAd(new AdRequest.Builder().build());
        // Top ad
        AdView topAdView = findViewById(R.id.topAdView);
        topAdView.loadAd(new AdRequest.Builder().build());

        playswitch = findViewById(R.id.playswitch);
        playswitch.setBackgroundColor(Color.RED);
        playswitch.setTextColor(Color.WHITE);


    }
    public void visitGooglePlay(){
        try {
            // Tries the store app through the market scheme first; if no activity can handle it,
            // the same listing opens over https in a browser.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.ballgame")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.ballgame")));
        }

    }
    public void ToggleSound(View v)
    {
        ImageView imageView1 = findViewById(R.id.imageView1);
        ImageView imageView = findViewById(R.id.imageView);
        // The toggle has already flipped when this click handler runs, so checked means sound was
        // just switched on.
        if (playswitch.isChecked()) {
            //Add AD at every start
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mp = MediaPlayer.create(this, R.raw.fansound);
            mp.start();
            // Looping set after start still applies, so the clip repeats until the toggle is
            // switched off.
            mp.setLooping(true);
            imageView.setVisibility(View.VISIBLE);

            Glide.with(this).load(R.drawable.brownfan).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                    .into(imageView);

            imageView1.setVisibility(View.INVISIBLE);
            playswitch.setBackgroundColor(Color.GREEN);
            playswitch.setTextColor(Color.WHITE);
        }
        else {
            // Shows the ad only once a load has finished, so switching off soon after switching on
            // may show nothing.
            if (mInterstitialAd.isLoaded())
            {
                mInterstitialAd.show();
            }

            // The toggle can be restored as checked without a player, e.g. after a rotation
            if (mp != null) {
                mp.stop();
                mp.setLooping(false);
                mp.reset();           // stops and resets to uninitialized state
                mp.release();         // release mediaPlayer instance and its resources
            }
            playswitch.setBackgroundColor(Color.RED);
            playswitch.setTextColor(Color.WHITE);
            imageView1.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.INVISIBLE);
        }


    }
    /**
     * Click handler for the image button; it only opens the store listing.
     */
    public void ImageButtonClick(View view) {
        visitGooglePlay();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A player exists only if sound was switched on at least once.
        if (mp != null) {
            mp.release();
        }
    }

}
