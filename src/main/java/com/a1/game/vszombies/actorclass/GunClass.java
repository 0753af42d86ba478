/*
 * Keeps the gun actor attached to the player. After the base update, the current gun action picks
 * where the gun goes. Fire actions are set from scene.player's coordinates with a fixed offset.
 * Normal and jump actions, and any action not listed, go through updateActorPosition, which uses
 * the scene's player coordinates plus a small vertical shift chosen by the player's frame.
 * saveState and restoreState keep one action in a field so it can be put back later, and the pool
 * methods reuse gun actors as the coin and player classes do.
 */
package com.a1.game.vszombies.actorclass;

import android.util.AttributeSet;

import com.a1.game.act.Actor;
import com.a1.game.act.ActorClass;
import com.a1.game.vszombies.ImpScene;
import com.a1.game.vszombies.R;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.Stack;

public class GunClass extends ActorClass{
	
	public Stack<Actor> gun_pool=new Stack<Actor>();

	/**
	 * One saved action is shared by every actor of this class, so saving for a second actor
	 * overwrites the first; restoreState before any save switches to action 0.
	 */
	int gunAction;
	
	ImpScene scene=null;
	public GunClass(IContext context, AttributeSet set,ImpScene scene) {
		super(context, set);
		this.scene = scene;
	}
	
	public GunClass(IContext context, Animation animation, int defaultAction,
			int defaultFlag,ImpScene scene) {
		super(context, animation, defaultAction, defaultFlag);
		this.scene = scene;
	}
	
	@Override
	public Actor createActor(int[] actorsinfo, int offset, int[] zones,
			Object params) {
		Actor ret = new Actor(mContext,animation);
		ret.id = R.id.gun1;
		initActor(ret, actorsinfo, offset, zones, params);

		return ret;
	}
	
	@Override
	public void updateActor(Actor actor, long delta){
		super.updateActor(actor, delta);
		
		actor.getFrameId();
		switch(actor.getAction()){
		
		case R.id.gun_5_normal:
		case R.id.gun_5_jump:
			updateActorPosition(actor , 11 , 12);
			break;
			
		case R.id.gun_4_normal:		// 松鼠面条枪
		case R.id.gun_4_jump:		// 松鼠面条枪
			// Example: with the player at (200, 300) on frame 1, the gun goes to (208, 314), that
			// is 300 + 12 + 2.
			updateActorPosition(actor , 8 , 12);
			break;
			
		case R.id.gun_2_fire:
			// Fire actions read scene.player directly instead of getPlayerX/getPlayerY and get no
			// per-frame shift.
			actor.setPosition(scene.player.getX() + 10, 
							  scene.player.getY() + 10);
			break;
		case R.id.gun_1_fire:		// 面条枪
			actor.setPosition(scene.player.getX() + 10, 
							  scene.player.getY() + 10);
			break;
		case R.id.gun_3_normal:		// 加特林
		case R.id.gun_3_jump:		// 加特林
			updateActorPosition(actor , 10 , 5);
			break;
		case R.id.gun_3_fire:
			actor.setPosition(scene.player.getX() + 10, 
							  scene.player.getY() + 5);
			break;
		case R.id.gun_flame_fire:		// 火焰枪
			actor.setPosition(scene.player.getX() + 10, 
							  scene.player.getY() + 15);
			break;
			
		case R.id.gun_rocket_jump: // 飞翔枪
		case R.id.gun_rocket_normal:		// 飞翔枪
			updateActorPosition(actor , -2 , 0);
			break;
			
		case R.id.gun_laser_normal:			// 激光枪
		case R.id.gun_laser_jump:			// 激光枪
			updateActorPosition(actor , -14 , 10);
			break;
			
		default:
			// Any action not listed above uses the offset (10, 15), with the frame shift.
			updateActorPosition(actor ,10 , 15);
			break;
		}
	}
	
	// places the gun at the player with a small vertical bob per player frame
	public void updateActorPosition(Actor actor , float x , float y){
		// Frames 1 and 3 add 2 to y, frames 5 and 6 add 1, and frames 8 and 14 subtract 1; frames
		// 4, 10 and any other frame add nothing, so x is never shifted.
		switch(scene.player.getFrameId()){
		case 1:
		case 3:
			actor.setPosition(scene.getPlayerX()+x,scene.getPlayerY()+y+2);
			break;
			
		case 4:
			actor.setPosition(scene.getPlayerX()+x,scene.getPlayerY()+y);
			break;
			
		case 5:
		case 6:
			actor.setPosition(scene.getPlayerX()+x,scene.getPlayerY()+y+1);
			break;
			
		case 8:
			actor.setPosition(scene.getPlayerX()+x,scene.getPlayerY()+y-1);
			break;
			
		case 10:
			actor.setPosition(scene.getPlayerX()+x,scene.getPlayerY()+y);
			break;
			
		case 14:
			actor.setPosition(scene.getPlayerX()+x,scene.getPlayerY()+y-1);
			break;
			
		default:
			actor.setPosition(scene.getPlayerX() + x , scene.getPlayerY() + y);
			break;
		}
	}
	
	public void saveState(Actor actor){
		gunAction = actor.getAction();
	}
	
	public void restoreState(Actor actor){
		actor.changeAction(gunAction);
	}

	@Override
	public void release(Actor actor) {
		// The mRecycled check keeps a gun that is already pooled from being pushed again before
		// the base class releases it.
		if (!actor.mRecycled) this.recyclePoolItem(actor);
		super.release(actor);
	}
	
	public synchronized Actor obtainPoolItem() {
		Actor pItem = null;
		if(this.gun_pool.size() > 0) {
			pItem = this.gun_pool.pop();
		} else {
			pItem = this.onAllocatePoolItem();
		}

		this.onHandleObtainItem(pItem);
		return pItem;
	}

	public Actor onAllocatePoolItem() {
		// When the pool is empty, a new gun actor is created at x -100, y 0.
		return this.createActor(-100, 0);
	}
	
	protected void onHandleObtainItem(Actor pItem) {
		pItem.actor_class = this;
		pItem.mRecycled = false;
		pItem.isAlive = true;
		pItem.setVisible(true);
		
		// Only an actor with no layer is added to the physics layer, so a reused gun is not added
		// twice.
		if(pItem.getLayer() == null)
			 scene.getMap().physics_layer.addActor(pItem);
	}
	
	public synchronized void recyclePoolItem(Actor pItem) {
		if(pItem == null) {
			// Null is rejected before any state changes, so gun_pool never holds null.
			throw new IllegalArgumentException("Cannot recycle null item!");
		}

		this.onHandleRecycleItem(pItem);
		this.gun_pool.push(pItem);
	}
	
	protected void onHandleRecycleItem(Actor pItem) {
		pItem.actor_class = null;
		// Recycling clears bActive, hides the actor and marks it recycled and dead;
		// onHandleObtainItem sets these flags back, apart from bActive.
		pItem.bActive = false;
		pItem.setVisible(false);
		pItem.mRecycled = true;
		pItem.isAlive = false;
	}

}
