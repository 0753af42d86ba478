/*
 * Removes its actor during the update in which the actor's action drops to zero or below.
 */
package com.a1.game.vszombies.actorclass;

import android.util.AttributeSet;

import com.a1.game.act.Actor;
import com.a1.game.act.ActorClass;
import com.a1.game.vszombies.ImpScene;
import com.doodlemobile.basket.interfaces.IContext;

public class BginjuryClass extends ActorClass {

  ImpScene scene;
  public  BginjuryClass(IContext context ,AttributeSet atts, ImpScene scene) {
    	super(context, atts);
    	this.scene = scene;
    	
    }
	@Override
public void updateActor(Actor actor, long dt){
	super.updateActor( actor,  dt);
	if(actor.getAction()<=0) actor.remove();
}
}
