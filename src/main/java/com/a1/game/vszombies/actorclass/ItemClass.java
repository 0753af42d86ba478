/*
 * Manages pickup items and fire hazards held in one pool. obtainPoolItem pops or creates an actor,
 * scales it to 1.3 and puts it on the animation layer, and recyclePoolItem resets it off-screen
 * and pushes it back. Each frame updateActor activates an item once the scene sees it on screen,
 * recycles it once it leaves, and clears the body's user data at action 0. getRandomItem rolls a
 * reward to suit the player's current form and applies it through the scene: a weapon with a mark
 * count, a timed form, or an extra life.
 */
package com.a1.game.vszombies.actorclass;

import android.util.AttributeSet;

import com.a1.game.act.Actor;
import com.a1.game.act.ActorClass;
import com.a1.game.act.PhysicsLayer;
import com.a1.game.vszombies.ImpScene;
import com.a1.game.vszombies.R;
import com.badlogic.gdx.physics.box2d.Body;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.Stack;

public class ItemClass extends ActorClass{

	ImpScene scene;

	public Stack<Actor> item_pool = new Stack<Actor>();
	/**
	 * Piece ids passed with the robot pickup animation; robot_2_pieces fills the same role for the
	 * rocket pickup.
	 */
	public int[] robot_1_pieces = {R.id.item_robot_1,R.id.item_robot_2,R.id.item_robot_3,R.id.item_robot_4};
	public int[] robot_2_pieces = {0,0,0,0};

	public ItemClass(IContext context, Animation anim,
			int defaultAction, int defaultFlag, ImpScene _scene) {
		super(context, anim, defaultAction, defaultFlag);
		scene = _scene;
	}

	public ItemClass(IContext context, AttributeSet attrs, ImpScene _scene) {
		super(context, attrs);
		scene = _scene;
	}

	@Override
	public void updateActor(Actor actor, long dt) {
		super.updateActor(actor, dt);

		// Activation happens once the item enters the screen, and the opposite test below recycles
		// it after it has left.
		if(!actor.isActived() && scene.isOnScreen(actor)){
			((PhysicsLayer)(actor.getLayer())).active(actor);
		}

		if(actor.isActived() && !scene.isOnScreen(actor) &&  !actor.mRecycled){
			recyclePoolItem(actor);
		}
		Body body = actor.getBodyData();

		switch(actor.getAction())
		{
		case 0:
		{
			if(body != null)
				body.setUserData(null);
		}
		break;

		default:break;
		}
	}

	@Override
	public void onActorBeginCollision(Actor actor, Actor other) {
		super.onActorBeginCollision(actor, other);

	}

	public void getRandomItem(Actor actor)
	{
		if(!actor.isAlive)
			return;

		// Values 0..19 taken mod 14 give 0..13, with 0..5 twice as likely as 6..13.
		int item_num = (int)(Math.random() * 20) % 14;
		// A player in a form other than gun 1 or the current weapon, with fewer than 3 lives, is
		// given item 11, a life. With 3 or more lives, a roll of 10..13 is redrawn uniformly from
		// 0..9, so no life is granted.
		if(scene.playerType != ImpScene.PLAYER_GUN_1 && 
				scene.playerType != scene.mWeapon && scene.mLife_cnt < 3)
			item_num = 11;
		else
			if(scene.mLife_cnt > 2 && item_num > 9)
				item_num = (int)(Math.random() * 20) % 10;

		// Each form is steered away from pickups it should not get: for example a rocket player
		// who rolls 8 gets 0, the gun 2 pickup.
		switch(scene.playerType)
		{
		case ImpScene.PLAYER_ROBOT:{
			if(item_num == 5 || item_num == 6)
				item_num = 7;
		}
		break;
		case ImpScene.PLAYER_ROCKET:
		{
			if(item_num == 7 || item_num == 8 || item_num == 9)
				item_num = 0;
		}
		break;
		case ImpScene.PLAYER_GUN_2:
		{
			if(item_num == 0 || item_num == 1 || item_num == 2)
				item_num = 3;
		}
		break;
		case ImpScene.PLAYER_GUN_3:
		{
			if(item_num == 3 || item_num == 4)
				item_num = 5;
		}
		break;
		// Any other player type, gun 1 included, throws away the earlier roll and redraws from
		// 0..9, so it never gets a life pickup.
		default:
		{
			item_num = (int)(Math.random() * 20) % 10;
		}
		break;
		}

		// Outcomes: 0..2 give gun 2 with 35 marks, 3..4 gun 3 with 20, 5..6 the robot for 30 time
		// units, 7..9 the rocket for 40, and 10..13 one extra life.
		switch(item_num)
		{
		case 3:
		case 4:
		{
			scene.performAnimation(R.id.item_gunp_3, R.id.gun_3_jump);
			scene.setMarkCnt(20);
			scene.setTimeCnt(-1);
			scene.setMarkNum(20);
			scene.setMarkType(R.id.mark_missile);
		}
		break;
		case 0:
		case 1:
		case 2:
		{
			scene.performAnimation(R.id.item_gunp_2, R.id.gun_2_jump);
			scene.setMarkCnt(35);
			scene.setTimeCnt(-1);
			scene.setMarkNum(35);
			scene.setMarkType(R.id.mark_bullet);
		}
		break;
		case 5:
		case 6:
		{
			scene.performAnimation(R.id.item_robot, robot_1_pieces,ImpScene.PLAYER_ROBOT);
			scene.setMarkCnt(0);
			scene.setTimeCnt(30);
			scene.setMarkNum(30);
			scene.setMarkType(R.id.mark_time);
		}
		break;
		case 7:
		case 8:
		case 9:
		{
			scene.performAnimation(R.id.item_rocket, robot_2_pieces,ImpScene.PLAYER_ROCKET);
			scene.setMarkCnt(0);
			scene.setTimeCnt(40);
			scene.setMarkNum(40);
			scene.setMarkType(R.id.mark_time);
		}
		break;
		case 10:
		case 11:
		case 12:
		case 13:
		{
			scene.performAnimation(R.id.item_blood,R.id.item_blood);

			scene.onLifePlus();
		}
		break;
		default:break;

		}
	}

	@Override
	public void onActorEndCollision(Actor actor, Actor other) {
		super.onActorEndCollision(actor, other);
	}

	@Override
	public Actor createActor(float x, float y) {
		return super.createActor(x, y);
	}
	
	public Actor createFire(float x, float y, boolean isRotate,int duration)
	{
		Actor actor= createActor(x, y);
		actor.changeAction(R.id.item_fire);
		// Bound spans 46 by 120 pixels around the actor's origin.
		actor.setBound(-23, 23, -60, 60);
		actor.isSensor = true;
		actor.bActive = false;
		actor.isRotated = isRotate;
		actor.isFloat = true;
		// Category bits 18 (bits 2 and 16) with mask 16; recycling restores category 1 and mask
		// -1, which sets every bit.
		actor.categoryBits = 2|16;
		actor.maskBits = 16;
		actor.duration = duration;
		return actor;
	}
	
	@Override
	public void release(Actor pItem)
	{
		if(!pItem.mRecycled)
			recyclePoolItem(pItem);
		super.release(pItem);
	}

	public synchronized Actor obtainPoolItem() {
		Actor item = null;

		if (item_pool.size() > 0) {
			item = item_pool.pop();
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
		pItem.setScale(1.3f);
		if(pItem.getLayer() == null)
			scene.getMap().animation_layer.addActor(pItem);
	}

	public synchronized void recyclePoolItem(Actor pItem) {
		if (pItem == null) {
			throw new IllegalArgumentException("Cannot recycle null item!");
		}
		onHandleRecycleItem(pItem);
		item_pool.push(pItem);
	}

	protected void onHandleRecycleItem(Actor pItem) {
		// Undoes everything createFire and onHandleObtainItem set, and parks the actor at x =
		// -1000 so a recycled item cannot show on screen.
		pItem.changeAction(-1);
		pItem.actor_class = null;
		pItem.isAlways = false; 
		pItem.isFloat = false;
		pItem.bActive = false;
		pItem.setScale(1.0f);
		pItem.setVisible(false);
		pItem.setPosition(-1000, 0);
		pItem.categoryBits = 1;
		pItem.maskBits = -1;
		pItem.mRecycled = true;
		pItem.isAlive = false;
		pItem.isBullet = false;
		pItem.clearAnimation();

		Body body = pItem.getBodyData();
		pItem.setBodyData(null);
		pItem.angle = 0f;

		if (body != null)
			body.setUserData(null);
	}
}
