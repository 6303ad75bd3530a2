/*
 * Builds the home screen: a colour fill, a ground strip, a help image, and a cluster of buttons
 * for background music, action sound, sharing and starting the game. Three kinds of cloud sprites
 * drift left, driven by a timer thread that restarts itself and does its work on the UI thread.
 * Cloud models are kept in objViewList, with one inner list per entry of TYT_OBJ_LIST, and
 * setObjLocation turns each model's stored x and y into layout margins. Every new cloud view is
 * added on top, so resetLayout raises the controls again. initData must run before initLayout, and
 * the option and help views must exist before any cloud is created.
 */
package ty.tyteam87.flapstork.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Random;

import ty.tyteam87.flapstork.R;
import ty.tyteam87.flapstork.common.TYTContanst;
import ty.tyteam87.flapstork.common.TYTUtils;
import ty.tyteam87.flapstork.model.TYTObjLayoutModel;

import ralrizo.tytlib.activity.TYTLibActivity;
import ralrizo.tytlib.list.TYTLibMediaList;
import ralrizo.tytlib.model.TYTLibMediaModel;
import ralrizo.tytlib.view.TYTLibImageView;

/**
 * <b>Descriptions :</b><br/>
 * <br/>
 * Main activity of the application:<br/>
 * <b>+</b> Play game.<br/>
 * <b>+</b> Show help.<br/>
 * <b>+</b> Setting for sound and music.<br/>
 * <b>+</b> Display home screen.
 */
public class TYTHomeActivity extends TYTLibActivity implements TYTContanst {

	/**
	 * Display user guide image.
	 */
	private TYTLibImageView introductionView;
	/**
	 * Turn on/off sound.
	 */
	private TYTLibImageView optionSound;
	/**
	 * Share information to other application.
	 */
	private TYTLibImageView optionShare;
	/**
	 * Option Background.
	 */
	private TYTLibImageView optionBackground;
	/**
	 * Turn on/off background sound.
	 */
	private TYTLibImageView optionSoundBackground;
	/**
	 * Go to game screen.
	 */
	private TYTLibImageView optionPlay;

	/**
	 * For defined each obj id.
	 */
	private long idDef = 0L;

	/**
	 * Timer thread driving the obj animation.
	 */
	private Thread timer = null;

	/**
	 * Time variable.
	 */
	private int timeTickCounter;

	/**
	 * Create random position.
	 */
	private Random ran = new Random();

	/**
	 * List view of the obj.
	 */
	private ArrayList<ArrayList<TYTObjLayoutModel>> objViewList = new ArrayList<ArrayList<TYTObjLayoutModel>>();

	@Override
	protected void TYTLibCreateActivity() {
		super.TYTLibCreateActivity();
		// The home music plays while this screen is shown.
		TYTLibSetRawBackgroundId(TYT_RAW_BACKGROUND_HOME);
		// This must come before initLayout, because cloud creation indexes objViewList by type and
		// the inner lists only exist once this has run.
		initData();
		initLayout();
	}

	/**
	 * Init introduction box.
	 */
	private void initIntroductionLayout() {
		// The help image is half the screen height, and its width keeps the image's aspect ratio.
		int height = (int) (TYTLibGetScreenSize().y * 0.5F);
		int width = height * TYT_SIZE_INTRODUCTION_WIDTH / TYT_SIZE_INTRODUCTION_HEIGHT;
		RelativeLayout.LayoutParams laParams = new RelativeLayout.LayoutParams(
				width, height);
		laParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The left margin is half of the screen height minus the image width; for example, a width
		// of 400 on a 1080-high screen gives (1080 - 400) / 2 = 340.
		laParams.setMargins((TYTLibGetScreenSize().y - width) / 2, 0, 0, 0);
		introductionView = new TYTLibImageView(this);
		introductionView.setLayoutParams(laParams);
		introductionView.setScaleType(ImageView.ScaleType.FIT_XY);
		introductionView.setImageResource(R.drawable.tyt_ic_home_help);
		TYTLibGetMainLayout().addView(introductionView);
	}

	/**
	 * Init layout.
	 */
	private void initLayout() {
		// Order sets stacking: the background is added first so it stays behind, then the help
		// image and the options, and the controls are raised above later clouds by resetLayout.
		createBackground();
		initIntroductionLayout();
		initOptionLayout();
		createObstructionsObj(TYT_OBJ_CLOUDS_0, 0.0F);
		createObstructionsObj(TYT_OBJ_CLOUDS_1, 0.0F);
		createObstructionsObj(TYT_OBJ_CLOUDS_2, 0.0F);
		// Each type's first cloud is at index 0 and is shifted left by a random 0 to width-1
		// pixels from where its spawn placed it, so the opening clouds are spread out instead of
		// lined up.
		setObjLocation(TYT_OBJ_CLOUDS_0, 0, -ran.nextInt(TYTLibGetScreenSize().x), 0.0F);
		setObjLocation(TYT_OBJ_CLOUDS_1, 0, -ran.nextInt(TYTLibGetScreenSize().x), 0.0F);
		setObjLocation(TYT_OBJ_CLOUDS_2, 0, -ran.nextInt(TYTLibGetScreenSize().x), 0.0F);
		
		// The animation loop starts only after all views and models exist.
		startTimer();
	}

	/**
	 * Init option layout.
	 */
	private void initOptionLayout() {
		// Each button side is a quarter of the screen height, and br, half of that, lifts the
		// cluster off the bottom edge; on a 1080-high screen wh is 270, br is 135 and the panel is
		// 810 square.
		int wh = TYTLibGetScreenSize().y / 4;
		int br = wh / 2;

		// The panel is three buttons wide and high and sits at the bottom right, behind the
		// buttons that are added after it.
		RelativeLayout.LayoutParams laParams = new RelativeLayout.LayoutParams(
				(wh + wh + wh), (wh + wh + wh));
		laParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		laParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		laParams.setMargins(0, 0, 0, br);
		optionBackground = new TYTLibImageView(this);
		optionBackground.setLayoutParams(laParams);
		optionBackground.setScaleType(ImageView.ScaleType.FIT_XY);
		optionBackground.setImageResource(R.drawable.tyt_ic_option_backgournd);		
		// Option background does not take clicks
		optionBackground.setClickable(false);
		optionBackground.setFocusable(false);
		TYTLibGetMainLayout().addView(optionBackground);
		
		// The background-sound button takes the bottom-right corner of the row.
		laParams = new RelativeLayout.LayoutParams(wh, wh);
		laParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		laParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		laParams.setMargins(0, 0, 0, br);
		optionSoundBackground = new TYTLibImageView(this);
		optionSoundBackground.setLayoutParams(laParams);
		optionSoundBackground.setScaleType(ImageView.ScaleType.FIT_XY);
		optionSoundBackground.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TYTLibMediaList.startMediaFromBroadcast(TYTHomeActivity.this,
						TYT_RAW_CLICKED);
				// The stored background status is flipped first, and then the icon is redrawn from
				// the new value.
				TYTLibMediaList.setSoundStatus(TYTHomeActivity.this,
						TYTLibMediaModel.TYTLIB_MEDIA_TYPE.BACKGROUND,
						!TYTLibMediaList.getSoundStatus(TYTHomeActivity.this,
								TYTLibMediaModel.TYTLIB_MEDIA_TYPE.BACKGROUND));

				backgroundSoundProccess();
				TYTLibPlayBGSound(true);
			}
		});
		
		optionSoundBackground.setClickable(true);
		TYTLibGetMainLayout().addView(optionSoundBackground);

		laParams = new RelativeLayout.LayoutParams(wh, wh);
		laParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		laParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The right margin of one button width places the action-sound button directly left of the
		// background-sound button.
		laParams.setMargins(0, 0, wh, br);
		optionSound = new TYTLibImageView(this);
		optionSound.setLayoutParams(laParams);
		optionSound.setScaleType(ImageView.ScaleType.FIT_XY);
		optionSound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TYTLibMediaList.startMediaFromBroadcast(TYTHomeActivity.this,
						TYT_RAW_CLICKED);
				// Only the action sound status is flipped here; the background music setting is
				// left as it is.
				TYTLibMediaList.setSoundStatus(TYTHomeActivity.this,
						TYTLibMediaModel.TYTLIB_MEDIA_TYPE.ACTION,
						!TYTLibMediaList.getSoundStatus(TYTHomeActivity.this,
								TYTLibMediaModel.TYTLIB_MEDIA_TYPE.ACTION));

				soundProccess();
			}
		});
		optionSound.setClickable(true);
		
		TYTLibGetMainLayout().addView(optionSound);
		// This sets both sound icons from the stored status, so it has to come after both button
		// views exist, since each helper writes to one of them.
		mediaProcess();

		laParams = new RelativeLayout.LayoutParams(wh, wh);
		laParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		laParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// A right margin of two button widths places share third from the right in the row.
		laParams.setMargins(0, 0, (wh + wh), br);
		optionShare = new TYTLibImageView(this);
		optionShare.setLayoutParams(laParams);
		optionShare.setScaleType(ImageView.ScaleType.FIT_XY);
		optionShare
				.setImageResource(R.drawable.tyt_options_share_selector);
		optionShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TYTLibMediaList.startMediaFromBroadcast(TYTHomeActivity.this,
						TYT_RAW_CLICKED);
				Intent sharingIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent
						.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.tyt_app_name));
				String shareBody = getString(R.string.tyt_string_share_dialog_message);
				// The package name is appended directly after the share message text.
				sharingIntent.putExtra(Intent.EXTRA_TEXT,shareBody+getPackageName());
				sharingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(Intent
						.createChooser(
								sharingIntent,
								getString(R.string.tyt_string_share_dialog_title)));
			}
		});
		optionShare.setClickable(true);
		TYTLibGetMainLayout().addView(optionShare);

		// The play button is two buttons square and is lifted one button height above the row;
		// with wh 270 it is 540 square, with right margin 135 and bottom margin 405.
		laParams = new RelativeLayout.LayoutParams((wh + wh), (wh + wh));
		laParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		laParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		laParams.setMargins(0, 0, wh / 2, br + wh);
		optionPlay = new TYTLibImageView(this);
		optionPlay.setLayoutParams(laParams);
		optionPlay.setScaleType(ImageView.ScaleType.FIT_XY);
		optionPlay
				.setImageResource(R.drawable.tyt_options_play_selector);
		optionPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TYTLibMediaList.startMediaFromBroadcast(TYTHomeActivity.this,
						TYT_RAW_CLICKED);

				// The destroy flag is set before finishing, so a sleeping tick returns without
				// posting more UI work.
				TYTLibSetIsDestroy(true);
				TYTUtils.startGameActivity(TYTHomeActivity.this);
				TYTHomeActivity.this.finish();
			}
		});		
		optionPlay.setClickable(true);
		TYTLibGetMainLayout().addView(optionPlay);
	}

	/**
	 * Media process.
	 */
	private void mediaProcess() {
		soundProccess();
		backgroundSoundProccess();
	}

	/**
	 * Sound process.
	 */
	private void soundProccess() {
		// The icon follows the stored action status, so this must be called after every change to
		// that status to keep them in step.
		optionSound.setImageDrawable(null);
		if (TYTLibMediaList.getSoundStatus(TYTHomeActivity.this,
				TYTLibMediaModel.TYTLIB_MEDIA_TYPE.ACTION)) {
			optionSound.setImageResource(R.drawable.tyt_options_sound_on_selector);
		} else {
			optionSound.setImageResource(R.drawable.tyt_options_sound_off_selector);
		}
	}

	/**
	 * Background sound process.
	 */
	private void backgroundSoundProccess() {
		optionSoundBackground.setImageDrawable(null);
		if (TYTLibMediaList.getSoundStatus(TYTHomeActivity.this,
				TYTLibMediaModel.TYTLIB_MEDIA_TYPE.BACKGROUND)) {
			optionSoundBackground
					.setImageResource(R.drawable.tyt_options_bg_sound_on_selector);
		} else {
			optionSoundBackground
					.setImageResource(R.drawable.tyt_options_bg_sound_off_selector);
		}
	}

	/**
	 * Init data.
	 */
	private void initData() {
		// Creates one inner list per entry of TYT_OBJ_LIST, so the same type constant indexes both
		// the list and TYT_OBJ_LIST.
		for (int i = 0; i < TYT_OBJ_LIST.length; i++) {
			objViewList.add(new ArrayList<TYTObjLayoutModel>());
		}
	}

	/**
	 * Create background.
	 */
	private void createBackground() {
		// A full-screen colour fill forms the bottom layer of the screen.
		RelativeLayout.LayoutParams laParams = new RelativeLayout.LayoutParams(
				TYTLibGetScreenSize().x, TYTLibGetScreenSize().y);

		TYTLibImageView background = new TYTLibImageView(this);
		background.setBackgroundColor(Color.parseColor(TYT_COLOR_BACKGROUND_START_GAME));
		background.setLayoutParams(laParams);

		// Background does not take clicks or focus
		background.setClickable(false);
		background.setFocusable(false);

		TYTLibGetMainLayout().addView(background);

		// The ground strip spans the screen width, its height follows the image ratio, and it is
		// anchored to the bottom.
		laParams = new RelativeLayout.LayoutParams(TYTLibGetScreenSize().x,
				TYTLibGetScreenSize().x * TYT_SIZE_AREAS_HEIGHT / TYT_SIZE_AREAS_WIDTH);
		laParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		background = new TYTLibImageView(this);
		background.setLayoutParams(laParams);
		background.setScaleType(ImageView.ScaleType.FIT_XY);
		background.setImageResource(R.drawable.tyt_ic_areas);

		// Background does not take clicks or focus
		background.setClickable(false);
		background.setFocusable(false);

		TYTLibGetMainLayout().addView(background);
	}

	/**
	 * Destroy timer.
	 */
	public void destroyTimer() {
		// Does nothing when no timer exists; clearing the field lets the next startTimer create a
		// fresh thread.
		if (timer != null) {
			timer.interrupt();
			timer = null;
		}
	}

	/**
	 * Start timer.
	 */
	public synchronized void startTimer() {
		// When this is called from a tick, the old thread has already posted its work, so the
		// interrupt has no sleep to break.
		destroyTimer();

		// Each tick is a fresh thread that sleeps 10 ms and posts work to the UI thread, which
		// then starts the next tick. Interrupting during the sleep ends the chain silently, and a
		// tick already posted when the timer is destroyed does nothing.
		timer = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(TYT_DURATION_TIMER);

					// Once the destroy flag is set, no further UI work is posted, which ends the
					// chain.
					if (TYTLibGetIsDestroy())
						return;

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (timer == null)
								return;
							timeTickCounter++;

							// With a value of 3, for example, clouds move on ticks 3, 6, 9 and so
							// on; larger values make the drift slower.
							if (timeTickCounter % TYT_SPEED_CLOUDS_MOVE == 0) {
								objMove(TYT_OBJ_CLOUDS_0);
								objMove(TYT_OBJ_CLOUDS_1);
								objMove(TYT_OBJ_CLOUDS_2);
							}

							// On these ticks each type spawns independently with a 50% chance, so
							// zero to three clouds appear.
							if (timeTickCounter % TYT_DURATION_CLOUNDS_CREATER == 0) {
								if (ran.nextBoolean()) {
									createObstructionsObj(TYT_OBJ_CLOUDS_0, 0.0F);
								}
								if (ran.nextBoolean()) {
									createObstructionsObj(TYT_OBJ_CLOUDS_1, 0.0F);
								}
								if (ran.nextBoolean()) {
									createObstructionsObj(TYT_OBJ_CLOUDS_2, 0.0F);
								}
							}

							// The next tick is scheduled only after this work, so ticks never
							// overlap; the real interval is the sleep plus the UI queue delay.
							startTimer();
						}
					});
				} catch (InterruptedException e) {
				}
			}
		});

		timer.start();
	}

	/**
	 * Move obj.
	 */
	private void objMove(int objType) {
		// The loop walks backwards, so removing index i does not shift the indexes still to be
		// visited.
		for (int i = objViewList.get(objType).size() - 1; i >= 0; i--) {
			setObjLocation(objType, i, -TYT_SPEED_OBJ_MOVE, 0.0F);

			// A cloud is removed once its right edge passes the left edge of the screen; a cloud
			// 200 wide goes at x -201.
			if (objViewList.get(objType).get(i).getX() < -objViewList.get(
					objType).get(i).getWidth()) {
				removeObj(objType, i);
			}
		}
	}

	/**
	 * Pause process.
	 */
	public void pauseProcess(int status) {
		// Status 0 stops the timer and status 8 restarts it; any other value is ignored.
		switch (status) {
		case 0:
			destroyTimer();
			break;

		case 8:
			startTimer();
			break;

		default:
			break;
		}
	}

	/**
	 * Remove obj.
	 */
	private void removeObj(int objType, int objIndex) {
		// The view is detached and the model cleaned before the entry is removed, so no view stays
		// on screen without a model.
		TYTLibGetMainLayout().removeView(
				objViewList.get(objType).get(objIndex).getView());
		objViewList.get(objType).get(objIndex).clean();
		objViewList.get(objType).set(objIndex, null);
		objViewList.get(objType).remove(objIndex);
	}

	/**
	 * Create obstructions object.
	 */
	private void createObstructionsObj(int objType, float bambooPart) {
		// The new cloud is always the last entry, hence size() - 1; it is moved right by the
		// screen width and down by a random 0 to half-height-1.
		createNewObj(objType);

		int x = TYTLibGetScreenSize().x;
		int y = ran.nextInt(TYTLibGetScreenSize().y / 2);

		setObjLocation(objType, objViewList.get(objType).size() - 1, x, y);	
	}

	/**
	 * Set obj location.
	 */
	public void setObjLocation(int objType, int objIndex, float disX, float disY) {
		// Distances are relative: the stored x and y plus disX and disY, truncated to int; for
		// example, x 100 with disX -3 gives 97.
		int newLocationX = (int) (objViewList.get(objType).get(objIndex).getX() + disX);
		int newLocationY = (int) (objViewList.get(objType).get(objIndex).getY() + disY);

		RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) objViewList
				.get(objType).get(objIndex).getView().getLayoutParams();

		// Negative right and bottom margins equal to the view size let a view sit near or past the
		// right or bottom edge while keeping its full size.
		laParams.setMargins(newLocationX, newLocationY,
				-objViewList.get(objType).get(objIndex).getWidth(),
				-objViewList.get(objType).get(objIndex).getHeight());
		objViewList.get(objType).get(objIndex).getView()
				.setLayoutParams(laParams);
		// The model keeps the new position, so the next move and the removal check in objMove read
		// the moved values.
		objViewList.get(objType).get(objIndex).setX(newLocationX);
		objViewList.get(objType).get(objIndex).setY(newLocationY);
	}

	/**
	 * Create new obj.
	 */
	private void createNewObj(int objType) {
		// Height is the screen height times the type's part, and width follows the image ratio; a
		// part of 0.2 on 1080 gives 216, and a 300x150 image then gives a width of 432.
		int height = (int) (TYTLibGetScreenSize().y * TYT_OBJ_LIST[objType]
				.getPart());
		int width = (TYT_OBJ_LIST[objType].getWidth() * height)
				/ TYT_OBJ_LIST[objType].getHeight();

		TYTObjLayoutModel obj = new TYTObjLayoutModel(idDef++,
				new TYTLibImageView(this), width, height,
				TYT_OBJ_LIST[objType].getComposeListX(),
				TYT_OBJ_LIST[objType].getComposeListY());
		obj.setDrawable(TYT_OBJ_LIST[objType].getDrawable());

		TYTLibGetMainLayout().addView(obj.getView());
		objViewList.get(objType).add(obj);

		// Each new cloud view lands on top, so the controls are raised again, which needs the
		// option and help views to exist already.
		resetLayout();
	}
	
	/**
	 * Reset layout.
	 */
	private void resetLayout() {
		// The raise order sets the final stacking, so the play button, raised last, ends up
		// topmost.
		optionBackground.bringToFront();
		introductionView.bringToFront();
		optionShare.bringToFront();
		optionSound.bringToFront();
		optionSoundBackground.bringToFront();
		optionPlay.bringToFront();
	}

	@Override
	public void onBackPressed() {
		TYTLibMediaList.startMediaFromBroadcast(this,
				TYT_RAW_CLICKED);

		// Sets the TYTUtils destroy flag so the media screen underneath finishes when it resumes,
		// then closes this screen.
		TYTUtils.setDestroy(this, true);
		this.finish();
	}

}
