/*
 * Drives MainActivity under Robolectric and checks its sound toggle, fan images, promo link and
 * rotation behavior. Each test gets a fresh activity that the field initializers build and set up.
 * toggle clicks the play switch, and assertPlaying checks the switch color and which of the two
 * fan image views is visible. started returns the data URI of the activity that was launched most
 * recently.
 */
package com.solvivex.sleepfan;

import static android.graphics.Color.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import com.google.android.gms.ads.InterstitialAd;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity a = c.get();

    void toggle() {
        // ShadowMediaPlayer rejects a data source that has no registered media info, so every
        // source gets a default one before the click.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        a.playswitch.performClick();
    }

    String started() {
        return shadowOf(a).getNextStartedActivity().getDataString();
    }

    void assertPlaying(boolean on) {
        assertEquals(on ? GREEN : RED, ((ColorDrawable) a.playswitch.getBackground()).getColor());
        assertEquals(on, a.findViewById(R.id.imageView).isShown());
        assertEquals(!on, a.findViewById(R.id.imageView1).isShown());
    }

    @Test
    public void startHidesBarAndStaysInApp() {
        assertFalse(a.getSupportActionBar().isShowing());
        assertPlaying(false);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void soundOnLoopsAndShowsMovingFan() throws Exception {
        toggle();
        ImageView moving = a.findViewById(R.id.imageView);
        // The moving drawable may appear only later. The loop polls up to 99 times, 50 ms apart,
        // and runs pending main-looper tasks each time, which gives a limit of about 5 seconds.
        for (int i = 0; i < 99 && moving.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(moving.getDrawable());
        assertTrue(a.mp.isPlaying() && a.mp.isLooping());
        assertPlaying(true);
    }

    @Test
    public void soundOffReleasesPlayerAndShowsInterstitial() {
        toggle();
        var player = shadowOf(a.mp);
        InterstitialAd ad = ReflectionHelpers.getField(a, "mInterstitialAd");
        assertTrue(ad.isLoaded());
        // Turning the sound off must leave the old player in the END state (released). The
        // interstitial must also no longer be loaded, which this stub sets only by calling show.
        toggle();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertFalse(ad.isLoaded());
        assertPlaying(false);
    }

    @Test
    public void promoOpensMarketElseWebPage() throws Exception {
        a.findViewById(R.id.promo).performClick();
        assertEquals("market://details?id=com.example.ballgame", started());
        String web = "https://play.google.com/store/apps/details?id=com.example.ballgame";
        // With activity checking on, the shadow starts only intents that something resolves.
        // Registering only the web URL leaves the market link unresolvable, so the second click
        // must fall back to the web page.
        shadowOf(a.getApplication()).checkActivities(true);
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(Intent.parseUri(web, 0), new ResolveInfo());
        a.findViewById(R.id.promo).performClick();
        assertEquals(web, started());
    }

    @Test
    public void rotationReleasesPlayerAndRestoredToggleSwitchesOff() {
        toggle();
        var player = shadowOf(a.mp);
        // The old player's shadow is kept before recreating, so the test can check that the
        // rotation released it. One click on the new activity then leads to the off state.
        a = c.recreate().get();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        toggle();
        assertPlaying(false);
    }
}
