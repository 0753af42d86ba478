/*
 * Handles bridge road pieces: each is tagged as a bridge road, activated when it comes on screen
 * and returned to a stack pool once it is off screen. Player contacts (BodyClass or GirlClass)
 * stop vertical motion. A bottom contact while ImpScene.flag_jump is set counts as a landing, and
 * ending a contact sets that flag again, so the two collision callbacks alternate through it. Gun
 * shots that hit the bridge either become flame or go back to their own pool. obtainPoolItem
 * undoes the flags that recyclePoolItem sets.
 */
package com.a1.game.vszombies.actorclass;

import android.util.AttributeSet;

import com.a1.game.act.ActScene;
import com.a1.game.act.Actor;
import com.a1.game.act.ActorClass;
import com.a1.game.act.PhysicsLayer;
import com.a1.game.vszombies.ImpScene;
import com.a1.game.vszombies.R;
import com.a1.game.vszombies.RoadManager;
import com.badlogic.gdx.physics.box2d.Body;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.Stack;

public class BridgeClass extends ActorClass {
	public Stack<Actor> bridge_pool = new Stack<Actor>();
	ImpScene scene;

	public BridgeClass(IContext context, Animation animation,
			int defaultAction, int defaultFlag, ImpScene scene) {
		super(context, animation, defaultAction, defaultFlag);
		this.scene = scene;
	}

	public BridgeClass(IContext context, AttributeSet attrs, ImpScene scene) {
		super(context, attrs);
		this.scene = scene;
	}

	@Override
	public void updateActor(Actor actor, long timeSpan) {
		super.updateActor(actor, timeSpan);
		
		// Activation runs before the off-screen check, so only an active actor can be recycled
		// below.
		if(!actor.isActived() && scene.isOnScreen(actor))
		{
			((PhysicsLayer)actor.getLayer()).active(actor);
		}
		
		// mRecycled stops an actor already in bridge_pool from being pushed a second time on a
		// later frame.
		if(!actor.mRecycled && actor.isActived() && !scene.isOnScreen(actor))
		{
			this.recyclePoolItem(actor);
		}
	}
	
	@Override
	public Actor createActor(float x, float y) {
		Actor ret = super.createActor(x, y);
		// onAllocatePoolItem builds new items through this method, so every pooled bridge carries
		// categoryBits 2 and the BRIDGE road type.
		ret.categoryBits = 2;
		ret.roadType = RoadManager.BRIDGE;
		return ret;
	}
	
	@Override
	public void onActorBeginCollision(Actor actor, Actor other){
		super.onActorBeginCollision(actor, other);
	}

	/**
	 * Does nothing once flag_over is set. Otherwise it clears flag_jump, so repeated bottom
	 * contacts land only once. The gun types reset their gun action and STATE_RUN, the robot gets
	 * STATE_ROBOT_RUN and the robot bubble, and any other type only clears the flag.
	 */
	public void onLand() {
		if (!scene.flag_over) {
			scene.flag_jump = false;
			switch (scene.playerType) {
			case ImpScene.PLAYER_GUN_1:

				scene.gun.changeAction(R.id.gun_1_normal);
				scene.changePlayerState(ImpScene.STATE_RUN);
				break;
			case ImpScene.PLAYER_ROBOT:
				scene.changePlayerState(ImpScene.STATE_ROBOT_RUN);
				scene.bubble.changeAction(R.id.bubble_robot_run);
				break;
			case ImpScene.PLAYER_ROCKET:

				scene.gun.changeAction(R.id.gun_rocket_normal);
				scene.changePlayerState(ImpScene.STATE_RUN);
				break;
			case ImpScene.PLAYER_GUN_2:

				scene.gun.changeAction(R.id.gun_2_normal);
				scene.changePlayerState(ImpScene.STATE_RUN);
				break;
			case ImpScene.PLAYER_GUN_3:

				scene.gun.changeAction(R.id.gun_3_normal);
				scene.changePlayerState(ImpScene.STATE_RUN);
				break;
			case ImpScene.PLAYER_GUN_4:
				scene.gun.changeAction(R.id.gun_4_normal);
				scene.changePlayerState(ImpScene.STATE_RUN);
				break;
			case ImpScene.PLAYER_GUN_5:
				scene.gun.changeAction(R.id.gun_5_normal);
				scene.changePlayerState(ImpScene.STATE_RUN);
				break;
			
			case ImpScene.PLAYER_GUN_FLAME:

				scene.gun.changeAction(R.id.gun_flame_normal);
				scene.changePlayerState(ImpScene.STATE_RUN);
				break;
			case ImpScene.PLAYER_GUN_LASER:
				scene.gun.changeAction(R.id.gun_laser_normal);
				scene.changePlayerState(ImpScene.STATE_RUN);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onActorEndCollision(Actor actor, Actor other){
		super.onActorEndCollision(actor, other);
	}

	@Override
	public void onActorEndCollision(Actor actor, Actor other, int dirT,
			int dirO) {
		super.onActorEndCollision(actor, other, dirT, dirO);
		if (other.actor_class instanceof BodyClass
				|| other.actor_class instanceof GirlClass) {
			// Leaving the player sets flag_jump, which arms the landing check in the
			// bottom-contact case.
			scene.flag_jump = true;
			if (scene.flag_resume && dirO == 2) {
			}
		}

	}
	
	@Override
	public void onActorBeginCollision(Actor actor, Actor other, int dirT,
			int dirO) {
		super.onActorBeginCollision(actor, other, dirT, dirO);
		if (other.actor_class instanceof BodyClass
				|| other.actor_class instanceof GirlClass) {
			// Every player contact zeroes vertical velocity and keeps the horizontal one.
			scene.setPlayerVelocity(scene.getPlayerLinearX(), 0);
			switch (dirO) {
			case ActScene.DIR_BOTTOM:
				// Example: the player jumps off, the end callback sets flag_jump true, and the
				// next bottom contact calls onLand, which sets it false again.
				if (scene.flag_jump) {
					onLand();
				}
				break;
			case ActScene.DIR_RIGHT:
				// A contact from the right sets flag_over, which blocks every later onLand, and
				// gives the player velocity (0, 1).
				scene.flag_over = true;
				scene.setPlayerVelocity(0, 1f);
				if (scene.isJetPack())
					scene.onItemDestroy();
				break;
			default:
				break;
			}

		} else if (other.actor_class instanceof GunlightClass) {
			// A flame bullet is rescaled to 1 and switched to its firelight action instead of
			// being recycled. Gun 4 bullets and gun 2 and 3 firelights go back to mGunlightClass's
			// pool, and any other action is left alone.
			switch(other.getAction()){
			case R.id.gun_flame_bullet:
				other.setScale(1);
				other.changeAction(R.id.gun_flame_firelight);
				break;
			case R.id.gun_4_bullet:
			case R.id.gun_3_firelight:
			case R.id.gun_2_firelight:
				if(!other.mRecycled)
					scene.mGunlightClass.recyclePoolItem(other);
				break;
			}
		}
	}

	@Override
	public void release(Actor actor) {
		// The actor is pooled before super.release runs, and only if it is not already in the
		// pool.
		if (!actor.mRecycled)
			this.recyclePoolItem(actor);
		super.release(actor);
	}

	public synchronized Actor obtainPoolItem() {
		Actor item;
		if (bridge_pool.size() > 0) {
			item = bridge_pool.pop();
		} else {
			item = this.onAllocatePoolItem();
		}

		this.onHandleObtainItem(item);

		return item;
	}

	public Actor onAllocatePoolItem() {
		return createActor(-100,0);
	}

	protected void onHandleObtainItem(final Actor pItem) {
		pItem.actor_class = this;
		pItem.mRecycled = false;
		pItem.isAlive = true;
		pItem.setVisible(true);
		pItem.setUpdateble(true);
		// onHandleRecycleItem leaves the layer untouched, so a reused actor that still has one is
		// not added to map_layer again.
		if (pItem.getLayer() == null) {
			scene.getMap().map_layer.addActor(pItem);
		}
	}

	public synchronized void recyclePoolItem(final Actor pItem) {
		if (pItem == null) {
			throw new IllegalArgumentException(
					"Cannot recycle null item!");
		}

		// The reset runs before the push, so any actor popped from bridge_pool has already been
		// cleared.
		this.onHandleRecycleItem(pItem);
		bridge_pool.push(pItem);
	}

	protected void onHandleRecycleItem(final Actor pItem) {
		pItem.actor_class = null;
		pItem.isFloat = false;
		pItem.bActive = false;
		pItem.setVisible(false);
		pItem.setUpdateble(false);
		pItem.mRecycled = true;
		pItem.isAlive = false;
		pItem.isBullet = false;
		pItem.setScale(1, 1);
		pItem.clearAnimation();
		// The body is read before setBodyData(null) so its user data link back to the actor can
		// still be cleared; the Body itself is not destroyed here.
		Body body = pItem.getBodyData();
		pItem.setBodyData(null);
		pItem.a = 0;
		if (body != null) {
			body.setUserData(null);
		}
	}
}
