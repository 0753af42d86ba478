/*
 * Acts as a template for one kind of actor. It keeps a shared animation, a default action, a flag
 * value and an id, and builds Actor objects that point back to it through actor_class. An actor is
 * built either from a position alone or from a packed int record that supplies its id, action,
 * position, flag and an optional zone offset. The remaining methods are empty hooks that a
 * subclass overrides to prepare parameters, update actors, react to collisions and release them.
 */
package com.a1.game.act;

import android.util.AttributeSet;

import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

public class ActorClass {
	protected Animation animation;
	protected int defaultAction;
	protected int flag;
	protected int id;
	
	protected IContext mContext;
	
	public ActorClass(IContext pContext, Animation pAnimation, int pInitialAction, int pFlags){
		mContext = pContext;
		id = -1;
		animation = pAnimation;
		defaultAction = pInitialAction;
		flag = pFlags;
	}
	
	/**
	 * Any attribute that is missing falls back to a default: id -1, no animation, default action
	 * -1 and flag 0.
	 */
	public ActorClass(IContext pContext, AttributeSet attrs){
		mContext = pContext;
		id = attrs.getIdAttributeResourceValue(-1);
		
		int animationid = attrs.getAttributeResourceValue(null, "animation", -1);
		if(animationid != -1)
			animation = Animation.loadResource(pContext, animationid);
		
		defaultAction = attrs.getAttributeResourceValue(null, "action", -1);
		flag = attrs.getAttributeResourceValue(null, "flag", 0);
	}
	
	public Actor createActor(float x, float y){
		Actor ret = new Actor(mContext, animation);
		ret.actor_class = this;
		ret.id = -1;
		
		ret.changeAction(defaultAction);//bind it to an action
		ret.setX( x );
		ret.setY( y );
		
		// The new actor's flag is set to 0; this class's own flag field is not copied to it.
		ret.flag = 0;
		ret.bActive = true;
		
		return ret;
	}
	
	public void prepareParameter(int[] actorsinfo, int actorscount, Object paramobj, int initialoffset, AttributeSet attrs){}
	
	public Actor createActor(int[] actorinfo, int offset, int[] zones, Object params){
		Actor ret = new Actor(mContext, animation);
		initActor(ret, actorinfo, offset, zones, params);
		return ret;
	}
	
	public void initActor(Actor ret, int[] actorinfo, int offset, int[] zones, Object params){
		ret.actor_class = this;
		ret.params = params;
		// fields of the placed-actor record starting at offset
		ret.id = actorinfo[offset];
		// Slot +2 holds the action, and -1 there means use defaultAction. For example, a record
		// whose actorinfo[offset+2] is -1 gets defaultAction, while any other value is used as it
		// stands.
		int action =  actorinfo[offset+2];
		if(action == -1)
			ret.changeAction( this.defaultAction );//bind it to an action
		else
			ret.changeAction(action);//bind it to an action
		
		ret.setX(actorinfo[offset+4]+0.f);
		ret.setY(actorinfo[offset+5]+0.f);
		
		ret.flag = actorinfo[offset+6];
		
		// A negative value in slot +8 leaves the actor without zones; a value of zero or more
		// stores the shared zones array and this offset into it.
		if(actorinfo[offset+8] >= 0){
			ret.zones = zones;
			ret.activezone_ofs = actorinfo[offset+8]; 
		}
	}
	
	public void updateActor(Actor actor, long timespan){}
	
	public void onActorBeginCollision(Actor trigger, Actor dest){}
	public void onActorEndCollision(Actor trigger, Actor dest){}
	
	public void onActorBeginCollision(Actor trigger, Actor dest, int dir_trigger, int dir_dest){}
	public void onActorEndCollision(Actor trigger, Actor dest, int dir_trigger, int dir_dest){}
	
	public Object createParams(int[] actorbuffer, int offset){
		return null;
	}

	public void release(Actor actor){
	}
	
	public void activeResources(){
		if(animation != null)
			animation.activeResources();
	}
	
	public void setDefaultAction(int defaultAction){
		this.defaultAction = defaultAction;
	}
}
