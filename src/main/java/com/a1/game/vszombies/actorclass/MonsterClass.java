/*
 * Drives zombie actors. A zombie waits in zombie_none until the camera comes near, then
 * zombie_create picks a random variant and speed on its first frame. It runs until it comes within
 * ITEM_DISTANCE of the scene's item x and switches to its dead action. Each update places the
 * actor from its physics body, and the layer activates it once it is on screen and removes it once
 * it is off screen or its animation has ended.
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
import com.doodlemobile.basket.interfaces.IContext;

public class MonsterClass extends ActorClass{

	ImpScene scene;
	
	float x = 350, y = 10;
	/**
	 * One flag on the class, shared by every zombie it drives; ending contact with a BodyClass
	 * actor clears it.
	 */
	boolean flag_injury = false;
	Actor bomb = null;
	
	public MonsterClass(IContext context, AttributeSet attrs, ImpScene _scene) {
		super(context, attrs);
		scene = _scene;
	}
	
	@Override
	public Actor createActor(int[] actorsinfo, int offset, int[] zones,Object params)
	{
		Actor actor = new Actor(mContext, animation);
		actor.id = R.id.player;
		actor.isAlive = true;
		initActor(actor, actorsinfo, offset, zones, params);
		return actor;
	} 
	
	@Override
	public void onActorEndCollision(Actor actor, Actor other) {
		super.onActorEndCollision(actor, other);
		
		if(other.actor_class instanceof BodyClass)
		{
			if(flag_injury)
			flag_injury = false;
		}
	}
	
	@Override
	public void updateActor(Actor actor, long dt) {
		super.updateActor(actor, dt);

		// While the scene is paused the base update still runs, but position, state changes and
		// removal are skipped.
		if(scene.flag_pause) return;
		// The sprite sits 20 pixels above the body's position.
		if(actor.getBodyData() != null)
		actor.setPosition(actor.getBodyData().getPosition().x * ActScene.BOX_RATIO, 
				actor.getBodyData().getPosition().y * ActScene.BOX_RATIO + 20);
		switch(actor.getAction())
		{
		case R.id.zombie_none:
		{
			// The zombie wakes once the camera x passes 300 pixels left of it; a zombie at x =
			// 1000 starts when the camera passes 700.
			if(scene.getCamera().getX() > actor.getX() - 300)
				actor.changeAction(R.id.zombie_create);
		}
		break;
		case R.id.zombie_1_run: {
			
			// The same distance test for each run variant sends it to its matching dead action and
			// marks it not alive.
			if(Math.abs(actor.getX() - scene.item_posX) < ImpScene.ITEM_DISTANCE){
				actor.isAlive = false;
				actor.changeAction(R.id.zombie_1_dead);
			}
		}
		break;
		case R.id.zombie_2_run: {
			
			if(Math.abs(actor.getX() - scene.item_posX) < ImpScene.ITEM_DISTANCE){
				actor.isAlive = false;
				actor.changeAction(R.id.zombie_2_dead);
			}
		}
		break;
		
		case R.id.zombie_create:
		{
			if(actor.getFrameId() == 0)
				createRandomZombie(actor);
		}
		break;
		
		default:break;
		}
		
		//Remove the actor from the layer once it leaves the screen
		if(actor.isActived() && !actor.isOnScreen(scene.getCamera()))
			actor.remove();
		
		//Activate the actor in its layer once it is on screen
		if(actor.isOnScreen(scene.getCamera()) && !actor.isActived()){
			((PhysicsLayer)(actor.getLayer())).active(actor);
		}
		
		// A negative frame id is treated as a finished animation, so the zombie is removed.
		if(actor.isActived() && actor.getFrameId() < 0)
		{
			actor.remove();
		}
		
	}
	
	public void createRandomZombie(Actor actor)
	{
		// 0 or 1, each with about half the chance, picks between the two run variants.
		int zom = (int)(Math.random() * 2);
		if (zom == 1) {
			actor.changeAction(R.id.zombie_2_run);
		}else{
			actor.changeAction(R.id.zombie_1_run);
		}
		
		if(actor.direction == 1)
		{
			// The digit 0..9 mod 5 plus 5 gives a speed of 5..9 toward +x.
			int velocity = (int)(Math.random()*10) % 5 + 5;
			actor.getBodyData().setLinearVelocity(new Vector2(velocity, 0));
		}
		else
		{
			// The unary minus binds before %, so the digit k gives (-k % 5) - 2, from -2 to -6;
			// for k = 7 that is -2 - 2 = -4.
			int velocity = - (int)(Math.random()*10) % 5 - 2;
			actor.getBodyData().setLinearVelocity(new Vector2(velocity, 0));
		}
	}
}
