/*
 * Keeps Actor sprites on a DynamicLayer and switches their bActive flag, first checking that each
 * actor's layer is this very object; clearing and updating are left to DynamicLayer.
 */
package com.a1.game.act;

import android.util.AttributeSet;

import com.doodlemobile.basket.game2d.Camera;
import com.doodlemobile.basket.game2d.DynamicLayer;
import com.doodlemobile.basket.interfaces.IContext;

public class PhysicsLayer extends DynamicLayer{
	
	public PhysicsLayer(IContext pContext, AttributeSet attrs){
		super(pContext, attrs);
	}
	
	public void clearAll(){
		super.clearAll();
	}
	
	public void addActor(Actor actor){
		addSprite(actor);
	}
	public void active(Actor actor){
		// This is an identity check, so an actor on any other layer makes both active and inactive
		// throw.
		if(actor.getLayer() != this)
			throw new RuntimeException("Actor is not on this layer!");
		
		actor.bActive = true;
	}
	public void inactive(Actor actor){
		if(actor.getLayer() != this)
			throw new RuntimeException("Actor is not on this layer!");
		
		actor.bActive = false;
	}	
	
	protected void update(long timeSpan, Camera pCamera){
		super.update(timeSpan, pCamera);
	}
}
