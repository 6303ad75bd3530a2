/*
 * Plays a frame-by-frame animation on a TYTLibImageView by swapping drawable resources. start
 * shows the first frame through startDraw, which calls draw when duration is positive. draw sleeps
 * for duration milliseconds on a new thread, then on the activity's UI thread either ends or wraps
 * the sequence, or calls startDraw for the next frame. The isPause and isStop flags, the position
 * index and processVersion are shared between these steps and the scheduled callbacks.
 */
package ralrizo.tytlib.anim;

import android.graphics.PorterDuff;

import ralrizo.tytlib.activity.TYTLibActivity;
import ralrizo.tytlib.utils.TYTLibContants;
import ralrizo.tytlib.view.TYTLibImageView;

public class TYTLibFrameAnim implements TYTLibContants
{
	private TYTLibActivity activity		= null;
	private TYTLibImageView view		= null;
	private int[] drawableId			= null;
	private int position				= 0;
	private int duration				= 0;
	private int theme					= 0;
	/**
	 * Each draw call increments this value, and a callback whose captured version differs does
	 * nothing, so calling reStart while a frame is pending leaves a single chain running.
	 */
	private int processVersion			= 0;
	private boolean isloop				= false;
	private boolean isFillAfterEnd		= false;
	private boolean isPause				= false;
	private boolean isStop				= false;
	
	public TYTLibFrameAnim(TYTLibActivity activity, TYTLibImageView view)
	{
		this.activity					= activity;
		this.view						= view;
	}
	
	public TYTLibFrameAnim(TYTLibActivity activity, TYTLibImageView view, int[] drawableId, int duration, int theme, boolean isloop)
	{
		this.activity					= activity;
		this.view						= view;
		this.drawableId					= drawableId;
		this.duration					= duration;	
		this.theme						= theme;
		this.isloop						= isloop;
	}
	
	public TYTLibFrameAnim(TYTLibActivity activity, TYTLibImageView view, int[] drawableId, int duration, int theme, boolean isloop, boolean isFillAfterEnd)
	{
		this.activity					= activity;
		this.view						= view;
		this.drawableId					= drawableId;
		this.duration					= duration;	
		this.theme						= theme;
		this.isloop						= isloop;
		setFillAfterEnd(isFillAfterEnd);
	}
	
	public void resetInfo(int[] drawableList, int pDuration, int pTheme, boolean pIsRepeat)
	{
		drawableId						= drawableList;
		duration						= pDuration;
		theme							= pTheme;
		isloop							= pIsRepeat;
		this.position					= 0;
	}
	
	public final void start()
	{
		if(view != null && drawableId != null && !isStop)
		{
			isPause						= false;
			position					= 0;
			isStop						= false;
			startDraw();
		}
	}
	
	/**
	 * start, reStart and draw all check isStop, so after this call the instance no longer
	 * animates; without fill-after-end the image is cleared and the view reference is dropped.
	 */
	public final void stop()
	{
		isStop							= true;
		if(!isFillAfterEnd && view != null)
		{
			view.setImageDrawable(null);
			view						= null;
		}
		drawableId						= null;
	}
	
	public final void pause()
	{
		isPause							= true;
	}
	
	/**
	 * Resumes from the current position after one duration delay, not from frame 0.
	 */
	public final void reStart()
	{
		if(!isStop)
		{
			isPause						= false;
			draw();
		}
	}
	
	public final void draw()
	{
		if(!isPause && !isStop)
		{
			if(drawableId != null && view != null)
			{
				// only the latest scheduled frame may continue drawing
				processVersion++;
				final int version		= processVersion;
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							Thread.sleep(duration);
						}
						catch (InterruptedException e)
						{
						}
						activity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								if(drawableId != null && view != null)
								{
									// Example: with three frames and a duration of 100, frames 0,
									// 1 and 2 show 100 ms apart. On the next callback position is
									// 3, so a looping animation wraps to frame 0, and a
									// non-looping one pauses and clears the image unless
									// isFillAfterEnd is set.
									if(position >= drawableId.length)
									{
										if(isloop)
											position                = 0;
										else
										{
											if(!isFillAfterEnd && view != null)
											{
												view.setImageDrawable(null);
											}
											pause();
											position            = 0;
											return;
										}
									}
									if(!isPause && !isStop && version == processVersion)
									{
										startDraw();
									}
								}
								else
								{
									stop();
								}
							}
						});
					}
				}).start();
			}
			else
			{
				stop();
			}
		}
	}
	
	private void startDraw()
	{
		view.setImageResource(drawableId[position++]);
		if(theme != 0)
		{
			view.setColorFilter(theme, PorterDuff.Mode.MULTIPLY);
		}
		view.invalidate();
		// With a duration of 0 or less, only this frame is shown and nothing further is scheduled.
		if(duration > 0)
		{
			draw();
		}
	}
	
	public void setFillAfterEnd(boolean status)
	{
		isFillAfterEnd					= status;
	}
}
