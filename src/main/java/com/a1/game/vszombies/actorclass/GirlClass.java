/*
 * Runs the player actor each frame. While the scene is not paused, it activates the actor on its
 * physics layer when it comes on screen and recycles it when it leaves. During jetpack it holds
 * the Box2D body near the camera, then copies the body position into pixel coordinates with a
 * vertical offset for each action. It also ends the injury action, resets the gun to its normal
 * action for the player type, and switches to the dead action on game over. body_pool lets actors
 * be reused: obtainPoolItem pops or allocates an actor and re-arms it, recyclePoolItem hides it
 * and pushes it back, and release recycles before the base class releases.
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

public class GirlClass extends ActorClass{

	ImpScene scene=null;
	float basevx=320;
	float basevy=480;
	
	/**
	 * recyclePoolItem pushes and obtainPoolItem pops, so the most recently recycled actor is
	 * handed out first.
	 */
	public Stack<Actor> body_pool=new Stack<Actor>();
	
	public GirlClass(IContext context, AttributeSet set,ImpScene scene) {
		super(context, set);
		this.scene = scene;
	}
	
	public GirlClass(IContext context, Animation animation, int defaultAction,
			int defaultFlag,ImpScene scene) {
		super(context, animation, defaultAction, defaultFlag);
		this.scene = scene;
	}

	@Override
	public void updateActor(Actor actor, long delta) {
		
		super.updateActor(actor, delta);
		
		// While paused, only the base update above runs; the actor is not activated, recycled,
		// clamped or repositioned.
		if(!scene.flag_pause){
			if(!actor.isActived()&&actor.isOnScreen(scene.getCamera())){
				((PhysicsLayer)actor.getLayer()).active(actor);
			}
			
			// Recycling leaves bActive true, so the mRecycled check is what stops an off-screen
			// actor from being pushed onto the pool again on every later frame.
			if(!actor.isOnScreen(scene.getCamera())&&actor.isActived()&& !actor.mRecycled) {
				 recyclePoolItem(actor);
			}
			
			// keep the player from falling too far below the camera while the jetpack is on
			Body body = actor.getBodyData();
			if(body != null && scene.isJetPack() &&
					( body.getPosition().y*ImpScene.BOX_RATIO < scene.getCamera().getY()-180)){
				// Example: with the camera at y 1000 the limit is 820 pixels; a body under that is
				// moved to 821 pixels, converted back to body units, keeping x, with angle 0 and
				// vertical velocity -1 while horizontal velocity is kept.
				body.setTransform(new Vector2(body.getPosition().x,
						(scene.getCamera().getY()-179)/ImpScene.BOX_RATIO) , 0 );
				body.setLinearVelocity(new Vector2(body.getLinearVelocity().x , -1));
			}
			
			if(body != null){
				// The sprite follows the body position in pixels, raised by 20 for run, jump, fly
				// and injury, 10 for the robot actions and 30 when dead; any other action leaves
				// the sprite where it is.
				switch(actor.getAction()){
				case R.id.girl_run:
				case R.id.girl_jump:
				case R.id.girl_fly:
					actor.setPosition(actor.getBodyData().getPosition().x*ActScene.BOX_RATIO, 
							actor.getBodyData().getPosition().y* ActScene.BOX_RATIO+ 20);
					break;
				case R.id.girl_robot_run:
				case R.id.girl_robot_jump:
					actor.setPosition(actor.getBodyData().getPosition().x*ActScene.BOX_RATIO, 
							actor.getBodyData().getPosition().y* ActScene.BOX_RATIO+ 10);
					break;
					
				case R.id.girl_injury:
					actor.setPosition(actor.getBodyData().getPosition().x*ActScene.BOX_RATIO, 
							actor.getBodyData().getPosition().y* ActScene.BOX_RATIO+ 20);
					// Injury ends on frame 3. It stays in injury while scene.gun is null. A
					// playerType other than PLAYER_GUN_1 to 3 switches back to run but leaves the
					// gun action unchanged.
					if(actor.getFrameId()==3 && scene.gun!=null){
						actor.changeAction(R.id.girl_run);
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
				case R.id.girl_dead:
					actor.setPosition(actor.getBodyData().getPosition().x*ActScene.BOX_RATIO, 
							actor.getBodyData().getPosition().y* ActScene.BOX_RATIO+ 30);
					break;
				default:
					break;
				}
			}
			
			// After the change the action equals girl_dead, so this runs once per death rather
			// than every frame; the gun is set to action 0 at the same time.
			if(scene.flag_dead &&
					actor.getAction() != R.id.girl_dead&&
					scene.gameover_cnt>0){
				actor.changeAction(R.id.girl_dead);
				scene.gun.changeAction(0);
			}
		}
		
	}

	@Override
	public Actor createActor(int[] actorsinfo, int offset, int[] zones,
			Object extra) {
		// A new actor is built on every call and tagged with the player id before initActor
		// applies the layout data; reuse only happens through obtainPoolItem.
		Actor ret = new Actor(mContext,animation);
		ret.id = R.id.player;
		initActor(ret, actorsinfo, offset, zones, extra);

		return ret;
	}

	@Override
	public void onActorBeginCollision(Actor actor1, Actor actor2) {
		super.onActorBeginCollision(actor1, actor2);
	}

	@Override
	public void onActorEndCollision(Actor actor1, Actor actor2) {
		
		super.onActorEndCollision(actor1, actor2);
	}
	
	@Override
	public void release(Actor actor) {
		// The mRecycled check keeps an actor that is already in body_pool from being pushed a
		// second time before the base class releases it.
		if (!actor.mRecycled) this.recyclePoolItem(actor);
		super.release(actor);
	}
	
	/**
	 * obtainPoolItem and recyclePoolItem are synchronized on this instance, so pops and pushes on
	 * body_pool run one at a time.
	 */
	public synchronized Actor obtainPoolItem() {
		Actor pItem = null;
		if(this.body_pool.size() > 0) {
			pItem = this.body_pool.pop();
		} else {
			pItem = this.onAllocatePoolItem();
		}

		this.onHandleObtainItem(pItem);
		return pItem;
	}

	public Actor onAllocatePoolItem() {
		// When the pool is empty, a new actor is created at x -100, y 0 through the two-argument
		// createActor.
		return this.createActor(-100, 0);
	}
	
	protected void onHandleObtainItem(Actor pItem) {
		pItem.actor_class = this;
		pItem.mRecycled = false;
		pItem.isAlive = true;
		pItem.setVisible(true);
		
		// Only an actor with no layer is added to the map's physics layer, so a reused actor that
		// kept its layer is not added twice.
		if(pItem.getLayer() == null)
			 scene.getMap().physics_layer.addActor(pItem);
	}
	
	public synchronized void recyclePoolItem(Actor pItem) {
		// Null is rejected before any state changes, so the stack never holds null.
		if(pItem == null) {
			throw new IllegalArgumentException("Cannot recycle null item!");
		}

		this.onHandleRecycleItem(pItem);
		this.body_pool.push(pItem);
	}
	
	protected void onHandleRecycleItem(Actor pItem) {
		// Clearing actor_class and setting mRecycled mark the actor as pooled; onHandleObtainItem
		// sets both back when the actor is handed out again.
		pItem.actor_class = null;
		pItem.bActive = true;
		pItem.setVisible(false);
		pItem.mRecycled = true;
		pItem.isAlive = false;
	}
}
