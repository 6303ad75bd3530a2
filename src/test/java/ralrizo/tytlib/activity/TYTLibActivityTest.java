/*
 * Robolectric tests of shared activity behaviour seen through the game and home screens: when the
 * banner is created, shown and closed, what back does while one is up, the volume keys, and music
 * pausing with the screen.
 */
package ralrizo.tytlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralrizo.tytlib.utils.TYTLibUtils;
import ty.tyteam87.flapstork.Host;
import ty.tyteam87.flapstork.activity.TYTGameActivity;
import ty.tyteam87.flapstork.activity.TYTHomeActivity;

@RunWith(RobolectricTestRunner.class)
public class TYTLibActivityTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void bannerLoadsOnOneGameStartInThreeShowsAtGameOverAndGoesOnItsClose() {
        // The first two game starts are expected to make no banner; the third does.
        for (int start = 1; start < 3; start++) {
            assertNull(Host.field(Host.game(), "adsView"));
            Host.destroyAll();
        }
        TYTGameActivity game = Host.game();
        // The banner is built hidden and is only made visible at game over.
        ViewGroup banner = Host.field(game, "adsView");
        assertTrue(game.TYTLibGetIsAdsLoadDone());
        assertEquals(View.GONE, banner.getVisibility());

        Host.gameOver(game);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Child 1 is the "X" close view added after the AdView; tapping it detaches the banner and
        // clears the field.
        banner.getChildAt(1).performClick();
        assertNull(banner.getParent());
        assertNull(Host.field(game, "adsView"));
    }

    @Test
    public void bannerCounterWrapsAndTheBackKeyIsTakenOnlyByABanner() {
        TYTGameActivity game = Host.game();
        game.setContentView(new RelativeLayout(game));
        // The first call makes nothing, the second creates the hidden banner, the third shows it.
        game.TYTLibShowOrReloadAds();
        assertNull(Host.field(game, "adsView"));
        game.TYTLibShowOrReloadAds();
        ViewGroup banner = Host.field(game, "adsView");
        Host.pass(0);
        assertEquals(View.GONE, banner.getVisibility());
        game.TYTLibShowOrReloadAds();
        assertEquals(View.VISIBLE, banner.getVisibility());
        game.TYTLibLoadAds();
        // The count stored under "tytlib_pre_barnner_party" is expected at 0 after this load and 2
        // after the next.
        assertEquals(0, TYTLibUtils.getDataPre(game, "tytlib_pre_barnner_party", -1));

        // With a banner up, back only removes it and the game stays; with none, back finishes.
        Host.back(game);
        assertFalse(game.isFinishing());
        assertNull(banner.getParent());
        game.TYTLibLoadAds();
        assertEquals(2, TYTLibUtils.getDataPre(game, "tytlib_pre_barnner_party", -1));
        Host.back(game);
        assertTrue(game.isFinishing());
    }

    @Test
    public void volumeKeysChangeTheMusicVolume() {
        TYTHomeActivity home = Host.home();
        AudioManager audio = home.getSystemService(AudioManager.class);
        // From 5, one raise gives 6 and two lowers give 4, each key reported as handled.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertTrue(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Any other key returns the passed-in flag unchanged.
        assertFalse(TYTLibUtils.audioManagerCustomVolume(home, KeyEvent.KEYCODE_A, false));
        assertTrue(TYTLibUtils.audioManagerCustomVolume(home, KeyEvent.KEYCODE_A, true));
    }

    @Test
    public void musicPausesWhenTheScreenIsLeftAndPlaysWhenItComesBack() {
        TYTHomeActivity home = Host.home();
        // Index 0 is the home music.
        assertTrue(Host.playing(0));
        Host.controller(home).pause();
        Host.pass(0);
        assertFalse(Host.playing(0));
        Host.controller(home).resume();
        Host.pass(0);
        assertTrue(Host.playing(0));
    }
}
