/*
 * Pools and drives water-road actors, tagged with road type WATERROAD and otherwise handled like
 * the road and snow-road classes. obtainPoolItem reuses an actor from waterroad_pool or builds one
 * and places it on the map layer; updateActor activates physics on screen and recycles off screen;
 * release recycles before the base release. Player collisions share scene.flag_jump and
 * scene.flag_over, so the order end-of-contact then bottom contact is what triggers onLand.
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

public class WaterRoadClass extends ActorClass {
	
	/**
	 * It holds only actors reset by onHandleRecycleItem; obtainPoolItem takes from it first.
	 */
	public Stack<Actor> waterroad_pool = new Stack<Actor>();
	public ImpScene scene;
	
	public WaterRoadClass(IContext context, Animation animation, int defaultAction, int defaultFlag, ImpScene scene) {
		super(context, animation, defaultAction, defaultFlag);
		this.scene = scene;
	}
	
	public WaterRoadClass(IContext context, AttributeSet attrs, ImpScene scene) {
		super(context, attrs);
		this.scene = scene;
	}
	
	@Override
	public Actor createActor(float x, float y) {
		Actor ac = super.createActor(x, y);
		ac.categoryBits = 0x00000002;
		ac.roadType = RoadManager.WATERROAD;
		return ac;
	}
	
	@Override
	public void updateActor(Actor actor, long dt) {
		super.updateActor(actor, dt);
		// This casts the actor's layer to PhysicsLayer, so water-road actors must live on one;
		// activation waits until the scene reports them on screen.
		if (!actor.isActived() && scene.isOnScreen(actor)) {
			((PhysicsLayer)actor.getLayer()).active(actor);
		}
		// Recycling happens only for an active, off-screen actor not already recycled, so the pool
		// never gets a duplicate entry.
		if (actor.isActived() && !scene.isOnScreen(actor) && !actor.mRecycled)
			recyclePoolItem(actor);
	}
	
	@Override
	public void onActorBeginCollision(Actor actorA, Actor actorB, int dir_a, int dir_b) {
		super.onActorBeginCollision(actorA, actorB, dir_a, dir_b);
		
		if (actorB.actor_class instanceof BodyClass || actorB.actor_class instanceof GirlClass) {
			// Player contact keeps horizontal speed and clears vertical speed, e.g. (6, -1)
			// becomes (6, 0).
			scene.setPlayerVelocity(scene.getPlayerLinearX(), 0);
			
			switch(dir_b) {
			case ActScene.DIR_BOTTOM:
				// Only a bottom contact after the player left a surface (flag_jump set) counts as
				// landing.
				if (scene.flag_jump)
					onLand();
				break;
			case ActScene.DIR_RIGHT:
				// A hit from the right sets flag_over, which disables onLand, and sets velocity to
				// (0, 1).
				scene.flag_over = true;
				scene.setPlayerVelocity(0, 1);
				if (scene.isJetPack())
					scene.onItemDestroy();
				break;
			}
		} else if (actorB.actor_class instanceof GunlightClass) {
			switch (actorB.getAction()) {
			// A flame bullet becomes its full-scale fire animation. The listed firelights and gun
			// 4 bullets are recycled into the gunlight pool unless already recycled.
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
		// Leaving the water road sets flag_jump, so the next bottom contact runs onLand.
		if (actorB.actor_class instanceof BodyClass || actorB.actor_class instanceof GirlClass) {
			scene.flag_jump = true;
		}
	}
	

	/**
	 * After flag_over it returns at once. Otherwise it clears flag_jump and sets the run state and
	 * normal gun action, or the robot run bubble, for scene.playerType.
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
		// Recycling comes first, so the actor's state and body link are reset before the base
		// release.
		if (!actor.mRecycled)
			recyclePoolItem(actor);
		super.release(actor);
	}
	
	/**
	 * It shares this instance's lock with recyclePoolItem. Returned actors keep their old
	 * position, or (-100, 0) when new, so callers must place them.
	 */
	public synchronized Actor obtainPoolItem() {
		Actor item;
		if (waterroad_pool.size() > 0) {
			item = waterroad_pool.pop();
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
		// The layer check stops a reused actor from being added to map_layer twice.
		if (pItem.getLayer() == null)
			scene.getMap().map_layer.addActor(pItem);
	}
	
	public synchronized void recyclePoolItem(Actor pItem) {
		if(pItem == null) {
			throw new IllegalArgumentException("Cannot recycle null item!");			
		}
		onHandleRecycleItem(pItem);
		waterroad_pool.push(pItem);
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
		// The body is read before setBodyData(null) so its user data can still be cleared.
		Body bodydata = pItem.getBodyData();
		pItem.setBodyData(null);
		pItem.a = 0;
		if(bodydata != null){
			bodydata.setUserData(null);
		}
	}
}
