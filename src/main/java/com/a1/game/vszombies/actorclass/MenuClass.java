/*
 * ActorClass built from layout attributes that keeps the scene reference and adds no behaviour of
 * its own.
 */
package com.a1.game.vszombies.actorclass;

import android.util.AttributeSet;

import com.a1.game.act.ActorClass;
import com.a1.game.vszombies.ImpScene;
import com.doodlemobile.basket.interfaces.IContext;

public class MenuClass extends ActorClass{

	ImpScene scene;
	
	public MenuClass(IContext context, AttributeSet attrs, ImpScene _scene) {
		super(context, attrs);
		scene = _scene;
	}


}
