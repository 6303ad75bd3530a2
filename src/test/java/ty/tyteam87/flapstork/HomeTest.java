/*
 * Robolectric tests of the launch flow and the home screen: the splash and the activities it opens
 * in turn, the home screen's views, clouds and music, its sound, music, share and play buttons,
 * the back key and its timer. Sound settings are read through TYTLibMediaList.getSoundStatus and
 * icons as resource ids, and a second start after Host.destroyAll shows what stays stored between
 * screens.
 */
package ty.tyteam87.flapstork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralrizo.tytlib.list.TYTLibMediaList;
import ralrizo.tytlib.model.TYTLibMediaModel.TYTLIB_MEDIA_TYPE;
import ty.tyteam87.flapstork.activity.TYTFlashActivity;
import ty.tyteam87.flapstork.activity.TYTGameActivity;
import ty.tyteam87.flapstork.activity.TYTHomeActivity;
import ty.tyteam87.flapstork.activity.TYTMediaActivity;
import ty.tyteam87.flapstork.common.TYTUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public final Host host = new Host();

    /**
     * Resource id shown by the named option view.
     */
    private static int icon(TYTHomeActivity home, String option) {
        return Host.resId(Host.field(home, option));
    }

    @Test
    public void launcherShowsTheSplashThenOpensMediaOnceThenHome() {
        TYTFlashActivity flash = Host.launch();
        // The content's first child holds the splash layout, whose first child is the logo.
        ViewGroup splash = (ViewGroup) ((ViewGroup) flash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.tyt_ic_logo, Host.resId((ImageView) ((ViewGroup) splash.getChildAt(0)).getChildAt(0)));
        // Nothing starts while the splash is showing.
        assertNull(shadowOf(flash).peekNextStartedActivity());

        // 2100 is past the 2000 ms splash time, so the media activity opens.
        Host.pass(2100);
        TYTMediaActivity media = Host.follow(flash);
        // All 13 players exist before home opens.
        for (int i = 0; i < 13; i++) {
            assertFalse(Host.player(i) == null);
        }
        assertTrue(Host.follow(media) instanceof TYTHomeActivity);
        // Later passes must not start a second activity from the splash.
        Host.pass(100);
        assertNull(shadowOf(flash).getNextStartedActivity());
    }

    @Test
    public void homeShowsItsScreenMovesCloudsAndPlaysItsMusic() {
        TYTHomeActivity home = Host.home();
        ViewGroup screen = (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        // Child 0 carries the colour 0xffc7e8f9 and child 1 the areas image.
        assertEquals(0xffc7e8f9, ((ColorDrawable) screen.getChildAt(0).getBackground()).getColor());
        assertEquals(R.drawable.tyt_ic_areas, Host.resId((ImageView) screen.getChildAt(1)));
        assertEquals(R.drawable.tyt_ic_home_help, icon(home, "introductionView"));
        assertEquals(R.drawable.tyt_ic_option_backgournd, icon(home, "optionBackground"));
        assertEquals(R.drawable.tyt_options_play_selector, icon(home, "optionPlay"));
        assertEquals(R.drawable.tyt_options_share_selector, icon(home, "optionShare"));
        assertEquals(R.drawable.tyt_options_sound_on_selector, icon(home, "optionSound"));
        assertEquals(R.drawable.tyt_options_bg_sound_on_selector, icon(home, "optionSoundBackground"));
        assertTrue(Host.playing(TYTUtils.TYT_RAW_BACKGROUND_HOME));

        int x = Host.obj(home, 5).getX();
        // Counter at 1950 and a Random whose nextBoolean always returns true make the next 50
        // ticks predictable: cloud 5 moves by 5 and the three cloud lists hold six clouds
        // together.
        Host.set(home, "timeTickCounter", 1950);
        Host.set(home, "ran", new Random() {
            @Override
            public boolean nextBoolean() {
                return true;
            }
        });
        Host.ticks(home, 50);
        assertEquals(x - 5, Host.obj(home, 5).getX());
        List<List<?>> clouds = Host.field(home, "objViewList");
        assertEquals(6, clouds.get(5).size() + clouds.get(6).size() + clouds.get(7).size());
    }

    @Test
    public void soundButtonFlipsAndKeepsTheEffectsSetting() {
        TYTHomeActivity home = Host.home();
        View sound = Host.field(home, "optionSound");
        // With effects off, neither the crash broadcast nor this tap's click plays.
        sound.performClick();
        Host.pass(0);
        assertFalse(TYTLibMediaList.getSoundStatus(home, TYTLIB_MEDIA_TYPE.ACTION));
        assertEquals(R.drawable.tyt_options_sound_off_selector, icon(home, "optionSound"));
        TYTLibMediaList.startMediaFromBroadcast(home, TYTUtils.TYT_RAW_CRASH);
        Host.pass(0);
        assertFalse(Host.playing(TYTUtils.TYT_RAW_CRASH));
        assertFalse(Host.playing(TYTUtils.TYT_RAW_CLICKED));

        // Recreating home shows the setting was stored: the icon is still off, and a tap turns it
        // on with a click.
        Host.destroyAll();
        home = Host.home();
        assertEquals(R.drawable.tyt_options_sound_off_selector, icon(home, "optionSound"));
        Host.<View>field(home, "optionSound").performClick();
        Host.pass(0);
        assertTrue(TYTLibMediaList.getSoundStatus(home, TYTLIB_MEDIA_TYPE.ACTION));
        assertEquals(R.drawable.tyt_options_sound_on_selector, icon(home, "optionSound"));
        assertTrue(Host.playing(TYTUtils.TYT_RAW_CLICKED));
    }

    @Test
    public void musicButtonFlipsTheSettingAndPausesOrPlaysTheMusic() {
        TYTHomeActivity home = Host.home();
        View music = Host.field(home, "optionSoundBackground");
        // Music off pauses the home music at once; on again plays it.
        music.performClick();
        Host.pass(0);
        assertFalse(TYTLibMediaList.getSoundStatus(home, TYTLIB_MEDIA_TYPE.BACKGROUND));
        assertEquals(R.drawable.tyt_options_bg_sound_off_selector, icon(home, "optionSoundBackground"));
        assertFalse(Host.playing(TYTUtils.TYT_RAW_BACKGROUND_HOME));

        music.performClick();
        Host.pass(0);
        assertTrue(TYTLibMediaList.getSoundStatus(home, TYTLIB_MEDIA_TYPE.BACKGROUND));
        assertEquals(R.drawable.tyt_options_bg_sound_on_selector, icon(home, "optionSoundBackground"));
        assertTrue(Host.playing(TYTUtils.TYT_RAW_BACKGROUND_HOME));
    }

    @Test
    public void shareOpensAChooserForThePlainTextMessage() {
        TYTHomeActivity home = Host.home();
        Host.<View>field(home, "optionShare").performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(home.getString(R.string.tyt_string_share_dialog_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("FlapStork", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The message is followed by the package name.
        assertEquals(home.getString(R.string.tyt_string_share_dialog_message) + "ty.tyteam87.flapstork",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void playOpensTheGameAndClosesHome() {
        TYTHomeActivity home = Host.home();
        // Play finishes home and opens the game.
        Host.<View>field(home, "optionPlay").performClick();
        assertTrue(home.isFinishing());
        assertTrue(Host.follow(home) instanceof TYTGameActivity);
    }

    @Test
    public void backOnHomeClosesTheApp() {
        TYTMediaActivity media = Host.start(TYTMediaActivity.class, null);
        TYTHomeActivity home = Host.follow(media);
        Host.back(home);
        assertTrue(home.isFinishing());
        // Once back has closed home, bringing the media activity back finishes it instead of
        // reopening home.
        Host.controller(media).restart().resume();
        assertTrue(media.isFinishing());
    }

    @Test
    public void pauseProcessStopsAndRestartsTheHomeTimer() {
        TYTHomeActivity home = Host.home();
        Host.ticks(home, 1);
        // With 0 the timer stops and two passes leave timeTickCounter unchanged; with 8 ticks run
        // again.
        home.pauseProcess(0);
        int ticks = Host.field(home, "timeTickCounter");
        Host.pass(40);
        Host.pass(40);
        assertEquals(ticks, (int) Host.field(home, "timeTickCounter"));
        home.pauseProcess(8);
        Host.ticks(home, 2);
    }
}
