/*
 * Runs the obstacle and pickup actors of the physics layer: blocks, missiles, bullets, fire and
 * item boxes. Each update activates an actor once it is on screen and recycles it once it leaves.
 * It also steers the body for each kind and copies the Box2D body position, scaled by BOX_RATIO,
 * back to the actor. Collisions with the player either injure the player or break the item,
 * depending on jetpack, robot and protection state, and a box hands out a random pickup. Actors
 * are reused through block_pool, shared by obtainPoolItem, recyclePoolItem and release.
 */
package com.a1.game.vszombies.actorclass;

import android.util.AttributeSet;

import com.a1.game.act.Actor;
import com.a1.game.act.ActorClass;
import com.a1.game.act.PhysicsLayer;
import com.a1.game.vszombies.GamePreference;
import com.a1.game.vszombies.ImpScene;
import com.a1.game.vszombies.MainGame;
import com.a1.game.vszombies.R;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.doodlemobile.basket.audio.SoundManager;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.Stack;

public class BlockClass extends ActorClass {

	ImpScene scene;
	/**
	 * Holds recycled actors for obtainPoolItem to reuse. updateActor and release check mRecycled
	 * before pushing, so an actor is not pushed twice.
	 */
	public Stack<Actor> block_pool = new Stack<Actor>();
	/**
	 * These piece ids are passed to performAnimation with the robot pickup; robot_2_pieces goes
	 * with the rocket and laser pickups.
	 */
	public int[] robot_1_pieces = {R.id.item_robot_1,R.id.item_robot_2,R.id.item_robot_3,R.id.item_robot_4};
	public int[] robot_2_pieces = {0,0,0,0};
	public BlockClass(IContext context, Animation animationChannel,
			int defaultAction, int defaultFlag,ImpScene scene) {
		super(context, animationChannel, defaultAction, defaultFlag);
		this.scene = scene;
	}
	public BlockClass(IContext context, AttributeSet atts,ImpScene scene) {
	  	super(context, atts);
	  	this.scene = scene;
	  	
	  }

	/**
	 * Scratch vector reused for each missile velocity update instead of a new one per frame.
	 */
	public Vector2 mVector2 = new Vector2();
	@Override
	public void updateActor(Actor actor, long dt) {
		super.updateActor(actor, dt);
		// Activation and recycling follow visibility. The bound actor is cleared before recycling
		// so a pooled actor keeps no link to another actor.
		if (!actor.isActived() && scene.isOnScreen(actor) ) {
			((PhysicsLayer) actor.getLayer()).active(actor);
		}
		if (actor.isActived() && !scene.isOnScreen(actor) ) {
			if(actor.getBoundActor()!= null){
				actor.setBoundActor(null);
			}
			if(!actor.mRecycled) this.recyclePoolItem(actor);
		}
		
		Body body =  actor.getBodyData();
		switch(actor.getAction()){
		// Blocks break on their own once they come within ITEM_DISTANCE of scene.item_posX on the
		// x axis. Clearing isAlive makes later collisions ignore them.
		case R.id.item_block:
			if(  Math.abs( actor.getX() - scene.item_posX ) < ImpScene.ITEM_DISTANCE){
				actor.isAlive = false;
				actor.changeAction(R.id.item_block_broken);
			}
			break;
		case R.id.item_block_2:
			if( Math.abs( actor.getX() - scene.item_posX ) < ImpScene.ITEM_DISTANCE){
				actor.isAlive = false;
				actor.changeAction(R.id.item_block_2_broken);
			}
			break;
		case R.id.item_missile:
			// The velocity is set again every frame, so the missile keeps moving left at 20 Box2D
			// units per second. If BOX_RATIO were 32, a body at x = 2.5 would place the actor at
			// 80.
			if(body!=null){  
				mVector2.set(-20f,0f);
				body.setLinearVelocity(mVector2); 
				actor.setPosition( body.getPosition().x * ImpScene.BOX_RATIO ,  body.getPosition().y * ImpScene.BOX_RATIO);
			}
			if(  Math.abs( actor.getX() - scene.item_posX ) < ImpScene.ITEM_DISTANCE){
				actor.isAlive = false;
				actor.changeAction(R.id.item_missile_dead);
			}
			break;
		case R.id.item_bullet:
			if(body!=null){ 
				// actor.a takes the angle before the step. The body then turns back 0.5 radians
				// per frame, and the sprite is drawn 10 units above the body.
				float bodyAngle =  body.getAngle();
				actor.a = bodyAngle;
				bodyAngle -= 0.5f;
				body.setTransform( body.getPosition(), bodyAngle);

				actor.setPosition( body.getPosition().x * ImpScene.BOX_RATIO ,  body.getPosition().y * ImpScene.BOX_RATIO +10 );
			}
			break;
		case R.id.item_fire:
			if(body!=null){ 
				float bodyAngle =  body.getAngle();
				actor.a = bodyAngle;
				bodyAngle +=0.05f;
				// Only fire created with isRotate turns, by 0.05 radians per frame.
				if(actor.isRotated)	body.setTransform( body.getPosition(), bodyAngle);
				actor.setPosition( body.getPosition().x * ImpScene.BOX_RATIO ,  body.getPosition().y * ImpScene.BOX_RATIO);
			}  
			// duration counts frames while lit; a negative duration never goes out. At zero the
			// fire switches to item_fire_off, which no longer matches this case, and relights its
			// bound actor for 100 frames if that one is out. Two fires bound to each other
			// therefore take turns burning.
			if(actor.duration>0){ 
				if(actor.getAction()!=R.id.item_fire)
					actor.changeAction(R.id.item_fire);
				actor.duration-- ;
			}
			else if(actor.duration ==0){
				if(actor.getAction()!=R.id.item_fire_off)
					actor.changeAction(R.id.item_fire_off);
				
				if(actor.getBoundActor()!=null&&actor.getBoundActor().duration ==0){
					actor.getBoundActor().duration = 100;
					actor.getBoundActor().changeAction(R.id.item_fire);
				}
			}
			break;
		}
		
		
    }
	/**
	 * These per-kind flags are shared by every actor this class drives. They are set on an
	 * injuring contact and cleared in onActorEndCollision, so one long contact injures only once.
	 */
	boolean flag_injury_block = false;
	boolean flag_injury_fire = false;
	boolean flag_injury_missile = false;
	@Override
	public void onActorBeginCollision(Actor actor, Actor other) {
		super.onActorBeginCollision(actor, other);
		if (other.actor_class instanceof BodyClass  || other.actor_class instanceof GirlClass)
				{
					// Only player collisions get here, from BodyClass or GirlClass.
					switch(actor.getAction()){
			        case R.id.item_block: 
			        case R.id.item_block_2:{
		            	if( actor.isAlive ){
		            		// A dead or protected player is ignored. A jetpack destroys the block,
		            		// a robot smashes it with a sound, and otherwise the player is injured
		            		// only if they have moved more than INJURY_DISTANCE past injury_posX.
		            		// The breaks inside the ifs leave the switch.
		            		if(!scene.flag_dead && !scene.isProtected() ){
		            		if(scene.isJetPack()&&!scene.isProtected() ){
			            		scene.onItemDestroy(); 
			            		if(actor.getAction()==R.id.item_block){
		            				actor.changeAction(R.id.item_block_broken);
		            			}
		            			else{
		            				actor.changeAction(R.id.item_block_2_broken);
		            			}
			            		actor.isAlive = false;
			            		break;
			            	}
		            		if(scene.playerType == ImpScene.PLAYER_ROBOT){
			            		actor.isAlive = false;
		            			MainGame.soundmanager.playSound(R.raw.explosion);
		            			if(actor.getAction()==R.id.item_block){
		            				actor.changeAction(R.id.item_block_broken);
		            			}
		            			else{
		            				actor.changeAction(R.id.item_block_2_broken);
		            			}
			            		break;
			            	}
			                if(!flag_injury_block&& scene.player.getX() - scene.injury_posX >ImpScene.INJURY_DISTANCE )
			                {
			                	flag_injury_block = true;
			                	scene.onInjury();
			                	actor.isAlive = false;
			                }
		            	 }
		            }
		            break;
			        }
			        case R.id.item_missile:{
		            	if( actor.isAlive ){
		            		if(!scene.flag_dead && !scene.isProtected() ){
			            	// The flag is set before the jetpack and robot checks, so those
			            	// outcomes also block repeats until the contact ends.
			            	if(!flag_injury_missile&& scene.player.getX() - scene.injury_posX > 50)
			                { 
			                	flag_injury_missile = true; 
			            		// A missile hit with the jetpack costs an item but no injury.
			            		if(scene.isJetPack()&&!scene.isProtected() ){
				            		scene.onItemDestroy(); 
			            			actor.changeAction(R.id.item_missile_dead);
				            		actor.isAlive = false;
				            		break;
				            	}
			            		// The robot destroys the missile and scores a kill.
			            		if(scene.playerType == ImpScene.PLAYER_ROBOT){ 
			            			MainGame.soundmanager.playSound(R.raw.zombie_dash);
			            			scene.onEnemyKilledPlus(); 
				            		actor.isAlive = false;
			            			actor.changeAction(R.id.item_missile_dead);
			            			break;
				            	}
			                	scene.onInjury();
			                	actor.isAlive = false;
			                }
		            	 }
		            }
		            break;
			        }
			        case R.id.item_fire:{
		            	if( actor.isAlive ){
		            		if(!scene.flag_dead && !scene.isProtected() ){
			            	if(!flag_injury_fire&& scene.player.getX() - scene.injury_posX >50 )
			                { 
			                	flag_injury_fire = true;
			            		// Unlike blocks and missiles, fire treats the robot like the
			            		// jetpack: the item is destroyed and the fire goes out, with no
			            		// injury.
			            		if((scene.isJetPack()|| scene.playerType == ImpScene.PLAYER_ROBOT) && !scene.isProtected() ){
				            		scene.onItemDestroy(); 
				            		actor.changeAction(R.id.item_fire_off);
				            		actor.isAlive = false;
				            		break;
				            	}
			                	scene.onInjury();
			                	actor.isAlive = false;
			                }
		            	 }
		            }
		            break;
			        }
			        case  R.id.item_box: { 
		            	// Action -1 matches none of these cases, so a box is opened once.
		            	// Resetting injury_posX restarts the distance that the injury checks
		            	// measure from.
		            	actor.changeAction(-1);
		                scene.injury_posX =  scene.getPlayerX();
		            	getRandomItem(actor);break;
		            }
					} 
	}
		else if(other.actor_class instanceof GunlightClass){

				// Gunfire always destroys a missile and counts a kill. A block breaks only for the
				// listed gun actions, and a bomb bubble from the BubbleClass pool is placed where
				// it stood.
				switch(actor.getAction()){
		        case R.id.item_missile:{
		        		actor.changeAction(R.id.item_missile_dead);
		        		actor.isAlive = false;
		            	scene.onEnemyKilledPlus();
		        }
		        break;
		        case R.id.item_block: 
		        case R.id.item_block_2:{
		        	if( other.getAction() == R.id.gun_3_firelight
		        			|| other.getAction() == R.id.gun_4_bullet
		        			||other.getAction() == R.id.gun_bomb
		        			||other.getAction() == R.id.gun_4_firelight
		        			||other.getAction() == R.id.gun_lighting_firelight
		        			|| other.getAction() == R.id.gun_flame_bullet
		        			|| other.getAction() == R.id.gun_flame_firelight
		        			|| other.getAction() == R.id.gun_laser_firelight
		        			){
    		    		actor.isAlive = false;
						MainGame.soundmanager.playSound(R.raw.bomb,SoundManager.SOUND_FREQUENT_LOW);  
					   Actor bubble = scene.mBubbleClass.obtainPoolItem(BubbleClass.BUBBLE_BOMB);
					   bubble.setPosition(actor.getX(),actor.getY() );
					   bubble.changeAction(R.id.bubble_bomb);
	            	   bubble.bActive = true;
	            	   if(actor.getAction()==R.id.item_block){
	            			actor.changeAction(R.id.item_block_broken);
	            		}
	            		else{
	            			actor.changeAction(R.id.item_block_2_broken);
	            		} 
		        	}
		        }
		        break;
				}
				}
	}
	@Override
	public void onActorEndCollision(Actor actor, Actor other) {
		super.onActorEndCollision(actor, other);
		// The flag cleared depends on the action at the end of contact; a missile or fire that the
		// contact put out clears its own.
		switch(actor.getAction()){
        case R.id.item_block:
        case R.id.item_block_2:
        	flag_injury_block = false;
        	break;
        case R.id.item_missile:
        case R.id.item_missile_dead:
        	flag_injury_missile = false;
        	break;
        case R.id.item_fire:
        case R.id.item_fire_off:
        	flag_injury_fire = false;
        	break;
		}
		
	}
	
	/**
	 * Item types come in pairs from 0 to 19. Below full life and without protection, a digit 0 to
	 * 9 taken mod 6 is under 4 for 0, 1, 2, 3, 6 and 7, which gives a 6 in 10 chance of a bonus in
	 * 16 to 19. A draw of 0 to 49 mod 16 makes types 0 and 1 a little likelier, 4 draws against 3.
	 */
	public void getRandomItem(Actor actor){
		if(actor.isAlive){
	    	int type = 0;
	    	if(scene.mLife_cnt < GamePreference.getInstance(scene.mGameActivity).mGameLife&&!scene.isProtected())
	    	{ 
    		if((int) (Math.random() * 10) % 6 < 4)
	    	 type = ( (int)( Math.random()*50) ) % 4 + 16 ; 
    		else
    			type = ( (int)( Math.random()*50) ) % 16;
	    	}
	    	else type = ( (int)( Math.random()*50) ) % 16  ;
	    	// The pair matching the player's current form or default weapon is swapped for a
	    	// fallback pair. If that fallback is the default weapon's pair, another one is used.
	    	// For example, PLAYER_GUN_2 drawing 0 gets 2, or 8 when mWeapon is PLAYER_GUN_3.
	    	switch(scene.playerType){
	    		case ImpScene.PLAYER_GUN_1:
	    			// Adding 2 moves to the next pair; with mWeapon PLAYER_GUN_LASER, types 14/15 become
	    			// 16/17, the cover item.
	    			if(isDefaultWeapon(type))type+=2;
	    		break;
	    		case ImpScene.PLAYER_ROBOT:
	    			if( type == 4 || type == 5|| isDefaultWeapon(type) )
	    			{
	    				if(scene.mWeapon == ImpScene.PLAYER_ROCKET) type=12;
	    				else type = 6;
	    			}
	    		break;
	    		case ImpScene.PLAYER_ROCKET:
	    			if( type == 6 || type == 7|| isDefaultWeapon(type) )
	    			{
	    				if(scene.mWeapon == ImpScene.PLAYER_GUN_FLAME)  type=14;
	    				else   type=12;
	    			}
	    		break; 
	    		case ImpScene.PLAYER_GUN_2:
	    			if( type == 0 || type == 1|| isDefaultWeapon(type) )
	    			{
	    				if(scene.mWeapon == ImpScene.PLAYER_GUN_3)  type=8;
	    				else   type=2;
	    			}
	    		break;
	    		case ImpScene.PLAYER_GUN_3:
	    			if( type == 2 || type == 3|| isDefaultWeapon(type) )
	    			{
	    				if(scene.mWeapon == ImpScene.PLAYER_GUN_4)  type=10;
	    				else   type=8;
	    			}
	    		break; 
	    		case ImpScene.PLAYER_GUN_4:
	    			if( type == 8 || type == 9|| isDefaultWeapon(type) )
	    			{
	    				if(scene.mWeapon == ImpScene.PLAYER_GUN_5)  type=4;
	    				else   type=10;
	    			}
	    		break; 
	    		case ImpScene.PLAYER_GUN_5:
	    			if( type == 10 || type == 11|| isDefaultWeapon(type) )
	    			{
	    				if(scene.mWeapon == ImpScene.PLAYER_ROBOT)  type=6;
	    				else   type=4;
	    			}
	    		break; 
	    		case ImpScene.PLAYER_GUN_FLAME:
	    			if( type == 12 || type == 13|| isDefaultWeapon(type) )
	    			{
	    				if(scene.mWeapon == ImpScene.PLAYER_GUN_LASER)  type=0;
	    				else   type=14;
	    			}
	    		break; 
	    		case ImpScene.PLAYER_GUN_LASER:
	    			if( type == 14 || type == 15|| isDefaultWeapon(type) )
	    			{
	    				if(scene.mWeapon == ImpScene.PLAYER_GUN_2)  type=2;
	    				else   type=0;
	    			}
	    		break; 
	    		default: 
	    			// Any other player type draws again from 0 to 19 mod 15. This gives types 0 to
	    			// 4 twice the weight and never a bonus type.
	    			type = ((int)(Math.random()*20)) % 15;
	    		break;
	    	}
	    	// Gun pickups are limited by a mark count, with a time count of -1. The robot, rocket
	    	// and laser set the mark count to 0 and use a time count instead, and markNum mirrors
	    	// whichever limit applies.
	    	switch(type){ 
	    		case 0:
	    		case 1: 
	    			scene.performAnimation(R.id.item_gunp_2,R.id.gun_2_jump); 
	    			scene.setMarkCnt(35);
	    			scene.setTimeCnt(-1);
	    			scene.setMarkNum(35);
	    			scene.setMarkType(R.id.mark_bullet);
	    			break;
	    		case 2:
	    		case 3: 
	    			scene.performAnimation(R.id.item_gunp_3,R.id.gun_3_jump);
	    			scene.setMarkCnt(20);
	    			scene.setTimeCnt(-1);
	    			scene.setMarkNum(20);
	    			scene.setMarkType(R.id.mark_missile);
	    			break;
	    		case 4:
	    		case 5: 
	    			scene.performAnimation(R.id.item_robot,robot_1_pieces,ImpScene.PLAYER_ROBOT);
	    			scene.setMarkCnt(0);
	    			scene.setTimeCnt(30);
	    			scene.setMarkNum(30);
	    			scene.setMarkType(R.id.mark_time);
	    			break;
	    		case 6:
	    		case 7: 
	    			scene.performAnimation(R.id.item_rocket,robot_2_pieces,ImpScene.PLAYER_ROCKET);
	    			scene.setMarkCnt(0);
	    			scene.setTimeCnt(40);
	    			scene.setMarkNum(40);
	    			scene.setMarkType(R.id.mark_time);
	    			break;
	    		case 8:
	    		case 9: 
	    			scene.performAnimation(R.id.item_gunp_freezer,R.id.gun_4_jump);
	    			scene.setMarkCnt(35);
	    			scene.setTimeCnt(-1);
	    			scene.setMarkNum(35);
	    			scene.setMarkType(R.id.mark_missile);
	    			break;
	    		case 10:
	    		case 11: 
	    			scene.performAnimation(R.id.item_gunp_light,R.id.gun_5_jump);
	    			scene.setMarkCnt(35);
	    			scene.setTimeCnt(-1);
	    			scene.setMarkNum(35);
	    			scene.setMarkType(R.id.mark_missile);
	    			break;
	    		case 12:
	    		case 13: 
	    			scene.performAnimation(R.id.item_gunp_flame,R.id.gun_flame_jump);
	    			scene.setMarkCnt(35);
	    			scene.setTimeCnt(-1);
	    			scene.setMarkNum(35);
	    			scene.setMarkType(R.id.mark_missile);
	    			break;
	    		case 14:
	    		case 15: 
	    			scene.performAnimation(R.id.item_laser,robot_2_pieces,ImpScene.PLAYER_GUN_LASER);
	    			scene.setMarkCnt(0);
	    			scene.setTimeCnt(40);
	    			scene.setMarkNum(40);
	    			scene.setMarkType(R.id.mark_time);
	    			break;
	    		case 16:
	    		case 17: 
	    			// Cover leaves the mark and time counts as they are.
	    			scene.performAnimation(R.id.item_cover,R.id.item_cover);
	    			break;
	    		case 18:
	    		case 19: 
	    			// Blood also adds a life; it can only be drawn through the below-full-life
	    			// branch.
	    			scene.performAnimation(R.id.item_blood,R.id.item_blood); 
	    			 scene.
	    			onLifePlus();
	    			break;
	    		default: 
	    			break;
	    	}
		}
    }
	
	@Override
	public Actor createActor(float x, float y) {
		return super.createActor(x, y);
	}
	/**
	 * The fire starts as a sensor with bActive off. duration feeds the countdown in updateActor,
	 * and isRotate decides whether the body turns.
	 */
	public Actor createFire(float x, float y,boolean isRotate,int duration){
		Actor actor = createActor(x, y); 
		actor.changeAction(R.id.item_fire);
		actor.setBound(-23,23,-60,60);
		actor.isSensor = true;
		actor.bActive = false;  
		actor.isRotated = isRotate;
		actor.isFloat = true;
		actor.categoryBits = 18;
		actor.maskBits =  16;
		actor.duration = duration;
		return actor;
	}
	
	@Override
	public void release(Actor actor) {
		// release puts the actor back into the pool first. The mRecycled check keeps an actor that
		// updateActor already recycled from being pushed again.
		if(!actor.mRecycled)this.recyclePoolItem(actor);
		super.release(actor);
	}
	
	/**
	 * Pops a pooled actor or creates one at (-100, 0), then resets it. It is added to the physics
	 * layer only when it has no layer, so a reused actor is not added twice.
	 */
	public synchronized Actor obtainPoolItem(){
		Actor actor;
		 if(block_pool.size() > 0){
			 actor = block_pool.pop();
		 }else{
			 actor = onAllocatePoolItem();
		 } 
		 onHandleObtainItem(actor);
		 return actor;
	}
	public Actor onAllocatePoolItem(){
	      return createActor(-100,0);
	}
	protected void onHandleObtainItem(Actor pItem){ 
		pItem.actor_class = this;
		pItem.mRecycled = false;

		pItem.isAlive = true;
		pItem.setVisible(true);
		pItem.setUpdateble(true);
		if( pItem .getLayer()  == null)
		scene.getMap().physics_layer.addActor(pItem);
	   }
	/**
	 * This method pushes without checking mRecycled; the callers in this class check it first.
	 */
	public synchronized void recyclePoolItem(final Actor pItem){
		if(pItem == null){
			throw new IllegalArgumentException("Cannot recycle null item!");
		}
		onHandleRecycleItem(pItem);
	    block_pool.push(pItem);
	}
	/**
	 * Resets every flag the pool hands out and parks the actor at -1000. The body's user data is
	 * detached so the body no longer refers to this actor.
	 */
	protected void onHandleRecycleItem(Actor pItem){ 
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
		Body body =  pItem .getBodyData();
		pItem.setBodyData(null);
		if(body!=null) 
			body .setUserData(null);
	}
	/**
	 * Returns true only when type is in the pair for scene.mWeapon. For example, mWeapon
	 * PLAYER_GUN_4 with type 9 gives true; a weapon not listed, such as PLAYER_GUN_1, gives false.
	 */
	public boolean isDefaultWeapon(int type){
		boolean result = false;
		switch(scene.mWeapon)
		{
			case ImpScene.PLAYER_ROBOT:
	    			if( type == 4 || type == 5)
	    				result = true;
	    			break; 
			case ImpScene.PLAYER_ROCKET:
	    			if( type == 6 || type == 7)
	    				result = true;
    			break;
    		
	    		case ImpScene.PLAYER_GUN_2:
	    			if( type == 0 || type == 1)
	    				result = true;
    			break;
	    		case ImpScene.PLAYER_GUN_3:
	    			if( type == 2 || type == 3)
	    				result = true;
    			break; 
	    		case ImpScene.PLAYER_GUN_4:
	    			if( type == 8 || type == 9)
	    				result = true;
    			break; 
	    		case ImpScene.PLAYER_GUN_5:
	    			if( type == 10 || type == 11)
	    				result = true;
    			break;
	    		case ImpScene.PLAYER_GUN_FLAME:
	    			if( type == 12 || type == 13)
	    				result = true;
	    			break; 
	    		case ImpScene.PLAYER_GUN_LASER:
	    			if( type == 14 || type == 15)
	    				result = true;
	    			break; 
		}
		
		return result;
	}
}
