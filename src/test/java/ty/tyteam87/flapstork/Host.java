package ty.tyteam87.flapstork;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import ty.tyteam87.flapstork.activity.TYTFlashActivity;
import ty.tyteam87.flapstork.activity.TYTMediaActivity;

/** The host's part under Robolectric: what Android does around the app's activities. */
public final class Host {
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new LinkedHashMap<>();

    /** The host plays the app's raw sounds: each is a one-second sound to ShadowMediaPlayer. */
    public static void playRawSounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Lets real time pass for the app's threads, then runs what they posted to the UI thread. */
    public static void pass(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.put(controller.get(), controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    public static ActivityController<? extends Activity> controller(Activity activity) {
        return controllers.get(activity);
    }

    /** Taps the app's icon: the launcher intent starts TYTFlashActivity. */
    public static TYTFlashActivity launch() {
        playRawSounds();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("ty.tyteam87.flapstork");
        return (TYTFlashActivity) start(classOf(launcher), launcher);
    }

    /** Starts the activity that from started last, as Android would: from pauses, the new one
     *  shows, then from stops, and is destroyed when it had finished. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        ActivityController<? extends Activity> fromController = controller(from);
        if (!from.isFinishing()) {
            fromController.pause();
        }
        T started = (T) start(classOf(next), next);
        fromController.stop();
        if (from.isFinishing()) {
            fromController.destroy();
            controllers.remove(from);
        }
        return started;
    }

    /** Destroys what is left, as Android does when the app's process ends. */
    public static void destroyAll() {
        for (ActivityController<? extends Activity> controller : controllers.values()) {
            controller.pause().stop().destroy();
        }
        controllers.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The player of TYT_MEDIA_LIST[index] in the list that TYTMediaActivity registered. */
    public static MediaPlayer player(TYTMediaActivity media, int index) {
        Object[] models = field(field(media, "media"), "mediaList");
        return field(models[index], "mediaPlayer");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
