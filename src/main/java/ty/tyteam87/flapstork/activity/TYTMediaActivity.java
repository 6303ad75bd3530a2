/*
 * Builds the media list from TYT_MEDIA_LIST, clears the TYTUtils destroy flag and opens the home
 * screen; it then waits underneath, finishes on resume once that flag is set, and releases all
 * media when destroyed.
 */
package ty.tyteam87.flapstork.activity;

import ty.tyteam87.flapstork.common.TYTContanst;
import ty.tyteam87.flapstork.common.TYTUtils;

import ralrizo.tytlib.activity.TYTLibActivity;
import ralrizo.tytlib.list.TYTLibMediaList;

/**
 * <b>Descriptions :</b><br/>
 * <br/>
 * Create media list from raw.
 */
public class TYTMediaActivity extends TYTLibActivity implements TYTContanst {

	/**
	 * Media list object.
	 */
	private TYTLibMediaList media;

	@Override
	protected void TYTLibCreateActivity() {
		super.TYTLibCreateActivity();
		TYTUtils.setDestroy(this, false);
		media = new TYTLibMediaList(this, TYT_MEDIA_LIST);

		TYTUtils.startHomeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (TYTUtils.isDestroy(this)) {
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases every media list built at creation before the base teardown runs.
		media.destroyAllList();
		super.onDestroy();
	}
}
