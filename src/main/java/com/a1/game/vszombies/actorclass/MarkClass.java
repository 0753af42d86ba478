/*
 * Pools the marker actors shown on the map layer. Blood marks track their bound actor 100 pixels
 * above it. A warning mark stays 360 pixels right of the camera, and on frame 3 it plays a sound
 * (only while in game), asks the scene for a missile and recycles itself. obtainPoolItem and
 * recyclePoolItem move actors between the stack and the live state, and onHandleRecycleItem resets
 * the action to 0 and clears the body and bound actor.
 */
package com.a1.game.vszombies.actorclass;

import android.util.AttributeSet;

import com.a1.game.act.Actor;
import com.a1.game.act.ActorClass;
import com.a1.game.vszombies.ImpScene;
import com.a1.game.vszombies.MainGame;
import com.a1.game.vszombies.R;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.Stack;

public class MarkClass extends ActorClass{

	ImpScene scene;
	
	public Stack<Actor> mark_pool = new Stack<Actor>();
	
	public MarkClass(IContext context, Animation anim, int defaultAction,
			int defaultFlag, ImpScene _scene) {
		super(context, anim, defaultAction, defaultFlag);
		scene = _scene;
	}

	public MarkClass(IContext context, AttributeSet attrs, ImpScene _scene) {
		super(context, attrs);
		scene = _scene;
	}

	@Override
	public void updateActor(Actor actor, long dt) {
		super.updateActor(actor, dt);

		switch(actor.getAction())
		{
		case R.id.mark_blood:
		case R.id.mark_blood_gray:
		{
			Actor boundActor = actor.getBoundActor();
			// With no bound actor the mark stays where it was.
			if(boundActor != null)
			actor.setPosition(boundActor.getX(), boundActor.getY() - 100);
		}
		break;
		
		case R.id.mark_warn:
		{
			// Only x follows the camera; y keeps whatever value the mark was given.
			actor.setPosition(scene.getCamera().getX() + 360, actor.getY());
			if(actor.getFrameId() == 3)
			{
				if(scene.isInGame())
					MainGame.soundmanager.playSound(R.raw.bf);
				scene.createMissile(actor.getX() + 10, actor.getY() );
				// recyclePoolItem does not check mRecycled itself, so callers must; a second push
				// would hand the same actor out twice.
				if(!actor.mRecycled)
					recyclePoolItem(actor);
			}
		}
		break;
		
		default:break;
		}
	}

	@Override
	public void release(Actor pItem)
	{
		if(!pItem.mRecycled)
			recyclePoolItem(pItem);
		super.release(pItem);
	}
	
	/**
	 * Reuses the most recently recycled mark, or creates one at (-100, 0) when the stack is empty.
	 */
	public synchronized Actor obtainPoolItem() {
		Actor item = null;

		if (mark_pool.size() > 0) {
			item = mark_pool.pop();
		} else {
			item = onAllocatePoolItem();
		}
		onHandleObtainItem(item);
		return item;
	}

	public Actor onAllocatePoolItem() {
		return createActor(-100, 0);
	}

	protected void onHandleObtainItem(Actor pItem) {
		pItem.actor_class = this;
		pItem.mRecycled = false;
		pItem.isAlive = true;
		pItem.setVisible(true);
		
		if(pItem.getLayer() == null)
			scene.getMap().map_layer.addActor(pItem);
	}

	public synchronized void recyclePoolItem(Actor pItem) {
		if (pItem == null) {
			throw new IllegalArgumentException("Cannot recycle null item!");
		}
		onHandleRecycleItem(pItem);
		mark_pool.push(pItem);
	}

	protected void onHandleRecycleItem(Actor pItem) {
		pItem.actor_class = null;
		pItem.bActive = false;
		pItem.changeAction(0);
		pItem.setVisible(false);
		pItem.mRecycled = true;
		pItem.isAlive = false;
		pItem.setBodyData(null);
		pItem.setBoundActor(null);
		pItem.setScale(1, 1);
	}
}
