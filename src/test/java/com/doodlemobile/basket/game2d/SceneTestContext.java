/*
 * Serves assets, resources and XML from Robolectric's application and reports a fixed 800x480
 * surface. postMessage calls the handler on the caller's thread before it returns, so a scene test
 * sees the effect of a render message without running any looper.
 */
package com.doodlemobile.basket.game2d;

import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.interfaces.IContext;

/** The app's resources as an IContext, for scene tests; posted messages are handled at once. */
public class SceneTestContext implements IContext {
	public AssetManager getAssets() {
		return RuntimeEnvironment.getApplication().getAssets();
	}

	public Resources getResources() {
		return RuntimeEnvironment.getApplication().getResources();
	}

	public int getSurfaceWidth() {
		// 800x480 is the same size UITestActivity forces on its surface.
		return 800;
	}

	public int getSurfaceHeight() {
		return 480;
	}

	public XmlPullParser getXmlResource(int resid) {
		return getResources().getXml(resid);
	}

	public void postMessage(RenderQueue.RenderMessageHandler handler, int what, int arg1,
			Object obj) {
		handler.handleRenderMessage(what, arg1, obj);
	}
}
