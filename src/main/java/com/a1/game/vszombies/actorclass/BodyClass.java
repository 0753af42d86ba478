/*
 * Drives the player's body actor each frame while the scene is not paused. It switches the body on
 * or off with the camera, and puts the gun back to its normal action when a fire, jump or injury
 * action ends. It clamps the body under the jet pack, places the sprite from its Box2D body and
 * starts the dead action on game over. Actors come from body_pool through obtainPoolItem and go
 * back through recyclePoolItem, which release also calls.
 */
package com.a1.game.vszombies.actorclass;

import android.util.AttributeSet;

import com.a1.game.act.ActScene;
import com.a1.game.act.Actor;
import com.a1.game.act.ActorClass;
import com.a1.game.act.PhysicsLayer;
import com.a1.game.vszombies.ImpScene;
import com.a1.game.vszombies.R;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.Stack;

public class BodyClass extends ActorClass {
	
	float basevx = 320f;
	float basevy = 480f;
	ImpScene scene;
	/**
	 * Recycled body actors, reused last-in first-out by obtainPoolItem.
	 */
	public Stack<Actor> body_pool = new Stack<Actor>();
	
	public BodyClass(IContext context, AttributeSet attr, ImpScene scene) {
		super(context, attr);
		this.scene = scene;
	}
	
	public BodyClass(IContext context, Animation animation, int defaultAction, int defaultFlag, ImpScene scene) {
		super(context, animation, defaultAction, defaultFlag);
		this.scene = scene;
	}
	
	@Override
	public void updateActor(Actor actor, long timeSpan) {
		super.updateActor(actor, timeSpan);
		
		// super.updateActor has already run, so this block is the only part skipped during a
		// pause.
		if (!scene.flag_pause) {
			
			// An inactive body that is on camera is switched on in its physics layer; an active one
			// that leaves the camera is recycled.
			if (!actor.isActived() && actor.isOnScreen(scene.getCamera())) {
				((PhysicsLayer)actor.getLayer()).active(actor);
			}
			
			// The mRecycled check keeps an actor from being pushed onto body_pool a second time
			// while it stays off camera.
			if (!actor.isOnScreen(scene.getCamera()) && actor.isActived() && !actor.mRecycled) {
				recyclePoolItem(actor);
			}
			
			// A negative action id falls back to body_run. A gun in the fire or jump action of
			// guns 1 to 3 returns to that gun's normal action, and any other gun action is left as
			// it is.
			if (actor.getAction() < 0) {
				actor.changeAction(R.id.body_run);
				
				switch (scene.gun.getAction()) {
				case R.id.gun_1_fire:
				case R.id.gun_1_jump:
					scene.gun.changeAction(R.id.gun_1_normal);
					break;
				case R.id.gun_2_fire:
				case R.id.gun_2_jump:
					scene.gun.changeAction(R.id.gun_2_normal);
					break;
				case R.id.gun_3_fire:
				case R.id.gun_3_jump:
					scene.gun.changeAction(R.id.gun_3_normal);
					break;
				}
			}
			
			Body body = actor.getBodyData();
			
			// with the jet pack, keep the body from rising too far above the camera
			if (body != null) {
				if (scene.isJetPack()){
					// Example: with the camera at y 1000 the limit is 820, so a body at 800 pixels
					// is moved to 821. That is one pixel inside the limit, so the test fails on
					// the next frame unless the body moves back. Its x velocity is kept and its y
					// velocity becomes -1.
					if (body.getPosition().y * ImpScene.BOX_RATIO < scene.getCamera().getY() - 180f) {
						body.setTransform(new Vector2(body.getPosition().x, (scene.getCamera().getY() - 179f)
								/ ImpScene.BOX_RATIO), 0f);
						body.setLinearVelocity(new Vector2(body.getLinearVelocity().x, -1f));
					}
				}
			}
			
			if (body != null) {
				// The sprite follows the physics body: box position times BOX_RATIO plus a
				// vertical offset. The offset is 20 for run, jump, fly and injury, 30 for dead and
				// 10 for the robot actions. For a body at y = 3 box units the sprite y is
				// 3·BOX_RATIO + 20 while running.
				switch (actor.getAction()) {
				case R.id.body_run:
				case R.id.body_jump:
				case R.id.body_fly:
					actor.setPosition(actor.getBodyData().getPosition().x * ActScene.BOX_RATIO, actor.getBodyData()
							.getPosition().y * ActScene.BOX_RATIO + 20f);
					break;
				case R.id.body_injury:
					actor.setPosition(actor.getBodyData().getPosition().x * ActScene.BOX_RATIO, actor.getBodyData()
							.getPosition().y * ActScene.BOX_RATIO + 20f);
					// Frame 7 ends the injury animation. The gun is reset only for player types
					// PLAYER_GUN_1 to PLAYER_GUN_3.
					if (actor.getFrameId() == 7 && scene.gun != null) {
						actor.changeAction(R.id.body_run);
						// Unlike the reset above, this picks the gun action from scene.playerType
						// and not from the gun's current action.
						switch (scene.playerType) {
						case ImpScene.PLAYER_GUN_1:
							scene.gun.changeAction(R.id.gun_1_normal);
							break;
						case ImpScene.PLAYER_GUN_2:
							scene.gun.changeAction(R.id.gun_2_normal);
							break;
						case ImpScene.PLAYER_GUN_3:
							scene.gun.changeAction(R.id.gun_3_normal);
							break;
						}
					}
					break;
				case R.id.body_dead:
					actor.setPosition(actor.getBodyData().getPosition().x * ActScene.BOX_RATIO, actor.getBodyData()
							.getPosition().y * ActScene.BOX_RATIO + 30f);
					break;
				case R.id.robot_run:
				case R.id.robot_jump:
					actor.setPosition(actor.getBodyData().getPosition().x * ActScene.BOX_RATIO, actor.getBodyData()
							.getPosition().y * ActScene.BOX_RATIO + 10f);
					break;
				}
			}
			
			// Because of the body_dead check this runs once. It waits until gameover_cnt is
			// positive and also sets the gun to action 0.
			if (scene.flag_dead && actor.getAction() != R.id.body_dead) {
				if (scene.gameover_cnt > 0) {
					actor.changeAction(R.id.body_dead);
					scene.gun.changeAction(0);
				}
			}
			
		}

	}

	@Override
	public Actor createActor(int[] actorsinfo, int offset, int[] zones, Object publicData) {
		Actor actor = new Actor(mContext, animation);
		actor.id = R.id.player;

		initActor(actor, actorsinfo, offset, zones, publicData);

		return actor;
	}
	
	@Override
	public void onActorBeginCollision(Actor actor, Actor other) {
		super.onActorBeginCollision(actor, other);
		
	}
	
	@Override
	public void onActorEndCollision(Actor actor, Actor other) {
		super.onActorEndCollision(actor, other);
		
	}

	@Override
	public void release(Actor actor) {
		// Checking mRecycled first means an actor released after being recycled is not pushed onto
		// the pool twice.
		if (!actor.mRecycled) {
			recyclePoolItem(actor);
		}
		super.release(actor);
	}
	
	/**
	 * Synchronized on this instance, like recyclePoolItem, so popping and pushing body_pool do not
	 * interleave.
	 */
	public synchronized Actor obtainPoolItem(){
		Actor pItem;
		if (body_pool.size() > 0) {
			pItem = body_pool.pop();
		} else {
			pItem = onAllocatePoolItem();
		}
		
		this.onHandleObtainItem(pItem);
		
		return pItem;
	}
	
	public Actor onAllocatePoolItem(){
		return createActor(-100f, 0f);
	}
	
	protected void onHandleObtainItem(final Actor pItem){
		pItem.actor_class = this;
		pItem.mRecycled = false;
		pItem.isAlive = true;
		pItem.setVisible(true);
		
		// A pooled actor that still has a layer is not added again; a new one is added to the
		// map's physics layer.
		if (pItem.getLayer() == null) {
			scene.getMap().physics_layer.addActor(pItem);
		}
	}

	public synchronized void recyclePoolItem(final Actor pItem){
		// Null is rejected before any actor state or the pool changes.
		if(pItem == null){
			throw new IllegalArgumentException("Cannot recycle null item!");
		}
		
		onHandleRecycleItem(pItem);
		
		body_pool.push(pItem);
	}

	protected void onHandleRecycleItem(final Actor pItem){
		pItem.actor_class = null;
		pItem.bActive = true;
		pItem.setVisible(false);
		pItem.mRecycled = true;
		pItem.isAlive = false;
	}

}
