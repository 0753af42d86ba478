/*
 * Pools and drives road-segment actors. obtainPoolItem pops a recycled actor or builds one,
 * readies it and puts it on the map layer; updateActor and release return it through
 * recyclePoolItem. Physics is switched on as an actor comes on screen. Player contacts update the
 * shared scene.flag_jump and scene.flag_over: leaving a road sets flag_jump, and a later bottom
 * contact with flag_jump set runs onLand.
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

public class RoadClass extends ActorClass {
	
	public Stack<Actor> road_pool = new Stack<Actor>();
	
	float basevx = 320f;
	float basevy = 480f;
	ImpScene scene;
	
	public RoadClass(IContext context, Animation animation, int defaultAction,	int defaultFlag, ImpScene scene) {
		super(context, animation, defaultAction, defaultFlag);
		this.scene = scene;
	}
	
	public RoadClass(IContext context, AttributeSet attrs, ImpScene scene) {
		super(context, attrs);
		this.scene = scene;
	}
	
	@Override
	public void updateActor(Actor actor, long dt) {
		super.updateActor(actor, dt);

		// Physics is enabled only once the scene reports the actor on screen; the actor's layer
		// must be a PhysicsLayer, or the cast fails.
		if (!actor.isActived() && scene.isOnScreen(actor)) {
			((PhysicsLayer)actor.getLayer()).active(actor);
		}
		
		// The mRecycled check keeps an actor from being pushed onto the pool twice, which would
		// let obtainPoolItem hand the same actor to two callers.
		if (!actor.mRecycled && actor.isActived() && !scene.isOnScreen(actor))
			recyclePoolItem(actor);
	}
	
	@Override
	public Actor createActor(float x, float y) {
		// Road actors get category bit 0x00000002 and road type ROAD; the snow and water classes
		// use the same bit with their own road type.
		Actor ac = super.createActor(x, y);
		ac.categoryBits = 0x00000002;
		ac.roadType = RoadManager.ROAD;
		return ac;
	}
	
	@Override
	public void onActorBeginCollision(Actor actorA, Actor actorB) {
		super.onActorBeginCollision(actorA, actorB);
	}

	/**
	 * Skipped once flag_over is set. Otherwise it clears flag_jump and resets the gun (or, for the
	 * robot, the bubble) and player state to running for the current playerType. Types not listed
	 * only have flag_jump cleared.
	 */
	public void onLand() {
		if (scene.flag_over) return;
		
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
		}
	}

	@Override
	public void onActorEndCollision(Actor actorA, Actor actorB) {
		super.onActorEndCollision(actorA, actorB);
	}
	
	@Override
	public void onActorEndCollision(Actor actorA, Actor actorB, int dir_a, int dir_b) {
		super.onActorEndCollision(actorA, actorB, dir_a, dir_b);
		
		// A player body or girl leaving the road marks the player airborne, so its next bottom
		// contact counts as a landing.
		if (actorB.actor_class instanceof BodyClass || actorB.actor_class instanceof GirlClass) {
			scene.flag_jump = true;
		}
	}
	

	@Override
	public void onActorBeginCollision(Actor actorA, Actor actorB, int dir_a, int dir_b) {
		super.onActorBeginCollision(actorA, actorB, dir_a, dir_b);
		
		if (actorB.actor_class instanceof BodyClass || actorB.actor_class instanceof GirlClass) {
			// Any player contact stops vertical motion but keeps horizontal speed, e.g. (5, -3)
			// becomes (5, 0).
			scene.setPlayerVelocity(scene.getPlayerLinearX(), 0);
			
			switch(dir_b) {
			case ActScene.DIR_BOTTOM:
				if (scene.flag_jump)
					onLand();
				break;
			case ActScene.DIR_RIGHT:
				// A contact from the right ends the run: flag_over blocks later landings, and the
				// velocity becomes (0, 1).
				scene.flag_over = true;
				scene.setPlayerVelocity(0, 1);
				if (scene.isJetPack())
					scene.onItemDestroy();
				break;
			}
		
		} else if (actorB.actor_class instanceof GunlightClass) {
			switch (actorB.getAction()) {
			// A flame bullet turns into its fire animation at full scale. The other listed effects
			// return to the gunlight pool, guarded so one already recycled is not pushed again.
			case R.id.gun_flame_bullet:
				actorB.setScale(1.0f);
				actorB.changeAction(R.id.gun_flame_firelight);
				break;
			case R.id.gun_3_firelight:
			case R.id.gun_4_bullet:
			case R.id.gun_2_firelight:
				if (!actorB.mRecycled) 
					scene.mGunlightClass.recyclePoolItem(actorB);
				break;
			}
		}
	}
	
	@Override
	public void release(Actor actor) {
		// Recycling runs before the base release, so the actor's fields and body link are reset
		// first.
		if (!actor.mRecycled)
			recyclePoolItem(actor);
		super.release(actor);
	}
	
	
	/**
	 * Synchronized with recyclePoolItem so pops and pushes don't interleave. New actors start at
	 * (-100, 0), and nothing here sets a position, so callers must place the returned actor.
	 */
	public synchronized Actor obtainPoolItem() {
		Actor item;
		if (road_pool.size() > 0) {
			item = road_pool.pop();
		} else {
			item = onAllocatePoolItem();
		}

		onHandleObtainItem(item);
		return item;
	}
	
	
	public Actor onAllocatePoolItem(){
		return createActor(-100, 0);
	}
	
	protected void onHandleObtainItem(Actor pItem){
		pItem.actor_class = this;
		pItem.mRecycled = false;
		pItem.isAlive = true;
		pItem.setVisible(true);
		pItem.setUpdateble(true);

		if (pItem.getLayer() == null)
			scene.getMap().map_layer.addActor(pItem);
	}
	
	public synchronized void recyclePoolItem(Actor pItem) {
		if(pItem == null) {
			throw new IllegalArgumentException("Cannot recycle null item!");			
		}
		onHandleRecycleItem(pItem);
		road_pool.push(pItem);
	}
	
	protected void onHandleRecycleItem(Actor pItem){
		
		pItem.actor_class = null;
		pItem.isFloat = false;
		pItem.bActive = false;
		pItem.setVisible(false);
		pItem.setUpdateble(false);
		pItem.mRecycled = true;
		pItem.isAlive = false;
		pItem.isBullet = false;
		pItem.clearAnimation();
		

		// The body is read before setBodyData(null) so that its user data can still be cleared,
		// leaving it with no link back to this actor.
		Body bodydata = pItem.getBodyData();
		pItem.setBodyData(null);
		pItem.setScale(1.0f);
		pItem.a = 0;
		
		if(bodydata != null){
			bodydata.setUserData(null);
		}
	}
}
