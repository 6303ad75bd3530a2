/*
 * Static helpers for the activities: they persist a destroy flag and the best score through
 * TYTLibUtils preferences, open the game, home and media screens, and build the game-over and
 * score animations. Every animation runs for TYT_DURATION_SHOW_SCOREVIEW and uses fill-after, so
 * the view stays in its final state.
 */
package ty.tyteam87.flapstork.common;

import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import ty.tyteam87.flapstork.activity.TYTGameActivity;
import ty.tyteam87.flapstork.activity.TYTHomeActivity;
import ty.tyteam87.flapstork.activity.TYTMediaActivity;

import ralrizo.tytlib.activity.TYTLibActivity;
import ralrizo.tytlib.utils.TYTLibUtils;

public class TYTUtils implements TYTContanst {

    /**
     * The key is the enum name, so setDestroy and isDestroy must keep using the same constant. A
     * read before any write returns the default, false.
     */
    public static final void setDestroy(TYTLibActivity activity, boolean isDestroy) {
        TYTLibUtils.setDataPre(activity, TYT_ENUM_STRING.TYT_PRE_APP_IS_DESTROY.toString(), isDestroy);
    }

    public static final boolean isDestroy(TYTLibActivity activity) {
        return TYTLibUtils.getDataPre(activity, TYT_ENUM_STRING.TYT_PRE_APP_IS_DESTROY.toString(), false);
    }

    /**
     * Overwrites the stored value unconditionally; comparing it with getBestScore, which returns 0
     * when nothing is stored, is left to the caller.
     */
    public static final void setBestScore(TYTLibActivity activity, int bestScore) {
        TYTLibUtils.setDataPre(activity, TYT_ENUM_STRING.TYT_PRE_BEST_SCORE.toString(), bestScore);
    }

    public static final int getBestScore(TYTLibActivity activity) {
        return TYTLibUtils.getDataPre(activity, TYT_ENUM_STRING.TYT_PRE_BEST_SCORE.toString(), 0);
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, if the game screen is already in the task, the activities
     * above it are finished and that instance comes forward instead of a second copy being
     * stacked. The home and media helpers below work the same way.
     */
    public static final void startGameActivity(TYTLibActivity activity) {
        Intent intent = new Intent(activity, TYTGameActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public static final void startHomeActivity(TYTLibActivity activity) {
        Intent intent = new Intent(activity, TYTHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public static final void startMediaActivity(TYTLibActivity activity) {
        Intent intent = new Intent(activity, TYTMediaActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * The set shares one interpolator and scales the view from 1x to 3x about its top-left corner,
     * since this ScaleAnimation constructor pivots at 0,0. At the same time it moves the view by
     * xOff, yOff pixels. Fill-after on the set keeps the enlarged, shifted result.
     */
    public static final Animation gameOverAnimForScoreView(TYTLibActivity activity, int xOff, int yOff) {
        AnimationSet animationSet = new AnimationSet(true);
        Animation scaleAnimation = new ScaleAnimation(1.0f, 3.0f, 1.0f, 3.0f);
        scaleAnimation.setDuration(TYT_DURATION_SHOW_SCOREVIEW);
        scaleAnimation.setFillAfter(true);
        animationSet.addAnimation(scaleAnimation);
        Animation translateAnimation = new TranslateAnimation(0, xOff, 0, yOff);
        translateAnimation.setDuration(TYT_DURATION_SHOW_SCOREVIEW);
        translateAnimation.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(true);
        return animationSet;
    }

    public static final Animation gameOverAnimForButtonView(TYTLibActivity activity, int xOff) {
        // Slides in horizontally: the view starts xOff pixels away and ends at its laid-out
        // position.
        Animation animation = new TranslateAnimation(xOff, 0, 0, 0);
        animation.setDuration(TYT_DURATION_SHOW_SCOREVIEW);
        animation.setFillAfter(true);
        return animation;
    }

    public static final Animation scoreShowerAnimation(TYTLibActivity activity) {
        Animation animation = new ScaleAnimation(1.0f, 3.0f, 1.0f, 3.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(TYT_DURATION_SHOW_SCOREVIEW);
        animation.setFillAfter(true);
        // A one-cycle sine interpolator makes the scale rise from 1 to 3 at a quarter of the run,
        // fall back to 1, reach -1 (mirrored) at three quarters and end at 1. The scaling pivots
        // on the view centre.
        animation.setInterpolator(new CycleInterpolator(1.0f));
        return animation;
    }
}
