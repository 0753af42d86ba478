/*
 * Runs the boss fight. One class updates the boss body, built from animation, and its parts, built
 * from animation2, and tells them apart by their current action. The body moves with the player
 * and its physics body is moved to match. The parts follow the body at fixed offsets. Timers,
 * steps and offsets are fields of the class, not of each actor, so every boss actor updated
 * advances them. Hits from GunlightClass projectiles call scene.onBossInjury with a damage that
 * depends on the weapon. Actors come from two pools chosen by BOSS_BODY or BOSS_PART and stored in
 * bossType.
 */
package com.a1.game.vszombies.actorclass;

import com.a1.game.act.ActScene;
import com.a1.game.act.Actor;
import com.a1.game.act.ActorClass;
import com.a1.game.vszombies.ImpScene;
import com.a1.game.vszombies.MainGame;
import com.a1.game.vszombies.R;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.doodlemobile.basket.audio.SoundManager;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.Stack;

public class BossClass extends ActorClass {
	
	/**
	 * States kept in scene.mbossState. SLEEP turns into ACTIVE once the boss is on screen. In
	 * ESCAPE the boss moves away and is recycled when far enough off.
	 */
	public static final int STATE_ACTIVE = 70001;
	public static final int STATE_ESCAPE = 70002;
	public static final int STATE_SLEEP = 70003;
	public static final int BOSS_BODY = 61001;
	public static final int BOSS_PART = 61002;
	
	/**
	 * Counts every updateActor call made while the player is alive, across all actors of this
	 * class, and paces the arm attacks and zombie spawns.
	 */
	int deltaTime = 0;
	int injuryTime = 0, missileCnt = 0;
	ImpScene scene;
	public Animation animation2;
	/**
	 * deltaX and deltaY are the boss's drift from its base position; stepX and stepY are what each
	 * active frame adds to them.
	 */
	public float deltaX = 0, stepX = 1f;
	public float deltaY = 0, stepY = 0.3f;
	public Vector2 mVector2 = new Vector2();
	public Stack<Actor> boss_body_pool = new Stack<Actor>();
	public Stack<Actor> boss_part_pool = new Stack<Actor>();
	/**
	 * Horizontal gap between the boss and the player, taken when the boss wakes, so the boss keeps
	 * that gap plus deltaX.
	 */
	public float distance;
	
	public BossClass(IContext context, Animation animation, Animation animation2, int defaultAction, int defaultFlag, ImpScene scene) {
		super(context, animation, defaultAction, defaultFlag);
		this.scene = scene;
		this.animation2 = animation2;
	}
	
	@Override
	public void updateActor(Actor actor, long timeSpan) {
		super.updateActor(actor, timeSpan);
		
		if (!scene.flag_dead) {
			
			deltaTime ++;
			// Fires on counts 500, 1000, …, only while life is above 10 and the boss is active.
			// missileCnt = 1 allows a single missile for this attack.
			if (deltaTime % 500 == 0 && scene.mbossLife > 10 && scene.mbossState == STATE_ACTIVE) {
				scene.mboss_armActor.changeAction(R.id.boss_arm_attack);
				missileCnt = 1;
			}
			
			if (scene.mbossState == STATE_SLEEP && scene.isOnScreen(scene.boss)) {
				scene.mbossState = STATE_ACTIVE;
				distance = scene.boss.getX() - scene.getPlayerX();
			}
			
			// Example: boss x 2500 and player x 1100 gives a gap of 1400, past 1300, so an
			// escaping boss is recycled with its blood mark.
			if (scene.boss.getX() - scene.getPlayerX() > 1300f || scene.boss.getY() - scene.getPlayerY() > 200f) {
				if (scene.mbossState == STATE_ESCAPE) {
					if (!scene.markBossBlood.mRecycled)
						scene.mMarkClass.recyclePoolItem(scene.markBossBlood);
					if (!actor.mRecycled) {
						recyclePoolItem(actor);
						Body body = actor.getBodyData();
						if (body != null) {
							body.setUserData(null);
						}
					}
				}
			}
			
			// Uses the same 500-count pace but needs life above 50 and ignores the state. The
			// zombie appears at offset (-60, -30) from the boss.
			if (deltaTime % 500 == 0 && scene.mbossLife > 50) {
				scene.mRoadManager.createZombie(scene.boss.getX() - 60f, scene.boss.getY() - 30f, 0, false);
			}
			
			// injuryTime is set to 30 by a hit. It is shared, so each boss actor updated is tinted
			// and also counts it down.
			if (injuryTime > 0) {
				actor.red = 1.5f;
				injuryTime --;
			} else {
				actor.red = 1f;
				actor.alpha = 1f;
			}
			
			Body body = actor.getBodyData();
			switch (actor.getAction()) {
			case R.id.boss_body:
				if (body != null) {
					switch (scene.mbossState) {
					case STATE_SLEEP:
						
						break;
					case STATE_ACTIVE:
						// stepX flips when the gap leaves the 200–400 band. Example: a gap of 190
						// sets stepX to 1.1, so deltaX grows until the gap passes 400.
						if (actor.getX() - scene.getPlayerX() < 200f) {
							stepX = 1.1f;
						}
						if (actor.getX() - scene.getPlayerX() > 400f) {
							stepX = -1.1f;
						}
						deltaX += stepX;
						
						// deltaY swings between -50 and 100 at 0.3 per frame, so about 500 frames
						// per full swing.
						if (deltaY < -50f) {
							stepY = 0.3f;
						}
						if (deltaY > 100f) {
							stepY = -0.3f;
						}
						deltaY += stepY;
						
						// Here the sprite drives physics: the position is set in pixels and the
						// Box2D body is moved to it, divided by BOX_RATIO.
						actor.setPosition(scene.getPlayerX() + distance + deltaX, scene.getCamera().getY() - 120f + deltaY);
						mVector2.set(actor.getX() / ActScene.BOX_RATIO, actor.getY() / ActScene.BOX_RATIO);
						scene.boss.getBodyData().setTransform(mVector2, 0f);
						break;
					case STATE_ESCAPE:
						// Escape uses a fixed 2.8 per frame along x and keeps the current y.
						stepX = 2.8f;
						deltaX += stepX;
						actor.setPosition(scene.getPlayerX() + distance + deltaX, actor.getY());
						mVector2.set(actor.getX() / ActScene.BOX_RATIO, actor.getY() / ActScene.BOX_RATIO);
						scene.boss.getBodyData().setTransform(mVector2, 0f);
						break;
					}
				}
				break;
			case R.id.boss_body_broken:
				if (body != null) {
					// The broken body drops 13 per frame from its camera-relative base, and its
					// physics body is moved along with it.
					stepY = 13f;
					deltaY += stepY;
					actor.setPosition(actor.getX(), scene.getCamera().getY() - 120f + deltaY);
					mVector2.set(actor.getX() / ActScene.BOX_RATIO, actor.getY() / ActScene.BOX_RATIO);
					scene.boss.getBodyData().setTransform(mVector2, 0f);
				}
				break;
			case R.id.boss_platform:
			case R.id.boss_platform_broken:
				if (scene.boss != null) {
					actor.setPosition(scene.boss.getX() - 64f, scene.boss.getY() - 15f);
				}
				break;
			case R.id.boss_arm:
			case R.id.boss_arm_broken:
				if (scene.boss != null) {
					actor.setPosition(scene.boss.getX() - 0f, scene.boss.getY() + 60f);
				}
				break;
			case R.id.boss_arm_attack:
				// Frame 3 may last several updates; missileCnt limits the attack to one missile.
				if (actor.getFrameId() == 3 && missileCnt > 0) {
					scene.createMissile(actor.getX() - 10f, actor.getY() + 20f);
					missileCnt--;
				}
				// the attacking arm keeps following the boss as well
				if (scene.boss != null) {
					actor.setPosition(scene.boss.getX() - 0f, scene.boss.getY() + 60f);
				}
				break;
			case R.id.boss_light:
				if (scene.boss != null) {
					actor.setPosition(scene.boss.getX() - 130f, scene.boss.getY() + 47f);
				}
				break;
			case R.id.boss_hole:
			case R.id.boss_fire_hole:
				// A hole with no bound actor stays where it is.
				Actor bound = actor.getBoundActor();
				if (bound != null) {
					actor.setPosition(bound.getX() + actor.offsetX, bound.getY() + actor.offsetY);
				}
				break;
			}
			
		}
	}
	
	public synchronized Actor obtainPoolItem(int type){
		
		// Any type other than the two constants leaves this null, so size() below throws
		// NullPointerException.
		Stack<Actor> mItemsActors = null;
		
		switch (type) {
		case BOSS_BODY:
			mItemsActors = boss_body_pool;
			break;
		case BOSS_PART:
			mItemsActors = boss_part_pool;
			break;
		}
		Actor pItem;
		if (mItemsActors.size() > 0) {
			pItem = mItemsActors.pop();
		} else {
			pItem = onAllocatePoolItem(type);
		}
		
		this.onHandleObtainItem(pItem,type);
		
		return pItem;
	}
	
	public Actor onAllocatePoolItem(int type){
		Actor retActor = null;
		switch (type) {
		case BOSS_BODY:
			retActor = new Actor(mContext, animation);
			break;
		case BOSS_PART:
			retActor = new Actor(mContext, animation2);
			break;
		}
		return retActor;
	}
	
	protected void onHandleObtainItem(final Actor pItem,int type){
		pItem.mRecycled = false;
		pItem.isAlive = true;
		pItem.setVisible(true);
		// bossType is recorded so that recyclePoolItem can return the actor to the matching stack.
		pItem.bossType = type;
		pItem.actor_class = this;
		
		if (pItem.getLayer() == null) {
			scene.getMap().physics_layer.addActor(pItem);
		}
	}

	public synchronized void recyclePoolItem(final Actor pItem){
		if(pItem == null){
			throw new IllegalArgumentException("Cannot recycle null item!");
		}
		
		onHandleRecycleItem(pItem);
		
		// An actor whose bossType matches neither constant is marked recycled but joins no pool.
		switch (pItem.bossType) {
		case BOSS_BODY:
			boss_body_pool.push(pItem);
			break;
		case BOSS_PART:
			boss_part_pool.push(pItem);
			break;
		}
	}

	protected void onHandleRecycleItem(final Actor pItem){
		pItem.actor_class = null;
		pItem.bActive = false;
		pItem.setVisible(false);
		pItem.mRecycled = true;
		pItem.isAlive = false;
		// Clearing the offset and bound actor stops a reused part from following the target it had
		// before.
		pItem.setOffsetPos(0f, 0f);
		pItem.setBoundActor(null);
	}

	
	@Override
	public void onActorBeginCollision(Actor actor, Actor other) {
		super.onActorBeginCollision(actor, other);
		
	}
	
	@Override
	public void onActorEndCollision(Actor actor, Actor other) {
		super.onActorEndCollision(actor, other);
		
		if (other.actor_class instanceof ZombieClass) {
		}
	}
	
	@Override
	public void onActorBeginCollision(Actor actor, Actor other, int dirT,
			int dirO) {
		super.onActorBeginCollision(actor, other, dirT, dirO);
		
		// Only live projectiles count, and setting isAlive to false stops one projectile from
		// hurting the boss twice. Damage: guns 1 and 2 deal 1, gun 3 and gun 4 deal 3, bomb,
		// lightning and freezer 5, flame 6, laser 7. Action 0 ends the projectile for gun 2, gun
		// 3, gun 4 and freezer. The bomb bubble is placed 100 to the right of the projectile.
		if (other.isAlive && other.actor_class instanceof GunlightClass) {
			injuryTime = 30;
			other.isAlive = false;
			Actor bomb;
			switch (other.getAction()) {
			case R.id.gun_1_firelight:
				scene.onBossInjury(1);
				break;
			case R.id.gun_2_firelight:
				other.changeAction(0);
				scene.onBossInjury(1);
				break;
			case R.id.gun_3_firelight:
				MainGame.soundmanager.playSound(R.raw.bomb, SoundManager.SOUND_FREQUENT_LOW);
				bomb = scene.mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_BOMB);
				bomb.setPosition(other.getX() + 100f, other.getY());
				bomb.changeAction(R.id.bubble_bomb);
				bomb.bActive = true;
				other.changeAction(0);
				scene.onBossInjury(3);
				break;
			case R.id.gun_4_bullet:
				other.changeAction(0);
				scene.onBossInjury(3);
				break;
			case R.id.gun_flame_firelight:
			case R.id.gun_flame_bullet:
				MainGame.soundmanager.playSound(R.raw.bomb, SoundManager.SOUND_FREQUENT_LOW);
				bomb = scene.mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_BOMB);
				bomb.setPosition(other.getX() + 100f, other.getY());
				bomb.changeAction(R.id.bubble_bomb);
				bomb.bActive = true;
				scene.onBossInjury(6);
				// The flame stays alive, so it can hit again on its next collision.
				other.isAlive = true;
				break;
			case R.id.gun_bomb:
				MainGame.soundmanager.playSound(R.raw.bomb, SoundManager.SOUND_FREQUENT_LOW);
				bomb = scene.mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_BOMB);
				bomb.setPosition(other.getX() + 100f, other.getY());
				bomb.changeAction(R.id.bubble_bomb);
				bomb.bActive = true;
				scene.onBossInjury(5);
				break;
			case R.id.gun_lighting_firelight:
				MainGame.soundmanager.playSound(R.raw.bomb, SoundManager.SOUND_FREQUENT_LOW);
				bomb = scene.mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_BOMB);
				bomb.setPosition(other.getX() + 100f, other.getY());
				bomb.changeAction(R.id.bubble_bomb);
				bomb.bActive = true;
				scene.onBossInjury(5);
				break;
			case R.id.gun_freezer_bullet:
				MainGame.soundmanager.playSound(R.raw.bomb, SoundManager.SOUND_FREQUENT_LOW);
				bomb = scene.mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_BOMB);
				bomb.setPosition(other.getX() + 100f, other.getY());
				bomb.changeAction(R.id.bubble_bomb);
				bomb.bActive = true;
				other.changeAction(0);
				scene.onBossInjury(5);
				break;
			case R.id.gun_laser_firelight:
				MainGame.soundmanager.playSound(R.raw.bomb, SoundManager.SOUND_FREQUENT_LOW);
				bomb = scene.mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_BOMB);
				bomb.setPosition(other.getX() + 100f, other.getY());
				bomb.changeAction(R.id.bubble_bomb);
				bomb.bActive = true;
				scene.onBossInjury(7);
				break;
			}
		}

	}
	
	@Override
	public void onActorEndCollision(Actor actor, Actor other, int dirT,
			int dirO) {
		super.onActorEndCollision(actor, other, dirT, dirO);
		
		
	}
	
	@Override
	public void release(Actor actor) {
		// Checking mRecycled first avoids pushing an actor that is already pooled a second time.
		if (!actor.mRecycled) {
			recyclePoolItem(actor);
		}
		super.release(actor);
	}
}
