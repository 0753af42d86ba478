/*
 * Keeps flash effect actors pinned to the player's x and the camera's y, and for the disappear
 * flashes swaps the map's switch background at certain frames.
 */
package com.a1.game.vszombies.actorclass;

import android.util.AttributeSet;

import com.a1.game.act.Actor;
import com.a1.game.act.ActorClass;
import com.a1.game.vszombies.ImpScene;
import com.a1.game.vszombies.R;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

public class FlashClass extends ActorClass {
	ImpScene scene;

	public FlashClass(IContext context, AttributeSet attrs, ImpScene scene) {
		super(context, attrs);
		this.scene = scene;
	}

	public FlashClass(IContext context, Animation animation,
			int defaultAction, int defaultFlag, ImpScene scene) {
		super(context, animation, defaultAction, defaultFlag);
		this.scene = scene;
	}

	@Override
	public void updateActor(Actor actor, long timeSpan) {
		super.updateActor(actor, timeSpan);
		switch (actor.getAction()) {
		case R.id.flash_disappear:
		case R.id.flash_disappear_1:
			actor.setPosition(scene.getPlayerX(), scene.getCamera().getY());
			// While the frame id is 1 or 3, every update calls switchBackground(0) and
			// startAppear(1), so a frame lasting several updates repeats both calls.
			if (actor.getFrameId() == 3 || actor.getFrameId() == 1) {
				scene.getMap().switch_layer.switchBackground(0);
				scene.getMap().switch_layer.startAppear(1);
			}
			break;
		case R.id.flash_robot:
			// The robot flash is placed at the camera's y minus 70, with no frame checks.
			actor.setPosition(scene.getPlayerX(), scene.getCamera().getY() - 70
					);
			break;
		}
		

	}
}
