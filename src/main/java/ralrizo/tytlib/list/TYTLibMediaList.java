package ralrizo.tytlib.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import ralrizo.tytlib.activity.TYTLibActivity;
import ralrizo.tytlib.model.TYTLibMediaModel;
import ralrizo.tytlib.utils.TYTLibContants;
import ralrizo.tytlib.utils.TYTLibUtils;

/**
 * Owns a fixed array of media models addressed by position. They can be driven by direct calls or
 * by a "tyt_broadcast_media_key" broadcast carrying an index and an action name.
 */
public class TYTLibMediaList implements TYTLibContants
{
	private TYTLibActivity activity											= null;
	private TYTLibMediaModel mediaList[]									= null;
	private BroadcastReceiver mediaBroadcast = new BroadcastReceiver()
	{
		@Override public void onReceive(Context context, Intent intent)
		{
			try
			{
				// A missing index defaults to 0, the first item.
				int mediaId													= intent.getIntExtra("tytlib_pre_media_id", 0);
				String actionName											= intent.getStringExtra("tytlib_pre_media_action");
				// An absent action is ignored. An unknown name makes valueOf throw
				// IllegalArgumentException, which is caught below, so it is ignored as well.
				if(actionName == null)
				{
					return;
				}
				TYTLibMediaModel.TYTLIB_MEDIA_ACTION action					= TYTLibMediaModel.TYTLIB_MEDIA_ACTION.valueOf(actionName);
				if(mediaId >= 0 && mediaId < mediaList.length)
				{
					switch(action)
					{
						case PLAY:
							startMedia(mediaId);
							break;
						case PAUSE:
							pauseMedia(mediaId);
							break;
						case RESTART:
							restartMedia(mediaId);
							break;
						default:
							break;
					}
				}
			}
			catch(IllegalArgumentException e)
			{
				
			}
		}
	};
	
	public TYTLibMediaList(TYTLibActivity activity, TYTLibMediaModel mediaList[])
	{
		this.activity														= activity;
		this.mediaList														= mediaList;
		// Every model is initialised before the receiver is registered, so no broadcast reaches an
		// uninitialised model. The array and its items must be non-null.
		for(int i = 0; i < this.mediaList.length; i++)
		{
			this.mediaList[i].init(this.activity);
		}
		// The receiver is registered on the activity. Only destroyAllList unregisters it, so it
		// must be called before the activity is destroyed.
		activity.registerReceiver(mediaBroadcast, new IntentFilter("tyt_broadcast_media_key"));
	}
	
	/** start media in media list
	 * @param mediaId = position of media want start in media list 
	 * if index >= mediaList.length: nothing was happen */
	public void startMedia(int mediaId)
	{
		// Start and restart are skipped while sound for the item's type is disabled. Pause always
		// goes through.
		if(mediaId >= 0 && mediaId < mediaList.length && getSoundStatus(activity, mediaList[mediaId].getType()))
		{
           	mediaList[mediaId].start();
		}
	}
	
	/** pause media in media list
	 * @param mediaId = position of media want pause in media list 
	 * if index >= mediaList.length: nothing was happen */
	public void pauseMedia(int mediaId)
	{
		if(mediaId >= 0 && mediaId < mediaList.length)
		{
			mediaList[mediaId].pause();
		}
	}
	
	/** restart media in media list
	 * @param mediaId = position of media want restart in media list 
	 * if index >= mediaList.length: nothing was happen */
	public void restartMedia(int mediaId)
	{
		if(mediaId >= 0 && mediaId < mediaList.length && getSoundStatus(activity, mediaList[mediaId].getType()))
		{
			mediaList[mediaId].pause();
			mediaList[mediaId].seekTo(0);
			mediaList[mediaId].start();
		}
	}
	
	/** destroy and release all media in list */
	public void destroyAllList()
	{
		for(int i = 0; i < mediaList.length; i++)
		{
			mediaList[i].destroy();
		}
		activity.unregisterReceiver(mediaBroadcast);
	}
	
	/** start media object in media list use receiver 
	 * @param activity = current activity use this playlist in broadcast
	 * @param mediaId = position of media in media list */
	public final static void startMediaFromBroadcast(TYTLibActivity activity, int mediaId)
	{
		// sendBroadcast reaches every registered list, so each list acts on the same index in its
		// own array.
		Intent intent													= new Intent("tyt_broadcast_media_key");
		intent.putExtra("tytlib_pre_media_action", TYTLibMediaModel.TYTLIB_MEDIA_ACTION.PLAY.toString());
		intent.putExtra("tytlib_pre_media_id", mediaId);
		activity.sendBroadcast(intent);
	}
	
	/** pause media object in media list use receiver 
	 * @param activity = current activity use this playlist in broadcast
	 * @param mediaId = position of media in media list */
	public final static void pauseMediaFromBroadcast(TYTLibActivity activity, int mediaId)
	{
		Intent intent													= new Intent("tyt_broadcast_media_key");
		intent.putExtra("tytlib_pre_media_action", TYTLibMediaModel.TYTLIB_MEDIA_ACTION.PAUSE.toString());
		intent.putExtra("tytlib_pre_media_id", mediaId);
		activity.sendBroadcast(intent);
	}
	
	/** restart media object in media list use receiver 
	 * @param activity = current activity use this playlist in broadcast
	 * @param mediaId = position of media in media list */
	public final static void restartMediaFromBroadcast(TYTLibActivity activity, int mediaId)
	{
		Intent intent													= new Intent("tyt_broadcast_media_key");
		intent.putExtra("tytlib_pre_media_action", TYTLibMediaModel.TYTLIB_MEDIA_ACTION.RESTART.toString());
		intent.putExtra("tytlib_pre_media_id", mediaId);
		activity.sendBroadcast(intent);
	}
	
	/** get status sound enable or disable in shared preferences
	 * @param activity = current activity use this playlist 
	 * @param type = media type want get status */
	public static boolean getSoundStatus(TYTLibActivity activity, TYTLibMediaModel.TYTLIB_MEDIA_TYPE type)
	{
		// The key is the prefix plus the type name. Sound counts as on until it is set off.
		return TYTLibUtils.getDataPre(activity, "tytlib_pre_setting_sound_enable"+type.toString(), true);
	}
	
	/** set status sound enable or disable in shared preferences
	 * @param activity = current activity use this playlist 
	 * @param type = media type want change status */
	public static void setSoundStatus(TYTLibActivity activity, TYTLibMediaModel.TYTLIB_MEDIA_TYPE type, boolean status)
	{
		TYTLibUtils.setDataPre(activity, "tytlib_pre_setting_sound_enable"+type.toString(), status);
	}
}
