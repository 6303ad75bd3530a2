package ralrizo.tytlib.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import ralrizo.tytlib.list.TYTLibMediaList;
import ralrizo.tytlib.model.TYTLibMediaModel;
import ralrizo.tytlib.utils.TYTLibContants;
import ralrizo.tytlib.utils.TYTLibUtils;
import ralrizo.tytlib.view.TYTLibImageView;

/**
 * Base activity. onCreate sets an empty RelativeLayout as the content, then calls TYTLibInit and
 * then TYTLibCreateActivity, so subclasses add their views in TYTLibCreateActivity. The back key
 * removes a banner before anything else.
 */
public abstract class TYTLibActivity extends Activity implements TYTLibContants
{
	// own layout for activity
	private ViewGroup mainGroup						= null;
	// admob view
	private RelativeLayout adsView					= null;
	// main layout for activity
	private RelativeLayout mainLayout				= null;
	// screen size of device
	private Point screenSize						= null;
	// background raw id
	private int rawBackgroundId						= -1;
	// admob id
	private String adsId							= "";
	// process loading admob
	private boolean isAdsLoadDone					= false;
	// when false, debug toasts are shown
	private boolean isAppRelease					= false;
	// auto show ads
	private boolean isAutoShowAds					= false;
	// ads showing loop times
	private int showAdsLoop							= 2;
	// process destroy activity
	private boolean isDestroy						= false;
	
	/**
	 * get current main layout for activity
	 * @return current mainLayout
	 */
	protected RelativeLayout TYTLibGetMainLayout()
	{
		return mainLayout;
	}
	
	/**
	 * set main layout for activity
	 * @param value = new mainLayout
	 */
	protected void TYTLibSetMainLayout(RelativeLayout value)
	{
		mainLayout						= value;
	}
	
	/**
	 * get size of screen device
	 * @return screenSize
	 */
	protected Point TYTLibGetScreenSize()
	{
		return screenSize;
	}
	
	/**
	 * get activity background raw id
	 * @return rawBackgroundId
	 */
	protected int TYTlibGetRawBackgroundId()
	{
		return rawBackgroundId;
	}
	
	/**
	 * set new id for activity background
	 * @param value = new id
	 */
	protected void TYTLibSetRawBackgroundId(int value)
	{
		rawBackgroundId					= value;
	}
	
	/**
	 * set new id for admob banner
	 * @param value = new admob banner id
	 */
	protected void TYTLibSetAdsId(String value)
	{
		adsId							= value;
	}
	
	/**
	 * get current admob process is loading
	 * @return isAdsLoadDone
	 */
	protected boolean TYTLibGetIsAdsLoadDone()
	{
		return isAdsLoadDone;
	}
	
	/**
	 * set current process app is releases
	 * @param value = isAppRelease
	 */
	protected void TYTLibSetIsAppRelease(boolean value)
	{
		isAppRelease					= value;
	}
	
	/**
	 * set auto show ads banner
	 * @param value = isAutoShowAds
	 */
	protected void TYTLibSetIsAutoShowAds(boolean value)
	{
		isAutoShowAds					= value;
	}

	/**
	 * set count loop for activity while need to show ads
	 * @param value = showAdsLoop
	 */
	protected void TYTLibSetShowAdsLoop(int value)
	{
		showAdsLoop						= value;
	}
	
	/**
	 * get process current activity is destroying
	 * @return isDestroy
	 */
	protected boolean TYTLibGetIsDestroy()
	{
		return isDestroy;
	}
	
	/**
	 * set current process current activity is destroying
	 * @param value = isDestroy
	 */
	protected void TYTLibSetIsDestroy(boolean value)
	{
		isDestroy						= value;
	}
	
	/** after init TYTLibActivity called to create new elements and models */
	protected void TYTLibCreateActivity()
	{

	}
	
	/** init elements, models, variables for TYTLibActivity */
	protected void TYTLibInit()
	{
		screenSize							= TYTLibUtils.getScreenSize(this);
	}
	
	/** load banner */
	protected void TYTLibLoadAds()
	{
		// A banner is built only when no banner is pending or shown and an id is set. Only calls
		// that pass this check move the stored counter.
		if(!isAdsLoadDone && adsView == null && !TextUtils.equals("", adsId))
		{
			int adsLoop					= TYTLibUtils.getDataPre(this, "tytlib_pre_barnner_party", 0);
			adsLoop--;
			// The counter drops by one per call and loads on reaching zero. Below zero it wraps to
			// showAdsLoop. With showAdsLoop 2 and a fresh counter, the stored values run 2, 1, 0
			// (load), 2, 1, 0 (load), which is one load in every three calls.
			if(adsLoop == 0)
			{
				isAdsLoadDone			= false;
				// The first listener marks the banner loaded and may show it. The second listener
				// removes it.
				adsView = TYTLibUtils.createAdmobView(this, adsId, new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						isAdsLoadDone	= true;
						if(isAutoShowAds)
						{
							TYTLibShowAds();
						}
						if(!isAppRelease)
						{
							Toast.makeText(TYTLibActivity.this, "load ads done (auto show: "+isAutoShowAds+")", Toast.LENGTH_LONG).show();							
						}
					}
				},
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						TYTLibDismissAds();
					}
				},
				isAppRelease);
				mainGroup.addView(adsView);
			}
			else if(adsLoop < 0)
			{
				adsLoop					= showAdsLoop;
			}
			TYTLibUtils.setDataPre(this, "tytlib_pre_barnner_party", adsLoop);
		}
	}
	
	/** show admob banner already load */
	protected void TYTLibShowAds()
	{
		// Showing does nothing until the load listener has set isAdsLoadDone.
		if(isAdsLoadDone && adsView != null)
		{
			adsView.bringToFront();
			adsView.setVisibility(View.VISIBLE);
			if(!isAppRelease)
			{
				Toast.makeText(this, "ads showed", Toast.LENGTH_LONG).show();							
			}
		}
	}
	
	/** show ads if admob was load or not */
	protected void TYTLibShowOrReloadAds()
	{
		if(isAdsLoadDone)
		{
			TYTLibShowAds();
		}
		else
		{
			TYTLibLoadAds();
		}
	}
	
	/** play background sound for tytlibActivity
	 * @param status = true is play sound, false is stop sound
	 * if (status && isSoundEnable) : is start background sound */
	protected void TYTLibPlayBGSound(boolean status)
	{
		// -1 means no background sound. The id is sent as a position in a registered
		// TYTLibMediaList and is not range-checked here.
		if(rawBackgroundId != -1)
		{
			// When background sound is disabled in settings, a start request pauses instead.
			if(status && TYTLibMediaList.getSoundStatus(this, TYTLibMediaModel.TYTLIB_MEDIA_TYPE.BACKGROUND))
			{
				TYTLibMediaList.startMediaFromBroadcast(this, rawBackgroundId);
			}
			else
			{
				TYTLibMediaList.pauseMediaFromBroadcast(this, rawBackgroundId);
			}
		}
	}
	
	/** dismiss admob banner view if there is one
	 * @return true if a banner view was removed */
	private boolean TYTLibDismissAds()
	{
		// Returns true only when a banner existed, so the back key is consumed only by a
		// dismissal. Clearing isAdsLoadDone lets TYTLibLoadAds build a new banner later.
		if(adsView != null)
		{
			adsView.setVisibility(View.GONE);
			mainGroup.removeView(adsView);
			adsView							= null;
			isAdsLoadDone					= false;
			if(!isAppRelease)
			{
				Toast.makeText(TYTLibActivity.this, "dississ ads", Toast.LENGTH_LONG).show();							
			}
			return true;
		}
		return false;
	}
	
	/** process recycle all images in ViewGroup View and null drawable for them recursive
	 * @param view = ViewGroup target recycle (use mainlayout for recycle all)
	 */
	private void TYTLibNullViewDrawablesRecursive(View view)
	{
		try
		{
			if (view != null)
			{
				// Leaf views fail this cast, and the catch ends the descent at them. The view's
				// own drawables are still cleared below. A null view also reaches
				// TYTLibNullViewDrawable, where every step fails quietly.
				ViewGroup viewGroup			= (ViewGroup) view;
				int childCount				= viewGroup.getChildCount();
				for (int i = 0; i < childCount; i++)
				{
					View child				= viewGroup.getChildAt(i);
					TYTLibNullViewDrawablesRecursive(child);
				}
			}
		}
		catch (Exception e)
		{
		}
		TYTLibNullViewDrawable(view);
	}

	/** check Imageview and TYTLibImageView in current view to null drawable 
	 * @param view = current view want to null
	 */
	private void TYTLibNullViewDrawable(View view)
	{
		// Each step has its own try, so a failed cast or a null view skips only that step.
		try
		{
			view.setBackgroundDrawable(null);
		}
		catch (Exception e)
		{
		}
		try
		{
			ImageView imageView				= (ImageView) view;
			imageView.setImageDrawable(null);
			imageView.setBackgroundDrawable(null);
		}
		catch (Exception e)
		{

		}
		try
		{
			TYTLibImageView imageView		= (TYTLibImageView) view;
			imageView.setImageDrawable(null);
			imageView.setBackgroundDrawable(null);
		}
		catch (Exception e)
		{

		}
	}
	
	/**
	 * This overload takes RelativeLayout params. Like the other setContentView forms, it records
	 * the view as mainGroup, whose drawables onDestroy clears.
	 */
	protected void setContentView(View view, RelativeLayout.LayoutParams params)
	{
		super.setContentView(view, params);
		mainGroup							= (ViewGroup) view;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			// A back press that removes a banner is consumed. With no banner it is handled as
			// usual.
			if(TYTLibDismissAds())
			{
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return TYTLibUtils.audioManagerCustomVolume(this, keyCode, super.onKeyDown(keyCode, event));
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// isDestroy is set before the drawables across the whole content tree are cleared.
		isDestroy							= true;
		TYTLibNullViewDrawablesRecursive(mainGroup);
		mainGroup							= null;
		getIntent().setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		System.gc();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// mainLayout becomes the content, so mainGroup is the same view until a subclass sets
		// other content.
		mainLayout							= new RelativeLayout(this);
		setContentView(mainLayout);
		// Init runs before the subclass hook, so TYTLibGetScreenSize already has a value there.
		TYTLibInit();
		TYTLibCreateActivity();
	}
	
	@Override
	protected void onResume()
	{
		System.gc();
		super.onResume();
		TYTLibPlayBGSound(true);
	}
	
	@Override
	protected void onPause()
	{
		// Sound is paused before super.onPause, mirroring onResume, which starts it after
		// super.onResume.
		TYTLibPlayBGSound(false);
		super.onPause();
		System.gc();
	}
	
	@Override
	public void setContentView(int layoutResID)
	{
		// The layout is inflated without a parent, then passed through setContentView(View), which
		// records it as mainGroup.
		mainGroup							= (ViewGroup) LayoutInflater.from(this).inflate(layoutResID, null);
		setContentView(mainGroup);
	}
	
	@Override
	public void setContentView(View view)
	{
		super.setContentView(view);
		mainGroup							= (ViewGroup) view;
	}
}
