/*
 * Runs the zombie and monster enemies of the level: spawning them, moving them, resolving their
 * contacts with the player and with shots, and pooling their actors for reuse. Each enemy is
 * driven by its action id through three stages: a "none" stage that waits for the camera, a
 * "create" stage that at one animation frame switches to a run action and sets its speed, and a
 * "run" stage that reacts to items and collisions. Pooled actors live in one stack per zombie type
 * and are reused through obtainPoolItem and recyclePoolItem, with scene state read throughout.
 */
package com.a1.game.vszombies.actorclass;

import android.util.AttributeSet;

import com.a1.game.act.ActScene;
import com.a1.game.act.Actor;
import com.a1.game.act.ActorClass;
import com.a1.game.act.PhysicsLayer;
import com.a1.game.vszombies.ImpScene;
import com.a1.game.vszombies.MainGame;
import com.a1.game.vszombies.R;
import com.a1.game.vszombies.RoadManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.doodlemobile.basket.audio.SoundManager;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.Stack;

/**
 * Enemy actor class; all enemies it drives share its fields, including the injury flag and the
 * scratch vector.
 */
public class ZombieClass extends ActorClass {
	float x = 350.0f;
	float y = 10.0f;
	/**
	 * Set when a side hit is taken and cleared when contact with the player ends, so one lasting
	 * overlap injures only once; it is shared by every zombie of this class.
	 */
	boolean flag_injury = false;
	public static final int ZOMBIE_1 = 20001;
	public static final int ZOMBIE_2 = 20002;
	public static final int ZOMBIE_3 = 20003;
	public static final int ZOMBIE_4 = 20004;
	public static final int ZOMBIE_5 = 20005;
	/**
	 * Scratch vector reused for each velocity change, so no allocation happens per frame; it is
	 * read right after each set, never kept.
	 */
	public Vector2 mVector2 = new Vector2();

	/**
	 * Free actors, one stack per zombie type, filled by recyclePoolItem and drained by
	 * obtainPoolItem.
	 */
	public Stack<Actor> zombie_1_pool = new Stack<Actor>();
	public Stack<Actor> zombie_2_pool = new Stack<Actor>();
	public Stack<Actor> zombie_3_pool = new Stack<Actor>();
	public Stack<Actor> zombie_4_pool = new Stack<Actor>();
	public Stack<Actor> zombie_5_pool = new Stack<Actor>();

	public ZombieClass(IContext context, AttributeSet attrs,ImpScene scene) {
		super(context, attrs);
		this.scene = scene;
		// Extra animations are optional; a missing attribute returns -1 and leaves the field null.
		int animationid = attrs.getAttributeResourceValue(null, "animation2", -1);

		if (animationid != -1) {
			this.animation2 = Animation.loadResource(context, animationid);
		}
		animationid = attrs.getAttributeResourceValue(null, "animation3", -1);

		if (animationid != -1) {
			this.animation3 = Animation.loadResource(context, animationid);
		}
		
	}

	public ZombieClass(IContext context, Animation anim, int defaultAction, int defaultFlag,Animation anim2,Animation anim3,ImpScene scene) {
		super(context, anim, defaultAction, defaultFlag);
		this.scene = scene;
		this.animation2 = anim2;
		this.animation3 = anim3;
	}

	ImpScene scene;

	@Override
	public Actor createActor(int[] actorsinfo, int offset,
			int[] zones, Object params) {
		// Builds a non-pooled actor with the base animation, then lets initActor place it from the
		// map data.
		Actor pActor = new Actor(mContext, animation);
		pActor.id = R.id.player;
		pActor.isAlive = true;
		initActor(pActor, actorsinfo, offset, zones, params);
		return pActor;
	}

	@Override
	public void onActorBeginCollision(Actor actor, Actor other) {
		super.onActorBeginCollision(actor, other);
	}

	@Override
	public void onActorEndCollision(Actor actor, Actor other) {
		super.onActorEndCollision(actor, other);
		// Ending contact with the player or the girl ends the injury window opened on a side hit.
		if (other.actor_class instanceof BodyClass || other.actor_class instanceof GirlClass) {

			if (flag_injury) {
				flag_injury = false;
			}
		}
	}

	public Animation animation2;
	public Animation animation3;

	@Override
	public void updateActor(final Actor actor, long elapsedMilliseconds) {
		super.updateActor(actor, elapsedMilliseconds);
		// While paused, only the base update runs; no position, state or pool change happens.
		if(scene.flag_pause){
			return;
		}
		Body _body = actor.getBodyData();

		// Copies the body position into the sprite, scaled by BOX_RATIO and raised by 20 pixels.
		if (_body != null)
			actor.setPosition(actor.getBodyData().getPosition().x * ActScene.BOX_RATIO,
					actor.getBodyData().getPosition().y * ActScene.BOX_RATIO + 20);
		switch (actor.getAction()) {
		case R.id.zombie_1_run:
			// A run enemy within ITEM_DISTANCE of the scene item dies at once.
			if (Math.abs(actor.getX() - scene.item_posX) < ImpScene.ITEM_DISTANCE) {
				actor.isAlive = false;
				actor.changeAction(R.id.zombie_dead);
			}
			// A horizontal speed of zero means the body was stopped, so it turns round: sx 1
			// becomes -1 and the speed is set to 3; sx -1 becomes 1 and the speed is -3.
			if (_body != null && _body.getLinearVelocity().x == 0) {
				actor.sx *= -1;
				mVector2.set(actor.sx * -3, 0);
				_body.setLinearVelocity(mVector2);
			}
			break;
		case R.id.monster_1_run:
			if (Math.abs(actor.getX() - scene.item_posX) < ImpScene.ITEM_DISTANCE) {
				actor.isAlive = false;
				actor.changeAction(R.id.monster_dead);
			}
			if (_body != null && _body.getLinearVelocity().x == 0) {
				actor.sx *= -1;
				mVector2.set(actor.sx * -3, 0);
				_body.setLinearVelocity(mVector2);
			}
			break;
		case R.id.monster_2_run:
			if (Math.abs(actor.getX() - scene.item_posX) < ImpScene.ITEM_DISTANCE) {
				actor.isAlive = false;
				actor.changeAction(R.id.monster_dead);
			}
			if (_body != null && _body.getLinearVelocity().x == 0) {
				actor.sx *= -1;
				mVector2.set(actor.sx * -3, 0);
				_body.setLinearVelocity(mVector2);
			}
			break;
		case R.id.monster_create:
			// Frame 2 of the creation animation is where the enemy starts running.
			if (actor.getFrameId() == 2) {
				createRandomZombie(actor,scene.mRoadType);
			}
			break;
		case R.id.monster_none:
			// Waits until the camera is within 300 units: an actor at x 1000 starts once the
			// camera passes 700.
			if (scene.getCamera().getX() > actor.getX() - 300) {
				actor.changeAction(R.id.monster_create);
			}
			break;
		case R.id.zombie_2_run:
			if (Math.abs(actor.getX() - scene.item_posX) < ImpScene.ITEM_DISTANCE) {
				actor.isAlive = false;
				actor.changeAction(R.id.zombie_dead);
			}
			if (_body != null && _body.getLinearVelocity().x == 0) {
				actor.sx *= -1;
				mVector2.set(actor.sx * -3, 0);
				_body.setLinearVelocity(mVector2);
			}
			break;
		case R.id.zombie_create:
			// The creation frame that starts the run differs per animation: 2 here for monsters, 0
			// for zombies, 15 for the desert zombie.
			if (actor.getFrameId() == 0) {
				createRandomZombie(actor,scene.mRoadType);
			}
			break;
		case R.id.zombie_none:
			if (scene.getCamera().getX() > actor.getX() - 300) {
				actor.changeAction(R.id.zombie_create);
			}
			break;
		case R.id.zombie_desert_run:
			if (Math.abs(actor.getX() - scene.item_posX) < ImpScene.ITEM_DISTANCE) {
				actor.isAlive = false;
				actor.changeAction(R.id.zombie_desert_dead);
			}
			if (_body != null && _body.getLinearVelocity().x == 0) {
				actor.sx *= -1;
				mVector2.set(actor.sx * -3, 0);
				_body.setLinearVelocity(mVector2);
			}
			break;
		case R.id.zombie_desert_create:
			if (actor.getFrameId() == 15) {
				createRandomZombie(actor,scene.mRoadType);
			}
			break;
		case R.id.zombie_desert_none:
			if (scene.getCamera().getX() > actor.getX() - 300) {
				actor.changeAction(R.id.zombie_desert_create);
			}
			break;
		}
		// Off-screen live actors go back to their pool; marking them recycled keeps the last check
		// from pushing them twice.
		if (!actor.mRecycled && actor.isActived()) {
			if (!scene.isOnScreen(actor)) {
				recyclePoolItem(actor);
			}
		}

		// An inactive actor comes back into the physics layer once it is on screen again.
		if (!actor.isActived()) {
			if (scene.isOnScreen(actor)) {
				((PhysicsLayer) actor.getLayer()).active(actor);
			}
		}

		// Action 0 or less is set when an enemy is frozen or struck by lightning, and recycles it
		// on the next update.
		if (!actor.mRecycled && actor.isActived() && actor.getAction() <= 0) {
			recyclePoolItem(actor);
		}
	}

	/**
	 * Reuses or allocates an enemy of the given type, places it and shows it.
	 */
	public Actor createZombie(float x, float y, int type) {
		
		Actor zombie = obtainPoolItem(type);
		if(zombie != null) {
		zombie.setPosition(x, y);
		zombie.setVisible(true);
		// A body from an earlier life is detached from its user data and the actor's reference
		// count drops by one.
		if(zombie.getBodyData() != null) {
			zombie.getBodyData().setUserData(null);
			zombie.reference--;
		}
		scene.addDynamicZombie(zombie);
		// A reused actor may still be in a layer; only a new one is added, so no actor is listed
		// twice.
		if(zombie.getLayer() == null)
			scene.getMap().physics_layer.addActor(zombie);
		}
		return zombie;
	}

	public void createRandomZombie(Actor actor, int type) {
		int RandomBrains = (int) (Math.random() * 2);
		final Body mBody = actor.getBodyData();
		
		// Maps the type to its run action: types 1 and 3 become monsters, 2 and 4 zombies, 5 the
		// desert zombie.
		switch (actor.zombieType) {
		case ZOMBIE_1:
			actor.changeAction(R.id.monster_2_run);
			break;
		case ZOMBIE_2:
			actor.changeAction(R.id.zombie_2_run);
			break;
		case ZOMBIE_3:
			actor.changeAction(R.id.monster_1_run);
			break;
		case ZOMBIE_4:
			actor.changeAction(R.id.zombie_1_run);
			break;
		case ZOMBIE_5:
			actor.changeAction(R.id.zombie_desert_run);
			break;
		}
			if (actor.direction == 1) {
				// Speed 5 to 9 to the right: a random 7.3 casts to 7, 7 % 5 is 2, plus 5 gives 7.
				int rand = (int) (Math.random() * 10) % 5 + 5;
				mVector2.set(rand, 0);
				if (mBody != null)
					mBody.setLinearVelocity(mVector2);
			} else {
				// The cast is negated before the modulo, so the result stays in -9 to -5: random
				// 8.1 gives -8, -8 % 5 is -3, minus 5 gives -8.
				int rand = -(int) (Math.random() * 10) % 5 - 5;
				mVector2.set(rand, 0);
				if (mBody != null)
					mBody.setLinearVelocity(mVector2);
			}

	}

	@Override
	public void onActorBeginCollision(Actor actor, Actor other, int dirActor,
			int dirOther) {
		super.onActorBeginCollision(actor, other, dirActor, dirOther);
		// Collisions count only while the enemy is running; create, none and dead actions ignore
		// them.
		if (actor.getAction() == R.id.zombie_1_run || actor.getAction() == R.id.zombie_2_run
				|| actor.getAction() == R.id.monster_1_run || actor.getAction() == R.id.monster_2_run || actor.getAction() == R.id.zombie_desert_run) {
			if (other.actor_class instanceof BodyClass || other.actor_class instanceof GirlClass) {
				// A hit from above, or any contact while the player is in a robot action, kills
				// the enemy.
				if (dirActor == ActScene.DIR_TOP && dirOther == ActScene.DIR_BOTTOM || other.getAction() == R.id.robot_run
						|| other.getAction() == R.id.robot_jump || other.getAction() == R.id.girl_robot_run || other.getAction() == R.id.girl_robot_jump) {
					MainGame.soundmanager.playSound(R.raw.zombie_dash);
					Body playerBody = other.getBodyData();
					if (actor.isAlive && playerBody != null) {
						// If the player's vertical velocity is below zero the contact is dropped
						// and the enemy lives.
						if (playerBody.getLinearVelocity().y < 0) {
							return;
						} else {
							actor.isAlive = false;
							switch (actor.getAction()) {
							case R.id.zombie_1_run:
								actor.changeAction(R.id.zombie_dead);
								break;
							case R.id.monster_1_run:
								actor.changeAction(R.id.monster_dead);
								break;
							case R.id.monster_2_run:
								actor.changeAction(R.id.monster_dead);
								break;
							case R.id.zombie_2_run:
								actor.changeAction(R.id.zombie_dead);
								break;
							case R.id.zombie_desert_run:
								actor.changeAction(R.id.zombie_desert_dead);
								break;
							
							}
							scene.onEnemyKilledPlus();
						}
						// The player gets a vertical speed of -5 with its horizontal speed kept,
						// unless it is the robot or uses the jet pack.
						if (playerBody != null && scene.playerType != ImpScene.PLAYER_ROBOT && !scene.isJetPack()) {
							mVector2.set(playerBody.getLinearVelocity().x, -5);
							playerBody.setLinearVelocity(mVector2);
						}
					}
				} else if (actor.isAlive && !scene.flag_dead && !flag_injury && dirActor == ActScene.DIR_MID) {
					// Side hits count only once the player is more than 50 units past the last
					// injury position.
					if (scene.player.getX() - scene.injury_posX > 50) {
						flag_injury = true;
						// An unprotected jet pack takes the hit: the item is destroyed and the
						// enemy dies without adding to the kill count.
						if (scene.isJetPack() && !scene.isProtected()) {
							scene.onItemDestroy();
							switch (actor.getAction()) {
							case R.id.zombie_1_run:
								actor.changeAction(R.id.zombie_dead);
								break;
							case R.id.monster_1_run:
								actor.changeAction(R.id.monster_dead);
								break;
							case R.id.monster_2_run:
								actor.changeAction(R.id.monster_dead);
								break;
							case R.id.zombie_2_run:
								actor.changeAction(R.id.zombie_dead);
								break;
							case R.id.zombie_desert_run:
								actor.changeAction(R.id.zombie_desert_dead);
								break;
							
							}
							actor.isAlive = false;
						} else {
							// A vertical velocity of zero injures the player; a positive one kills
							// the enemy as a stomp does; a negative one does nothing.
							if (scene.getPlayerLinearY() == 0)
								scene.onInjury();
							else if (scene.getPlayerLinearY() > 0) {
								MainGame.soundmanager.playSound(R.raw.zombie_dash);
								actor.isAlive = false;
								scene.onEnemyKilledPlus();
								Body playerBody = other.getBodyData();
								if (playerBody != null && scene.playerType != ImpScene.PLAYER_ROBOT && !scene.isJetPack()) {
									mVector2.set(playerBody.getLinearVelocity().x, -5);
									playerBody.setLinearVelocity(mVector2);
								}
								switch (actor.getAction()) {
								case R.id.zombie_1_run:
									actor.changeAction(R.id.zombie_dead);
									break;
								case R.id.monster_1_run:
									actor.changeAction(R.id.monster_dead);
									break;
								case R.id.monster_2_run:
									actor.changeAction(R.id.monster_dead);
									break;
								case R.id.zombie_2_run:
									actor.changeAction(R.id.zombie_dead);
									break;
								case R.id.zombie_desert_run:
									actor.changeAction(R.id.zombie_desert_dead);
									break;
								
								}
								return;
							}
						}
						return;
					}
				}
			} else if(other.actor_class instanceof GunlightClass){
				// A dead enemy ignores further shots, so one kill is counted once.
				if(!actor.isAlive)
					return;
				scene.onEnemyKilledPlus();
				switch (actor.getAction()) {
				case R.id.zombie_1_run:
					actor.changeAction(R.id.zombie_dead);
					break;
				case R.id.monster_1_run:
					actor.changeAction(R.id.monster_dead);
					break;
				case R.id.monster_2_run:
					actor.changeAction(R.id.monster_dead);
					break;
				case R.id.zombie_2_run:
					actor.changeAction(R.id.zombie_dead);
					break;
				case R.id.zombie_desert_run:
					actor.changeAction(R.id.zombie_desert_dead);
					break;
				
				}
				// The shot action picks the effect: types 1 and 2 end with the flash after the
				// switch, type 2 also returning its shot to the pool.
				switch (other.getAction()) {
				case R.id.gun_1_firelight:
					break;
				case R.id.gun_2_firelight:
					scene.mGunlightClass.recyclePoolItem(other);
					break;
				case R.id.gun_bomb: 
					scene.mGunlightClass.recyclePoolItem(other);
					// falls through to the explosion handling
				case R.id.gun_3_firelight:
					// Bomb and type 3 shots play the bomb sound and add a blast bubble and a flash
					// at the enemy.
					MainGame.soundmanager.playSound(R.raw.bomb,SoundManager.SOUND_FREQUENT_LOW);
					actor.isAlive = false;
					Actor bombBubble = scene.mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_BOMB);
					bombBubble.setPosition(actor.getX(), actor.getY());
					bombBubble.changeAction(R.id.bubble_bomb);
					bombBubble.bActive = true;
					Actor bombFlash = scene.mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_ZOMBIE_FLASH);
					bombFlash.setPosition(actor.getX(), actor.getY());
					bombFlash.changeAction(R.id.bubble_zombie_flash);
					bombFlash.bActive = true;
					return;
				case R.id.gun_4_firelight:
				// Type 4 shots play the explosion, add the bullet bubble and flash, and return the
				// shot to the pool.
				case R.id.gun_4_bullet: 
					MainGame.soundmanager.playSound(R.raw.explosion);
					actor.isAlive = false;
					Actor bulletBubble = scene.mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_BOMB);
					bulletBubble.setPosition(actor.getX(), actor.getY());
					bulletBubble.changeAction(R.id.bubble_bullet);
					bulletBubble.bActive = true;
					
					scene.mGunlightClass.recyclePoolItem(other);
					Actor bulletFlash = scene.mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_ZOMBIE_FLASH);
					bulletFlash.setPosition(actor.getX(), actor.getY());
					bulletFlash.changeAction(R.id.bubble_zombie_flash);
					bulletFlash.bActive = true;
					return;
				case R.id.gun_freezer_firelight:
				case R.id.gun_freezer_bullet: 
					// Freezing sets action 0, so the next update recycles the actor while the
					// freeze bubble stays.
					actor.changeAction(0);
					actor.isAlive = false;
					Actor freezerBubble = scene.mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_FREEZ);
					freezerBubble.setPosition(actor.getX(), actor.getY());
					freezerBubble.changeAction(R.id.bubble_freezer);
					freezerBubble.bActive = true;
					return;
				case R.id.gun_lighting_firelight:
					actor.changeAction(0);
					actor.isAlive = false;
					Actor lightBubble = scene.mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_FREEZ);
					lightBubble.setPosition(actor.getX(), actor.getY());
					
					lightBubble.bActive = true;
					// The lightning bubble depends on the road type; water and desert roads share
					// one.
					switch(scene.mRoadType){
					case RoadManager.BRIDGE:
						lightBubble.changeAction(R.id.bubble_light_1);
						break;
					case RoadManager.ROAD:
						lightBubble.changeAction(R.id.bubble_light_3);
						break;
					case RoadManager.SNOWROAD:
						lightBubble.changeAction(R.id.bubble_light_2);
						break;
					case RoadManager.WATERROAD:
						lightBubble.changeAction(R.id.bubble_light_4);
						break;
					case RoadManager.DESERTROAD:
						lightBubble.changeAction(R.id.bubble_light_4);
						break;
					}
					return;
				// Other shot actions return at once, without a flash.
				default:
					
					
					return;
				}
				// Reached only from the two first gun types.
				actor.isAlive = false;
				Actor flash = scene.mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_ZOMBIE_FLASH);
				flash.setPosition(actor.getX(), actor.getY());
				flash.changeAction(R.id.bubble_zombie_flash);
				flash.bActive = true;
			}
		} 
	}

	/**
	 * Makes a new actor for a type when its pool is empty; types 1 and 3 use animation2, 2 and 4
	 * use animation, 5 uses animation3.
	 */
	public Actor onAllocatePoolItem(int type) {
		Actor ret = null;
		switch (type) {
		case ZOMBIE_1:
			ret = new Actor(mContext, animation2);
			ret.changeAction(R.id.monster_2_run);
			ret.zombieType = ZOMBIE_1;
			break;
		case ZOMBIE_2:
			ret = new Actor(mContext, animation);
			ret.changeAction(R.id.zombie_2_run);
			ret.zombieType = ZOMBIE_2;
			break;
		case ZOMBIE_3:
			ret = new Actor(mContext, animation2);
			ret.changeAction(R.id.monster_1_run);
			ret.zombieType = ZOMBIE_3;
			break;
		case ZOMBIE_4:
			ret = new Actor(mContext, animation);
			ret.changeAction(R.id.zombie_1_run);
			ret.zombieType = ZOMBIE_4;
			break;
		case ZOMBIE_5:
			ret = new Actor(mContext, animation3);
			ret.changeAction(R.id.zombie_desert_run);
			ret.zombieType = ZOMBIE_5;
			break;
		}
		// Each pooled enemy is a sensor with the same bound, starting inactive so the update
		// activates it once on screen.
		ret.setBound(-10, 10, -30, 30);
		ret.isSensor = true;
		ret.actor_class = this;
		ret.flag = 0;
		ret.bActive = false;
		ret.isAlive = true;
		
		
		return ret;
	}

	/**
	 * Pops a free actor of the type or allocates one, then marks it live and visible.
	 */
	public synchronized Actor obtainPoolItem(int type) {
		Stack<Actor> mItems = null;
			switch(type){
			case ZOMBIE_1:
				mItems = zombie_1_pool;
				break;
			case ZOMBIE_2:
				mItems = zombie_2_pool;
				break;
			case ZOMBIE_3:
				mItems = zombie_3_pool;
				break;
			case ZOMBIE_4:
				mItems = zombie_4_pool;
				break;
			case ZOMBIE_5:
				mItems = zombie_5_pool;
			// Unknown types, like type 5, take the desert zombie pool.
			default:
				mItems = zombie_5_pool;
				break;
			}
			Actor item ;
		if (mItems.size() > 0)
			item = mItems.pop();
		else {
			item = onAllocatePoolItem(type);

		}
		onHandleObtainItem(item);
		return item;
	}

	@Override
	public void release(Actor actor) {
		// Recycling first keeps a released actor in its pool unless it was recycled already.
		if (!actor.mRecycled) {
			recyclePoolItem(actor);
		}
		super.release(actor);
	}

	/**
	 * Undoes what recycling changed, so a popped actor updates and collides again.
	 */
	protected void onHandleObtainItem(Actor pItem) {
		pItem.actor_class = this;
		pItem.mRecycled = false;
		pItem.isAlive = true;
		pItem.setVisible(true);
		pItem.setUpdateble(true);
	}

	protected void onHandleRecycleItem(Actor pItem) {
		if (pItem != null) {
			// The body is read before being cleared from the actor, so its user data can be
			// emptied too.
			Body body = pItem.getBodyData();
			pItem.actor_class = null;
			pItem.bActive = false;
			pItem.setVisible(false);
			pItem.setUpdateble(false);

			pItem.setBodyData(null);
			pItem.direction = 0;
			// Resets facing and scale, so a reused actor starts like a new one.
			pItem.sx = 1;
			pItem.mRecycled = true;
			pItem.isAlive = false;
			if (body != null)
				body.setUserData(null);
		}
	}

	public synchronized void recyclePoolItem(Actor pItem) {
		if (pItem == null) {
			throw new IllegalArgumentException("Cannot recycle null item!");
		}
		onHandleRecycleItem(pItem);
		// The actor returns to the stack of its own type; other type values are not pushed.
		switch(pItem.zombieType){
		case ZOMBIE_1:
			zombie_1_pool.push(pItem);
			break;
		case ZOMBIE_2:
			zombie_2_pool.push(pItem);
			break;
		case ZOMBIE_3:
			zombie_3_pool.push(pItem);
			break;
		case ZOMBIE_4:
			zombie_4_pool.push(pItem);
			break;
		case ZOMBIE_5:
			zombie_5_pool.push(pItem);
			break;
		}
	}
}
