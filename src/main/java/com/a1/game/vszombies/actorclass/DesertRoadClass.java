/*
 * Tags each desert road actor with its road type, activates it on screen and pools it once it
 * scrolls off. A player contact (BodyClass or GirlClass) halts vertical motion. With
 * ImpScene.flag_jump set, a bottom contact lands the player through onLand, and ending a contact
 * sets flag_jump again, so landing and leaving alternate through that shared flag. Gun shots
 * striking the road become flame or return to the gunlight pool.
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

public class DesertRoadClass extends ActorClass {
	
	public ImpScene scene;
	
	
	public DesertRoadClass(IContext context, Animation animation,
			int defaultAction, int defaultFlag, ImpScene scene) {
		super(context, animation, defaultAction, defaultFlag);
		this.scene = scene;
	}

	public DesertRoadClass(IContext context, AttributeSet attrs,
			 ImpScene scene) {
		super(context, attrs);
		this.scene = scene;
	}
	
	@Override
	public Actor createActor(float x, float y){
		Actor ret =  super.createActor(x, y);
		
		// createActor also serves onAllocatePoolItem, so each pooled piece gets categoryBits 2 and
		// the DESERTROAD type.
		ret.categoryBits = 2;
		ret.roadType = RoadManager.DESERTROAD;
		return ret;
	}
	
	
	@Override
	public void updateActor(Actor actor, long timeSpan) {
		super.updateActor(actor, timeSpan);
		if(!actor.isActived() && scene.isOnScreen(actor))
		{
			((PhysicsLayer)actor.getLayer()).active(actor);
		}
		
		// Activation happens first, so only an active, not yet recycled actor that is off screen
		// goes back to the pool.
		if(!actor.mRecycled && actor.isActived() && !scene.isOnScreen(actor))
		{
			this.recyclePoolItem(actor);
		}
	}
	
	@Override
	public void onActorBeginCollision(Actor actor, Actor other, int dir_t, int dir_o){
		super.onActorBeginCollision(actor, other, dir_t, dir_o);
		if (other.actor_class instanceof BodyClass
				|| other.actor_class instanceof GirlClass) {
			// Any player contact keeps horizontal speed and drops vertical speed to 0.
			scene.setPlayerVelocity(scene.getPlayerLinearX(), 0);
			switch (dir_o) {
			case ActScene.DIR_BOTTOM:
				// Example: after a jump the end callback has set flag_jump, so the first bottom
				// contact lands. onLand clears the flag, so later bottom contacts don't repeat it.
				if (scene.flag_jump) {
					onLand();
				}
				break;
			case ActScene.DIR_RIGHT:
				// A contact from the right sets flag_over, which blocks later onLand calls, and
				// gives the player velocity (0, 1).
				scene.flag_over = true;
				scene.setPlayerVelocity(0, 1f);
				if(scene.isJetPack())
				{
					scene.onItemDestroy();
				}
				break;
			default:
				break;
			}

		}
		else if (other.actor_class instanceof GunlightClass) {
			// Flame bullets are reset to scale 1 and shown as firelight. Gun 4 bullets and gun 2
			// and 3 firelights go back to mGunlightClass unless already pooled, and other actions
			// pass through.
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
	public void onActorEndCollision(Actor actor, Actor other, int dir_t, int dir_o){
		super.onActorEndCollision(actor, other, dir_t, dir_o);
		if (other.actor_class instanceof BodyClass
				|| other.actor_class instanceof GirlClass){
		scene.flag_jump = true;
		}
	}
	
	
	/**
	 * Skipped entirely once flag_over is set. Each gun type restores its normal gun action and
	 * STATE_RUN, the robot switches to STATE_ROBOT_RUN and the robot bubble, and an unknown type
	 * only clears flag_jump.
	 */
	public void onLand(){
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
	public void release(Actor actor) {
		// The actor is pooled, if it is not already, before super.release runs.
		if (!actor.mRecycled)
			this.recyclePoolItem(actor);
		super.release(actor);
	}
	
	/**
	 * Field initialisers run at construction, so the pool exists before any method here is called
	 * even though it is declared below them.
	 */
	public  Stack<Actor> desertroad_pool = new Stack<Actor>();
	public synchronized Actor obtainPoolItem() {
		Actor item;
		if (desertroad_pool.size() > 0) {
			item = desertroad_pool.pop();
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
		// Recycling leaves the layer alone, so only a freshly built actor is added to map_layer.
		if (pItem.getLayer() == null) {
			scene.getMap().map_layer.addActor(pItem);
		}
	}

	public synchronized void recyclePoolItem(final Actor pItem) {
		if (pItem == null) {
			throw new IllegalArgumentException(
					"Cannot recycle null item!");
		}

		this.onHandleRecycleItem(pItem);
		desertroad_pool.push(pItem);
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
		pItem.clearAnimation();
		pItem.setScale(1);
		// Reading the body first lets its user data be cleared after the actor drops it; the body
		// itself is not destroyed here.
		Body body = pItem.getBodyData();
		pItem.setBodyData(null);
		pItem.a = 0;
		if (body != null) {
			body.setUserData(null);
		}
	}
	
	
}
