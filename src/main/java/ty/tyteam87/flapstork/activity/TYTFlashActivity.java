/*
 * Shows a logo splash in the main layout; when the splash view runs its callback, this screen
 * opens the media screen and closes itself.
 */
package ty.tyteam87.flapstork.activity;

import ty.tyteam87.flapstork.R;
import ty.tyteam87.flapstork.common.TYTContanst;
import ty.tyteam87.flapstork.common.TYTUtils;

import ralrizo.tytlib.activity.TYTLibActivity;
import ralrizo.tytlib.utils.TYTLibUtils;

/**
 * <b>Descriptions :</b><br/>
 * <br/>
 * Splash screen of the application.
 */
public class TYTFlashActivity extends TYTLibActivity implements
		TYTContanst {
	@Override
	protected void TYTLibCreateActivity() {
		super.TYTLibCreateActivity();
		TYTLibGetMainLayout().addView(
				TYTLibUtils.showFlashView(this, TYTLibGetScreenSize(),
						R.drawable.tyt_ic_logo, new Runnable() {

							@Override
							public void run() {
								// The destroy flag is checked and then set, so a repeated or late
								// callback cannot start the media screen a second time.
								if (!TYTLibGetIsDestroy()) {
									TYTLibSetIsDestroy(true);
									TYTUtils.startMediaActivity(TYTFlashActivity.this);
									TYTFlashActivity.this.finish();
								}
							}
						}));
	}
}
