/*
 * Runs one level of a side-scrolling runner shooter on a Box2D world and also serves as the
 * inflater factory that turns XML actor-class ids into actor classes. Each update steps physics,
 * makes the camera follow the player, and counts down the shake, injury, death, game-over, fire,
 * burst and mark-time counters. It also lays road segments ahead of the camera and starts a scene
 * switch once the player passes x 20000. The player's form lives in playerType: transformPlayer
 * and changePlayerState set its animations, and performJump and performFire act on it. initActor
 * must run before update, because update reads player without a null check, and a finished switch
 * sets flag_create so the next update rebuilds the actors after clearAll.
 */
package com.a1.game.vszombies;

import android.util.AttributeSet;

import com.a1.game.act.ActAnimation;
import com.a1.game.act.ActCamera;
import com.a1.game.act.ActGameInflater;
import com.a1.game.act.ActScene;
import com.a1.game.act.Actor;
import com.a1.game.act.ActorClass;
import com.a1.game.vszombies.actorclass.BlockClass;
import com.a1.game.vszombies.actorclass.BodyClass;
import com.a1.game.vszombies.actorclass.BossClass;
import com.a1.game.vszombies.actorclass.BridgeClass;
import com.a1.game.vszombies.actorclass.BubbleClass;
import com.a1.game.vszombies.actorclass.DesertRoadClass;
import com.a1.game.vszombies.actorclass.FlashClass;
import com.a1.game.vszombies.actorclass.GirlClass;
import com.a1.game.vszombies.actorclass.GoldcoinClass;
import com.a1.game.vszombies.actorclass.GunClass;
import com.a1.game.vszombies.actorclass.GunlightClass;
import com.a1.game.vszombies.actorclass.ItemClass;
import com.a1.game.vszombies.actorclass.MarkClass;
import com.a1.game.vszombies.actorclass.MenuClass;
import com.a1.game.vszombies.actorclass.RoadClass;
import com.a1.game.vszombies.actorclass.SnowRoadClass;
import com.a1.game.vszombies.actorclass.UIButtonClass;
import com.a1.game.vszombies.actorclass.WaterRoadClass;
import com.a1.game.vszombies.actorclass.ZombieClass;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.doodlemobile.basket.GameActivity;
import com.doodlemobile.basket.audio.SoundManager;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.util.MotionHelper;

import org.xmlpull.v1.XmlPullParser;

public class ImpScene extends ActScene implements ActGameInflater.Factory {
	/**
	 * Player forms held in playerType and mWeapon. performJump, performFire and transformPlayer
	 * switch on them, and isJetPack treats ROCKET and LASER as flying forms.
	 */
	public static final int PLAYER_GUN_1 = 1000;
	public static final int PLAYER_GUN_2 = 1003;
	public static final int PLAYER_GUN_3 = 1004;
	public static final int PLAYER_GUN_4 = 1005;
	public static final int PLAYER_GUN_5 = 1006;
	public static final int PLAYER_GUN_FLAME = 1007;
	public static final int PLAYER_GUN_LASER = 1008;
	public static final int PLAYER_ROBOT = 1001;
	public static final int PLAYER_ROCKET = 1002;
	/**
	 * createItem and createMissile return without creating anything when the x coordinate is
	 * beyond this value.
	 */
	public static final int LIMITED_ROAD = 19000;
	/**
	 * These values go to changePlayerState, which maps each one to a boy or a girl animation
	 * according to bodyType.
	 */
	public static final int STATE_RUN = 20003;
	public static final int STATE_JUMP = 20004;
	public static final int STATE_DEAD = 20005;
	public static final int STATE_INJURY = 20006;
	public static final int STATE_ROBOT_RUN = 20007;
	public static final int STATE_ROBOT_JUMP = 20008;
	public static final int STATE_FLY = 20009;
	public static final int MODE_NORMAL = 20010;
	public static final int MODE_BOSS = 20011;

	public static final int ITEM_DISTANCE = 600;
	public static final int INJURY_DISTANCE = 100;

	/**
	 * bodyType picks the BodyClass or the GirlClass pool in initActor and the animation ids in
	 * changePlayerState.
	 */
	public static final int BODY_BOY = 20001;
	public static final int BODY_GIRL = 20002;

	public int bodyType = BODY_BOY;
	/**
	 * mWeapon is the base weapon. reset copies it into playerType, temporary forms return to it
	 * when their count runs out, and weapon marks only appear when the current form differs from
	 * it.
	 */
	public int mWeapon = PLAYER_GUN_1;
	public int mGameMode = MODE_NORMAL;

	/**
	 * Burst state for PLAYER_GUN_2. performFire sets num_bullet to 4 and cnt_bullet to 30. update
	 * fires when cnt_bullet is 30 and counts it down to 23, then wraps it back to 30, so one shot
	 * leaves every 7 updates.
	 */
	public int cnt_bullet, num_bullet;
	/**
	 * A value above zero means protected (isProtected), so onInjury is ignored. item_cover sets it
	 * to 1500, and initActor re-adds the cover bubble while it is still positive.
	 */
	public int cover_cnt = 0;
	public int gunType;
	/**
	 * mark_cnt is the number of shots left on a temporary gun form. mark_time_cnt is a countdown
	 * for the other forms that drops by one every 30 updates; -1 stops it.
	 */
	public int mark_cnt = 0;
	public int mark_time_cnt = 0;
	public int time_delta = 30;
	public int enemykilled_cnt = 0;
	/**
	 * Starts at 15. When it reaches 0, update fires if flag_fire is set and reloads it with 39, so
	 * auto-fire repeats every 40 updates.
	 */
	public int fire_cnt = 15;

	/**
	 * scene_num picks the background and road type (mod 5) and the music (mod 4). num_background
	 * is not read here.
	 */
	public int num_background = 0, scene_num;

	public UIUpdate ui_update = null;
	public GameActivity mGameActivity = null;
	public RoadManager mRoadManager;

	/**
	 * flag_jump is set when a jump starts, and the ground forms refuse a second jump while it is
	 * set. flag_stop freezes the camera. flag_create asks update to rebuild the actors.
	 * flag_disappear marks a scene switch in progress. flag_end is set by pause and makes update
	 * return immediately.
	 */
	public boolean flag_jump = false;
	public boolean flag_stop = false;
	public boolean flag_fire = false;
	public boolean flag_start = false;
	public boolean flag_dead = false;
	public boolean flag_create = false;
	public boolean flag_animation = false;
	public boolean flag_pause = false;
	public boolean flag_resume = false;
	public boolean flag_disappear = false;
	public boolean flag_end = false;

	public boolean flag_over = false;

	/**
	 * road_x is the x where the next generated road segment is placed, and road_y is the baseline
	 * height the random offsets are added to.
	 */
	float x, y, road_x, road_y;
	public int playerType = PLAYER_GUN_1;
	public Actor player, gun, bubble, markNum1, markNum2, markWeapon,
			bubble_rocket, markGrayBlood, markBossBlood, gunPiece;
	public Actor[] robotPieces;
	Actor gunlight;

	public BlockClass mBlockClass;
	public BodyClass mBodyClass;
	public GirlClass mGirlClass;
	public GunClass mGunClass;
	public BubbleClass mBubbleClass;
	public GunlightClass mGunlightClass;
	public ItemClass mItemClass;
	public MarkClass mMarkClass;
	public FlashClass mFlashClass;
	public BossClass mBossClass;
	public GoldcoinClass mGoldcoinClass;

	public int mScore, mBullet;

	/**
	 * Turns the raw update interval into the step length passed to world.step.
	 */
	public Clock clock = new Clock();

	/**
	 * Indexed by scene_num % 4 in initActor.
	 */
	public long bg_music[] = {R.raw.school, R.raw.desert, R.raw.winter,
			R.raw.winter };

	/**
	 * Filled in initActor: props[0] is 300 to 500 and props[1] is props[0] plus 300 to 490.
	 */
	float[] props;

	public Actor robot;

	/**
	 * While true, update calls performJump as soon as flag_jump is clear, except in the rocket
	 * form. performJump clears it only after a jump actually happens.
	 */
	public boolean jump_cache = false;

	/**
	 * shock_cnt counts updates in which the camera looks at y 21 instead of 25. injury_cnt counts
	 * updates in which the injury overlay is shown. dead_cnt counts down by 2 toward the
	 * stop-and-die point.
	 */
	public int shock_cnt = 0;
	public int injury_cnt = 0;
	public int dead_cnt = 0;

	public float injury_posX = 0;
	public float item_posX = 0;

	/**
	 * onDie sets this from its argument and update subtracts 2 per update; the first update that
	 * finds it negative resets it to 0 and calls onGameOver once.
	 */
	public float gameover_cnt = 0.0f;

	public int injury_type = 0;
	/**
	 * Lives left. reset sets 3 or 4, onLifePlus caps it, and onInjury starts the death countdown
	 * when it falls below 1.
	 */
	public int mLife_cnt = 3;
	public int mRoadType = RoadManager.ROAD;

	/**
	 * mbossLife is the boss health left, and it carries across scenes. mlostLife is the damage
	 * taken since createBoss. mbossState is set to STATE_SLEEP by createBoss and to STATE_ESCAPE
	 * by onBossInjury.
	 */
	public int mbossLife = 0;
	public int mlostLife = 0;
	public int mbossState = 0;

	public Actor boss, mboss_platform,
			mboss_armActor;

	public int scene_cnt = 0;

	public boolean isJumping = false;

	public int index = 0;
	long lastTime = 0;

	public int fpsIndex = 200;
	public int fpsTotal = 0;

	float frameTime = 0;

	/**
	 * A shared scratch vector for velocities and impulses. Each use overwrites it, so its value
	 * must not be kept across calls.
	 */
	public Vector2 mVector2;

	public ImpScene(IContext context, UIUpdate ui_update,
			GameActivity activity) {
		super(context);
		// The camera is created before setSize and installed on the scene so that update can
		// follow the player.
		ActCamera camera = new ActCamera(context, this);
		setCamera(camera);
		// The scene area is 760 by 460 units. isOnScreen uses a window of about those proportions
		// around the camera.
		super.setSize(760.0f, 460.0f);
		this.ui_update = ui_update;
		mGameActivity = activity;
		mRoadManager = new RoadManager(this);
		x = 0.0f;
		y = 0.0f;
		road_x = 0.0f;
		// The first road of a scene starts at height 200. clearAll restores this same value before
		// each rebuild.
		road_y = 200.0f;
		playerType = PLAYER_GUN_1;
		props = new float[2];

		mVector2 = new Vector2();
	}

	@Override
	public void pause() {
		super.pause();
		// update checks this flag first, so neither physics nor the counters advance until resume
		// clears it.
		flag_end = true;
	}

	@Override
	public void resume() {
		super.resume();
		flag_end = false;
	}

	@Override
	public ActorClass createActorClass(XmlPullParser parser, AttributeSet attrs) {

		ActorClass mActorClass;
		switch (attrs.getIdAttributeResourceValue(-1)) {
		case R.id.actorclass_body:

			mActorClass = new BodyClass(mContext, attrs, this);
			break;
		case R.id.actorclass_gun:

			mActorClass = new GunClass(mContext, attrs, this);
			break;
		case R.id.actorclass_zombie:

			mActorClass = new ZombieClass(mContext, attrs, this);
			break;
		case R.id.actorclass_road:
			mActorClass = new RoadClass(mContext, attrs, this);
			break;
		case R.id.actorclass_snowroad:
			mActorClass = new SnowRoadClass(mContext, attrs, this);
			break;
		case R.id.actorclass_desertroad:
			mActorClass = new DesertRoadClass(mContext, attrs, this);
			break;
		case R.id.actorclass_waterroad:
			mActorClass = new WaterRoadClass(mContext, attrs, this);
			break;
		case R.id.actorclass_gunlight:
			mActorClass = new GunlightClass(mContext, attrs, this);
			break;
		case R.id.actorclass_bridge:
			mActorClass = new BridgeClass(mContext, attrs, this);
			break;
		case R.id.actorclass_bubble:
			mActorClass = new BubbleClass(mContext, attrs, this);
			break;
		case R.id.actorclass_item:
			mActorClass = new ItemClass(mContext, attrs, this);
			break;
		case R.id.actorclass_block:
			mActorClass = new BlockClass(mContext, attrs, this);
			break;
		case R.id.actorclass_uibutton:
			mActorClass = new UIButtonClass(mContext, attrs, this);
			break;
		case R.id.actorclass_menu:
			mActorClass = new MenuClass(mContext, attrs, this);
			break;
		case R.id.actorclass_flash:
			mActorClass = new FlashClass(mContext, attrs, this);
			break;
		case R.id.actorclass_mark:
			mActorClass = new MarkClass(mContext, attrs, this);
			break;
		default:
			mActorClass = new ActorClass(mContext, attrs);
			break;
		}
		return mActorClass;
	}

	@Override
	public void loadNeededResource(GLCommon gl) {

	}

	@Override
	public void update(long timeSpan) {
		if (flag_end)
			return;

		super.update(timeSpan);

		// The sound manager is updated even while isPaused is set, so queued sounds still play
		// during the pickup animations.
		MainGame.soundmanager.update();

		if (!isPaused) {

			if (isInGame() && !((MainGame) mGameActivity).overmenu.isVisible()&&
					!((MainGame) mGameActivity).pausemenu.isVisible()
					){
				// frameTime is refreshed only while in game with no menu visible; otherwise the
				// world keeps stepping with the last value. The 0.001 added below keeps the step
				// above zero, including the first frames when frameTime is still 0.
				frameTime = clock.getFrameTime(timeSpan / 1000.0f);
			}
			
			// Box2D step with 10 velocity and 5 position iterations. It is skipped entirely while
			// isPaused, which freezes bodies during the performAnimation sequences.
			world.step(frameTime + 0.001f, 10, 5);
		}
		// Set when a scene switch finishes. Actors are rebuilt at the origin after clearAll reset
		// road_x to 0, and the overlay layers are blanked. The flag is cleared further down, after
		// the score and marks are handled.
		if (flag_create) {
			initActor(0.0f, 0.0f);
			getMap().background_layer2.setTexture(null);
			getMap().background_layer3.setTexture(null);
			getMap().injury_layer.setTexture(null);
			getMap().switch_layer.setTexture(null);

			getMap().background_layer.switchBackground(scene_num % 5);
		}

		if (player != null && player.isOnScreen(camera)) {

			// The int cast applies to getX before the multiply. For example, x 10000 gives 10000 *
			// 1000 / 20000 = 500, so a full scene of 20000 units is worth 1000 points on top of
			// scene_cnt * 1000.
			mScore = (int) player.getX() * 1000 / 20000 + scene_cnt * 1000;
			ui_update.updateScore(mScore, GamePreference.getInstance(mGameActivity).mGameMoney);

			
		
		}
		
		// The two digits and the weapon icon ride 53 units above the player, at x offsets -20, 0
		// and +25.
		if (markNum1 != null)
			markNum1.setPosition(getPlayerX() - 20, getPlayerY() - 53);
		if (markNum2 != null)
			markNum2.setPosition(getPlayerX(), getPlayerY() - 53);
		if (markWeapon != null)
			markWeapon.setPosition(getPlayerX() + 25, getPlayerY() - 53);


		flag_create = false;
		// A negative dead_cnt means the death countdown has finished; the player is held still on
		// every update from then on.
		if (dead_cnt < 0) {
			setPlayerVelocity(0, 0);
		}

		// Once flag_dead is set, onDie runs only one time, because it switches the action to
		// body_dead or girl_dead and that makes this test false afterwards.
		if (player != null && player.isOnScreen(camera) && flag_dead
				&& player.getAction() != R.id.body_dead
				&& player.getAction() != R.id.girl_dead) {
			onDie(89);
		}

		// An active player who has left the screen dies with the shorter 39 delay. onDie clears
		// bActive, so this also fires only once, and scene switches are excluded through
		// flag_disappear.
		if ((player != null && player.bActive && !player.isOnScreen(camera)
				&& !flag_create && !flag_dead && !flag_disappear)) {
			onDie(39);
			flag_dead = true;
		}

		// The camera keeps 240 units ahead of the player. player is dereferenced here and just
		// below without a check, so update must not run before initActor.
		if (!flag_stop && !flag_dead) {
			camera.lookAt(player.getX() + 240.0f, 25.0f);

		}

		player.getBodyData();

		// A positive shock_cnt drops the camera target from 25 to 21 for that many updates.
		if (shock_cnt > 0) {
			if (!flag_stop && !flag_dead)
				camera.lookAt(player.getX() + 240.0f, 21.0f);
			shock_cnt--;
		} else {
			if (!flag_stop && !flag_dead)
				camera.lookAt(player.getX() + 240.0f, 25.0f);
		}

		if (injury_cnt > 0) {
			getMap().injury_layer.switchBackground(injury_type);
			injury_cnt--;
		} else {
			getMap().injury_layer.setTexture(null);
			injury_type = 0;
		}

		// Starting from 69 (onInjury) the count goes 69, 67, down to 1, then -1. The negative
		// value then sets flag_dead, and the check above stops the player.
		if (dead_cnt > 0) {
			dead_cnt -= 2;
		} else {
			if (dead_cnt < 0)
				flag_dead = true;
		}

		if (gameover_cnt > 0) {
			gameover_cnt -= 2;
		} else {
			if (gameover_cnt < 0) {
				gameover_cnt = 0;
				ui_update.onGameOver();
			}
		}

		if (fire_cnt > 0) {
			fire_cnt--;
		} else if (fire_cnt == 0) {

			if (flag_fire) {
				performFire();
			}

			fire_cnt = 39;
		}

		// Burst pattern from num_bullet % 3: with 4 shots the offsets are -7, 0, +7, -7, so the
		// shots fan around the gun height.
		if (num_bullet > 0) {
			if (cnt_bullet == 30) {
				int dy = 0;
				switch (num_bullet % 3) {
				case 0:
					dy = 0;
					break;
				case 1:
					dy = -7;
					break;
				case 2:
					dy = 7;
					break;
				}
				Actor gunfire = mGunlightClass.obtainPoolItem(GunlightClass.FIRE_1);
				gunfire.setPosition(player.getX() + 52, player.getY() + 5 + dy);
				gunfire.changeAction(R.id.gun_2_firelight);
				gunfire.isFloat = true;
				gunfire.isBullet = true;
				gunfire.isSensor = false;
				gunfire.bActive = true;
				// categoryBits 8 marks player shots. maskBits 4 matches the categoryBits 4 given
				// to missile items in createItem and createMissile.
				gunfire.maskBits = 4;
				gunfire.categoryBits = 8;
				gunfire.setBound(-5, 5, -9, 9);
				addDynamicBody(gunfire);

				Body body = gunfire.getBodyData();
				mVector2.set(80f, 0f);

				// The velocity is set directly to 80 to the right, not given as an impulse like
				// the gun 3 shots.
				body.setLinearVelocity(mVector2);

				num_bullet--;
			}
			cnt_bullet--;
			if (cnt_bullet == 23)
				cnt_bullet = 30;
		}

		// The display refreshes at the start of each 30-update window. When the count reaches 0,
		// setMarkNum(0) ends the temporary form, and onItemDestroy sets it to -1, which stops this
		// block.
		if (mark_time_cnt >= 0 && !flag_disappear && !isPaused) {
			if (time_delta == 30)
				setMarkNum(mark_time_cnt);
			time_delta--;
			if (time_delta <= 0) {
				time_delta = 30;
				mark_time_cnt--;

			}
		}

		if (jump_cache && !flag_jump && playerType != PLAYER_ROCKET) {
			performJump();
		}

		// Passing x 20000 starts the switch. flag_disappear stops this from firing again and stops
		// the off-screen death check while the switch runs.
		if (getPlayerX() > 20000 && !flag_disappear) {
			onSwitchScene();
		}

		// Keep generating road segments ahead of the camera
		if (road_x - camera.getX() < 900) {
			// Generation starts only when less than 900 units of road remain ahead of the camera,
			// then fills up to 1300. This gap between the two values keeps it from running on
			// every update.
			while (road_x - camera.getX() < 1300) {
				// kind is 0..7, so only cases 0 to 7 below can run. heightOffset is -50..49
				// normally, 40..59 while a jet pack is active.
				int kind = (int) (Math.random() * 8);
				// road_x advances by a fixed 150 per segment, whatever the first argument given to
				// createRoad.
				road_x += 150.0f;
				int heightOffset = (int) (Math.random() * 100) - 50;

				if (isJetPack()) {
					heightOffset = (int) (Math.random() * 20) + 40;
				}

				// Ends road generation near the end of the scene. For example, kind 3 gives 12 *
				// 148 = 1776, so from road_x 18100 (19876 > 19800) a final road with first
				// argument 30 is placed 30 above the baseline and the loop stops.
				if (road_x + (kind + 9) * 148 > 19800.0f) {
					mRoadManager.createRoad(30, road_x,
							road_y - 30, mRoadType);
					break;
				}

				switch (kind) {
				case 0:
				case 1:
				case 2:
				case 3:
					mRoadManager.createRoad(kind + 2, road_x, road_y + heightOffset,
							mRoadType);
					break;
				// Cases 4 and 7 have no break. Case 4 adds gold, then builds the case 5/6 road
				// with length 10. Case 7 adds gold, then builds the case 8 road with length 12,
				// an offset of heightOffset % 20 and the extra argument 2.
				case 4:
					mRoadManager.createRandomGold(road_x + 200, getCamera()
							.getY() - 125, 1);

				case 5:
				case 6:
					mRoadManager.createRoad(kind + 6, road_x, road_y + heightOffset,
							mRoadType);
					break;
				case 7:
					mRoadManager.createRandomGold(road_x + 200, getCamera()
							.getY() - 125, 2);

				case 8:
				case 9:
				case 10:
					mRoadManager.createRoad(kind + 5, road_x, road_y - 60
							+ (heightOffset % 20), kind - 5, mRoadType);
					break;
				}

				// Past x 1000, each generated segment also spawns a zombie 200 units right of the
				// camera at height -210.
				if (player.getX() > 1000)
					mRoadManager.createZombie(getCamera().getX() + 200, -210, 0);
				
			
				// missileRoll is 0..6, so the missile warning chance per segment is
				// (scene_cnt + 1) / 7. That is 1 in 7 in the first scene and certain from
				// scene_cnt 6 on.
				int missileRoll = (int) (Math.random() * 7);

				if (missileRoll <= scene_cnt
						&& player.getX() > 1000) {
					createMarkMissile(player.getY());
				}

			}
		}

		// Appear type 1 finishing completes the switch-out. The scene counters advance, background
		// and road type follow the new scene_num, the fade-in (type 2) starts, the per-scene state
		// is cleared, and the next update rebuilds the actors.
		if (getMap().switch_layer.mAppearType == 1
				&& getMap().switch_layer.flag_over) {
			scene_cnt++;
			scene_num++;

			getMap().background_layer.switchBackground(scene_num % 5);
			switchRoad();

			getMap().switch_layer.flag_over = false;

			getMap().switch_layer.startAppear(2);

			clearAll();

			flag_create = true;

		}

		// The fade-in (type 2) finishing returns the switch layer to type 0 and hides it.
		if (getMap().switch_layer.mAppearType == 2
				&& getMap().switch_layer.flag_over) {
			getMap().switch_layer.startAppear(0);
			getMap().switch_layer.setTexture(null);
			getMap().switch_layer.flag_over = false;
		}

	}

	@Override
	public boolean onTouchEvent(MotionHelper event) {

		return super.onTouchEvent(event);
	}

	public void initActorClass() {
		// Each pool class is created at most once. Later calls, one per scene rebuild, reuse the
		// existing instances and their pools.
		if (mBubbleClass == null) {

			Animation bubbleAnimation = Animation.loadResource(mContext,
					R.drawable.bubble_1_animation);
			mBubbleClass = new BubbleClass(mContext, bubbleAnimation,
					R.id.bubble_run, 8, Animation.loadResource(mContext,
							R.drawable.bubble_2_animation), Animation
							.loadResource(mContext,
									R.drawable.wire_animation), Animation
							.loadResource(mContext,
									R.drawable.bubble_3_animation), Animation
							.loadResource(mContext,
									R.drawable.bubble_4_animation), this);
		}

		if (mGunlightClass == null) {
			mGunlightClass = new GunlightClass(mContext, Animation
					.loadResource(mContext, R.drawable.fire_animation),
					Animation.loadResource(mContext,
							R.drawable.fire_2_animation), 0, 8, this);
		}

		if (mItemClass == null) {
			mItemClass = new ItemClass(mContext, Animation.loadResource(
					mContext, R.drawable.item_animation), 0, 8, this);
		}

		if (mMarkClass == null) {
			mMarkClass = new MarkClass(mContext, Animation.loadResource(
					mContext, R.drawable.mark_animation), 0, 8, this);
		}
		if (mBlockClass == null) {
			mBlockClass = new BlockClass(mContext, Animation.loadResource(
					mContext, R.drawable.block_animation), 0, 8, this);
		}
		if (mBodyClass == null) {
			mBodyClass = new BodyClass(mContext, Animation.loadResource(
					mContext, R.drawable.body_animation), 0, 8, this);
		}
		if (mGirlClass == null) {
			mGirlClass = new GirlClass(mContext, Animation.loadResource(
					mContext, R.drawable.girl_animation), 0, 8, this);
		}
		if (mGunClass == null) {
			mGunClass = new GunClass(mContext, Animation.loadResource(mContext,
					R.drawable.gun_animation), 0, 8, this);
		}
		if (mGoldcoinClass == null) {
			mGoldcoinClass = new GoldcoinClass(mContext, Animation
					.loadResource(mContext, R.drawable.coin_animation), 0, 8,
					this);
		}
		if (mFlashClass == null) {
			mFlashClass = new FlashClass(mContext, Animation.loadResource(
					mContext, R.drawable.flash_1_animation), 0, 8, this);
		}
		if (mBossClass == null) {
			mBossClass = new BossClass(mContext, Animation.loadResource(
					mContext, R.drawable.boss_body_animation), Animation
					.loadResource(mContext, R.drawable.boss_part_animation), 0,
					8, this);
		}
	}

	public void initActor(float x, float y) {

		// props[0] falls between 300 and 500, and props[1] lies 300 to 490 beyond it.
		props[0] = 300 + (float) (Math.random() * 200);
		props[1] = props[0] + 300 + (float) (Math.random() * 190);

		// The pool classes must exist before any obtainPoolItem below, and the road manager is
		// reset before the first road is laid at road_x.
		initActorClass();
		mRoadManager.initRoad();
		mRoadManager.createRoad(8, road_x, road_y,
				mRoadType);

		
		if (bodyType == BODY_BOY) {
			player = mBodyClass.obtainPoolItem();
		} else {
			player = mGirlClass.obtainPoolItem();
		}
		player.setPosition(x + 30, y);
		player.setBound(-25, 25, -36, 36);
		changePlayerState(STATE_RUN);
		// The off-screen death check in update needs bActive to be true, so a fresh player cannot
		// die from being off screen until something activates it.
		player.bActive = false;
		// Category 16 is the bit that pickups (mask 16) and missiles (mask 24 = 16 + 8) test
		// against.
		player.categoryBits = 16;
		
		addPlayer(player);

		// Run speed grows with the scene: 25 in scene 0, 31 in scene 2.
		setPlayerVelocity(25 + scene_cnt * 3, 0);

		// In boss mode a new boss appears only when none is left and scene_cnt is a multiple of 3,
		// with health 170 + 20 * scene_cnt (230 in scene 3). A boss that escaped with health left
		// is recreated in every later scene.
		if (mGameMode == MODE_BOSS) {
			if (mbossLife <= 0 && scene_cnt%3 == 0)
				mbossLife = 170 + scene_cnt * 20;
		}
		if (mbossLife > 0)
			createBoss(
					ActScene.BOX_RATIO * (300 + (float) (Math.random() * 200)),
					 getCamera().getY() -100);

		gun = mGunClass.obtainPoolItem();
		gun.setPosition(player.getX(), player.getY());
		gun.changeAction(R.id.gun_1_normal);

		bubble = mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_ROBOT_RUN);
		bubble.setPosition(player.getX(), player.getY());
		bubble.bActive = false;
		bubble.isAlways = true;
		bubble.changeAction(0);

		bubble_rocket = mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_ROCKET);
		bubble_rocket.setPosition(player.getX(), player.getY());
		bubble_rocket.bActive = false;
		bubble_rocket.isAlways = true;
		bubble_rocket.changeAction(-1);

		// A cover still running from the last scene gets its bubble back.
		if (cover_cnt > 0) {
			Actor actor = mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_COVER);
			actor.setPosition(player.getX(), player.getY());
			actor.bActive = false;
			actor.isAlways = true;
			actor.changeAction(R.id.bubble_cover);
		}

		markNum1 = mMarkClass.obtainPoolItem();
		markNum1.setPosition(player.getX(), player.getY());
		markNum1.bActive = false;
		markNum1.changeAction(0);

		markNum2 = mMarkClass.obtainPoolItem();
		markNum2.setPosition(player.getX(), player.getY());
		markNum2.bActive = false;
		markNum2.changeAction(0);

		markWeapon = mMarkClass.obtainPoolItem();
		markWeapon.setPosition(player.getX(), player.getY());
		markWeapon.bActive = false;
		markWeapon.changeAction(0);

		flag_jump = false;
		flag_stop = false;
		flag_fire = false;
		flag_start = false;
		shock_cnt = 0;
		injury_cnt = 0;
		dead_cnt = 0;

		// A temporary gun form still holding shots shows its count again on the new digit actors.
		if (mark_cnt > 0)
			setMarkNum(mark_cnt);

		if (ui_update != null)
			ui_update.updateUI(mLife_cnt);

		// transformPlayer needs gun, bubble and the mark actors, so it comes after they are
		// obtained.
		transformPlayer(playerType);

		if (playerType == PLAYER_ROBOT)
			bubble.changeAction(R.id.bubble_robot_run);

		createRecordMark();
		MainGame.soundmanager.setBgMusic(mGameActivity,
				(int) bg_music[scene_num % 4], true);

	}
	
	public void createRecordMark() {
		// A saved score is marked only when it falls inside this scene's range from scene_cnt *
		// 1000 to (scene_cnt + 1) * 1000. The x inverts the score formula: a record of 2500 in
		// scene 2 is placed at (2500 - 2000) * 20 = 10000.
		int rec = GamePreference.getInstance(mGameActivity)
				.getGameScore();
		if ((rec > 0) && (scene_cnt * 1000 <= rec)
				&& ((scene_cnt + 1) * 1000 >= rec)) {
			Actor recmark = mMarkClass.obtainPoolItem();
			recmark.setPosition((rec - scene_cnt * 1000) * 20, -130);
			recmark.changeAction(R.id.mark_record);
		}
	}

	public void createItem(float zx, float zy, int type) {
		// Pickups (mask 16) touch only the player. Missile items use category 4 and mask 24, so
		// they meet both the player (16) and player shots (8).
		if (zx > LIMITED_ROAD) {
			return;
		}
		Actor item = mBlockClass.obtainPoolItem();
		item.setPosition(zx, zy);
		item.changeAction(type);

		item.setBound(-23, 23, -10, 10);
		item.isSensor = true;
		item.bActive = false;
		item.isFloat = true;
		if (type == R.id.item_missile) {
			item.maskBits = 24;
			item.categoryBits = 4;
		} else {
			item.maskBits = 16;
			item.categoryBits = 18;
		}
		addDynamicBody(item);
	}
	
	/**
	 * Same missile body as createItem, but with a velocity of -30, -10, so it moves left and,
	 * since jumps use negative y, slightly upward.
	 */
	public void createMissile(float zx, float zy) {
		if (zx > LIMITED_ROAD) {
			return;
		}
		Actor item = mBlockClass.obtainPoolItem();
		item.setPosition(zx, zy);
		item.changeAction(R.id.item_missile);

		item.setBound(-23, 23, -10, 10);
		item.isSensor = true;
		item.bActive = false;
		item.isFloat = true;
		item.maskBits = 24;
		item.categoryBits = 4;
		addDynamicBody(item);

		mVector2.set(-30, -10f);
		item.getBodyData().setLinearVelocity(mVector2);
	}

	public void createMarkMissile(float y) {

		// The warning mark is placed 360 right of the camera at the player's height. The y
		// argument is not read.
		Actor item = mMarkClass.obtainPoolItem();
		item.setPosition(camera.getX() + 360.0f,
				player.getY());
		item.changeAction(R.id.mark_warn);

	}
	
	

	public void createBoss(float fx, float fy) {

		mbossState = BossClass.STATE_SLEEP;
		mlostLife = 0;

		boss = mBossClass.obtainPoolItem(BossClass.BOSS_BODY);
		boss.setPosition(fx, fy);
		boss.changeAction(R.id.boss_body);
		boss.setBound(-110, 110, -70, 70);

		mBossClass.stepY = 0.3f;
		mBossClass.deltaY = 0f;
		mBossClass.deltaX = 0f;
		

		addBossBody(boss);

		mBossClass.obtainPoolItem(BossClass.BOSS_PART).changeAction(R.id.boss_light);

		mboss_armActor = mBossClass.obtainPoolItem(BossClass.BOSS_PART);
		if (mbossLife > 10)
			mboss_armActor.changeAction(R.id.boss_arm);
		else
			mboss_armActor.changeAction(R.id.boss_arm_broken);

		mboss_platform = mBossClass.obtainPoolItem(BossClass.BOSS_PART);
		if (mbossLife > 50)
			mboss_platform.changeAction(R.id.boss_platform);
		else
			mboss_platform.changeAction(R.id.boss_platform_broken);

		markBossBlood = mMarkClass.obtainPoolItem();
		markBossBlood.changeAction(R.id.mark_blood);
		markBossBlood.setBoundActor(boss);
		// The health bar scales as 1.5 * life / 200: 1.725 for 230 health, and 0 at 0.
		markBossBlood.setScale(1.5f * mbossLife / 200.0f, 1);

	}

	public void performJump() {
		// gun is null until initActor has run, so the call does nothing before that. The bubble is
		// reset even when the player is dead.
		if (gun == null)
			return;

		if (bubble != null) {
			bubble.changeAction(0);
		}

		if (flag_dead)
			return;
		flag_start = true;
		Body body = player.getBodyData();
		if (body == null)
			return;

		// The ground forms jump only when flag_jump is clear, keeping the x velocity and setting y
		// to -65 (the robot uses -70). LASER and ROCKET boost with y -20 on every call and float.
		switch (playerType) {
		case PLAYER_GUN_1:
			if (!flag_jump) {
				MainGame.soundmanager.playSound(R.raw.body_jump);
				gun.changeAction(R.id.gun_1_jump);
				flag_jump = true;
				mVector2.set(body.getLinearVelocity().x, -65);
				body.setLinearVelocity(mVector2);
			} else {
				return;
			}
			break;
		case PLAYER_GUN_2:
			if (!flag_jump) {
				MainGame.soundmanager.playSound(R.raw.body_jump);
				gun.changeAction(R.id.gun_2_jump);
				flag_jump = true;
				mVector2.set(body.getLinearVelocity().x, -65);
				body.setLinearVelocity(mVector2);
			} else {
				return;
			}
			break;
		case PLAYER_GUN_3:
			if (!flag_jump) {
				MainGame.soundmanager.playSound(R.raw.body_jump);

				gun.changeAction(R.id.gun_3_jump);

				mVector2.set(body.getLinearVelocity().x, -65);
				body.setLinearVelocity(mVector2);

				flag_jump = true;
			} else {
				return;
			}
			break;
		case PLAYER_GUN_4:
			if (!flag_jump) {
				mVector2.set(body.getLinearVelocity().x, -65);
				body.setLinearVelocity(mVector2);

				flag_jump = true;
			} else {
				return;
			}
			break;
		case PLAYER_GUN_5:
			if (!flag_jump) {
				mVector2.set(body.getLinearVelocity().x, -65);
				body.setLinearVelocity(mVector2);

				flag_jump = true;
			} else {
				return;
			}
			break;
		case PLAYER_GUN_FLAME:
		default:
			if (!flag_jump) {
				mVector2.set(body.getLinearVelocity().x, -65);
				body.setLinearVelocity(mVector2);

				flag_jump = true;
			} else {
				return;
			}
			break;
		case PLAYER_GUN_LASER:
			MainGame.soundmanager.playSound(R.raw.rocket_jump);
			player.isFloat = true;
			flag_jump = true;
			changePlayerState(STATE_FLY);

			mVector2.set(body.getLinearVelocity().x, -20);
			body.setLinearVelocity(mVector2);
			bubble_rocket.changeAction(R.id.bubble_rocket);

			gun.changeAction(R.id.gun_laser_jump);

			isJumping = true;
			break;
		case PLAYER_ROCKET:
			MainGame.soundmanager.playSound(R.raw.rocket_jump);
			player.isFloat = true;
			flag_jump = true;
			changePlayerState(STATE_FLY);

			mVector2.set(body.getLinearVelocity().x, -20);
			body.setLinearVelocity(mVector2);
			bubble_rocket.changeAction(R.id.bubble_rocket);

			gun.changeAction(R.id.gun_rocket_jump);

			isJumping = true;
			break;
		case PLAYER_ROBOT:
			if (!flag_jump) {
				mVector2.set(body.getLinearVelocity().x, -70);
				body.setLinearVelocity(mVector2);

				flag_jump = true;
			} else {
				return;
			}
			break;
		}

		// This is reached only after a jump really started, because the refused branches return
		// early and leave jump_cache set for update to retry.
		jump_cache = false;
		// A running player switches to the jump animation, a running robot to the robot jump one.
		if (player.getAction() == R.id.body_run
				|| player.getAction() == R.id.girl_run)
			changePlayerState(STATE_JUMP);

		if (player.getAction() == R.id.robot_run
				|| player.getAction() == R.id.girl_robot_run)
			changePlayerState(STATE_ROBOT_JUMP);
	}

	public void performFire() {
		// No shots while dead or while the scene switch runs. Each branch plays a sound, spawns
		// its shot and, on the ground, cancels the camera shake.
		if (flag_dead || flag_disappear)
			return;
		Body body;
		
		switch (playerType) {
		case PLAYER_GUN_1:
			if (isInGame())
				MainGame.soundmanager.playSound(R.raw.gun_1_fire,
						SoundManager.SOUND_FREQUENT_HEIGH);
			gun.changeAction(R.id.gun_1_fire);

			Actor gunfire = mGunlightClass.obtainPoolItem(GunlightClass.FIRE_1);
			gunfire.setPosition(player.getX() + 113, player.getY());
			gunfire.changeAction(R.id.gun_1_firelight);
			gunfire.isFloat = true;
			gunfire.isBullet = true;
			gunfire.isSensor = false;
			gunfire.bActive = true;
			// This shot only has its category set to 8 and gets no velocity here. The createBullet
			// call then adds a separate small body.
			gunfire.categoryBits = 8;
			gunfire.maskBits = 4;
			gunfire.setBound(-75, 75, -25, 25);
			addDynamicBody(gunfire);

			createBullet();
			if (!flag_jump)
				shock_cnt = 0;
			break;
		case PLAYER_GUN_2:
			MainGame.soundmanager.playSound(R.raw.gun_2_fire);
			gun.changeAction(R.id.gun_2_fire);

			changePlayerState(STATE_RUN);

			// Gun 2 spawns nothing here; it only arms the burst that update fires every 7 updates.
			num_bullet = 4;
			cnt_bullet = 30;
			// A temporary gun spends one shot per fire. When the count drops to 0, setMarkNum ends
			// the form, for example from 1 to 0, then transformPlayer(mWeapon).
			if (mWeapon != PLAYER_GUN_2) {
				mark_cnt--;
				setMarkNum(mark_cnt);
			}
			if (!flag_jump)
				shock_cnt = 0;

			break;
		case PLAYER_GUN_3:

			MainGame.soundmanager.playSound(R.raw.gun_3_fire);
			gun.changeAction(R.id.gun_3_fire);
			changePlayerState(STATE_RUN);

			Actor gunfire3 = mGunlightClass.obtainPoolItem(GunlightClass.FIRE_1);
			gunfire3.setPosition(player.getX() + 50, player.getY() + 3);
			gunfire3.changeAction(R.id.gun_3_firelight);
			gunfire3.isFloat = true;
			gunfire3.isBullet = true;
			gunfire3.isSensor = false;
			gunfire3.bActive = true;
			// maskBits 22 is 16 + 4 + 2, wider than the 4 used by the gun 1 and burst shots.
			gunfire3.maskBits = 22;
			gunfire3.categoryBits = 8;
			gunfire3.setBound(-10, 10, -11, 11);
			addDynamicBody(gunfire3);

			body = gunfire3.getBodyData();

			mVector2.set(80f, 0f);
			if (body != null) {
				// An impulse, not a set velocity, so the resulting speed depends on the body's
				// mass.
				body.applyLinearImpulse(mVector2, body.getWorldCenter(), true);
			}
			if (!flag_jump)
				shock_cnt = 0;
			if (mWeapon != PLAYER_GUN_3) {
				mark_cnt--;
				setMarkNum(mark_cnt);
			}

			break;
		case PLAYER_GUN_4:

			MainGame.soundmanager.playSound(R.raw.gun_3_fire);
			
			Actor gunfire4 = mGunlightClass.obtainPoolItem(GunlightClass.FIRE_1);
			gunfire4.setPosition(player.getX() + 110, player.getY() + 13);
			gunfire4.changeAction(R.id.gun_freezer_firelight);
			gunfire4.isBullet = true;
			gunfire4.isSensor = false;
			gunfire4.bActive = true;
			gunfire4.isFloat = true;
			gunfire4.maskBits = 4;
			gunfire4.categoryBits = 8;
			gunfire4.setBound(-15, 15, -10, 10);
			addDynamicBody(gunfire4);

			if (!flag_jump)
				shock_cnt = 0;
			if (mWeapon != PLAYER_GUN_4) {
				mark_cnt--;
				setMarkNum(mark_cnt);
			}

			break;
		case PLAYER_GUN_5:

			if (isInGame())
				MainGame.soundmanager.playSound(R.raw.light);
			
			Actor gunfire5 = mGunlightClass.obtainPoolItem(GunlightClass.FIRE_1);
			gunfire5.setPosition(player.getX() + 113, player.getY());
			gunfire5.changeAction(R.id.gun_lighting_firelight);
			gunfire5.isFloat = true;
			gunfire5.isBullet = true;
			gunfire5.isSensor = false;
			gunfire5.bActive = true;
			gunfire5.categoryBits = 8;
			gunfire5.maskBits = 22;
			gunfire5.setBound(-100, 100, -25, 25);
			addDynamicBody(gunfire5);

			if (!flag_jump)
				shock_cnt = 0;
			if (mWeapon != PLAYER_GUN_5) {
				mark_cnt--;
				setMarkNum(mark_cnt);
			}

			break;

		case PLAYER_GUN_FLAME:

			if (isInGame())
				MainGame.soundmanager.playSound(R.raw.gun_3_fire);
			
			Actor gunfire6 = mGunlightClass.obtainPoolItem(GunlightClass.FIRE_2);
			gunfire6.setPosition(player.getX() + 43, player.getY() + 3);
			gunfire6.changeAction(R.id.gun_flame_bullet);
			// The flame uses the FIRE_2 pool, is drawn at half scale, and is thrown forward and up
			// by an impulse of 60, -20.
			gunfire6.setScale(0.5f);
			gun.changeAction(R.id.gun_flame_fire);
			gunfire6.isBullet = true;
			gunfire6.isSensor = false;
			gunfire6.bActive = true;
			gunfire6.categoryBits = 8;
			gunfire6.maskBits = 22;
			gunfire6.setBound(-18, 18, -11, 11);
			addDynamicBody(gunfire6);

			body = gunfire6.getBodyData();
			mVector2.set(60, -20);
			if (body != null) {
				body.applyLinearImpulse(mVector2, body.getWorldCenter(), true);
			}

			if (!flag_jump)
				shock_cnt = 0;
			if (mWeapon != PLAYER_GUN_FLAME) {
				mark_cnt--;
				setMarkNum(mark_cnt);
			}

			break;

		// Unlike the other extra forms, LASER, ROBOT and ROCKET fire without spending mark_cnt;
		// their duration runs on mark_time_cnt instead.
		case PLAYER_GUN_LASER:

			if (isInGame())
				MainGame.soundmanager.playSound(R.raw.light);
			
			Actor gunfire7 = mGunlightClass.obtainPoolItem(GunlightClass.FIRE_2);
			gunfire7.setPosition(player.getX() + 113, player.getY());
			gunfire7.changeAction(R.id.gun_laser_firelight);
			gunfire7.isFloat = true;
			gunfire7.isBullet = true;
			gunfire7.isSensor = false;
			gunfire7.bActive = true;
			gunfire7.categoryBits = 8;
			gunfire7.maskBits = 22;
			gunfire7.setBound(-120, 120, -50, 50);
			addDynamicBody(gunfire7);

			if (!flag_jump)
				shock_cnt = 0;
			break;

		case PLAYER_ROBOT:

			MainGame.soundmanager.playSound(R.raw.gun_3_fire);
			Actor robotFire = mGunlightClass.obtainPoolItem(GunlightClass.FIRE_1);
			robotFire.setPosition(player.getX() + 110, player.getY() + 13);
			robotFire.changeAction(R.id.gun_4_firelight);
			robotFire.isBullet = true;
			robotFire.isSensor = false;
			robotFire.bActive = true;
			robotFire.isFloat = true;
			robotFire.maskBits = 22;
			robotFire.categoryBits = 8;
			robotFire.setBound(-15, 15, -10, 10);
			addDynamicBody(robotFire);

			if (!flag_jump)
				shock_cnt = 0;
			break;
		case PLAYER_ROCKET:
			MainGame.soundmanager.playSound(R.raw.bomb_fire);
			Actor rocketFire = mGunlightClass.obtainPoolItem(GunlightClass.FIRE_1);
			rocketFire.setPosition(player.getX() + 25, player.getY() + 3);
			rocketFire.changeAction(R.id.gun_bomb);
			rocketFire.isBullet = true;
			rocketFire.isSensor = false;
			rocketFire.bActive = true;
			rocketFire.maskBits = 22;
			rocketFire.categoryBits = 8;
			rocketFire.setBound(-10, 10, -10, 10);
			addDynamicBody(rocketFire);

			body = rocketFire.getBodyData();
			mVector2.set(50, -20);
			if (body != null) {
				body.applyLinearImpulse(mVector2, body.getWorldCenter(), true);
			}

			break;
		}

	}

	public void createBullet() {
		// A tiny block body thrown backward. With the player moving at 25 the impulse is 25 - 30 =
		// -5 in x and -25 in y. If the player has no body, mVector2 keeps whatever it last held.
		Actor bullet = mBlockClass.obtainPoolItem();
		bullet.setPosition(player.getX() + 25, player.getY() + 3);
		bullet.changeAction(R.id.item_bullet);
		bullet.isBullet = true;
		bullet.isSensor = false;
		bullet.bActive = true;
		bullet.isFloat = false;
		bullet.maskBits = 2;
		bullet.categoryBits = 8;
		bullet.setBound(-1, 1, -1, 1);
		addDynamicBody(bullet);

		Body body = bullet.getBodyData();
		if (player.getBodyData() != null)
			mVector2.set(player.getBodyData().getLinearVelocity().x - 30, -25);

		if (body != null) {
			body.applyLinearImpulse(mVector2, body.getWorldCenter(), true);
		}

	}

	public void onDie(int over_cnt) {

		changePlayerState(STATE_DEAD);
		player.bActive = false;
		gun.changeAction(0);

		Actor deadBubble = mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_DEAD);
		deadBubble.setPosition(player.getX(), player.getY());
		deadBubble.changeAction(R.id.bubble_dead);

		if (ui_update != null) {
			gameover_cnt = over_cnt;
		}

	}

	/**
	 * Does nothing when there is no player or the player has no physics body yet.
	 */
	public void setPlayerVelocity(float sx, float sy) {
		if (player != null) {
			Body body = player.getBodyData();
			mVector2.set(sx, sy);
			if (body != null) {
				body.setLinearVelocity(mVector2);
			}
		}
	}

	public void onInjury() {
		// While a cover is active, damage is ignored entirely: no sound, no life loss.
		if (isProtected())
			return;

		if (isInGame()){
			if (bodyType == BODY_BOY)
				MainGame.soundmanager.playSound(R.raw.injury,
						SoundManager.SOUND_FREQUENT_HEIGH);
			else
				MainGame.soundmanager.playSound(R.raw.girl_injury,
						SoundManager.SOUND_FREQUENT_HEIGH);
		}

		injury_posX = player.getX();
		// The injury overlay shows for 10 updates.
		injury_cnt = 10;
		mLife_cnt--;

		if (player != null) {
			changePlayerState(STATE_INJURY);
		}

		// The last life starts the death countdown from 69 and keeps the player moving at 20 until
		// dead_cnt goes negative.
		if (mLife_cnt < 1) {
			dead_cnt = 69;
			flag_dead = true;
			setPlayerVelocity(20, 0);
		}

		if (ui_update != null) {
			ui_update.updateUI(mLife_cnt);
		}

	}

	/**
	 * Resets the per-scene state and the road manager before a rebuild. Score, lives, scene
	 * counters, mark counts and boss health are left alone so they carry over.
	 */
	public void clearAll() {
		road_x = 0.0f;
		road_y = 200.0f;
		injury_posX = 0.0f;
		item_posX = 0.0f;

		jump_cache = false;
		isClear = true;
		flag_jump = false;
		flag_stop = false;
		flag_fire = false;
		flag_start = false;

		shock_cnt = 0;
		injury_cnt = 0;
		dead_cnt = 0;
		flag_dead = false;

		flag_pause = false;
		flag_resume = false;
		isPaused = false;
		gameover_cnt = 0.0f;

		flag_disappear = false;
		flag_over = false;

		mRoadManager.clearAll();

	}

	/**
	 * Decorative actors come from the ItemClass pool and stay inactive, so they do not take part
	 * in the on-screen death logic.
	 */
	public Actor createAnimationActor(int action, float px, float py) {
		Actor result = mItemClass.obtainPoolItem();
		result.setPosition(px, py);
		result.changeAction(action);
		result.bActive = false;
		return result;
	}

	/**
	 * A pickup cut-scene. Physics and the camera are frozen, the player takes the new form at
	 * once, and then three chained moves run: a robot slides in from 500 left of the camera, the
	 * piece flies from 800 ahead onto the player over 5 s, and the robot leaves 1000 to the right.
	 */
	public void performAnimation(final int entity, final int piece) {
		
		flag_stop = true;
		flag_pause = true;
		isPaused = true;

		switch (piece) {
		case R.id.gun_2_normal:
		case R.id.gun_2_jump:
			transformPlayer(PLAYER_GUN_2);
			break;
		case R.id.gun_3_normal:
		case R.id.gun_3_jump:
			transformPlayer(PLAYER_GUN_3);
			break;
		case R.id.gun_4_normal:
		case R.id.gun_4_jump:
			transformPlayer(PLAYER_GUN_4);
			break;
		case R.id.gun_5_normal:
		case R.id.gun_5_jump:
			transformPlayer(PLAYER_GUN_5);
			break;			
		case R.id.gun_flame_jump:
			transformPlayer(PLAYER_GUN_FLAME);
			break;			
		case R.id.item_blood:
			// A blood pickup re-applies the current form, which resets its animations.
			transformPlayer(playerType);
			break;

		case R.id.item_cover:
			// The cover lasts 1500 until its count runs out; isProtected checks it.
			cover_cnt = 1500;

			Actor actor = mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_COVER);
			actor.setPosition(player.getX(), player.getY());
			actor.bActive = false;
			actor.isAlways = true;
			actor.changeAction(R.id.bubble_cover);

			break;
		}

		getMap().background_layer2.switchBackground(1);
		getMap().background_layer3.camera_factoryx = 0.7f;
		getMap().background_layer3.startAnimation(true);
		MainGame.soundmanager.playSound(R.raw.blueray);
		final Actor flash = mFlashClass.createActor(getPlayerX(), getPlayerY());
		flash.bActive = false;
		getMap().physics_layer.addActor(flash);
		robot = createAnimationActor(entity, getCamera().getX()
				- 500.0f, getCamera().getY());
		TranslateAnimation anim1 = new TranslateAnimation(robot.getX(),
				robot.getY(), getCamera().getX(), getCamera().getY());

		anim1.setStartOffset(100);
		anim1.setDuration(1000);
		// The interpolation returns a fixed 0.03 whatever the progress, so the robot stays near
		// its starting point for the whole 1000 ms.
		anim1.setInterpolator(new AccelerateInterpolator() {
			@Override
			public float getInterpolation(float input) {

				return 0.03f;
			}
		});
		anim1.setAnimationListener(new ActAnimation.AnimationListener() {

			@Override
			public void onAnimationStart(ActAnimation animation) {

			}

			@Override
			public void onAnimationEnd(ActAnimation animation) {

				gunPiece = createAnimationActor(piece, player.getX() + 800,
						player.getY() + 100);
				gunPiece.changeAction(0);
				TranslateAnimation anim = new TranslateAnimation(
						gunPiece.getX(), gunPiece.getY(), player.getX(),
						player.getY());
				anim.setStartOffset(0);
				anim.setInterpolator(new AccelerateInterpolator());
				anim.setDuration(5000);
				anim.setAnimationListener(new ActAnimation.AnimationListener() {

					@Override
					public void onAnimationStart(ActAnimation animation) {
						getMap().background_layer3.switchBackground(3);
						getMap().background_layer2.setTexture(null);
					}

					@Override
					public void onAnimationEnd(ActAnimation animation) {

						TranslateAnimation anim2 = new TranslateAnimation(
								robot.getX(), robot.getY(), robot.getX() + 1000,
								robot.getY());
						// Play resumes only when the piece arrives. item_posX records where that
						// happened.
						flag_pause = false;
						flag_stop = false;
						isPaused = false;
						item_posX = getPlayerX();
						getMap().background_layer3.setTexture(null);
						flash.changeAction(0);
						anim2.setStartOffset(200);
						anim2.setDuration(1000);
						anim2.setInterpolator(new AccelerateInterpolator());
						anim2.setAnimationListener(new ActAnimation.AnimationListener() {

							@Override
							public void onAnimationStart(ActAnimation animation) {

							}

							@Override
							public void onAnimationEnd(ActAnimation animation) {
								if (robot != null)
									robot.changeAction(0);

							}
						});
						robot.setAnimation(anim2);

					}
				});
				gunPiece.setAnimation(anim);

			}
		});
		robot.setAnimation(anim1);

	}

	/**
	 * Robot assembly. Play is frozen, then each piece flies from 1800 ahead of the player to the
	 * player over 2 s, each one starting 200 ms after the one before. With 5 pieces the last
	 * starts at 800 ms and lands at 2800 ms, and its landing performs the transformation and
	 * resumes play.
	 */
	public void performAnimation(final int entity, final int[] pieces,
			final int rtype) {
		flag_stop = true;
		flag_pause = true;
		isPaused = true;
		
		changePlayerState(STATE_JUMP);
		setPlayerVelocity(getPlayerLinearX(), 0f);
		player.isFloat = false;

		// playerType turns robot before the animation, so any jump or fire during it already uses
		// the robot branches.
		if (rtype == PLAYER_ROBOT) {
			playerType = PLAYER_ROBOT;
			bubble_rocket.changeAction(0);
		}

		getMap().background_layer2.switchBackground(0);
		getMap().background_layer3.camera_factoryx = 0.7f;
		getMap().background_layer3.startAnimation(true);
		MainGame.soundmanager.playSound(R.raw.blueray);
		robot = createAnimationActor(entity, getCamera().getX()
				- 200.0f, getCamera().getY());
		robot.bActive = true;
		TranslateAnimation anim1 = new TranslateAnimation(robot.getX(),
				robot.getY(), getCamera().getX(), getCamera().getY());

		anim1.setStartOffset(100);
		anim1.setDuration(1000);
		anim1.setInterpolator(new AccelerateInterpolator() {
			@Override
			public float getInterpolation(float input) {

				return 0.05f;
			}
		});
		anim1.setAnimationListener(new ActAnimation.AnimationListener() {

			@Override
			public void onAnimationStart(ActAnimation animation) {

				robotPieces = new Actor[pieces.length];
				int delaytime = 0;
				for (int i = 0; i < pieces.length; i++) {
					robotPieces[i] = createAnimationActor(pieces[i],
							player.getX() + 1800, player.getY() + 100);
					TranslateAnimation anim = new TranslateAnimation(
							robotPieces[i].getX(), robotPieces[i].getY(),
							player.getX(), player.getY());
					anim.setStartOffset(delaytime);
					anim.setInterpolator(new AccelerateInterpolator());
					anim.setDuration(2000);
					// The second-to-last piece swaps the background layers, and the last piece
					// finishes the sequence. With an empty array no piece is created, so nothing
					// here clears isPaused.
					if (i == pieces.length - 2)
						anim.setAnimationListener(new ActAnimation.AnimationListener() {

							@Override
							public void onAnimationStart(ActAnimation animation) {

							}

							@Override
							public void onAnimationEnd(ActAnimation animation) {
								getMap().background_layer2.setTexture(null);
								getMap().background_layer3.switchBackground(3);
							}
						});
					else if (i == pieces.length - 1)
						anim.setAnimationListener(new ActAnimation.AnimationListener() {

							@Override
							public void onAnimationStart(ActAnimation animation) {

							}

							@Override
							public void onAnimationEnd(ActAnimation animation) {

								// The form changes only when the last piece lands, then every
								// piece is hidden and the robot leaves to the right.
								transformPlayer(rtype);

								flag_pause = false;
								flag_stop = false;
								isPaused = false;
								item_posX = getPlayerX();
								for (int i = 0; robotPieces != null
										&& i < robotPieces.length; i++)
									robotPieces[i].changeAction(0);
								getMap().background_layer3.setTexture(null);
								getMap().background_layer3
										.startAnimation(false);
								getMap().background_layer2.setTexture(null);
								TranslateAnimation anim2 = new TranslateAnimation(
										robot.getX(), robot.getY(),
										robot.getX() + 1000, robot.getY());
								anim2.setStartOffset(0);
								anim2.setDuration(1000);
								anim2.setInterpolator(new AccelerateInterpolator());
								anim2.setAnimationListener(new ActAnimation.AnimationListener() {

									@Override
									public void onAnimationStart(
											ActAnimation animation) {

									}

									@Override
									public void onAnimationEnd(
											ActAnimation animation) {
										if (robot != null)
											robot.changeAction(0);
									}
								});
								robot.setAnimation(anim2);

							}
						});
					robotPieces[i].setAnimation(anim);
					delaytime += 200;
				}
			}

			@Override
			public void onAnimationEnd(ActAnimation animation) {

			}
		});
		robot.setAnimation(anim1);
	}

	/**
	 * Clears the entries but keeps the array itself.
	 */
	public void releaseRobot() {
		if (robotPieces != null)
			for (int i = 0; i < robotPieces.length; i++) {
				robotPieces[i] = null;
			}

	}

	/**
	 * Sets playerType and matches the gun pose to flag_jump. The weapon icon is shown only when
	 * the new form differs from mWeapon. gun, bubble and markNum1/2 are used without checks, so
	 * they must already exist.
	 */
	public void transformPlayer(int type) {

		if (player != null)
			player.isFloat = false;
		switch (type) {
		case PLAYER_GUN_1:
			changePlayerState(STATE_RUN);
			bubble.changeAction(-1);
			if (flag_jump)
				gun.changeAction(R.id.gun_1_jump);
			else
				gun.changeAction(R.id.gun_1_normal);
			playerType = PLAYER_GUN_1;
			markNum1.changeAction(0);
			markNum2.changeAction(0);
			if (markWeapon != null)
				markWeapon.changeAction(0);

			break;
		case PLAYER_GUN_2:
			changePlayerState(STATE_RUN);
			bubble.changeAction(-1);
			if (flag_jump)
				gun.changeAction(R.id.gun_2_jump);
			else
				gun.changeAction(R.id.gun_2_normal);
			playerType = PLAYER_GUN_2;

			if (markWeapon != null && mWeapon != PLAYER_GUN_2)
				markWeapon.changeAction(R.id.mark_bullet);
			break;
		case PLAYER_GUN_3:
			changePlayerState(STATE_RUN);
			bubble.changeAction(-1);
			if (flag_jump)
				gun.changeAction(R.id.gun_3_jump);
			else
				gun.changeAction(R.id.gun_3_normal);
			playerType = PLAYER_GUN_3;

			if (markWeapon != null && mWeapon != PLAYER_GUN_3)
				markWeapon.changeAction(R.id.mark_missile);
			break;
		case PLAYER_GUN_4:
			changePlayerState(STATE_RUN);
			bubble.changeAction(-1);
			if (flag_jump)
				gun.changeAction(R.id.gun_4_jump);
			else
				gun.changeAction(R.id.gun_4_normal);
			playerType = PLAYER_GUN_4;

			if (markWeapon != null && mWeapon != PLAYER_GUN_4)
				markWeapon.changeAction(R.id.mark_missile);
			break;
		case PLAYER_GUN_5:
			changePlayerState(STATE_RUN);
			bubble.changeAction(-1);
			
			if (flag_jump)
				gun.changeAction(R.id.gun_5_jump);
			else
				gun.changeAction(R.id.gun_5_normal);
			playerType = PLAYER_GUN_5;
			
			if (markWeapon != null && mWeapon != PLAYER_GUN_5)
				markWeapon.changeAction(R.id.mark_missile);			
			break;			
		case PLAYER_GUN_FLAME:
			changePlayerState(STATE_RUN);
			bubble.changeAction(-1);
			if (flag_jump)
				gun.changeAction(R.id.gun_flame_jump);
			else
				gun.changeAction(R.id.gun_flame_normal);
			playerType = PLAYER_GUN_FLAME;
			
			if (markWeapon != null && mWeapon != PLAYER_GUN_FLAME)
				markWeapon.changeAction(R.id.mark_missile);
			break;	
		case PLAYER_GUN_LASER:
			changePlayerState(STATE_RUN);
			// The flying forms always show the jump gun pose and hide the bubble with action 0,
			// unlike the gun forms, which use -1.
			gun.changeAction(R.id.gun_laser_jump);
			bubble.changeAction(0);
			playerType = PLAYER_GUN_LASER;
			if (markWeapon != null && mWeapon != PLAYER_GUN_LASER)
				markWeapon.changeAction(R.id.mark_time);
			break;
		case PLAYER_ROBOT:

			changePlayerState(STATE_ROBOT_RUN);

			bubble.changeAction(-1);
			gun.changeAction(0);
			playerType = PLAYER_ROBOT;
			if (markWeapon != null && mWeapon != PLAYER_ROBOT){
					markWeapon.changeAction(R.id.mark_time);
			}
			break;
		case PLAYER_ROCKET:
			changePlayerState(STATE_RUN);
			gun.changeAction(R.id.gun_rocket_jump);
			bubble.changeAction(0);
			playerType = PLAYER_ROCKET;
			if (markWeapon != null && mWeapon != PLAYER_ROCKET)
				markWeapon.changeAction(R.id.mark_time);
			break;
		}
	}

	/**
	 * Return -1 when there is no player, and the velocity getters below also return -1 when the
	 * player has no body.
	 */
	public float getPlayerX() {
		return (player != null) ? player.getX() : -1;
	}

	public float getPlayerY() {
		return (player != null) ? player.getY() : -1;
	}

	public float getPlayerLinearY() {
		float y = -1.0f;
		if (player != null) {
			Body body = player.getBodyData();
			if (body != null) {
				y = body.getLinearVelocity().y;
			}
		}
		return y;
	}

	public float getPlayerLinearX() {
		float x = -1.0f;
		if (player != null) {
			Body body = player.getBodyData();
			if (body != null) {
				x = body.getLinearVelocity().x;
			}
		}
		return x;
	}

	/**
	 * Starts the switch effects and sets flag_disappear. The scene itself advances later, in
	 * update, when the switch layer reports it is over.
	 */
	public void onSwitchScene() {
		MainGame.soundmanager.playSound(R.raw.scene_switch);
		Actor flash = mFlashClass.createActor(getPlayerX(), getPlayerY());
		flash.bActive = false;
		flash.changeAction(R.id.flash_disappear_1);
		getMap().physics_layer.addActor(flash);

		flag_disappear = true;

		flash = mFlashClass.createActor(getPlayerX(), getPlayerY());
		flash.bActive = false;
		flash.changeAction(R.id.flash_robot);
		getMap().physics_layer.addActor(flash);
	}

	/**
	 * Ends a temporary form with an explosion. A player already in the base weapon drops to GUN_1;
	 * otherwise the player returns to mWeapon. Both counters reset so the mark display stays off.
	 */
	public void onItemDestroy() {
		MainGame.soundmanager.playSound(R.raw.bomb);
		if (bubble_rocket != null)
			bubble_rocket.changeAction(0);
		Actor bubble = mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_BOMB);
		bubble.bActive = false;
		bubble.isAlways = true;
		bubble.changeAction(R.id.bubble_bomb);
		bubble.setPosition(player.getX(), player.getY());
		markNum1.changeAction(0);
		markNum2.changeAction(0);
		markWeapon.changeAction(0);
		if (playerType == mWeapon)
			transformPlayer(PLAYER_GUN_1);
		else
			transformPlayer(mWeapon);
		injury_posX = player.getX();

		mark_cnt = 0;
		mark_time_cnt = -1;
	}

	public void initSetting() {

		// scene_cnt is set at random from 0 to 6. switchRoad uses scene_num, which is not changed
		// here.
		scene_cnt = (int) (Math.random() * 7);
		switchRoad();

	}

	public void switchRoad() {
		switch (scene_num % 5) {
		case 0:
			mRoadType = RoadManager.ROAD;
			break;
		case 1:
			mRoadType = RoadManager.BRIDGE;
			break;
		case 2:
			mRoadType = RoadManager.WATERROAD;
			break;
		case 3:
			mRoadType = RoadManager.SNOWROAD;
			break;
		case 4:
			mRoadType = RoadManager.DESERTROAD;
			break;
		}
	}

	public void setMarkType(int markType) {
		if (markWeapon != null)
			markWeapon.changeAction(markType);
	}

	/**
	 * Draws one digit 0 to 9 on the actor. type 1 picks the mark_number set and any other type the
	 * mark_r_number set; a digit outside 0 to 9 leaves the actor unchanged.
	 */
	public void setMarkNum(Actor markActor, int num, int type) {
		switch (num) {
		case 0:
			if (type == 1)
				markActor.changeAction(R.id.mark_number0);
			else
				markActor.changeAction(R.id.mark_r_number0);
			break;
		case 1:
			if (type == 1)
				markActor.changeAction(R.id.mark_number1);
			else
				markActor.changeAction(R.id.mark_r_number1);
			break;
		case 2:
			if (type == 1)
				markActor.changeAction(R.id.mark_number2);
			else
				markActor.changeAction(R.id.mark_r_number2);
			break;
		case 3:
			if (type == 1)
				markActor.changeAction(R.id.mark_number3);
			else
				markActor.changeAction(R.id.mark_r_number3);
			break;
		case 4:
			if (type == 1)
				markActor.changeAction(R.id.mark_number4);
			else
				markActor.changeAction(R.id.mark_r_number4);
			break;
		case 5:
			if (type == 1)
				markActor.changeAction(R.id.mark_number5);
			else
				markActor.changeAction(R.id.mark_r_number5);
			break;
		case 6:
			if (type == 1)
				markActor.changeAction(R.id.mark_number6);
			else
				markActor.changeAction(R.id.mark_r_number6);
			break;
		case 7:
			if (type == 1)
				markActor.changeAction(R.id.mark_number7);
			else
				markActor.changeAction(R.id.mark_r_number7);
			break;
		case 8:
			if (type == 1)
				markActor.changeAction(R.id.mark_number8);
			else
				markActor.changeAction(R.id.mark_r_number8);
			break;
		case 9:
			if (type == 1)
				markActor.changeAction(R.id.mark_number9);
			else
				markActor.changeAction(R.id.mark_r_number9);
			break;
		}
	}

	public void setMarkNum(int markNum) {
		// Zero or less ends the temporary form. Gun forms go back to mWeapon, and the robot and
		// jetpack forms go through onItemDestroy.
		if (markNum <= 0) {
			markNum1.changeAction(0);
			markNum2.changeAction(0);
			markWeapon.changeAction(0);
			switch (playerType) {
			case PLAYER_GUN_1:
			case PLAYER_GUN_2:
			case PLAYER_GUN_3:
			case PLAYER_GUN_FLAME:				
			case PLAYER_GUN_4:
			case PLAYER_GUN_5:		
				transformPlayer(mWeapon);
				break;
			case PLAYER_ROCKET:
			case PLAYER_GUN_LASER:
			case PLAYER_ROBOT:
				onItemDestroy();
				break;
			}
		} else {

			// Two digits from the count: 37 shows 3 and 7 in the type 1 set, while 5 shows 0 and 5
			// in the other set. From 100 up, the tens value is 10 or more and the first digit is
			// left unchanged.
			int n1 = markNum / 10;
			int n2 = markNum % 10;
			
			if (markNum > 9) {
				setMarkNum(markNum1, n1, 1);
				setMarkNum(markNum2, n2, 1);
			} else {
				setMarkNum(markNum1, n1, 0);
				setMarkNum(markNum2, n2, 0);
			}
		}
	}

	/**
	 * Same digit split as setMarkNum, but it never ends the form, so zero is displayed as 00.
	 */
	public void setWeaponNum(int wnum) {
		int n1 = wnum / 10;
		int n2 = wnum % 10;

		if (wnum > 9) {
			setMarkNum(markNum1, n1, 1);
			setMarkNum(markNum2, n2, 1);
		} else {
			setMarkNum(markNum1, n1, 0);
			setMarkNum(markNum2, n2, 0);
		}
	}

	public void setMarkCnt(int markcnt) {
		mark_cnt = markcnt;

	}

	public void setTimeCnt(int timecnt) {
		mark_time_cnt = timecnt;

	}

	/**
	 * Starts a new run: scene counters restart, with scene_num chosen at random from 0 to 24.
	 * Lives are 3 when the saved life setting is 3 and 4 for any other value. The form returns to
	 * mWeapon.
	 */
	public void reset() {
		
		scene_cnt = 0;
		scene_num = (int)(Math.random() * 25);
		switchRoad();
		mScore = 0;
		if (GamePreference.getInstance(mGameActivity)
				.mGameLife != 3)
			mLife_cnt = 4;
		else
			mLife_cnt = 3;
		mark_cnt = 0;
		mark_time_cnt = -1;
		enemykilled_cnt = 0;
		playerType = mWeapon;
		mbossLife = 0;
		cover_cnt = 0;
	}

	public void onLifePlus() {
		mLife_cnt++;
		// The cap is 4 only when the saved life setting is above 3. If reset gave 4 lives because
		// that setting is below 3, the first life pickup lowers the count to 3.
		int maxLife = 3;
		if (GamePreference.getInstance(mGameActivity)
				.mGameLife > 3)
			maxLife = 4;
		if (mLife_cnt > maxLife)
			mLife_cnt = maxLife;

		if (ui_update != null)
			ui_update.onBloodPlus(mLife_cnt);

	}

	public void onEnemyKilledPlus() {
		enemykilled_cnt++;
		onMoneyAdd(1);
	}

	public boolean isInGame() {
		return ((MainGame) mGameActivity).isInGame();
	}

	/**
	 * The visible window is asymmetric: 450 units behind the camera x but only 380 ahead, and 230
	 * above or below. update uses the actor's own isOnScreen(camera) instead.
	 */
	public boolean isOnScreen(Actor actor) {
		float tempX, tempY, cx, cy;
		tempX = actor.getX();
		tempY = actor.getY();

		cx = camera.getX();
		cy = camera.getY();

		if ((tempX - cx > 380.0f)
				|| (tempX - cx < -450.0f)
				|| (tempY - cy > 230.0f)
				|| (tempY - cy < -230.0f))
			return false;
		else
			return true;
	}

	@Override
	public void activeResources() {
		// Activates every level texture each time resources are activated, after the superclass
		// has activated its own.
		super.activeResources();

		Texture.loadResource(mContext, R.drawable.changjing1).active();
		Texture.loadResource(mContext, R.drawable.changjing2).active();
		Texture.loadResource(mContext, R.drawable.changjing3).active();
		Texture.loadResource(mContext, R.drawable.changjing4).active();
		Texture.loadResource(mContext, R.drawable.changjing5).active();
		Texture.loadResource(mContext, R.drawable.bg_injury_1).active();
		Texture.loadResource(mContext, R.drawable.bg_fire_injury_1).active();
		Texture.loadResource(mContext, R.drawable.block).active();
		Texture.loadResource(mContext, R.drawable.body).active();
		Texture.loadResource(mContext, R.drawable.bridge).active();
		Texture.loadResource(mContext, R.drawable.bubble_1).active();
		Texture.loadResource(mContext, R.drawable.bubble_2).active();
		Texture.loadResource(mContext, R.drawable.fire).active();
		Texture.loadResource(mContext, R.drawable.guang).active();
		Texture.loadResource(mContext, R.drawable.guang2_1).active();
		Texture.loadResource(mContext, R.drawable.guang2_2).active();
		Texture.loadResource(mContext, R.drawable.guang_2).active();
		Texture.loadResource(mContext, R.drawable.guang_back).active();
		Texture.loadResource(mContext, R.drawable.gun).active();
		Texture.loadResource(mContext, R.drawable.item).active();
		Texture.loadResource(mContext, R.drawable.mark).active();
		Texture.loadResource(mContext, R.drawable.road).active();
		Texture.loadResource(mContext, R.drawable.snowroad).active();
		Texture.loadResource(mContext, R.drawable.desertroad).active();
		Texture.loadResource(mContext, R.drawable.waterroad).active();
		Texture.loadResource(mContext, R.drawable.zombie).active();
		Texture.loadResource(mContext, R.drawable.flash_1).active();
		Texture.loadResource(mContext, R.drawable.bai).active();

		Texture.loadResource(mContext, R.drawable.wire).active();
		Texture.loadResource(mContext, R.drawable.rate_button).active();
		Texture.loadResource(mContext, R.drawable.coin).active();
		Texture.loadResource(mContext, R.drawable.girl).active();
		Texture.loadResource(mContext, R.drawable.bubble_3).active();
		Texture.loadResource(mContext, R.drawable.fire_2).active();

	}

	/**
	 * Callbacks from the scene to the hosting UI: life count, score with money, life restored, and
	 * game over.
	 */
	public interface UIUpdate {
		void updateUI(int life);

		void updateScore(int score, int money);

		void onBloodPlus(int blood);

		void onGameOver();
	}

	public IContext getContext() {
		return mContext;
	}

	/**
	 * player must be set. An unknown state leaves the current animation unchanged.
	 */
	public void changePlayerState(int playerState) {
		switch (playerState) {
		case STATE_RUN:
			if (bodyType == BODY_BOY)
				player.changeAction(R.id.body_run);
			else
				player.changeAction(R.id.girl_run);
			break;
		case STATE_JUMP:
			if (bodyType == BODY_BOY)
				player.changeAction(R.id.body_jump);
			else
				player.changeAction(R.id.girl_jump);
			break;
		case STATE_DEAD:
			if (bodyType == BODY_BOY)
				player.changeAction(R.id.body_dead);
			else
				player.changeAction(R.id.girl_dead);
			break;
		case STATE_INJURY:
			if (bodyType == BODY_BOY)
				player.changeAction(R.id.body_injury);
			else
				player.changeAction(R.id.girl_injury);
			break;
		case STATE_ROBOT_RUN:
			if (bodyType == BODY_BOY)
				player.changeAction(R.id.robot_run);
			else
				player.changeAction(R.id.girl_robot_run);
			break;
		case STATE_ROBOT_JUMP:
			if (bodyType == BODY_BOY)
				player.changeAction(R.id.robot_jump);
			else
				player.changeAction(R.id.girl_robot_jump);
			break;
		case STATE_FLY:
			if (bodyType == BODY_BOY)
				player.changeAction(R.id.body_fly);
			else
				player.changeAction(R.id.girl_fly);
			break;
		}
	}

	/**
	 * Each hit lowers health and adds to the damage total. Because the break stages are an else-if
	 * chain, one hit breaks at most one part: the platform below 50, then the arm below 10, then
	 * the body once health drops below 0 (exactly 0 does not count).
	 */
	public void onBossInjury(int injury) {

		mbossLife -= injury;
		mlostLife += injury;

		if (markBossBlood != null)
			markBossBlood.setScale(1.5f * mbossLife / 200.0f, 1);

		// mlostLife counts damage since createBoss. Beyond 50 + 20 * scene_cnt (110 in scene 3),
		// the boss state switches to STATE_ESCAPE.
		if (mlostLife > 50 + scene_cnt * 20) {
			// For example, a 230-health boss in scene 3 escapes after 111 damage, at 119 health.
			// createBoss brings it back in a later scene, where the count restarts from 0.
			mbossState = BossClass.STATE_ESCAPE;
		}

		if (mbossLife < 50
				&& mboss_platform.getAction() == R.id.boss_platform) {

			Actor bomb = mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_BOMB);
			bomb.setBoundActor(mboss_platform);
			bomb.setOffsetPos(-10, 10);
			bomb.changeAction(R.id.bubble_bomb);
			bomb.bActive = true;
			bomb = mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_BOMB);
			bomb.setPosition(boss.getX() - 50, boss.getY());
			bomb.changeAction(R.id.bubble_bomb);
			bomb.setBoundActor(mboss_platform);
			bomb.setOffsetPos(-30, 0);
			bomb.bActive = true;
			bomb = mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_BOMB);
			bomb.setPosition(boss.getX() - 30, boss.getY() - 20);
			bomb.changeAction(R.id.bubble_bomb);
			bomb.setBoundActor(mboss_platform);
			bomb.setOffsetPos(30, -10);
			bomb.bActive = true;

			mboss_platform.changeAction(R.id.boss_platform_broken);

		} else if (mbossLife < 10
				&& mboss_armActor.getAction() == R.id.boss_arm) {

			Actor bomb = mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_BOMB);
			bomb.setBoundActor(mboss_armActor);
			bomb.setOffsetPos(-10, 10);
			bomb.changeAction(R.id.bubble_bomb);
			bomb.bActive = true;
			bomb = mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_BOMB);
			bomb.setPosition(boss.getX() - 50, boss.getY());
			bomb.changeAction(R.id.bubble_bomb);
			bomb.setBoundActor(mboss_armActor);
			bomb.setOffsetPos(-30, 0);
			bomb.bActive = true;
			bomb = mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_BOMB);
			bomb.setPosition(boss.getX() - 30, boss.getY() - 20);
			bomb.changeAction(R.id.bubble_bomb);
			bomb.setBoundActor(mboss_armActor);
			bomb.setOffsetPos(30, -10);
			bomb.bActive = true;

			mboss_armActor.changeAction(R.id.boss_arm_broken);
		} else if ((mbossLife < 0 && boss.getAction() == R.id.boss_body)) {

			Actor bomb = mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_BOMB);
			bomb.setBoundActor(boss);
			bomb.setOffsetPos(-10, 10);
			bomb.changeAction(R.id.bubble_bomb);
			bomb.bActive = true;
			bomb = mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_BOMB);
			bomb.setPosition(boss.getX() - 50, boss.getY());
			bomb.changeAction(R.id.bubble_bomb);
			bomb.setBoundActor(boss);
			bomb.setOffsetPos(-30, 0);
			bomb.bActive = true;
			bomb = mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_BOMB);
			bomb.setPosition(boss.getX() - 30, boss.getY()- 20);
			bomb.changeAction(R.id.bubble_bomb);
			bomb.setBoundActor(boss);
			bomb.setOffsetPos(30, -10);
			bomb.bActive = true;
			bomb = mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_BOMB);
			bomb.setPosition(boss.getX() - 30, boss.getY() - 20);
			bomb.changeAction(R.id.bubble_bomb);
			bomb.setBoundActor(boss);
			bomb.setOffsetPos(30, -30);
			bomb.bActive = true;
			bomb = mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_BOMB);
			bomb.setPosition(boss.getX() - 30, boss.getY()- 20);
			bomb.changeAction(R.id.bubble_bomb);
			bomb.setBoundActor(boss);
			bomb.setOffsetPos(-20, -30);
			bomb.bActive = true;
			
			boss.changeAction(R.id.boss_body_broken);

			// The kill pays 100 + 50 * scene_cnt coins (250 in scene 3) and restores full lives: 4
			// when the saved life setting is not 3, otherwise 3.
			onMoneyAdd(100 + scene_cnt * 50);

			MainGame.soundmanager.playSound(R.raw.new_record,
					SoundManager.SOUND_FREQUENT_HEIGH);

			if (GamePreference.getInstance(mGameActivity)
					.mGameLife != 3) {
				mLife_cnt = 4;
				if (ui_update != null)
					ui_update.onBloodPlus(6);
			} else {
				mLife_cnt = 3;
				if (ui_update != null)
					ui_update.onBloodPlus(5);
			}
		}
	}

	/**
	 * The flying forms, which boost on every jump, get higher road offsets (40 to 59) in update.
	 */
	public boolean isJetPack() {
		return (playerType == PLAYER_ROCKET || playerType == PLAYER_GUN_LASER);
	}

	public boolean isProtected(){
		return cover_cnt > 0;
	}

	/**
	 * Adds to the money field of the preference object in memory. update shows it next to the
	 * score.
	 */
	public void onMoneyAdd(int coin) {		
		GamePreference.getInstance(mGameActivity).mGameMoney += coin;
	}

}
