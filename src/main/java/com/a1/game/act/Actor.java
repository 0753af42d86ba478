/*
 * Sprite that ties a game object to its physics body, its bounding box and an ActorClass that
 * holds its behaviour. Each frame update advances a logic-state timer, lets the ActorClass act,
 * then, if an ActAnimation is set, moves the sprite to the animation's current point. Collision
 * events from the scene's contact listener, and release, are forwarded to the ActorClass when one
 * is set. The scene's add methods read the bounds, density, sensor and filter fields to build the
 * body and hand it back through setBodyData.
 */
package com.a1.game.act;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.game2d.AnimationSprite;
import com.doodlemobile.basket.game2d.Camera;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.graphics.Rect;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.ArrayList;

public class Actor extends AnimationSprite {
	private final static boolean DEBUG_DRAW_PHYSICS_RECT = false;
	public int flag;
	public Object params;
	public int vid;
	public float vx = 0.0f;
	public float vy = 0.0f;
	public int id;
	public int reference = 0;
	public int activezone_ofs; // offset in activezones
	public int[] zones;
	public ActorClass actor_class; // actor's logic processing class
	int bound_left;
	int bound_right;
	int bound_top;
	int bound_bottom;
	ArrayList<Rect> bodyrect;
	public int physics_result = 0;
	int logic_state = 0;
	long logic_state_time = 0; // start from state changing
	protected Body mBody = null;
	protected ActAnimation mAnimation = null;
	public boolean isSensor = false;
	public float density = 0.f;
	public boolean isBullet = false;
	/**
	 * Filter used when the body is built from the actor's own settings; mask -1 sets every bit, so
	 * by default the fixture accepts every category.
	 */
	public short categoryBits = 1;
	public short maskBits = -1;
	public boolean isAlive = true;
	public int bossType;
	public int zombieType;
	public int gunType;
	public int gunlightType;
	public int roadType;
	public int bubbleType;
	public int coinState;
	public int actorLife = 0;
	public boolean isUse = false;
	/**
	 * Floating actors have gravity cancelled by the scene every frame.
	 */
	public boolean isFloat = false;
	public boolean isAlways = false;
	public boolean mRecycled = false;
	public int direction = 1;
	public int zombieCreateType = 0;
	public int delayTime = 0;
	public boolean bubbleCreate = false;
	public boolean isRotated = false;
	public float offsetX;
	public float offsetY;
	public int duration = -1;
	public Actor boundActor = null;
	public boolean bActive = false;
	public String mTypeName;
	protected int state = 0;
	Rect rect = null;
	
	public Actor(IContext context, Animation anim) {
		super(context, anim);
	}

	public void setLife(int life) {
		// Negative life is clamped to 0.
		actorLife = life < 0 ? 0 : life;
	}

	public int getLife() {
		return actorLife;
	}
	public int getLogicState() {
		return logic_state;
	}
	public void setType(String typeName) {
		mTypeName = typeName;
	}

	public String getType() {
		return mTypeName;
	}

	public long getStateTime() {
		return logic_state_time;
	}

	public void changeLogicState(int newstate) {
		// Resetting the timer makes getStateTime report time since the last state change.
		logic_state = newstate;
		logic_state_time = 0;
	}

	public int getPhysicsResult() {
		return physics_result;
	}

	public void createBodyRect() {
		Body body = this.getBodyData();
		if (body != null) {
			Array<Fixture> fixturelist = body.getFixtureList();
			for (int i = 0; i < fixturelist.size; i++) {
				Rect rect = new Rect();
				Fixture f = fixturelist.get(i);
			}
		}
	}

	@Override
	public void update(long timeSpan) {
		// The ActorClass runs after the timer advances, and the animation's position is applied
		// last, so it overrides any position set by updateActor.
		super.update(timeSpan);
		// calculate tick
		logic_state_time += timeSpan;
		if (actor_class != null) {
			actor_class.updateActor(this, timeSpan);
		} 
		if(mAnimation != null)		
		{ 
			// Uses wall-clock time rather than timeSpan.
			mAnimation.getTransformation(System.currentTimeMillis());
			this.setPosition(mAnimation.currentPx, mAnimation.currentPy);
		}
	} 

	public int getBoundLeft() {
		return bound_left;
	}

	public int getBoundRight() {
		return bound_right;
	}

	public int getBoundTop() {
		return bound_top;
	}

	public int getBoundBottom() {
		return bound_bottom;
	}

	public void setBound(int left, int right, int top, int bottom) {
		// xor swap so that left <= right and top <= bottom
		if (left > right) {
			left = left ^ right;
			right = left ^ right;
			left = left ^ right;
		}
		if (top > bottom) {
			top = top ^ bottom;
			bottom = top ^ bottom;
			top = top ^ bottom;
		}
		// For example, setBound(20, -10, 5, 40) stores left -10, right 20, top 5, bottom 40.
		bound_left = left;
		bound_right = right;
		bound_top = top;
		bound_bottom = bottom;
	}

	/**
	 * Tests a point against four ints x1, x2, y1, y2 read from zones at activezone_ofs, measured
	 * relative to the actor's position; edges count as inside and null zones give false. With the
	 * actor at (100, 50), zone -10, 10, -5, 5 and point (105, 52), the offsets 5 and 2 fall
	 * inside.
	 */
	public boolean checkActiveZone(float ix, float iy) {
		boolean res = false;
		if (zones != null) {
			int x1 = zones[activezone_ofs + 0];
			int x2 = zones[activezone_ofs + 1];
			int y1 = zones[activezone_ofs + 2];
			int y2 = zones[activezone_ofs + 3];
			float px = ix - this.getX();
			float py = iy - this.getY();
			if (!(px < x1 || px > x2 || py < y1 || py > y2))
				res = true;
		}
		return res;
	}

	@Override
	public void commit(RenderQueue rpm, Camera camera) {
		// Skips drawing when off camera.
		if (isOnScreen(camera))
			super.commit(rpm, camera);
	}

	@Override
	public void release() {
		// Deactivates the actor and drops its zones before the ActorClass does its own release.
		bActive = false;
		zones = null;
		if (actor_class != null) {
			actor_class.release(this);
		}
	}

	public boolean isActived() {
		return bActive;
	}

	/**
	 * Collision hooks called by the scene's contact listener; without an ActorClass they do
	 * nothing.
	 */
	public void onBeginCollision(Actor act_o) {
		if(actor_class != null)
		{
			actor_class.onActorBeginCollision(this, act_o); 
		}
		
	}
	public void onBeginCollision(Actor act_o, int dir_t, int dir_o) {
		if(actor_class != null)
		{
			actor_class.onActorBeginCollision(this, act_o, dir_t, dir_o); 
		}
	}
	public void onEndCollision(Actor act_o, int dir_t, int dir_o) {
		if(actor_class != null)
		{
			actor_class.onActorEndCollision(this, act_o, dir_t, dir_o);
		}
	}
	public void onEndCollision(Actor act_o) {
		if(actor_class != null)
		{
			actor_class.onActorEndCollision(this, act_o);
		}
		
	}
	
	public void inactive()
	{
		
	}
	/**
	 * Set by the scene's add methods; the same body holds this actor as its user data.
	 */
	public void setBodyData(Body body) {
		mBody = body;
	}

	public Body getBodyData() {
		return mBody;
	}

	public void setAnimation(ActAnimation anim) {
		mAnimation = anim;
	}

	public void clearAnimation() {
		mAnimation = null;
	}

	public void setBoundActor(Actor mBActor) {
		this.boundActor = mBActor;
	}

	public Actor getBoundActor() {
		return this.boundActor;
	}
	public void setOffsetPos(float offx, float offy) {
		this.offsetX = offx;
		this.offsetY = offy;
	}
}
