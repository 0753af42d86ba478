/*
 * Holds the actor classes read from a game description and finds one by id with a linear scan,
 * returning null when none matches.
 */
package com.a1.game.act;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;

public class ActGame {

	public ActGame(IContext context, AttributeSet attrs) {
		mContext = context;
	}

	public ActorClass getActorClass(int tid) {
		for (int i = 0; i < classes.length; ++i) {
			if (classes[i].id == tid) {
				return classes[i];
			}
		}
		return null;
	}

	public ActorClass[] classes;
	protected IContext mContext;
}
