/*
 * Runs pooled coin actors. Each frame a coin is activated on its physics layer when the scene sees
 * it on screen, and it is recycled into coin_pool when it is active and off screen. When a coin
 * showing the goldcoin action touches an actor of BodyClass or GirlClass, it plays the coin sound,
 * adds one to the money and switches to the disappear action, so a second contact does not count
 * it again. obtainPoolItem pops or allocates a coin and re-arms it. recyclePoolItem wipes the
 * coin's flags, animation and body link before pushing it back.
 */
package com.a1.game.vszombies.actorclass;

import com.a1.game.act.Actor;
import com.a1.game.act.ActorClass;
import com.a1.game.act.PhysicsLayer;
import com.a1.game.vszombies.ImpScene;
import com.a1.game.vszombies.MainGame;
import com.a1.game.vszombies.R;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.doodlemobile.basket.audio.SoundManager;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.Stack;

public class GoldcoinClass extends ActorClass {

	ImpScene scene=null;
	
	public Stack<Actor> coin_pool=new Stack<Actor>();
	
	public Vector2 mVector2 = new Vector2();
	
	public GoldcoinClass(IContext context, Animation animation,
			int defaultAction, int defaultFlag,ImpScene scene) {
		super(context, animation, defaultAction, defaultFlag);
		this.scene = scene;
	}

	@Override
	public void updateActor(Actor actor, long delta) {
		super.updateActor(actor, delta);
		
		if(!actor.isActived() && scene.isOnScreen(actor)){
			((PhysicsLayer)actor.getLayer()).active(actor);
		}
		
		// Without the mRecycled check, a coin that stays off screen could be pushed onto the pool
		// again on a later frame.
		if(actor.isActived()&&!scene.isOnScreen(actor)&& !actor.mRecycled) {
			 recyclePoolItem(actor);
		}
	}
	
	// steps the coin towards the given point
	public void moveToPlayer(float targetX, float targetY, Actor coin) {
		// Example: a coin at (100, 200) with target (150, 180) moves to (120, 185); x steps +20
		// when under the target and -15 otherwise, including when equal, and y steps 15 either
		// way, so a coin near the target steps back and forth around it.
		float x = coin.getX();
		float y = coin.getY();

		if(x < targetX)
			x = x + 20;
		else
			x = x - 15;

		if(y < targetY)
			y = y + 15;
		else
			y = y - 15;

		coin.setPosition(x,y);
	}

	@Override
	public void onActorBeginCollision(Actor actor1, Actor actor2) {
		super.onActorBeginCollision(actor1, actor2);
		
		// The other actor's class selects the case, and actor1's action decides the effect;
		// actions other than goldcoin, such as goldcoin_disappear, do nothing.
		if(actor2.actor_class instanceof BodyClass || actor2.actor_class instanceof GirlClass){
			switch(actor1.getAction()){
			case R.id.goldcoin:
				MainGame.soundmanager.playSound(R.raw.coin,SoundManager.SOUND_FREQUENT_HEIGH);
				scene.onMoneyAdd(1);
				actor1.changeAction(R.id.goldcoin_disappear);
			break;
			}
		}
		
	}

	@Override
	public void onActorEndCollision(Actor actor1, Actor actor2) {
		super.onActorEndCollision(actor1, actor2);
		
	}
	
	@Override
	public Actor createActor(float x, float y){
		return super.createActor(x, y);
	}
	
	@Override
	public void release(Actor actor) {
		// Recycles into coin_pool first unless the coin is already there, then lets the base class
		// release it.
		if (!actor.mRecycled) this.recyclePoolItem(actor);
		super.release(actor);
	}
	
	public synchronized Actor obtainPoolItem() {
		Actor pItem = null;
		if(this.coin_pool.size() > 0) {
			pItem = this.coin_pool.pop();
		} else {
			pItem = this.onAllocatePoolItem();
		}

		this.onHandleObtainItem(pItem);
		return pItem;
	}

	public Actor onAllocatePoolItem() {
		// When the pool is empty, a new coin is created at x -100, y 0.
		return this.createActor(-100, 0);
	}
	
	protected void onHandleObtainItem(Actor pItem) {
		pItem.actor_class = this;
		pItem.mRecycled = false;
		pItem.isAlive = true;
		pItem.setVisible(true);
		// Recycling turns updates off, so a reused coin needs them switched back on before
		// updateActor runs for it again.
		pItem.setUpdateble(true);
		if(pItem.getLayer() == null)
			 scene.getMap().physics_layer.addActor(pItem);
	}
	
	public synchronized void recyclePoolItem(Actor pItem) {
		if(pItem == null) {
			throw new IllegalArgumentException("Cannot recycle null item!");
		}

		this.onHandleRecycleItem(pItem);
		this.coin_pool.push(pItem);
	}
	
	protected void onHandleRecycleItem(Actor pItem) {
		// Every per-coin flag is reset, and the coin is parked at (-1000, 0) with its animation
		// cleared, so a reused coin starts from a blank state.
		pItem.coinState = 0;
		pItem.isRotated = false;
		pItem.actor_class = null;
		pItem.isFloat = false;
		pItem.bActive = false;
		pItem.setVisible(false);
		pItem.setUpdateble(false);
		pItem.mRecycled = true;
		pItem.isAlive = false;
		pItem.isBullet = false;
		pItem.isAlways = false;
		
		pItem.a = 0;
		pItem.setPosition(-1000, 0);
		pItem.clearAnimation();

		Body body = pItem.getBodyData();
		
		// The link is cut on both sides, so neither the actor nor the body keeps a reference to
		// the other; the body itself is not destroyed here.
		pItem.setBodyData(null);
		if(body!=null){
			body.setUserData(null);
		}
	}
}
