package ralrizo.tytlib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ralrizo.tytlib.activity.TYTLibActivity;
import ralrizo.tytlib.view.TYTLibImageView;

/**
 * Static helpers of the library: screen size, stored settings, splash view, banner view, volume
 * keys and the point-in-polygon test.
 */
public class TYTLibUtils implements TYTLibContants
{
	// name of the library's shared preferences
	private static final String PREFERENCES_NAME			= "tytlib_pre";
	// how long the splash view shows, in ms
	private static final int FLASH_DURATION					= 2000;
	// banner size in dp
	private static final int BANNER_WIDTH					= 320;
	private static final int BANNER_HEIGHT					= 50;
	
	/** get size of the screen in pixels
	 * @param activity = current activity */
	public static Point getScreenSize(TYTLibActivity activity)
	{
		Point size											= new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		return size;
	}
	
	private static SharedPreferences getPreferences(TYTLibActivity activity)
	{
		return activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
	
	public static int getDataPre(TYTLibActivity activity, String key, int defValue)
	{
		return getPreferences(activity).getInt(key, defValue);
	}
	
	public static boolean getDataPre(TYTLibActivity activity, String key, boolean defValue)
	{
		return getPreferences(activity).getBoolean(key, defValue);
	}
	
	public static void setDataPre(TYTLibActivity activity, String key, int value)
	{
		getPreferences(activity).edit().putInt(key, value).apply();
	}
	
	public static void setDataPre(TYTLibActivity activity, String key, boolean value)
	{
		getPreferences(activity).edit().putBoolean(key, value).apply();
	}
	
	/** create splash view: the drawable centred on the screen, half the screen height square
	 * @param onEnd = run once on the UI thread when the splash has shown its time */
	public static View showFlashView(final TYTLibActivity activity, Point screenSize, int drawableId, final Runnable onEnd)
	{
		RelativeLayout flashView							= new RelativeLayout(activity);
		flashView.setLayoutParams(new RelativeLayout.LayoutParams(screenSize.x, screenSize.y));
		flashView.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams params					= new RelativeLayout.LayoutParams(screenSize.y / 2, screenSize.y / 2);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		TYTLibImageView logoView							= new TYTLibImageView(activity);
		logoView.setLayoutParams(params);
		logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		logoView.setImageResource(drawableId);
		flashView.addView(logoView);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Thread.sleep(FLASH_DURATION);
				}
				catch (InterruptedException e)
				{
				}
				activity.runOnUiThread(onEnd);
			}
		}).start();
		return flashView;
	}
	
	/** create banner view, hidden until shown
	 * @param onLoaded = called when the banner has loaded
	 * @param onDismiss = called when the banner's close control is tapped
	 * @param isAppRelease = kept for the caller; the banner loads the same way either way */
	public static RelativeLayout createAdmobView(TYTLibActivity activity, String adsId, final View.OnClickListener onLoaded, View.OnClickListener onDismiss, boolean isAppRelease)
	{
		float density										= activity.getResources().getDisplayMetrics().density;
		final RelativeLayout adsLayout						= new RelativeLayout(activity);
		RelativeLayout.LayoutParams params					= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adsLayout.setLayoutParams(params);
		adsLayout.setVisibility(View.GONE);
		
		AdView adView										= new AdView(activity);
		params												= new RelativeLayout.LayoutParams((int) (BANNER_WIDTH * density), (int) (BANNER_HEIGHT * density));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adView.setLayoutParams(params);
		adView.setAdUnitId(adsId);
		adView.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				onLoaded.onClick(adsLayout);
			}
		});
		adsLayout.addView(adView);
		
		TextView closeView									= new TextView(activity);
		params												= new RelativeLayout.LayoutParams((int) (BANNER_HEIGHT * density / 2), (int) (BANNER_HEIGHT * density / 2));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeView.setLayoutParams(params);
		closeView.setText("X");
		closeView.setGravity(Gravity.CENTER);
		closeView.setTextColor(Color.WHITE);
		closeView.setBackgroundColor(Color.DKGRAY);
		closeView.setOnClickListener(onDismiss);
		adsLayout.addView(closeView);
		
		adView.loadAd(new AdRequest.Builder().build());
		return adsLayout;
	}
	
	/** volume keys change the music volume
	 * @param handled = returned unchanged for any other key */
	public static boolean audioManagerCustomVolume(TYTLibActivity activity, int keyCode, boolean handled)
	{
		int direction;
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_VOLUME_UP:
				direction									= AudioManager.ADJUST_RAISE;
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				direction									= AudioManager.ADJUST_LOWER;
				break;
			default:
				return handled;
		}
		AudioManager audioManager							= (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI);
		return true;
	}
	
	/** check a point is inside a polygon (even-odd rule)
	 * @param xs, ys = corners of the polygon
	 * @param x, y = the point */
	public static boolean pnpoly(float[] xs, float[] ys, float x, float y)
	{
		boolean inside										= false;
		for(int i = 0, j = xs.length - 1; i < xs.length; j = i++)
		{
			// Each edge that a ray from the point to the right crosses flips the result.
			if((ys[i] > y) != (ys[j] > y) && x < (xs[j] - xs[i]) * (y - ys[i]) / (ys[j] - ys[i]) + xs[i])
			{
				inside										= !inside;
			}
		}
		return inside;
	}
}
