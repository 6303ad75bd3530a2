/*
 * Drives the app from its launcher intent through the splash, the media screen and home, using
 * Host for the lifecycle. After each screen it prints the visible view tree and, from the media
 * screen on, the sounds in play. The screens are chained with Host.follow, so each print comes
 * after the previous screen was paused and stopped.
 */
package ty.tyteam87.flapstork;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ty.tyteam87.flapstork.activity.TYTMediaActivity;

/** Starts the app as its launcher icon does and prints each screen it reaches. Not a test. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Activity flash = Host.launch();
        show(flash, false);
        // Real time must pass so the splash has started its next activity before follow reads it.
        Host.pass(2100);
        TYTMediaActivity media = Host.follow(flash);
        show(media, true);
        Activity home = Host.follow(media);
        // Lets the work the home screen posted to the UI thread run before printing.
        Host.pass(50);
        show(home, true);
    }

    private static void show(Activity activity, boolean sounds) {
        System.out.println("== " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
        // Sounds stay off for the splash because Host.player throws when no TYTMediaActivity is
        // registered yet.
        for (int i = 0; sounds && i < 13; i++) {
            if (Host.playing(i)) {
                System.out.println("   playing: " + name(activity, shadowOf(Host.player(i)).getSourceResId()));
            }
        }
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String shows = "";
        Drawable background = view.getBackground();
        if (background instanceof ColorDrawable) {
            // The mask drops alpha, so opaque white 0xffffffff prints as #ffffff.
            shows = String.format(" colour #%06x", ((ColorDrawable) background).getColor() & 0xffffff);
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            shows += " " + name(view.getContext(), Host.resId((ImageView) view));
        }
        System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight()
                + " at " + view.getLeft() + "," + view.getTop() + shows);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static String name(android.content.Context context, int resId) {
        // Host.resId gives 0 when no drawable resource is known, which prints as "?".
        return resId <= 0 ? "?" : context.getResources().getResourceEntryName(resId);
    }
}
