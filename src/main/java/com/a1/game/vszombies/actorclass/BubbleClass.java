/*
 * Pools short-lived effect actors, both bubbles and wire or tree items, keyed by eleven type
 * codes. Each code maps to one of five stacks and one of five animations. obtainPoolItem picks the
 * stack from the requested type, onAllocatePoolItem picks the animation, and recyclePoolItem picks
 * the stack again from the actor's bubbleType, so the three switches must agree. Each update
 * activates an on-screen actor through its PhysicsLayer and recycles one that is off screen or has
 * an action id of 0 or less, unless isAlways is set. Cover, robot-run, bomb and rocket effects are
 * also moved to follow the player or a bound actor.
 */
package com.a1.game.vszombies.actorclass;

import android.util.AttributeSet;

import com.a1.game.act.Actor;
import com.a1.game.act.ActorClass;
import com.a1.game.act.PhysicsLayer;
import com.a1.game.vszombies.ImpScene;
import com.a1.game.vszombies.R;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.Stack;

public class BubbleClass extends ActorClass {
	/**
	 * Codes 50001 to 50003 share bubble_1_pool and animation, 50004 to 50006 bubble_2_pool and
	 * animation2, 50007 and 50008 wire_pool and animation3, 50009 and 50010 bubble_3_pool and
	 * animation4, and 50011 bubble_4_pool and animation5.
	 */
	public static final int BUBBLE_BULLET = 50001;
	public static final int BUBBLE_ROBOT_RUN = 50002;
	public static final int BUBBLE_DEAD = 50003;
	public static final int BUBBLE_BOMB = 50004;
	public static final int BUBBLE_ROCKET = 50005;
	public static final int BUBBLE_ZOMBIE_FLASH = 50006;
	public static final int ITEM_WIRE = 50007;
	public static final int ITEM_TREE = 50008;
	public static final int BUBBLE_FREEZ = 50009;
	public static final int BUBBLE_LIGHTING = 50010;
	public static final int BUBBLE_COVER = 50011;

	public Stack<Actor> bubble_1_pool = new Stack<Actor>();
	public Stack<Actor> bubble_2_pool = new Stack<Actor>();
	public Stack<Actor> bubble_3_pool = new Stack<Actor>();
	public Stack<Actor> bubble_4_pool = new Stack<Actor>();
	public Stack<Actor> wire_pool = new Stack<Actor>();
	ImpScene scene;

	public Animation animation2;
	public Animation animation3;
	public Animation animation4;
	public Animation animation5;

	public BubbleClass(IContext context, AttributeSet attrs, ImpScene scene) {
		super(context, attrs);
		this.scene = scene;

		// Each of animation2 to animation5 is loaded only when its attribute is present. A result
		// of -1 means absent and leaves the field null.
		int animationid;
		animationid = attrs.getAttributeResourceValue(null, "animation2", -1);
		if (animationid != -1) {
			animation2 = Animation.loadResource(context, animationid);
		}

		animationid = attrs.getAttributeResourceValue(null, "animation3", -1);
		if (animationid != -1) {
			animation3 = Animation.loadResource(context, animationid);
		}

		animationid = attrs.getAttributeResourceValue(null, "animation4", -1);
		if (animationid != -1) {
			animation4 = Animation.loadResource(context, animationid);
		}

		animationid = attrs.getAttributeResourceValue(null, "animation5", -1);
		if (animationid != -1) {
			animation5 = Animation.loadResource(context, animationid);
		}

	}

	public BubbleClass(IContext context, Animation animation,
			int defaultAction, int defaultFlag, Animation animation2,
			Animation animation3, Animation animation4, Animation animation5,
			ImpScene scene) {
		super(context, animation, defaultAction, defaultFlag);
		this.animation2 = animation2;
		this.animation3 = animation3;
		this.animation4 = animation4;
		this.animation5 = animation5;
		this.scene = scene;
	}

	@Override
	public void updateActor(Actor actor, long timeSpan) {
		super.updateActor(actor, timeSpan);

		if (!actor.isActived() && scene.isOnScreen(actor)) {
			((PhysicsLayer) actor.getLayer()).active(actor);
		}

		// isAlways actors skip both recycle checks. mRecycled is checked again in the second one
		// so an actor recycled by the first is not pushed twice.
		if (actor.isActived() && !scene.isOnScreen(actor)
				&& !actor.isAlways && !actor.mRecycled) {
			this.recyclePoolItem(actor);
		}
		if (actor.isActived() && !actor.isAlways && actor.getAction() <= 0 && !actor.mRecycled) {
			this.recyclePoolItem(actor);
		}
		// The switch still runs for an actor recycled just above, so its position is set once more
		// this frame.
		switch (actor.getAction()) {
		case R.id.bubble_cover:
			// Each update of a cover actor takes one from the shared cover_cnt. Below 100 the
			// actor is tinted with red 1.8, and at 0 or less it is recycled, which resets red to
			// 1.0. Example: cover_cnt 100 becomes 99 and turns red, and 99 more updates bring it
			// to 0.
			scene.cover_cnt--;
			if (scene.cover_cnt < 100) {
				actor.red = 1.8f;
			}
			if(scene.cover_cnt<=0 && !actor.mRecycled){
				recyclePoolItem(actor);
			}
			actor.setPosition(scene.getPlayerX() - 40, scene.getPlayerY());
			break;
		case R.id.bubble_robot_run:
			actor.setPosition(scene.player.getX() - 23, scene.player.getY()
					+ 36);
			break;
		case R.id.bubble_bomb:
			// The bomb tracks its bound actor plus offsetX and offsetY; with no bound actor it
			// keeps its last position. Recycling clears both the offset and the binding.
			Actor bound = actor.getBoundActor();
			if (bound != null)
				actor.setPosition(bound.getX() + actor.offsetX, bound.getY()
						+ actor.offsetY);
			break;
		case R.id.bubble_rocket:
			// For PLAYER_ROCKET the rocket sits at +48 on y instead of +45.
			if (scene.playerType == ImpScene.PLAYER_ROCKET) {

				actor.setPosition(scene.player.getX() - 15,
						scene.player.getY() + 48);
			} else {
				actor.setPosition(scene.player.getX() - 15,
						scene.player.getY() + 45);
			}

			break;
		}
	}

	@Override
	public void release(Actor actor) {
		if (!actor.mRecycled) {
			this.recyclePoolItem(actor);
		}
		super.release(actor);
	}

	/**
	 * type must be one of the eleven codes above. An empty stack falls back to onAllocatePoolItem.
	 */
	public synchronized Actor obtainPoolItem(int type) {
		Actor item;
		Stack<Actor> mItemsActors = null;
		switch (type) {
		case BUBBLE_BULLET:
		case BUBBLE_ROBOT_RUN:
		case BUBBLE_DEAD:
			mItemsActors = bubble_1_pool;
			break;
		case BUBBLE_BOMB:
		case BUBBLE_ROCKET:
		case BUBBLE_ZOMBIE_FLASH:
			mItemsActors = bubble_2_pool;
			break;
		case ITEM_TREE:
		case ITEM_WIRE:
			mItemsActors = wire_pool;
			break;
		case BUBBLE_FREEZ:
		case BUBBLE_LIGHTING:
			mItemsActors = bubble_3_pool;
			break;
		case BUBBLE_COVER:
			mItemsActors = bubble_4_pool;
			break;
		}
		if (mItemsActors.size() > 0) {
			item = mItemsActors.pop();
		} else {
			item = this.onAllocatePoolItem(type);
		}

		this.onHandleObtainItem(item, type);

		return item;
	}

	/**
	 * New actors start with bActive false and tied to this class. onHandleObtainItem then makes
	 * them visible and places them in a layer.
	 */
	public Actor onAllocatePoolItem(int type) {
		Actor ret = null;
		switch (type) {
		case BUBBLE_DEAD:
			ret = new Actor(mContext, animation);
			ret.bubbleType = BUBBLE_DEAD;
			break;
		case BUBBLE_BULLET:
			ret = new Actor(mContext, animation);
			ret.bubbleType = BUBBLE_BULLET;
			break;
		case BUBBLE_ROBOT_RUN:
			ret = new Actor(mContext, animation);
			ret.bubbleType = BUBBLE_ROBOT_RUN;
			break;
		case BUBBLE_BOMB:
			ret = new Actor(mContext, animation2);
			ret.bubbleType = BUBBLE_BOMB;
			break;
		case BUBBLE_ROCKET:
			ret = new Actor(mContext, animation2);
			ret.bubbleType = BUBBLE_ROCKET;
			break;
		case BUBBLE_ZOMBIE_FLASH:
			ret = new Actor(mContext, animation2);
			ret.bubbleType = BUBBLE_ZOMBIE_FLASH;
			break;
		case ITEM_WIRE:
			ret = new Actor(mContext, animation3);
			ret.bubbleType = ITEM_WIRE;
			break;
		case ITEM_TREE:
			ret = new Actor(mContext, animation3);
			ret.bubbleType = ITEM_TREE;
			break;
		case BUBBLE_FREEZ:
			ret = new Actor(mContext, animation4);
			ret.bubbleType = BUBBLE_FREEZ;
			break;
		case BUBBLE_LIGHTING:
			ret = new Actor(mContext, animation4);
			ret.bubbleType = BUBBLE_LIGHTING;
			break;
		case BUBBLE_COVER:
			ret = new Actor(mContext, animation5);
			ret.bubbleType = BUBBLE_COVER;
			break;
		}

		ret.actor_class = this;
		ret.bActive = false;
		ret.isAlive = true;
		return ret;
	}

	protected void onHandleObtainItem(final Actor pItem, int type) {
		// bubbleType is overwritten with the requested code so recyclePoolItem returns the actor
		// to the stack it came from. For example, a BUBBLE_DEAD actor popped for BUBBLE_BULLET
		// becomes a bullet bubble, since both share one animation.
		pItem.bubbleType = type;
		pItem.actor_class = this;
		pItem.mRecycled = false;
		pItem.isAlive = true;
		pItem.setVisible(true);
		pItem.setUpdateble(true);
		if (pItem.getLayer() == null) {
			// Wire and tree items go to element_layer and all other types go to physics_layer, but
			// only when the actor has no layer yet.
			if (type == ITEM_TREE || type == ITEM_WIRE) {
				scene.getMap().element_layer.addActor(pItem);
			} else
				scene.getMap().physics_layer.addActor(pItem);
		}
	}

	public synchronized void recyclePoolItem(final Actor pItem) {
		if (pItem == null) {
			throw new IllegalArgumentException("Cannot recycle null item!");
		}

		this.onHandleRecycleItem(pItem);

		// The stack is chosen from bubbleType, not from the current action. An unrecognised
		// bubbleType is reset but pushed onto no stack.
		switch (pItem.bubbleType) {
		case BUBBLE_ROBOT_RUN:
		case BUBBLE_BULLET:
		case BUBBLE_DEAD:
			bubble_1_pool.push(pItem);
			break;
		case BUBBLE_BOMB:
		case BUBBLE_ROCKET:
		case BUBBLE_ZOMBIE_FLASH:
			bubble_2_pool.push(pItem);
			break;
		case ITEM_TREE:
		case ITEM_WIRE:
			wire_pool.push(pItem);
			break;
		case BUBBLE_FREEZ:
		case BUBBLE_LIGHTING:
			bubble_3_pool.push(pItem);
			break;
		case BUBBLE_COVER:
			bubble_4_pool.push(pItem);
			break;
		}
	}

	protected void onHandleRecycleItem(final Actor pItem) {
		pItem.actor_class = null;
		pItem.bActive = false;
		pItem.setVisible(false);
		pItem.setUpdateble(false);
		pItem.mRecycled = true;
		pItem.isAlive = false;
		// Clears the cover tint, the bomb offset and the bound actor so that a reused actor starts
		// without them.
		pItem.red = 1.0f;
		pItem.setOffsetPos(0, 0);
		pItem.setBoundActor(null);
	}
}
