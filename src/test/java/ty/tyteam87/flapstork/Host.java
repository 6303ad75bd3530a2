package ty.tyteam87.flapstork;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import ralrizo.tytlib.utils.TYTLibUtils;
import ty.tyteam87.flapstork.activity.TYTFlashActivity;
import ty.tyteam87.flapstork.activity.TYTGameActivity;
import ty.tyteam87.flapstork.activity.TYTHomeActivity;
import ty.tyteam87.flapstork.activity.TYTMediaActivity;
import ty.tyteam87.flapstork.model.TYTObjLayoutModel;

/** The host's part under Robolectric: what Android does around the app's activities. As a test
 *  rule it plays the raw sounds before each test and destroys what is left after it. */
public final class Host extends ExternalResource {
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new LinkedHashMap<>();

    @Override
    protected void before() {
        playRawSounds();
    }

    @Override
    protected void after() {
        destroyAll();
    }

    /** The host plays the app's raw sounds: each lasts a minute to ShadowMediaPlayer, so that a
     *  sound the app started still plays when a run looks, the app's sleeps moving its clock. */
    public static void playRawSounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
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

    /** Presses and releases the back key on the activity. */
    public static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Destroys what is left, as Android does when the app's process ends. */
    public static void destroyAll() {
        for (ActivityController<? extends Activity> controller : controllers.values()) {
            controller.pause().stop().destroy();
        }
        controllers.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screen's timer run n more ticks, as its own threads run them. */
    public static void ticks(Activity screen, int n) {
        int target = Host.<Integer>field(screen, "timeTickCounter") + n;
        for (int i = 0; i < 100 * n && Host.<Integer>field(screen, "timeTickCounter") < target; i++) {
            pass(2);
        }
        if (Host.<Integer>field(screen, "timeTickCounter") < target) {
            throw new AssertionError("the timer stopped");
        }
    }

    /** The drawable resource that the image view shows, or 0. */
    public static int resId(ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            return (T) declared(owner, name).get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void set(Object owner, String name, Object value) {
        try {
            declared(owner, name).set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field declared(Object owner, String name) throws NoSuchFieldException {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Starts TYTMediaActivity, as the splash does, and follows it to the home screen. */
    public static TYTHomeActivity home() {
        return follow(start(TYTMediaActivity.class, null));
    }

    /** Taps Play on a new home screen and follows it to the game. */
    public static TYTGameActivity game() {
        TYTHomeActivity home = home();
        Host.<View>field(home, "optionPlay").performClick();
        return follow(home);
    }

    /** Drops the stork out of the bottom and lets the game-over sequence run to its buttons. */
    public static void gameOver(TYTGameActivity game) {
        game.setObjLocation(0, 0, 0, TYTLibUtils.getScreenSize(game).y);
        for (int i = 0; i < 400 && (Host.<View>field(game, "optionRetry") == null
                || !Host.<View>field(game, "optionRetry").isClickable()); i++) {
            pass(i < 100 ? 2 : 20);
        }
    }

    /** The first object of that type (0 the stork, 3 and 4 a bamboo pair, 5 to 7 clouds). */
    public static TYTObjLayoutModel obj(Activity screen, int type) {
        return Host.<List<List<TYTObjLayoutModel>>>field(screen, "objViewList").get(type).get(0);
    }

    /** The player of TYT_MEDIA_LIST[index] in the list that TYTMediaActivity registered. */
    public static MediaPlayer player(int index) {
        for (Activity activity : controllers.keySet()) {
            if (activity instanceof TYTMediaActivity) {
                Object[] models = field(field(activity, "media"), "mediaList");
                return field(models[index], "mediaPlayer");
            }
        }
        throw new AssertionError("no media list");
    }

    public static boolean playing(int index) {
        return player(index).isPlaying();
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
