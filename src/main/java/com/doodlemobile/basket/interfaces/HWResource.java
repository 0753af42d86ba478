/*
 * A resource held by the graphics side. Texture, for example, registers itself on active, loads
 * through GLCommon on load, and keeps its decoded size as the software part.
 */
package com.doodlemobile.basket.interfaces;

import com.doodlemobile.basket.opengl.GLCommon;

/**
 * A resource that lives on the graphics side: activated when a screen needs it, then loaded by
 * the frame loop through HWResourceManager.
 */
public interface HWResource {
	void active();

	boolean isActived();

	void onDeactive();

	boolean isLoaded();

	void load(GLCommon gl);

	void unload(GLCommon gl);

	void setUnloaded();

	boolean isSoftwareLoaded();

	void loadSoftwareResource();

	void unloadSoftwareResource();
}
