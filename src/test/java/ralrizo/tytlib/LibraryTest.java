/*
 * Robolectric tests of the library's parts, each run against a media activity started through
 * Host: the media list reached by index and by broadcast, the per-type sound settings, the glyph
 * text view, the frame animation and the polygon test. setUp takes the list from the activity's
 * "media" field, so every media check drives the app's own 13 players, indexes 0 to 12. Images are
 * read back as resource ids with Host.resId, and checks of broadcasts and animations come only
 * after Host.pass.
 */
package ralrizo.tytlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralrizo.tytlib.anim.TYTLibFrameAnim;
import ralrizo.tytlib.list.TYTLibMediaList;
import ralrizo.tytlib.model.TYTLibMediaModel.TYTLIB_MEDIA_TYPE;
import ralrizo.tytlib.utils.TYTLibUtils;
import ralrizo.tytlib.view.TYTLibImageView;
import ralrizo.tytlib.view.TYTLibTextView;
import ty.tyteam87.flapstork.Host;
import ty.tyteam87.flapstork.R;
import ty.tyteam87.flapstork.activity.TYTMediaActivity;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * Three stork frames shared by both animation tests, so a full run shows three images before
     * any wrap or clear.
     */
    private static final int[] FRAMES = {R.drawable.tyt_ic_stork_fly_0, R.drawable.tyt_ic_stork_fly_1, R.drawable.tyt_ic_stork_fly_2};
    private TYTMediaActivity media;
    private TYTLibMediaList list;

    @Rule
    public final Host host = new Host();

    @Before
    public void setUp() {
        media = Host.start(TYTMediaActivity.class, null);
        // Read by field name, so renaming "media" in the activity breaks every test here.
        list = Host.field(media, "media");
    }

    @Test
    public void mediaListPlaysPausesAndRestartsByIndexDirectlyOrByBroadcast() {
        // Index 4 is an ACTION sound; the sound-setting test below silences it by turning ACTION
        // off.
        list.startMedia(4);
        assertTrue(Host.playing(4));
        list.pauseMedia(4);
        assertFalse(Host.playing(4));
        list.startMedia(4);
        // Robolectric's SystemClock.sleep moves its paused clock forward, so the player is
        // expected at exactly 500.
        SystemClock.sleep(500);
        assertEquals(500, Host.player(4).getCurrentPosition());
        // Restart is expected to seek back to 0 and play again.
        list.restartMedia(4);
        Host.pass(0);
        assertTrue(Host.playing(4));
        assertEquals(0, Host.player(4).getCurrentPosition());

        // Broadcast requests are only checked after Host.pass(0), since the receiver runs after
        // the send returns.
        TYTLibMediaList.startMediaFromBroadcast(media, 5);
        Host.pass(0);
        assertTrue(Host.playing(5));
        TYTLibMediaList.pauseMediaFromBroadcast(media, 5);
        Host.pass(0);
        assertFalse(Host.playing(5));
        TYTLibMediaList.restartMediaFromBroadcast(media, 5);
        Host.pass(0);
        assertTrue(Host.playing(5));
    }

    @Test
    public void mediaListIgnoresBadIndexesAndActions() {
        // 13 is one past the last player and -1 is below the first; both are expected to be
        // ignored without throwing.
        list.startMedia(13);
        list.restartMedia(-1);
        list.pauseMedia(13);
        TYTLibMediaList.startMediaFromBroadcast(media, 13);
        // "STOP" is not a TYTLIB_MEDIA_ACTION name, and the next intent has an id but no action;
        // neither may play anything.
        media.sendBroadcast(new Intent("tyt_broadcast_media_key").putExtra("tytlib_pre_media_action", "STOP"));
        media.sendBroadcast(new Intent("tyt_broadcast_media_key").putExtra("tytlib_pre_media_id", 2));
        Host.pass(0);
        for (int i = 0; i < 13; i++) {
            assertFalse(Host.playing(i));
        }
        // An action with no id extra is expected to fall back to index 0.
        media.sendBroadcast(new Intent("tyt_broadcast_media_key").putExtra("tytlib_pre_media_action", "PLAY"));
        Host.pass(0);
        assertTrue(Host.playing(0));
    }

    @Test
    public void soundSettingOfATypeSkipsStartAndRestartButNotPause() {
        list.startMedia(4);
        // The setting is kept per type; index 1 is a BACKGROUND sound, so it still starts and the
        // BACKGROUND setting stays true.
        TYTLibMediaList.setSoundStatus(media, TYTLIB_MEDIA_TYPE.ACTION, false);
        // Pause is not gated by the setting, so a playing effect can still be stopped.
        list.pauseMedia(4);
        assertFalse(Host.playing(4));
        list.startMedia(4);
        list.restartMedia(4);
        assertFalse(Host.playing(4));
        list.startMedia(1);
        assertTrue(Host.playing(1));
        assertTrue(TYTLibMediaList.getSoundStatus(media, TYTLIB_MEDIA_TYPE.BACKGROUND));
    }

    /**
     * Only visible children are listed, so glyph views kept but hidden don't show up.
     */
    private static List<Integer> shown(LinearLayout layout) {
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.add(Host.resId((ImageView) layout.getChildAt(i)));
            }
        }
        return shown;
    }

    @Test
    public void textViewFitsGlyphsToItsWidthDroppingTheOverflow() {
        int[] glyphs = {R.drawable.tyt_ic_char_0, R.drawable.tyt_ic_char_1, R.drawable.tyt_ic_char_2};
        TYTLibTextView text = new TYTLibTextView(media, glyphs, 20, 50, 10, new int[]{10, 5, 10}, new char[]{'0', '1', '2'});
        // Characters map to glyphs in text order: "21" gives glyphs 2 then 1.
        text.setText("21");
        assertEquals(List.of(glyphs[2], glyphs[1]), shown(text.getLayout()));
        assertEquals(10, text.getLayout().getChildAt(1).getLayoutParams().width);
        // Of "12012" only the first three glyphs are expected to stay visible; the rest is dropped
        // as overflow.
        text.setText("12012");
        assertEquals(List.of(glyphs[1], glyphs[2], glyphs[0]), shown(text.getLayout()));
        text.setColorFilter(Color.RED);
        // 'x' is not one of the mapped characters, yet glyphs[2] is expected, carrying the red
        // MULTIPLY filter set just before.
        text.setText("x");
        assertEquals(List.of(glyphs[2]), shown(text.getLayout()));
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY),
                ((ImageView) text.getLayout().getChildAt(0)).getColorFilter());
        text.setText("21");
        assertEquals(List.of(glyphs[2], glyphs[1]), shown(text.getLayout()));
        // The three views made for "12012" stay as children with the third hidden, so views are
        // reused rather than removed.
        assertEquals(3, text.getLayout().getChildCount());

        text = new TYTLibTextView(media, glyphs, 20, 50, 10, new int[]{10, 5, 10}, new char[]{'0', '1', '2'});
        // A leading logo of width 10 takes room ahead of the text, so of "000" only one '0' fits.
        text.addDrawableFirst(R.drawable.tyt_ic_logo, 10);
        text.setText("000");
        assertEquals(List.of(R.drawable.tyt_ic_logo, glyphs[0]), shown(text.getLayout()));
    }

    /** Runs the animation's frames, returning each change of the view's image. */
    private static List<Integer> frames(ImageView view, int passes) {
        // Starts with the current image and appends only on a change, so each shown frame appears
        // once per showing.
        List<Integer> seen = new ArrayList<>(List.of(Host.resId(view)));
        for (int i = 0; i < passes; i++) {
            Host.pass(4);
            if (Host.resId(view) != seen.get(seen.size() - 1)) {
                seen.add(Host.resId(view));
            }
        }
        return seen;
    }

    @Test
    public void frameAnimEndsAtItsLastFrameOnlyWithFillAfterEnd() {
        TYTLibImageView view = new TYTLibImageView(media);
        // The trailing true keeps the last frame after the run; the red filter is expected from
        // the start.
        new TYTLibFrameAnim(media, view, FRAMES, 30, Color.RED, false, true).start();
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY), view.getColorFilter());
        assertEquals(List.of(FRAMES[0], FRAMES[1], FRAMES[2]), frames(view, 40));

        // Without that flag the run ends by clearing the view, seen as resource id 0.
        new TYTLibFrameAnim(media, view, FRAMES, 30, 0, false).start();
        assertEquals(List.of(FRAMES[0], FRAMES[1], FRAMES[2], 0), frames(view, 40));
    }

    @Test
    public void frameAnimLoopsPausesRestartsAndStaysStoppedAfterStop() {
        TYTLibImageView view = new TYTLibImageView(media);
        TYTLibFrameAnim anim = new TYTLibFrameAnim(media, view, FRAMES, 30, 0, true);
        anim.start();
        // A looping run wraps from the third frame back to the first.
        assertEquals(List.of(FRAMES[0], FRAMES[1], FRAMES[2], FRAMES[0]), frames(view, 40).subList(0, 4));
        anim.pause();
        Host.pass(20);
        // After pause, ten more passes change nothing, so the list holds only its starting image.
        assertEquals(1, frames(view, 10).size());
        anim.reStart();
        assertTrue(frames(view, 20).size() > 1);
        // Stop clears the image, and a later start does nothing, as the single 0 shows.
        anim.stop();
        assertEquals(0, Host.resId(view));
        anim.start();
        assertEquals(List.of(0), frames(view, 10));
    }

    @Test
    public void pnpolyTellsInsideFromOutsideOnAConcaveOutline() {
        // A U shape: a base from y 0 to 3 and arms at x 0 to 3 and 7 to 10 rising to y 10, with a
        // notch between x 3 and 7.
        float[] xs = {0, 10, 10, 7, 7, 3, 3, 0};
        float[] ys = {0, 0, 10, 10, 3, 3, 10, 10};
        assertTrue(TYTLibUtils.pnpoly(xs, ys, 5, 1));
        assertTrue(TYTLibUtils.pnpoly(xs, ys, 1, 8));
        // For (5, 8) the rightward ray crosses edges at x 7 and 10, two flips, so outside; for (1,
        // 8) it crosses at x 3, 7 and 10, three flips, so inside.
        assertFalse(TYTLibUtils.pnpoly(xs, ys, 5, 8));
        assertFalse(TYTLibUtils.pnpoly(xs, ys, 12, 5));
        // At y -1 no edge spans the point's height, so no flip happens.
        assertFalse(TYTLibUtils.pnpoly(xs, ys, 5, -1));
    }
}
