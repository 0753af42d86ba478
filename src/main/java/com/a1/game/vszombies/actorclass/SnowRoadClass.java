/*
 * Pools and drives snow-road actors in the same way as the plain road class, tagging them with
 * road type SNOWROAD. Actors come from obtainPoolItem, get physics when they reach the screen, and
 * go back to snowroad_pool through recyclePoolItem when they leave it or are released. Collisions
 * with the player set or read scene.flag_jump and scene.flag_over, so leaving the surface and then
 * touching it from above counts as a landing handled by onLand.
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

public class SnowRoadClass extends ActorClass {
		
	/**
	 * Each actor in this stack has been reset by onHandleRecycleItem, and obtainPoolItem pops from
	 * it before building new ones.
	 */
	public Stack<Actor> snowroad_pool = new Stack<Actor>();
	
	public ImpScene scene;
	
	public SnowRoadClass(IContext context, Animation animation, int defaultAction, int defaultFlag, ImpScene scene) {
		super(context, animation, defaultAction, defaultFlag);
		this.scene = scene;
	}
	
	public SnowRoadClass(IContext context, AttributeSet attrs, ImpScene scene) {
		super(context, attrs);
		this.scene = scene;
	}
	
	@Override
	public Actor createActor(float x, float y) {
		Actor ac = super.createActor(x, y);
		ac.categoryBits = 0x00000002;
		ac.roadType = RoadManager.SNOWROAD;
		return ac;
	}
	
	@Override
	public void updateActor(Actor actor, long dt) {
		super.updateActor(actor, dt);
		// The actor's layer must be a PhysicsLayer; physics is switched on only once the scene
		// reports the actor on screen.
		if (!actor.isActived() && scene.isOnScreen(actor)) {
			((PhysicsLayer)actor.getLayer()).active(actor);
		}
		
		// mRecycled guards against pushing the same actor twice, which would make two later
		// obtains return one actor.
		if (!actor.mRecycled && actor.isActived() && !scene.isOnScreen(actor))
			recyclePoolItem(actor);
	}
	
	@Override
	public void onActorBeginCollision(Actor actorA, Actor actorB, int dir_a, int dir_b) {
		super.onActorBeginCollision(actorA, actorB, dir_a, dir_b);
		
		if (actorB.actor_class instanceof BodyClass || actorB.actor_class instanceof GirlClass) {
			// Player contact zeroes vertical speed only: (4, 2) becomes (4, 0).
			scene.setPlayerVelocity(scene.getPlayerLinearX(), 0);
			
			switch(dir_b) {
			// A bottom contact lands the player only when flag_jump was set by an earlier end of
			// contact.
			case ActScene.DIR_BOTTOM:
				if (scene.flag_jump)
					onLand();
				break;
			case ActScene.DIR_RIGHT:
				// A side hit from the right stops the run: flag_over makes later onLand calls
				// return early, and velocity is set to (0, 1).
				scene.flag_over = true;
				scene.setPlayerVelocity(0, 1);
				if (scene.isJetPack())
					scene.onItemDestroy();
				break;
			}
		} else if (actorB.actor_class instanceof GunlightClass) {
			switch (actorB.getAction()) {
			// Flame bullets switch to their fire animation at scale 1. Gun 2 and 3 firelights and
			// gun 4 bullets go back to the gunlight pool unless already recycled.
			case R.id.gun_flame_bullet:
				actorB.setScale(1.0f);
				actorB.changeAction(R.id.gun_flame_firelight);
				break;
			case R.id.gun_2_firelight:
			case R.id.gun_3_firelight:
			case R.id.gun_4_bullet:
				if (!actorB.mRecycled)
					scene.mGunlightClass.recyclePoolItem(actorB);
				break;
			}
		}
	}
	
	@Override
	public void onActorEndCollision(Actor actorA, Actor actorB, int dir_a, int dir_b) {
		super.onActorEndCollision(actorA, actorB, dir_a, dir_b);
		// The player leaving the snow road is treated as airborne, arming the next bottom contact
		// as a landing.
		if (actorB.actor_class instanceof BodyClass || actorB.actor_class instanceof GirlClass) {
			scene.flag_jump = true;
		}
	}
	

	/**
	 * It does nothing after flag_over. Otherwise it clears flag_jump and restores the run state
	 * plus the matching normal gun action, or the robot run bubble, for scene.playerType.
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
	public void release(Actor actor) {
		// The actor is recycled before the base release, so its flags and body link are reset.
		if (!actor.mRecycled)
			recyclePoolItem(actor);
		super.release(actor);
	}
	
	/**
	 * Synchronized with recyclePoolItem on this instance. Nothing here sets a position; newly
	 * built actors sit at (-100, 0) until the caller moves them.
	 */
	public synchronized Actor obtainPoolItem() {
		Actor item;
		if (snowroad_pool.size() > 0) {
			item = snowroad_pool.pop();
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

		// A reused actor that still has a layer is not added to map_layer again.
		if (pItem.getLayer() == null)
			scene.getMap().map_layer.addActor(pItem);
		
	}
	
	public synchronized void recyclePoolItem(Actor pItem) {
		if(pItem == null) {
			throw new IllegalArgumentException("Cannot recycle null item!");			
		}
		onHandleRecycleItem(pItem);
		
		snowroad_pool.push(pItem);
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
		pItem.setScale(1.0f);
		
		// The body is fetched before being detached so its user data can be cleared afterwards.
		Body bodydata = pItem.getBodyData();
		pItem.setBodyData(null);
		pItem.a = 0;
		
		if(bodydata != null){
			bodydata.setUserData(null);
		}
	}
}
