/*
 * Runs one round of a side-scrolling flying game in which the stork rises after each touch and
 * otherwise falls, while bamboo pairs and clouds scroll left. initLayout builds the views and
 * starts a one-shot timer thread. Each tick of that thread, posted to the UI thread, moves the
 * objects, spawns new ones, checks collisions and then calls startTimer to schedule the next tick.
 * Every game object lives in objViewList, indexed by type constant, and setObjLocation keeps each
 * model's stored position and its view margins in step. After endGame sets isCompleated, ticks
 * only let the stork fall to the ground, and then a chain of delayed threads shows the score, the
 * best score and the menu and retry buttons.
 */
package ty.tyteam87.flapstork.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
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
import ralrizo.tytlib.anim.TYTLibFrameAnim;
import ralrizo.tytlib.list.TYTLibMediaList;
import ralrizo.tytlib.utils.TYTLibUtils;
import ralrizo.tytlib.view.TYTLibImageView;
import ralrizo.tytlib.view.TYTLibTextView;

/**
 * 게임
 * 
 */
public class TYTGameActivity extends TYTLibActivity implements TYTContanst {

	/**
	 * Full-screen colour layer, recoloured by endGame.
	 */
	private TYTLibImageView background;

	/**
	 * Thread for the current single tick, or null when stopped; a posted tick checks this for null
	 * before doing anything.
	 */
	private Thread timer = null;

	/**
	 * Changed only through addScore, so scoreView always shows the current value.
	 */
	private int score;
	private TYTLibTextView scoreView;
	private TYTLibTextView bestScoreView;

	/**
	 * Set only by endGame and never reset here; it turns touches off and switches the tick into
	 * its falling and game-over branch.
	 */
	private boolean isCompleated;
	/**
	 * Incremented for every created object, giving each model its own id.
	 */
	private long idDef = 0;
	private Random ran = new Random();
	/**
	 * Created lazily by startStorkAnim and set back to null by endGame.
	 */
	private TYTLibFrameAnim storkAnim = null;
	/**
	 * Remaining rise, as a fraction of screen height: a tap sets it to TYT_SPEED_OBJ_STORK_FLY,
	 * and each stork step up subtracts TYT_SPEED_OBJ_STORK_FLY_PER_TIMER; at zero or below the
	 * stork drops.
	 */
	private float storkUp = 0;
	/**
	 * One list per TYT_OBJ_LIST entry, indexed by the TYT_OBJ_* type constants; stork, lighter and
	 * burning ground use only index 0.
	 */
	private ArrayList<ArrayList<TYTObjLayoutModel>> objViewList = new ArrayList<ArrayList<TYTObjLayoutModel>>();
	private TYTLibImageView optionMenu;
	private TYTLibImageView optionRetry;
	/**
	 * Number of ticks between new bamboo pairs; it is used as a modulo divisor in the tick and
	 * shrinks over time.
	 */
	private int bambooCreateTime = TYT_DURATION_BAMBOO_CREATER;
	private int bambooSubLoop = TYT_DURATION_BAMBOO_CREATER_LOOP;
	/**
	 * Counts ticks while playing; each periodic action runs when this is a multiple of its own
	 * period.
	 */
	private int timeTickCounter;

	@Override
	protected void TYTLibCreateActivity() {
		// initData must run before initLayout, because every create call in initLayout indexes
		// objViewList by type.
		super.TYTLibCreateActivity();

		// 백그라운드 음악 초기화
		TYTLibSetRawBackgroundId(TYT_RAW_BACKGROUND_PLAY);

		initData();

		initLayout();

		TYTLibSetIsAppRelease(TYT_APP_RELEASE);
		TYTLibSetAdsId("ca-app-pub-0000000000000000/0000000000");
		// Ads are loaded here but not shown automatically; createOptionLayout shows them at game
		// over.
		TYTLibSetIsAutoShowAds(false);
		TYTLibSetShowAdsLoop(TYT_SHOW_ADS_LOOP);
		TYTLibLoadAds();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches do nothing after endGame.
		if (!isCompleated) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The fly animation restarts only if the stork was not already rising, so repeated
				// taps during a rise keep the running frames; the rise amount is refilled on every
				// tap.
				startStorkAnim(!(storkUp > 0));
				storkUp = TYT_SPEED_OBJ_STORK_FLY;
				break;
			default:
				break;
			}
		}

		return super.onTouchEvent(event);
	}

	private void initLayout() {
		// 배경 생성
		createBackground();

		// 스코어 생성
		RelativeLayout.LayoutParams scoreParams = new RelativeLayout.LayoutParams(
				TYTLibGetScreenSize().x, (int) (TYTLibGetScreenSize().y * TYT_SIZE_TEXT_APPEAR));
		// Left margin is half the text height and top margin a third of it.
		scoreParams.setMargins((int) (TYTLibGetScreenSize().y * TYT_SIZE_TEXT_APPEAR) / 2,
				(int) (TYTLibGetScreenSize().y * TYT_SIZE_TEXT_APPEAR) / 3, 0, 0);
		// Both score views must exist before any createObstructionsObj call, because createNewObj
		// calls resetLayout, which brings them to the front.
		scoreView = new TYTLibTextView(this, TYT_TEXTVIEW_DRAWABLE_LIST,
				(int) (TYTLibGetScreenSize().y * TYT_SIZE_TEXT_APPEAR), TYTLibGetScreenSize().x,
				TYT_INPUT_VIEW_HEIGHT, TYT_INPUT_VIEW_SCALE, TYT_INPUT_CHAR_LIST);
		scoreView.getLayout().setLayoutParams(scoreParams);
		scoreView.getLayout().setClickable(false);
		scoreView.getLayout().setFocusable(false);
		// Adding zero writes the initial "0" without playing the scoring sound.
		addScore(0);
		TYTLibGetMainLayout().addView(scoreView.getLayout());

		// 베스트 스코어 생성
		RelativeLayout.LayoutParams bestScoreViewParams = new RelativeLayout.LayoutParams(
				TYTLibGetScreenSize().x, (int) (TYTLibGetScreenSize().y * TYT_SIZE_TEXT_APPEAR));
		bestScoreViewParams.setMargins((int) (TYTLibGetScreenSize().y * TYT_SIZE_TEXT_APPEAR) / 2,
				(int) (TYTLibGetScreenSize().y * TYT_SIZE_TEXT_APPEAR) / 3, 0, 0);
		// Placed at the same spot as scoreView; its text is first set at game over.
		bestScoreView = new TYTLibTextView(this, TYT_TEXTVIEW_DRAWABLE_LIST,
				(int) (TYTLibGetScreenSize().y * TYT_SIZE_TEXT_APPEAR), TYTLibGetScreenSize().x,
				TYT_INPUT_VIEW_HEIGHT, TYT_INPUT_VIEW_SCALE, TYT_INPUT_CHAR_LIST);
		bestScoreView.getLayout().setLayoutParams(bestScoreViewParams);
		bestScoreView.getLayout().setClickable(false);
		bestScoreView.getLayout().setFocusable(false);
		TYTLibGetMainLayout().addView(bestScoreView.getLayout());

		// 기본 구름 3개 생성
		createObstructionsObj(TYT_OBJ_CLOUDS_0, 0);
		createObstructionsObj(TYT_OBJ_CLOUDS_1, 0);
		createObstructionsObj(TYT_OBJ_CLOUDS_2, 0);
		// New clouds start at x = screen width, so shifting them left by a random amount spreads
		// the first ones across the screen.
		setObjLocation(TYT_OBJ_CLOUDS_0, 0, 0 - ran.nextInt(TYTLibGetScreenSize().x), 0);
		setObjLocation(TYT_OBJ_CLOUDS_1, 0, 0 - ran.nextInt(TYTLibGetScreenSize().x), 0);
		setObjLocation(TYT_OBJ_CLOUDS_2, 0, 0 - ran.nextInt(TYTLibGetScreenSize().x), 0);

		// 라이터 및 불타는 땅 생성
		createObstructionsObj(TYT_OBJ_LIGHTER, 0);
		// The lighter and burning ground stay hidden until endGame shows one of them, depending on
		// which edge the stork left.
		objViewList.get(TYT_OBJ_LIGHTER).get(0).getView().setVisibility(View.GONE);
		createObstructionsObj(TYT_OBJ_BURNING, 0);
		objViewList.get(TYT_OBJ_BURNING).get(0).getView().setVisibility(View.GONE);

		// 황새 생성
		createObstructionsObj(TYT_OBJ_STORK, 0);

		// 기본 대나무 2개 생성
		createBambooObj();

		// 타이머 시작
		startTimer();

		// 비행 시작
		TYTLibMediaList.startMediaFromBroadcast(this, TYT_RAW_START_GAME);
	}

	/**
	 * Only positive points play the scoring sound; callers pass 0 just to redraw the text.
	 */
	private void addScore(int newPoint) {
		if (newPoint > 0) {
			TYTLibMediaList.startMediaFromBroadcast(this, TYT_RAW_GET_SCORE);
		}

		score += newPoint;
		scoreView.setText(String.valueOf(score));
	}

	// 기본 애니메이션 생성
	private void startStorkAnim(boolean isFly) {
		// Built on the stork's view, so the stork must already be created.
		if (storkAnim == null) {
			storkAnim = new TYTLibFrameAnim(this, objViewList.get(TYT_OBJ_STORK).get(0).getView());
		}
		if (isFly) {
			// Resets to the first fly frame before the fly frames loop; otherwise the drop frames
			// are loaded.
			objViewList.get(TYT_OBJ_STORK).get(0).getView().setImageResource(R.drawable.tyt_ic_stork_fly_0);
			storkAnim.resetInfo(TYT_DRAWABLE_STORK_FLY, TYT_DURATION_STORK_FLY_ANIM, 0, true);
		} else {
			storkAnim.resetInfo(TYT_DRAWABLE_STORK_DROP, TYT_DURATION_STORK_DROP_ANIM, 0, true);
		}
		storkAnim.reStart();
	}

	private void initData() {
		// One empty list per object definition, so a type constant indexes both TYT_OBJ_LIST and
		// objViewList.
		for (int i = 0; i < TYT_OBJ_LIST.length; i++) {
			objViewList.add(new ArrayList<TYTObjLayoutModel>());
		}
	}

	// 배경 생성
	private void createBackground() {
		// The colour layer fills the screen and is added first, so it sits behind everything else.
		RelativeLayout.LayoutParams backgroundViewParams = new RelativeLayout.LayoutParams(
				TYTLibGetScreenSize().x, TYTLibGetScreenSize().y);
		background = new TYTLibImageView(this);
		background.setBackgroundColor(Color.parseColor(TYT_COLOR_BACKGROUND_START_GAME));
		background.setLayoutParams(backgroundViewParams);
		background.setClickable(false);
		background.setFocusable(false);
		TYTLibGetMainLayout().addView(background);

		// 땅에 이미지 생성
		backgroundViewParams = new RelativeLayout.LayoutParams(TYTLibGetScreenSize().x,
				(TYTLibGetScreenSize().x * TYT_SIZE_AREAS_HEIGHT) / TYT_SIZE_AREAS_WIDTH);
		backgroundViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		TYTLibImageView groundImg = new TYTLibImageView(this);
		groundImg.setLayoutParams(backgroundViewParams);
		groundImg.setScaleType(ImageView.ScaleType.FIT_XY);
		groundImg.setImageResource(R.drawable.tyt_ic_areas);
		groundImg.setClickable(false);
		groundImg.setFocusable(false);
		TYTLibGetMainLayout().addView(groundImg);

	}

	// 타이머 종료
	public void destroyTimer() {
		// Interrupting a sleeping tick thread makes it leave through InterruptedException without
		// posting; setting null makes an already posted tick return at once.
		if (timer != null) {
			timer.interrupt();
			timer = null;
		}
	}

	// 타이머 시작
	public synchronized void startTimer() {
		// Interrupting the previous thread before creating a new one keeps at most one tick
		// pending, and a tick already posted when the timer is destroyed does nothing. This is why
		// pauseProcess and restarts never run two loops at once.
		destroyTimer();
		// Each thread sleeps once, posts one tick and ends; the game keeps running only because
		// each tick calls startTimer again.
		timer = new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(TYT_DURATION_TIMER);
					// No tick is posted once the activity has been flagged destroyed.
					if (!TYTLibGetIsDestroy()) {
						runOnUiThread(new Runnable() {
							public void run() {
								if (timer == null) {
									return;
								}
								if (!isCompleated) {
									timeTickCounter++;
									// The stork moves only on every TYT_SPEED_STORK_MOVE-th tick,
									// while the falling after game over happens on every tick.
									if (timeTickCounter % TYT_SPEED_STORK_MOVE == 0) {
										// 자동 낙하 or 상승
										if (storkUp > 0) {
											// 상승
											storkUp -= TYT_SPEED_OBJ_STORK_FLY_PER_TIMER;
											// The upward move uses the same constant that is
											// subtracted from storkUp; for example, a rise of 0.1
											// with a step of 0.02 gives five steps upward.
											setObjLocation(TYT_OBJ_STORK, 0, 0,
													-(int) (TYTLibGetScreenSize().y * TYT_SPEED_OBJ_STORK_FLY_PER_TIMER));
											// Switches to the drop frames on the step where the
											// rise runs out.
											startStorkAnim(storkUp > 0);
										} else {
											// 하락
											setObjLocation(TYT_OBJ_STORK, 0, 0,
													(int) (TYTLibGetScreenSize().y * TYT_SPEED_OBJ_STORK_DROP));
										}

										// 황새 종료 체크
										if (objViewList.get(TYT_OBJ_STORK).get(0).getY()
												< -objViewList.get(TYT_OBJ_STORK).get(0).getHeight() / 2) {
											// The stork's centre has passed the top edge (y below
											// minus half its height); the lighter is revealed
											// before the game ends.
											TYTLibMediaList.startMediaFromBroadcast(TYTGameActivity.this, TYT_RAW_LIGHTNING);
											objViewList.get(TYT_OBJ_LIGHTER).get(0).getView().setVisibility(View.VISIBLE);
											endGame();
										} else if (objViewList.get(TYT_OBJ_STORK).get(0).getY()
												+ objViewList.get(TYT_OBJ_STORK).get(0).getHeight() / 2 > TYTLibGetScreenSize().y) {
											// The stork's centre has passed the bottom of the
											// screen, which reveals the burning ground.
											TYTLibMediaList.startMediaFromBroadcast(TYTGameActivity.this, TYT_RAW_BURNING);
											objViewList.get(TYT_OBJ_BURNING).get(0).getView().setVisibility(View.VISIBLE);
											// Lifting the stork by its own height puts it above
											// the ground line tested by the completed branch, so
											// it falls again on later ticks before the death
											// frames.
											setObjLocation(TYT_OBJ_STORK, 0, 0,
													0 - objViewList.get(TYT_OBJ_STORK).get(0).getHeight());
											endGame();
										}
									}

									// 대나무 위치 변환
									if (timeTickCounter % TYT_SPEED_BAMBOO_MOVE == 0) {
										// objMove also awards points for top pieces that pass the
										// stork.
										objMove(TYT_OBJ_BAMBOO_TOP);
										objMove(TYT_OBJ_BAMBOO_BOTTOM);
									}

									// 대나무 생성
									if (timeTickCounter % bambooCreateTime == 0) {
										// As bambooCreateTime shrinks, pairs appear more often.
										createBambooObj();
									}

									// 대나무 주기 변경
									bambooSubLoop--;
									// Every TYT_DURATION_BAMBOO_CREATER_LOOP ticks the interval
									// drops by one step, for example 100, 95, 90 with a step of 5.
									// If it would reach zero or below, it is set to the step value
									// instead.
									if (bambooSubLoop <= 0) {
										bambooCreateTime -= TYT_DURATION_BAMBOO_CREATER_SUB_SPEED;
										if (bambooCreateTime <= 0) {
											bambooCreateTime = TYT_DURATION_BAMBOO_CREATER_SUB_SPEED;
										}
										bambooSubLoop = TYT_DURATION_BAMBOO_CREATER_LOOP;
									}

									// 구름 위치 변환
									if (timeTickCounter % TYT_SPEED_CLOUDS_MOVE == 0) {
										objMove(TYT_OBJ_CLOUDS_0);
										objMove(TYT_OBJ_CLOUDS_1);
										objMove(TYT_OBJ_CLOUDS_2);
									}

									// 구름 생성
									if (timeTickCounter % TYT_DURATION_CLOUNDS_CREATER == 0) {
										// Each cloud layer gets its own independent even chance of
										// a new cloud.
										if (ran.nextBoolean()) {
											createObstructionsObj(TYT_OBJ_CLOUDS_0, 0);
										}
										if (ran.nextBoolean()) {
											createObstructionsObj(TYT_OBJ_CLOUDS_1, 0);
										}
										if (ran.nextBoolean()) {
											createObstructionsObj(TYT_OBJ_CLOUDS_2, 0);
										}
									}
									// 새소리
									if (timeTickCounter % 300 == 0) {
										// Every 300 ticks there is an even chance of a stork call.
										if (ran.nextBoolean()) {
											TYTLibMediaList.startMediaFromBroadcast(
													TYTGameActivity.this, TYT_RAW_STORK_SOUND);
										}
									}
									// 충돌 체크
									checkBurn();
									// The next tick is scheduled even if this tick ended the game;
									// that tick then takes the falling branch.
									startTimer();
								} else
								// 황새 하락 완료 되었는지 확인
								if (objViewList.get(TYT_OBJ_STORK).get(0).getY() < TYTLibGetScreenSize().y
										- objViewList.get(TYT_OBJ_STORK).get(0).getHeight()) {
									// After game over the stork drops on every tick until its top
									// reaches screen height minus its height, meaning its bottom
									// edge meets the bottom of the screen.
									setObjLocation(TYT_OBJ_STORK, 0, 0,
											(int) (TYTLibGetScreenSize().y * TYT_SPEED_OBJ_STORK_DROP));
									// Only this branch reschedules after game over; the landing
									// branch below does not call startTimer, so the tick chain
									// ends there.
									startTimer();
								} else {
									// 추락사
									TYTLibMediaList.startMediaFromBroadcast(TYTGameActivity.this, TYT_RAW_FALLING);
									// Landing shows the first death frame; the nested threads then
									// show the second frame, the score and the buttons.
									objViewList.get(TYT_OBJ_STORK).get(0).getView()
											.setImageResource(R.drawable.tyt_ic_stork_die_1);
									// This thread is not stored in timer, so destroyTimer cannot
									// interrupt it; only the destroy flag stops it from posting.
									new Thread(new Runnable() {
										public void run() {
											try {
												Thread.sleep(TYT_DURATION_STORK_DIE_END_ANIM);
											} catch (InterruptedException e1) {
											}
											if (!TYTLibGetIsDestroy()) {
												runOnUiThread(new Runnable() {
													public void run() {
														objViewList.get(TYT_OBJ_STORK).get(0).getView()
																.setImageResource(R.drawable.tyt_ic_stork_die_2);
														scoreView
																.getLayout()
																.setDrawingCacheEnabled(true);
														// The score slides toward the centre; for example,
														// on a 1080x1920 screen with a text size of 0.1 the
														// target is x = 540 - 54 = 486 and y = 480 - 96 =
														// 384.
														scoreView.getLayout().startAnimation(
																TYTUtils.gameOverAnimForScoreView(
																		TYTGameActivity.this,
																		(TYTLibGetScreenSize().x / 2)
																				- ((int) (TYTLibGetScreenSize().x * TYT_SIZE_TEXT_APPEAR) / 2),
																		(TYTLibGetScreenSize().y / 4)
																				- ((int) (TYTLibGetScreenSize().y * TYT_SIZE_TEXT_APPEAR) / 2)));

														// The buttons are created but not clickable; they
														// become clickable only after
														// TYT_DURATION_SHOW_SCOREVIEW in the thread below.
														createOptionLayout();
														TYTLibMediaList
																.startMediaFromBroadcast(
																		TYTGameActivity.this, TYT_RAW_SHOW_SCORE);

														new Thread(new Runnable() {
															public void run() {
																try {
																	Thread.sleep(TYT_DURATION_SHOW_SCOREVIEW);
																} catch (InterruptedException e) {
																}
																if (!TYTLibGetIsDestroy()) {
																	runOnUiThread(new Runnable() {
																		public void run() {
																			optionMenu
																					.setOnClickListener(new View.OnClickListener() {
																						public void onClick(
																								View v) {
																							TYTLibMediaList
																									.startMediaFromBroadcast(
																											TYTGameActivity.this, TYT_RAW_CLICKED);
																							// Setting the destroy flag before leaving stops
																							// pending threads from posting into this finished
																							// activity; menu returns home and retry starts a new
																							// game activity.
																							TYTLibSetIsDestroy(true);
																							TYTUtils.startHomeActivity(TYTGameActivity.this);
																							finish();
																						}
																					});
																			optionMenu
																					.setClickable(true);
																			optionMenu
																					.setFocusable(true);

																			optionRetry
																					.setOnClickListener(new View.OnClickListener() {
																						public void onClick(
																								View v) {
																							TYTLibSetIsDestroy(true);
																							TYTLibMediaList
																									.startMediaFromBroadcast(
																											TYTGameActivity.this, TYT_RAW_CLICKED);
																							TYTUtils.startGameActivity(TYTGameActivity.this);
																							finish();
																						}
																					});
																			optionRetry
																					.setClickable(true);
																			optionRetry
																					.setFocusable(true);

																			// The stored best is read before it may be
																			// overwritten. The comparison is strict, so a score
																			// equal to the best counts as no new record.
																			int bestScore = TYTUtils
																					.getBestScore(TYTGameActivity.this);

																			if (score > bestScore) {
																				TYTLibMediaList
																						.startMediaFromBroadcast(
																								TYTGameActivity.this, TYT_RAW_NEW_SCORE);
																				TYTUtils.setBestScore(
																						TYTGameActivity.this,
																						score);
																				// On a new record the current score is tinted;
																				// otherwise the best score is.
																				scoreView.setColorFilter(Color.RED);
																				addScore(0);
																			} else {
																				TYTLibMediaList
																						.startMediaFromBroadcast(
																								TYTGameActivity.this, TYT_RAW_GAME_OVER);
																				bestScoreView.setColorFilter(Color.RED);
																			}

																			// The score text is re-centred with a top margin of
																			// a quarter of the screen and then replays the
																			// shower animation.
																			scoreView
																					.getLayout()
																					.clearAnimation();
																			scoreView
																					.getLayout()
																					.setGravity(
																							Gravity.CENTER_HORIZONTAL
																									| Gravity.CENTER_VERTICAL);
																			RelativeLayout.LayoutParams scoreTextParams = (RelativeLayout.LayoutParams) scoreView
																					.getLayout()
																					.getLayoutParams();
																			scoreTextParams
																					.setMargins(
																							0,
																							TYTLibGetScreenSize().y / 4,
																							0, 0);
																			scoreView
																					.getLayout()
																					.setLayoutParams(
																							scoreTextParams);
																			scoreView
																					.getLayout()
																					.startAnimation(
																							TYTUtils.scoreShowerAnimation(TYTGameActivity.this));

																			RelativeLayout.LayoutParams bestScoreViewParams = (RelativeLayout.LayoutParams) bestScoreView
																					.getLayout()
																					.getLayoutParams();
																			// The best score goes to three quarters down the
																			// screen.
																			bestScoreViewParams
																					.setMargins(
																							0,
																							TYTLibGetScreenSize().y * 3 / 4,
																							0, 0);
																			bestScoreView
																					.getLayout()
																					.setDrawingCacheEnabled(true);
																			bestScoreView
																					.getLayout()
																					.clearAnimation();
																			bestScoreView
																					.getLayout()
																					.setGravity(
																							Gravity.CENTER_HORIZONTAL
																									| Gravity.CENTER_VERTICAL);
																			bestScoreView
																					.getLayout()
																					.setLayoutParams(
																							bestScoreViewParams);
																			// This shows the value read before saving, so on a
																			// new record it is the previous best.
																			bestScoreView
																					.setText(String
																							.valueOf(bestScore));
																			bestScoreView
																					.getLayout()
																					.startAnimation(
																							TYTUtils.scoreShowerAnimation(TYTGameActivity.this));
																		}
																	});
																}
															}
														}).start();
													}
												});
											}
										}
									}).start();
								}
							}
						});
					}
				} catch (InterruptedException e) {
				}
			}
		});
		timer.start();
	}

	// 대나무 생성
	private void createBambooObj() {
		// The offset is a random whole number below TYT_SIZE_BAMBOO_DISTANCES times -0.1 of screen
		// height; for example, a draw of 3 puts the top piece at -0.3 H and the bottom piece one
		// screen height lower, at 0.7 H.
		float newBamboo = ran.nextInt(TYT_SIZE_BAMBOO_DISTANCES) * -0.1f;
		createObstructionsObj(TYT_OBJ_BAMBOO_TOP, newBamboo);
		createObstructionsObj(TYT_OBJ_BAMBOO_BOTTOM, 1 + newBamboo);
	}

	// 기본 레이아웃 생성
	private void createOptionLayout() {
		// Both buttons are squares a quarter of the screen height on a side, vertically centred
		// and inset a quarter of the width from opposite sides, and they slide in from opposite
		// directions.
		int btLayout = TYTLibGetScreenSize().y / 4;
		RelativeLayout.LayoutParams optionMenuParams = new RelativeLayout.LayoutParams(btLayout,
				btLayout);
		optionMenuParams.addRule(RelativeLayout.CENTER_VERTICAL);
		optionMenuParams.setMargins(TYTLibGetScreenSize().x / 4, 0, 0, 0);
		optionMenu = new TYTLibImageView(this);
		optionMenu.setLayoutParams(optionMenuParams);
		optionMenu.setScaleType(ImageView.ScaleType.FIT_XY);
		optionMenu.setImageResource(R.drawable.tyt_options_menu_selector);
		optionMenu.setClickable(false);
		optionMenu.setFocusable(false);
		TYTLibGetMainLayout().addView(optionMenu);
		optionMenu
				.startAnimation(TYTUtils.gameOverAnimForButtonView(this, -TYTLibGetScreenSize().x / 2));

		RelativeLayout.LayoutParams optionRetryParams = new RelativeLayout.LayoutParams(btLayout,
				btLayout);
		optionRetryParams.addRule(RelativeLayout.CENTER_VERTICAL);
		optionRetryParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		optionRetryParams.setMargins(0, 0, TYTLibGetScreenSize().x / 4, 0);
		optionRetry = new TYTLibImageView(this);
		optionRetry.setLayoutParams(optionRetryParams);
		optionRetry.setScaleType(ImageView.ScaleType.FIT_XY);
		optionRetry.setImageResource(R.drawable.tyt_options_reset_selector);
		optionRetry.setClickable(false);
		optionRetry.setFocusable(false);
		TYTLibGetMainLayout().addView(optionRetry);
		optionRetry
				.startAnimation(TYTUtils.gameOverAnimForButtonView(this, TYTLibGetScreenSize().x / 2));

		// This is the only place that shows the ads loaded at start-up.
		TYTLibShowAds();
	}

	// 충돌 체크
	private void checkBurn() {
		// Collisions are tested only while playing, against both bamboo lists, using the stork's
		// polygon from its model.
		if (!isCompleated) {
			// 황새 정보
			float[] storkX = objViewList.get(TYT_OBJ_STORK).get(0).getComposeListX();
			float[] storkY = objViewList.get(TYT_OBJ_STORK).get(0).getComposeListY();

			// 위쪽
			checkObj(TYT_OBJ_BAMBOO_TOP, TYT_OBJ_STORK, 0, storkX, storkY);

			// 아래쪽
			checkObj(TYT_OBJ_BAMBOO_BOTTOM, TYT_OBJ_STORK, 0, storkX, storkY);
		}
	}

	/**
	 * Tests both ways with point-in-polygon: first each obstacle vertex against the stork's
	 * polygon, then each stork vertex against the obstacle's polygon, for every obstacle of
	 * obj1Type.
	 */
	private void checkObj(int obj1Type, int obj2Type, int obj2Index, float[] composeList2X, float[] composeList2Y) {
		for (int i = 0; i < objViewList.get(obj1Type).size(); i++) {
			float[] composeList1X = objViewList.get(obj1Type).get(i).getComposeListX();
			float[] composeList1Y = objViewList.get(obj1Type).get(i).getComposeListY();

			// 황새가 대나무 에 닿은 경우
			for (int j = 0; j < composeList1X.length; j++) {
				if (TYTLibUtils.pnpoly(composeList2X, composeList2Y, composeList1X[j],
						composeList1Y[j])) {
					TYTLibMediaList.startMediaFromBroadcast(this, TYT_RAW_CRASH);
					endGame();
					// This break leaves only the vertex loop; the outer loop still goes on to the
					// remaining obstacles.
					break;
				}
			}

			// 대나무가 황새에 닿은 경우
			if (!isCompleated) {
				for (int j = 0; j < composeList2X.length; j++) {
					if (TYTLibUtils.pnpoly(composeList1X, composeList1Y, composeList2X[j],
							composeList2Y[j])) {
						TYTLibMediaList.startMediaFromBroadcast(this, TYT_RAW_CRASH);
						endGame();
						break;
					}
				}
			}
		}
	}

	// 게임 종료 타이밍
	private void endGame() {
		// 게임 종료
		isCompleated = true;

		// 소리 종료
		TYTLibMediaList.pauseMediaFromBroadcast(this, TYTlibGetRawBackgroundId());

		// 배경색 변환
		background.setBackgroundColor(Color.parseColor(TYT_COLOR_BACKGROUND_GAME_OVER));

		// 황새 애니메이션 종료
		if (storkAnim != null) {
			// The animation is stopped before the death frame is set, so no further frames replace
			// that image.
			storkAnim.stop();
			storkAnim = null;
		}
		objViewList.get(TYT_OBJ_STORK).get(0).getView().setImageResource(R.drawable.tyt_ic_stork_die_0);
	}

	// 장애물 위치 변환
	private void objMove(int objType) {
		// Iterating backwards lets removeObj drop index i without shifting entries not yet
		// visited.
		for (int i = objViewList.get(objType).size() - 1; i >= 0; i--) {
			setObjLocation(objType, i, -TYT_SPEED_OBJ_MOVE, 0);

			// 화면 밖으로 나간경우
			if (objViewList.get(objType).get(i).getX() < -objViewList.get(objType).get(i).getWidth()) {
				// Objects are removed only when fully past the left edge, that is, when x is below
				// minus their width.
				removeObj(objType, i);
			} else if (TYT_OBJ_BAMBOO_TOP == objType && !objViewList.get(objType).get(i).isCommonFlag() &&
					(int) (TYTLibGetScreenSize().y * TYT_PART_STORK_START_POINT)
					> objViewList.get(objType).get(i).getX()) {
				// The scoring line is the stork's own start x, height times
				// TYT_PART_STORK_START_POINT. Only top pieces score, and the flag makes each one
				// count once, so each pair gives one point.
				objViewList.get(objType).get(i).setCommonFlag(true);
				addScore(1);
			}
		}
	}

	/**
	 * Status 0 stops the tick chain and status 8 restarts it; any other value is ignored.
	 */
	public void pauseProcess(int status) {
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

	private void removeObj(int objType, int objIndex) {
		// Detaches the view and cleans the model before dropping the list entry.
		TYTLibGetMainLayout().removeView(objViewList.get(objType).get(objIndex).getView());
		objViewList.get(objType).get(objIndex).clean();
		objViewList.get(objType).set(objIndex, null);
		objViewList.get(objType).remove(objIndex);
	}

	/**
	 * The model is appended first, so every case below reads the newest entry at size minus one,
	 * and the computed values are applied to it through setObjLocation.
	 */
	private void createObstructionsObj(int objType, float bambooPart) {
		// 장애물 생성
		createNewObj(objType);

		// 장애물 초기화 정보
		int locationX = TYTLibGetScreenSize().x;
		int locationY = 0;

		// 장애물 생성 타입 체크
		switch (objType) {
		case TYT_OBJ_STORK:
		case TYT_OBJ_LIGHTER:
		case TYT_OBJ_BURNING:
			switch (objType) {
			case TYT_OBJ_STORK:
				// 황새
				locationX = (int) (TYTLibGetScreenSize().y * TYT_PART_STORK_START_POINT);
				locationY = (TYTLibGetScreenSize().y - objViewList.get(objType).get(
						objViewList.get(objType).size() - 1).getHeight()) / 4;
				break;
			case TYT_OBJ_LIGHTER:
				// 라이터
				locationX = (int) (TYTLibGetScreenSize().y * TYT_PART_STORK_START_POINT);
				// The lighter sits half above the top edge, at the stork's x.
				locationY = -objViewList.get(objType).get(objViewList.get(objType).size() - 1)
						.getHeight() / 2;
				break;
			case TYT_OBJ_BURNING:
				// 불타는 땅
				locationX = (int) (TYTLibGetScreenSize().y * TYT_PART_STORK_START_POINT)
						+ objViewList.get(objType).get(objViewList.get(objType).size() - 1).getWidth();
				locationY = TYTLibGetScreenSize().y
						- objViewList.get(objType).get(objViewList.get(objType).size() - 1).getHeight();
				break;
			}
			break;
		case TYT_OBJ_BAMBOO_TOP:
		case TYT_OBJ_BAMBOO_BOTTOM:
			// 대나무
			locationY = (int) (TYTLibGetScreenSize().y * bambooPart);
			break;
		case TYT_OBJ_CLOUDS_0:
		case TYT_OBJ_CLOUDS_1:
		case TYT_OBJ_CLOUDS_2:
			// 구름
			locationY = ran.nextInt(TYTLibGetScreenSize().y / 2);
			break;
		default:
			break;
		}
		setObjLocation(objType, objViewList.get(objType).size() - 1, locationX, locationY);
	}

	/**
	 * The model's stored x and y are the source of truth: the offset is added to them, truncated
	 * to int and written as left and top margins. The view's layout params must be
	 * RelativeLayout.LayoutParams, because of the cast below.
	 */
	public void setObjLocation(int objType, int objIndex, float disX, float disY) {
		// 새 위치 정보
		int newLocationX = (int) (objViewList.get(objType).get(objIndex).getX() + disX);
		int newLocationY = (int) (objViewList.get(objType).get(objIndex).getY() + disY);

		RelativeLayout.LayoutParams objViewParams = (RelativeLayout.LayoutParams) objViewList
				.get(objType).get(objIndex).getView().getLayoutParams();
		// The right and bottom margins are minus the object's size.
		objViewParams.setMargins(newLocationX, newLocationY,
				0 - objViewList.get(objType).get(objIndex).getWidth(),
				0 - objViewList.get(objType).get(objIndex).getHeight());

		objViewList.get(objType).get(objIndex).getView().setLayoutParams(objViewParams);

		// The truncated values are stored back, so later moves start from whole pixels.
		objViewList.get(objType).get(objIndex).setX(newLocationX);
		objViewList.get(objType).get(objIndex).setY(newLocationY);
	}

	private void createNewObj(int objType) {
		// 계산
		int height = (int) (TYTLibGetScreenSize().y * TYT_OBJ_LIST[objType].getPart());
		int width = (TYT_OBJ_LIST[objType].getWidth() * height / TYT_OBJ_LIST[objType].getHeight());
		// 오브젝트 생성
		TYTObjLayoutModel obj = new TYTObjLayoutModel(idDef++,
				new TYTLibImageView(this), width, height, TYT_OBJ_LIST[objType].getComposeListX(),
				TYT_OBJ_LIST[objType].getComposeListY());
		obj.setDrawable(TYT_OBJ_LIST[objType].getDrawable());
		// 장애물 생성
		TYTLibGetMainLayout().addView(obj.getView());
		// New objects are added at the end of their type's list.
		objViewList.get(objType).add(obj);
		// 레이어 새로고침
		resetLayout();
	}

	private void resetLayout() {
		// Types are brought to the front from the highest index down, so lower type indexes end up
		// drawn on top.
		for (int i = objViewList.size() - 1; i >= 0; i--) {
			for (int j = 0; j < objViewList.get(i).size(); j++) {
				objViewList.get(i).get(j).getView().bringToFront();
			}
		}
		// The score views are raised last, so they stay above every object.
		scoreView.getLayout().bringToFront();
		bestScoreView.getLayout().bringToFront();
	}

	@Override
	public void onBackPressed() {
		// Behaves like the game-over menu button: it sets the destroy flag, goes home and
		// finishes.
		TYTLibMediaList.startMediaFromBroadcast(this, TYT_RAW_CLICKED);
		TYTLibSetIsDestroy(true);
		TYTUtils.startHomeActivity(this);
		finish();
	}
}
