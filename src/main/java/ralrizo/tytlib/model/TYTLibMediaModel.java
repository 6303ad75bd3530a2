package ralrizo.tytlib.model;

import android.media.MediaPlayer;

import ralrizo.tytlib.activity.TYTLibActivity;
import ralrizo.tytlib.utils.TYTLibContants;

/**
 * One raw sound of TYTLibMediaList and its player.
 */
public class TYTLibMediaModel implements TYTLibContants
{
	/** BACKGROUND for music, ACTION for effects; each type has its own sound setting */
	public enum TYTLIB_MEDIA_TYPE
	{
		BACKGROUND, ACTION
	}
	
	/** actions carried by the media list's broadcast */
	public enum TYTLIB_MEDIA_ACTION
	{
		PLAY, PAUSE, RESTART
	}
	
	private int rawId						= 0;
	private boolean isLoop					= false;
	private TYTLIB_MEDIA_TYPE type			= null;
	private MediaPlayer mediaPlayer			= null;
	
	public TYTLibMediaModel(int rawId, boolean isLoop, TYTLIB_MEDIA_TYPE type)
	{
		this.rawId							= rawId;
		this.isLoop							= isLoop;
		this.type							= type;
	}
	
	/** create the player of the raw sound
	 * @param activity = activity owning the player */
	public void init(TYTLibActivity activity)
	{
		mediaPlayer							= MediaPlayer.create(activity, rawId);
		if(mediaPlayer != null)
		{
			mediaPlayer.setLooping(isLoop);
		}
	}
	
	public void start()
	{
		if(mediaPlayer != null)
		{
			mediaPlayer.start();
		}
	}
	
	public void pause()
	{
		// A player that is not playing has nothing to pause.
		if(mediaPlayer != null && mediaPlayer.isPlaying())
		{
			mediaPlayer.pause();
		}
	}
	
	public void seekTo(int position)
	{
		if(mediaPlayer != null)
		{
			mediaPlayer.seekTo(position);
		}
	}
	
	/** release the player; the model stays silent afterwards */
	public void destroy()
	{
		if(mediaPlayer != null)
		{
			mediaPlayer.release();
			mediaPlayer						= null;
		}
	}
	
	public TYTLIB_MEDIA_TYPE getType()
	{
		return type;
	}
}
