/*
 * Drives UI button animations each frame: an actor playing ui_plusblood switches to ui_blood at
 * frame 16, and other actions get only the base update.
 */
package com.a1.game.vszombies.actorclass;

import android.util.AttributeSet;

import com.a1.game.act.Actor;
import com.a1.game.act.ActorClass;
import com.a1.game.vszombies.ImpScene;
import com.a1.game.vszombies.R;
import com.doodlemobile.basket.interfaces.IContext;

public class UIButtonClass extends ActorClass {
	ImpScene scene;
	
	public UIButtonClass(IContext context, AttributeSet attrs,	ImpScene scene) {
		super(context, attrs);
		this.scene = scene;
	}
	
	@Override
	public void updateActor(Actor actor, long timeSpan) {
		super.updateActor(actor, timeSpan);
		switch (actor.getAction()) {
		case R.id.ui_plusblood:
			if (actor.getFrameId() == 16)
				actor.changeAction(R.id.ui_blood);
			break;
		}
	}
}
