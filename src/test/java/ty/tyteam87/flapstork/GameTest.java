/*
 * Robolectric tests of the game screen driven tick by tick through Host: the stork's fall and tap
 * rise, bamboo pairs moving, spawning and scoring, the ways a game ends, and the game-over screen
 * with its best score. Positions are changed through setObjLocation, which the helpers call with
 * offsets from the current place. The end of a game is awaited by polling the "isCompleated"
 * field, and sounds are checked by index with Host.playing.
 */
package ty.tyteam87.flapstork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralrizo.tytlib.view.TYTLibTextView;
import ty.tyteam87.flapstork.activity.TYTGameActivity;
import ty.tyteam87.flapstork.activity.TYTHomeActivity;
import ty.tyteam87.flapstork.common.TYTContanst;
import ty.tyteam87.flapstork.common.TYTUtils;
import ty.tyteam87.flapstork.model.TYTObjLayoutModel;

@RunWith(RobolectricTestRunner.class)
public class GameTest implements TYTContanst {
    @Rule
    public final Host host = new Host();

    private static ImageView glyph(TYTGameActivity game, String textView, int index) {
        return (ImageView) Host.<TYTLibTextView>field(game, textView).getLayout().getChildAt(index);
    }

    /**
     * Red means a filter equal to a red MULTIPLY filter, the form TYTLibTextModel.setData applies.
     */
    private static boolean red(ImageView glyph) {
        return new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY).equals(glyph.getColorFilter());
    }

    /** Moves the first bamboo pair to x, its top piece's top at y. */
    private static void bambooAt(TYTGameActivity game, int x, int y) {
        // Offsets come from the top piece and are applied to both pieces, so the pair keeps its
        // gap.
        TYTObjLayoutModel top = Host.obj(game, TYT_OBJ_BAMBOO_TOP);
        int dx = x - top.getX();
        int dy = y - top.getY();
        game.setObjLocation(TYT_OBJ_BAMBOO_TOP, 0, dx, dy);
        game.setObjLocation(TYT_OBJ_BAMBOO_BOTTOM, 0, dx, dy);
    }

    private static void untilOver(TYTGameActivity game) {
        // Polls at most 50 times, then fails if the game has not ended.
        for (int i = 0; i < 50 && !Host.<Boolean>field(game, "isCompleated"); i++) {
            Host.pass(5);
        }
        assertTrue(Host.field(game, "isCompleated"));
    }

    private static int storkImage(TYTGameActivity game) {
        return Host.resId(Host.obj(game, TYT_OBJ_STORK).getView());
    }

    @Test
    public void tapMakesTheStorkRiseWithFlyingThenDroppingFrames() {
        TYTGameActivity game = Host.game();
        // Moving the bamboo far off screen keeps a collision out of the fall and rise checks.
        bambooAt(game, 470, -1000);
        int y = Host.obj(game, TYT_OBJ_STORK).getY();
        Host.ticks(game, 2);
        // With no tap the stork's y grows, so it falls.
        assertTrue(Host.obj(game, TYT_OBJ_STORK).getY() > y);

        y = Host.obj(game, TYT_OBJ_STORK).getY();
        long now = SystemClock.uptimeMillis();
        // A touch switches at once to the first flying frame.
        game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 200, 0));
        assertEquals(R.drawable.tyt_ic_stork_fly_0, storkImage(game));
        Host.ticks(game, 4);
        assertTrue(Host.obj(game, TYT_OBJ_STORK).getY() < y);
        // Waits for a drop frame, which follows the flying ones after the rise.
        for (int i = 0; i < 200 && !Arrays.toString(TYT_DRAWABLE_STORK_DROP).contains("" + storkImage(game)); i++) {
            Host.pass(5);
        }
        assertTrue(Arrays.toString(TYT_DRAWABLE_STORK_DROP).contains("" + storkImage(game)));
        // Pushing the stork 300 down ends the game so nothing keeps running.
        game.setObjLocation(TYT_OBJ_STORK, 0, 0, 300);
        untilOver(game);
    }

    @Test
    public void bambooPairsAppearMoveLeftAndScoreWhenPassed() {
        TYTGameActivity game = Host.game();
        assertEquals(R.drawable.tyt_ic_char_0, Host.resId(glyph(game, "scoreView", 0)));
        int ticks = Host.field(game, "timeTickCounter");
        bambooAt(game, 68, 0);
        Host.ticks(game, 1);
        // The ticks that ran are measured from timeTickCounter rather than assumed.
        ticks = Host.<Integer>field(game, "timeTickCounter") - ticks;
        // Bamboo moves 5 per tick; 3 ticks, for example, put it at 68 - 15 = 53.
        assertEquals(68 - 5 * ticks, Host.obj(game, TYT_OBJ_BAMBOO_TOP).getX());
        // From x 68 the pair is past the stork after one call, so the score is 1, with its glyph
        // and sound.
        assertEquals(1, (int) Host.field(game, "score"));
        assertEquals(R.drawable.tyt_ic_char_1, Host.resId(glyph(game, "scoreView", 0)));
        assertTrue(Host.playing(TYT_RAW_GET_SCORE));
        Host.ticks(game, 1);
        // A pair scores once; another tick leaves the score at 1.
        assertEquals(1, (int) Host.field(game, "score"));

        List<List<?>> objects = Host.field(game, "objViewList");
        // At 299 the next tick is the 300th, matching bambooCreateTime, so a second top and bottom
        // piece appear.
        Host.set(game, "timeTickCounter", 299);
        Host.ticks(game, 1);
        assertEquals(2, objects.get(TYT_OBJ_BAMBOO_TOP).size());
        assertEquals(2, objects.get(TYT_OBJ_BAMBOO_BOTTOM).size());
    }

    @Test
    public void bambooIntervalShrinksByTenEveryHundredTicksDownToTen() {
        TYTGameActivity game = Host.game();
        bambooAt(game, 470, -1000);
        Host.ticks(game, 1);
        assertEquals(300, (int) Host.field(game, "bambooCreateTime"));
        // Runs exactly the ticks left until the counter reads 100, where 300 drops by ten to 290.
        Host.ticks(game, 100 - Host.<Integer>field(game, "timeTickCounter"));
        assertEquals(290, (int) Host.field(game, "bambooCreateTime"));

        Host.set(game, "bambooCreateTime", 10);
        // At the floor of 10 the next shrink keeps 10.
        Host.set(game, "bambooSubLoop", 1);
        Host.ticks(game, 1);
        assertEquals(10, (int) Host.field(game, "bambooCreateTime"));
    }

    @Test
    public void touchingABambooEndsTheGameWithTheCrashSound() {
        TYTGameActivity game = Host.game();
        TYTObjLayoutModel stork = Host.obj(game, TYT_OBJ_STORK);
        // Bamboo 40 right of and 100 above the stork is close enough that the stork touches it.
        bambooAt(game, stork.getX() + 40, stork.getY() - 100);
        untilOver(game);
        assertTrue(Host.playing(TYT_RAW_CRASH));
        assertEquals(R.drawable.tyt_ic_stork_die_0, storkImage(game));
    }

    @Test
    public void leavingTheTopShowsTheLighterAndTheBottomTheBurningGround() {
        TYTGameActivity game = Host.game();
        // Leaving 300 above ends with the lighter and lightning; 300 below, with the burning
        // ground and its sound.
        game.setObjLocation(TYT_OBJ_STORK, 0, 0, -300);
        untilOver(game);
        assertEquals(View.VISIBLE, Host.obj(game, TYT_OBJ_LIGHTER).getView().getVisibility());
        assertEquals(View.GONE, Host.obj(game, TYT_OBJ_BURNING).getView().getVisibility());
        assertTrue(Host.playing(TYT_RAW_LIGHTNING));
        assertFalse(Host.playing(TYT_RAW_BURNING));

        Host.destroyAll();
        game = Host.game();
        game.setObjLocation(TYT_OBJ_STORK, 0, 0, 300);
        untilOver(game);
        assertEquals(View.GONE, Host.obj(game, TYT_OBJ_LIGHTER).getView().getVisibility());
        assertEquals(View.VISIBLE, Host.obj(game, TYT_OBJ_BURNING).getView().getVisibility());
        assertTrue(Host.playing(TYT_RAW_BURNING));
    }

    @Test
    public void gameOverSavesABeatenBestScoreInRed() {
        TYTGameActivity game = Host.game();
        // At x 66 one tick scores a point, beating the stored best of 0.
        bambooAt(game, 66, 0);
        Host.ticks(game, 1);
        Host.gameOver(game);
        // Game over ends on the third die frame and plays falling, show-score and new-score sounds
        // instead of the game-over sound.
        assertEquals(R.drawable.tyt_ic_stork_die_2, storkImage(game));
        assertTrue(Host.playing(TYT_RAW_FALLING));
        assertTrue(Host.playing(TYT_RAW_SHOW_SCORE));
        assertTrue(Host.playing(TYT_RAW_NEW_SCORE));
        assertFalse(Host.playing(TYT_RAW_GAME_OVER));
        assertEquals(1, TYTUtils.getBestScore(game));
        // The beaten score is saved and shown red, while the best view still shows the old 0
        // uncoloured.
        assertTrue(red(glyph(game, "scoreView", 0)));
        assertEquals(R.drawable.tyt_ic_char_1, Host.resId(glyph(game, "scoreView", 0)));
        assertEquals(R.drawable.tyt_ic_char_0, Host.resId(glyph(game, "bestScoreView", 0)));
        assertFalse(red(glyph(game, "bestScoreView", 0)));
        // The score text sits a quarter of the screen height from the top; for 800 that is 200.
        int screenHeight = game.getResources().getDisplayMetrics().heightPixels;
        assertEquals(screenHeight / 4, ((RelativeLayout.LayoutParams) Host.<TYTLibTextView>field(game, "scoreView")
                .getLayout().getLayoutParams()).topMargin);
    }

    @Test
    public void gameOverKeepsAnUnbeatenBestScoreAndShowsItInRed() {
        TYTGameActivity game = Host.game();
        // A best of 7 against a score of 0 is not beaten, so the game-over sound plays and the
        // best view turns red.
        TYTUtils.setBestScore(game, 7);
        Host.gameOver(game);
        assertTrue(Host.playing(TYT_RAW_GAME_OVER));
        assertFalse(Host.playing(TYT_RAW_NEW_SCORE));
        assertEquals(7, TYTUtils.getBestScore(game));
        assertFalse(red(glyph(game, "scoreView", 0)));
        assertTrue(red(glyph(game, "bestScoreView", 0)));
        assertEquals(R.drawable.tyt_ic_char_7, Host.resId(glyph(game, "bestScoreView", 0)));
    }

    @Test
    public void gameOverMenuOpensHomeAndRetryStartsANewGame() {
        TYTGameActivity game = Host.game();
        Host.gameOver(game);
        Host.<View>field(game, "optionMenu").performClick();
        assertTrue(game.isFinishing());
        assertEquals(TYTHomeActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        Host.<View>field(game, "optionRetry").performClick();
        assertTrue(Host.follow(game) instanceof TYTGameActivity);
    }

    @Test
    public void backDuringAGameOpensHome() {
        TYTGameActivity game = Host.game();
        Host.back(game);
        assertTrue(game.isFinishing());
        assertTrue(Host.follow(game) instanceof TYTHomeActivity);
    }

    @Test
    public void pauseProcessStopsAndRestartsTheGameTimer() {
        TYTGameActivity game = Host.game();
        Host.ticks(game, 1);
        // With 0 the timer stops: two passes leave the bamboo where it was; with 8 it moves 5 per
        // tick again.
        game.pauseProcess(0);
        int x = Host.obj(game, TYT_OBJ_BAMBOO_TOP).getX();
        Host.pass(40);
        Host.pass(40);
        assertEquals(x, Host.obj(game, TYT_OBJ_BAMBOO_TOP).getX());
        game.pauseProcess(8);
        int ticks = Host.field(game, "timeTickCounter");
        Host.ticks(game, 1);
        ticks = Host.<Integer>field(game, "timeTickCounter") - ticks;
        assertEquals(x - 5 * ticks, Host.obj(game, TYT_OBJ_BAMBOO_TOP).getX());
    }
}
