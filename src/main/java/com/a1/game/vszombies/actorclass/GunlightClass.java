/*
 * Pools and drives the muzzle-flash and projectile actors of the player's guns. Two stacks, keyed
 * by FIRE_1 and FIRE_2, hold spare actors: obtainPoolItem pops one or builds one with the matching
 * animation, marks it live and adds it to the physics layer. recyclePoolItem hides the actor,
 * unlinks its body and pushes it onto the stack named by its gunlightType. Each frame updateActor
 * first recycles actors whose animation has ended or that have left the camera. It then, by
 * action, either pins the actor and its body to an offset from the player or makes the actor
 * follow its body.
 */
package com.a1.game.vszombies.actorclass;

import android.util.AttributeSet;

import com.a1.game.act.Actor;
import com.a1.game.act.ActorClass;
import com.a1.game.vszombies.ImpScene;
import com.a1.game.vszombies.R;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.Stack;

public class GunlightClass extends ActorClass{

	/**
	 * Type keys for obtainPoolItem: they choose both the stack and the animation, and are stored
	 * in gunlightType so that a recycled actor goes back to the stack it came from.
	 */
	public final static int FIRE_1 = 62001;
	public final static int FIRE_2 = 62002;

	public Stack<Actor> gunlight_1_pool = new Stack<Actor>();
	public Stack<Actor> gunlight_2_pool = new Stack<Actor>();
	
	/**
	 * Animation given to FIRE_2 actors, while FIRE_1 actors use the base animation; only the first
	 * constructor sets it.
	 */
	public Animation animation2;
	/**
	 * Scratch vector shared by every transform and velocity call, so no vector is allocated each
	 * frame; its contents hold only until the next set.
	 */
	public Vector2 mVector2 = new Vector2();

	ImpScene scene;

	public GunlightClass(IContext context, Animation anim, Animation anim2,
			int defaultAction, int defaultFlag, ImpScene _scene) {
		super(context, anim, defaultAction, defaultFlag);
		scene = _scene;
		animation2 = anim2;
	}

	public GunlightClass(IContext context, AttributeSet attrs, ImpScene _scene) {
		super(context, attrs);
		scene = _scene;
	}

	@Override
	public void updateActor(Actor actor, long dt) {
		super.updateActor(actor, dt);

		// An action of zero or below, or a negative frame id, is taken as a finished animation;
		// the mRecycled check keeps the actor from being pushed onto its stack twice.
		if( ((actor.getAction() <=0 || actor.getFrameId() < 0) && !actor.mRecycled) ){
			recyclePoolItem(actor);
		}

		if(!actor.isOnScreen(scene.getCamera()) && actor.isActived())
		{
			if(!actor.mRecycled)
				recyclePoolItem(actor);
		}
		// Recycling clears the actor's body data, so an actor recycled above gets a null body here
		// and skips the switch.
		Body body = actor.getBodyData();
		if (body != null) {
			switch (actor.getAction()) {
			case R.id.gun_1_firelight:
				// Player-anchored flash: the actor sits at a fixed pixel offset from the player,
				// and the body is moved to match by dividing pixels by BOX_RATIO; with the player
				// at (100, 50) the actor lands at (187, 53).
				actor.setPosition(scene.getPlayerX() + 87, scene.getPlayerY() + 3);
				mVector2.set(actor.getX() / scene.BOX_RATIO , actor.getY() / scene.BOX_RATIO);
				body.setTransform(mVector2, 0);

				break;

			case R.id.gun_flame_firelight:
				// Body-driven case: physics moves the body and the actor copies its position,
				// scaled back to pixels.
				actor.setPosition(body.getPosition().x * scene.BOX_RATIO,
						body.getPosition().y * scene.BOX_RATIO);
				break;

			case R.id.gun_flame_bullet:

				actor.setPosition(body.getPosition().x * scene.BOX_RATIO,
						body.getPosition().y * scene.BOX_RATIO);

				break;

			case R.id.gun_laser_firelight:

				actor.setPosition(scene.getPlayerX() + 160,
						scene.getPlayerY() + 13);
				mVector2.set(actor.getX() / scene.BOX_RATIO , actor.getY() / scene.BOX_RATIO);
				body.setTransform(mVector2, 0);
				break;

			case R.id.gun_2_firelight:
				if (body != null)
					actor.setPosition(body.getPosition().x * scene.BOX_RATIO,
							body.getPosition().y * scene.BOX_RATIO);
				// On frame 0 the player-relative position overrides the body position copied just
				// above.
				if(actor.getFrameId() == 0)
				{
					actor.setPosition(scene.getPlayerX() + 52,
							scene.getPlayerY() + 7);
				}
				
				break;

			case R.id.gun_3_firelight:
				if (body != null)
					actor.setPosition(body.getPosition().x * scene.BOX_RATIO,
							body.getPosition().y * scene.BOX_RATIO);
				break;

			case R.id.gun_4_firelight:

				actor.setPosition(scene.getPlayerX() + 90,
						scene.getPlayerY() + 11);

				
				mVector2.set(actor.getX() / scene.BOX_RATIO , actor.getY() / scene.BOX_RATIO);
				body.setTransform(mVector2, 0);

				// At frame 10 the flash becomes a gun_4_bullet and is launched at 90 world units
				// per second along x; from then on the gun_4_bullet case makes the actor follow
				// the body.
				if (actor.getFrameId() == 10) {
					actor.changeAction(R.id.gun_4_bullet);
					mVector2.set(90, 0);
					if (body != null)
						body.setLinearVelocity(mVector2);
				}
				break;

			case R.id.gun_4_bullet:
				if(body != null)
				actor.setPosition(body.getPosition().x * scene.BOX_RATIO,
						body.getPosition().y * scene.BOX_RATIO);
				
				break;

			case R.id.gun_lighting_firelight:

				actor.setPosition(scene.getPlayerX() + 150,
						scene.getPlayerY() + 13);

				// The 2x scale is set again on every update; onHandleRecycleItem puts it back to 1
				// before the actor is reused.
				actor.setScale(2);
				mVector2.set(actor.getX() / scene.BOX_RATIO , actor.getY() / scene.BOX_RATIO);
				body.setTransform(mVector2, 0);

				break;

			case R.id.gun_freezer_firelight:

				actor.setPosition(scene.getPlayerX() + 40,
						scene.getPlayerY() + 11);

				
				mVector2.set(actor.getX() / scene.BOX_RATIO , actor.getY() / scene.BOX_RATIO);
				body.setTransform(mVector2, 0);

				// Same hand-off as gun_4, but on frame 16: the actor turns into a freezer bullet
				// moving at 90 along x.
				if (actor.getFrameId() == 16) {
					actor.changeAction(R.id.gun_freezer_bullet);
					mVector2.set(90, 0);
					if (body != null)
						body.setLinearVelocity(mVector2);
				}
				break;

			case R.id.gun_freezer_bullet:
			{
				if(body != null)
					actor.setPosition(body.getPosition().x * scene.BOX_RATIO,
							body.getPosition().y * scene.BOX_RATIO);
			}
				break;

			case R.id.gun_bomb: {
				// the actor keeps the body's current angle while the body spins on
				float bodyAngle = body.getAngle();
				actor.angle = bodyAngle;
				// The spin adds 0.5 radians per update and does not scale by dt, so the spin rate
				// follows the frame rate.
				bodyAngle += 0.5f;
				body.setTransform(body.getPosition(), bodyAngle);

				if (body != null)
				actor.setPosition(body.getPosition().x * scene.BOX_RATIO,
						body.getPosition().y * scene.BOX_RATIO);

				break;
			}

			default:
				break;
			}
		}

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
	public void release(Actor pItem)
	{
		// Puts the actor back in its pool before the base release unless it is already there.
		if(!pItem.mRecycled)
			recyclePoolItem(pItem);
		super.release(pItem);
	}

	/**
	 * Reuses the most recently recycled actor of the given type, if there is one, and allocates a
	 * new one otherwise; onHandleObtainItem then resets either kind to the live state.
	 */
	public synchronized Actor obtainPoolItem(int type) {
		Actor item = null;
		Stack<Actor>  mItemsActors = null;
		switch (type) {
		case FIRE_1:
			mItemsActors  =gunlight_1_pool;
			break;
		case FIRE_2:
			mItemsActors = gunlight_2_pool;
			break;
		default:
			break;
		}

		if (mItemsActors.size() > 0) {
			item = mItemsActors.pop();
		} else {
			item = onAllocatePoolItem(type);
		}
		onHandleObtainItem(item, type);
		return item;
	}

	public Actor onAllocatePoolItem(int type) {
		Actor pItem = null;

		switch (type) {
		case FIRE_1:
			pItem = new Actor(mContext, animation);
			break;
		case FIRE_2:
			pItem = new Actor(mContext, animation2);
			break;
		default:
			break;
		}

		return pItem;
	}

	protected void onHandleObtainItem(Actor pItem, int type) {
		pItem.actor_class = this;
		pItem.mRecycled = false;
		pItem.isAlive = true;
		pItem.setVisible(true);
		pItem.setUpdateble(true);
		pItem.gunlightType = type;
		// Only a new actor has no layer yet; a recycled one keeps its layer, so it is not added
		// again.
		if(pItem.getLayer() == null)
		scene.getMap().physics_layer.addActor(pItem);
	}

	public synchronized void recyclePoolItem(Actor pItem) {
		if(pItem.mRecycled) return;
		if (pItem == null) {
			throw new IllegalArgumentException("Cannot recycle null item!");
		}
		onHandleRecycleItem(pItem);
		// An actor whose gunlightType is neither key is hidden but not kept in any stack.
		switch (pItem.gunlightType) {
		case FIRE_1:
			gunlight_1_pool.push(pItem);
			break;
		case FIRE_2:
			gunlight_2_pool.push(pItem);
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the actor, stops its updates and scale, and breaks the link between actor and body
	 * from both sides, so a later body lookup on the actor returns null.
	 */
	protected void onHandleRecycleItem(Actor pItem) {

		pItem.actor_class = null;
		pItem.isFloat = false;
		pItem.bActive= false;
		pItem.setVisible(false);
		pItem.setUpdateble(false);

		pItem.mRecycled = true;
		pItem.isAlive = false;
		pItem.setScale(1);

		Body body = pItem.getBodyData();
		pItem.setBodyData(null);
		pItem.angle = 0f;

		if (body != null) {
			body.setUserData(null);
		}

	}
}
