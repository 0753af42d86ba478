/*
 * Gives engine objects their Android resources and assets, the surface size and XML resources by
 * id. Views use postMessage to hand state changes to their render side.
 */
package com.doodlemobile.basket.interfaces;

import org.xmlpull.v1.XmlPullParser;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.doodlemobile.basket.RenderQueue;

/**
 * What the engine's objects see of the running game: its resources, the surface size and the
 * render messages they post for the next frame.
 */
public interface IContext {
	AssetManager getAssets();

	Resources getResources();

	int getSurfaceWidth();

	int getSurfaceHeight();

	XmlPullParser getXmlResource(int resid);

	/**
	 * Queues a message that reaches handler.handleRenderMessage before the next frame renders.
	 */
	void postMessage(RenderQueue.RenderMessageHandler handler, int what, int arg1, Object obj);
}
