/*
 * Loads an animation from XML once per resource id and context and keeps it in a static cache.
 * Textures, per-frame sizes and actions are appended in document order as their elements are read.
 * Play state lives in separate State objects from createState, so many players share one
 * Animation. Callers activate and load its textures through the HWResource path before render can
 * bind them.
 */
package com.doodlemobile.basket.graphics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.Xml;
import android.view.InflateException;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.util.Util;

/**
 * Frames cut from textures and the actions that play them, read from res/drawable/*_animation.xml:
 * Texture elements (indexed from 0), Frame elements (frame id = index; a texture, width and
 * height) and Action elements (an id, loop, and Steps of frame and duration in ms). One Animation
 * per resource; each sprite or view plays it through its own State.
 */
public class Animation {
	/**
	 * A cached animation built for another context is replaced, so each id keeps only the latest
	 * context's instance.
	 */
	static final SparseArray<Animation> animations = new SparseArray<Animation>();

	final IContext context;
	final ArrayList<Texture> textures = new ArrayList<Texture>();
	/**
	 * Parallel arrays indexed by frame id, each grown by one per Frame element.
	 */
	int[] frameTextures = new int[0];
	float[] frameWidths = new float[0], frameHeights = new float[0];
	final SparseArray<Action> actions = new SparseArray<Action>();

	static class Action {
		boolean loop;
		int[] frames = new int[0];
		int[] durations = new int[0];

		void add(int frame, int duration) {
			// Both arrays grow together, so frames and durations always have the same length.
			frames = Arrays.copyOf(frames, frames.length + 1);
			durations = Arrays.copyOf(durations, durations.length + 1);
			frames[frames.length - 1] = frame;
			// A step shorter than 1 ms would let a looping action spin forever in tick.
			durations[durations.length - 1] = Math.max(1, duration);
		}
	}

	Animation(IContext context) {
		this.context = context;
	}

	public static Animation loadResource(IContext context, int resid) {
		Animation a = animations.get(resid);
		if (a == null || a.context != context) {
			a = new Animation(context);
			a.inflate(context.getXmlResource(resid));
			animations.put(resid, a);
		}
		return a;
	}

	void inflate(XmlPullParser parser) {
		AttributeSet attrs = Xml.asAttributeSet(parser);
		Action action = null;
		try {
			int type;
			while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if (type != XmlPullParser.START_TAG)
					continue;
				String name = parser.getName();
				if ("Texture".equals(name)) {
					// Texture elements are indexed in the order they appear; a Frame's texture
					// attribute is an index into this list.
					textures.add(Texture.loadResource(context,
							attrs.getAttributeResourceValue(null, "src", -1)));
				} else if ("Frame".equals(name)) {
					frameTextures = Arrays.copyOf(frameTextures, frameTextures.length + 1);
					frameTextures[frameTextures.length - 1] = attrs.getAttributeIntValue(null,
							"texture", 0);
					// Grown to the new frame count so the three frame arrays stay the same length.
					frameWidths = Arrays.copyOf(frameWidths, frameTextures.length);
					frameHeights = Arrays.copyOf(frameHeights, frameTextures.length);
					frameWidths[frameTextures.length - 1] = Util.getFloatAttribute(attrs, "width", 0f);
					frameHeights[frameTextures.length - 1] = Util.getFloatAttribute(attrs, "height", 0f);
				} else if ("Action".equals(name)) {
					action = new Action();
					action.loop = attrs.getAttributeBooleanValue(null, "loop", false);
					// A second Action with the same id replaces the first; later Step elements go
					// to the most recent Action.
					actions.put(attrs.getAttributeResourceValue(null, "id", 0), action);
				} else if ("Step".equals(name) && action != null) {
					action.add(attrs.getAttributeIntValue(null, "frame", 0),
							attrs.getAttributeIntValue(null, "duration", 100));
				}
			}
		} catch (XmlPullParserException e) {
			// Parse failures come back as InflateException carrying the parser position.
			throw new InflateException(parser.getPositionDescription() + ": " + e.getMessage(), e);
		} catch (IOException e) {
			throw new InflateException(parser.getPositionDescription() + ": " + e.getMessage(), e);
		}
	}

	/** The size a frame covers, centred on where it is drawn. */
	public float getFrameWidth(int frameId) {
		// There is no range check here: an id outside the frames throws
		// ArrayIndexOutOfBoundsException.
		return frameWidths[frameId];
	}

	public float getFrameHeight(int frameId) {
		return frameHeights[frameId];
	}

	public State createState() {
		return new State();
	}

	public void activeResources() {
		for (int i = 0; i < textures.size(); i++)
			textures.get(i).active();
	}

	public void loadNeededResource(GLCommon gl) {
		for (int i = 0; i < textures.size(); i++)
			textures.get(i).load(gl);
	}

	/**
	 * Draws one frame at the current transform, tinted. Only the frame's texture is bound here:
	 * the GL behind GLCommon draws nothing more. A frame id outside the animation draws nothing.
	 */
	public void render(GLCommon gl, MatrixStack ms, int frameId, float red, float green,
			float blue, float alpha) {
		if (frameId < 0 || frameId >= frameTextures.length)
			return;
		// Goes from the frame to its texture index, then to the Texture; an unloaded texture
		// leaves the binding unchanged.
		Texture texture = textures.get(frameTextures[frameId]);
		if (texture.isLoaded())
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.getTextureId());
	}

	/**
	 * Where one player of the animation is: its action, the step it shows and the time spent in
	 * that step.
	 */
	public class State {
		int action;
		/**
		 * Null means nothing is shown: no action, an empty action, or a finished non-looping one.
		 */
		Action current;
		int step;
		long time;

		/**
		 * Starts the action from its first step, even when it is the one already playing. 0 or
		 * an id the animation lacks shows nothing.
		 */
		public void changeAction(int id) {
			action = id;
			current = actions.get(id);
			// An action with no steps is treated as missing, so getFrameId never indexes an empty
			// array.
			if (current != null && current.frames.length == 0)
				current = null;
			step = 0;
			time = 0;
		}

		/** The action given, or -1 once a non-looping action has run past its last step. */
		public int getAction() {
			return action;
		}

		/** The frame shown now, or -1 when nothing is shown. */
		public int getFrameId() {
			// While current is set, step always stays below frames.length, because tick wraps or
			// clears it when it reaches the end.
			return current == null ? -1 : current.frames[step];
		}

		public void tick(long timeSpan) {
			if (current == null)
				return;
			time += timeSpan;
			// Can skip several steps in one call. With durations [100, 50] and looping, tick(180)
			// goes 180 -> 80 (step 1) -> 30 (wraps to step 0) and stops, because 30 < 100.
			while (time >= current.durations[step]) {
				time -= current.durations[step];
				if (++step == current.frames.length) {
					// A non-looping action keeps its last frame only until the time runs past it,
					// then shows nothing.
					if (!current.loop) {
						current = null;
						action = -1;
						return;
					}
					step = 0;
				}
			}
		}
	}
}
