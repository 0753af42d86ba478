/*
 * Builds an ActGame from XML whose root must be Game, collecting the ActorClass elements under an
 * ActorClasses child into the game's class array. inflate finds the root, rInflate and
 * rInflateChild walk its direct children, and rInflateActorClasses gathers the classes in a static
 * buffer shared by every inflater. An optional Factory gets the first chance to create each class
 * before the default ActorClass is used.
 */
package com.a1.game.act;

import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.util.Util;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ActGameInflater {

	IContext mContext;
	Factory factory;

	public ActGameInflater(IContext context) {
		mContext = context;
	}

	public ActGameInflater(IContext context, Factory factory) {
		mContext = context;

		this.factory = factory;
	}

	public ActGame inflate(XmlPullParser parser) {
		final AttributeSet attrs = Xml.asAttributeSet(parser);
		try {
			int type;
			// Skips everything before the first start tag; a document without one ends in an
			// InflateException.
			while ((type = parser.next()) != XmlPullParser.START_TAG
					&& type != XmlPullParser.END_DOCUMENT) {
				// Empty loop
			}

			if (type != XmlPullParser.START_TAG) {
				throw new InflateException(parser.getPositionDescription()
						+ ": No start tag found!");
			}

			final String name = parser.getName();

			// Only a root named Game yields a game. Any other name gives null, which is returned
			// without reading its children.
			ActGame result = createGameFromTag(name, parser, attrs);
			if (result != null)
				rInflate(parser, attrs, result);
			return result;

		} catch (XmlPullParserException e) {
			// Parser and IO errors are rethrown as InflateException with the original kept as the
			// cause; the IO message is also prefixed with the parser position.
			InflateException ex = new InflateException(e.getMessage());
			ex.initCause(e);
			throw ex;
		} catch (IOException e) {
			InflateException ex = new InflateException(parser
					.getPositionDescription()
					+ ":" + e.getMessage());
			ex.initCause(e);
			throw ex;
		} catch (NullPointerException e) {
			throw e;

		}
	}

	public ActGame createGameFromTag(String name, XmlPullParser parser,
			AttributeSet attrs) {
		if (name.equals("Game")) {
			return new ActGame(mContext, attrs);

		} else {
			return null;
		}
	}

	public void rInflate(XmlPullParser parser, AttributeSet attrs,
			ActGame result) throws IOException, XmlPullParserException {
		final int depth = parser.getDepth();

		int type;

		while (((type = parser.next()) != XmlPullParser.END_TAG || parser
				.getDepth() > depth)
				&& type != XmlPullParser.END_DOCUMENT) {

			// Only direct children of the element where the walk began are dispatched; deeper tags
			// are passed over.
			if (type != XmlPullParser.START_TAG
					|| parser.getDepth() > depth + 1) {
				continue;
			}

			final String name = parser.getName();
			rInflateChild(parser, attrs, result, name);
		}
	}

	protected void rInflateChild(XmlPullParser parser, AttributeSet attrs,
			ActGame result, String name) throws IOException,
			XmlPullParserException {
		if (name.equals("ActorClasses")) {
			rInflateActorClasses(parser, attrs, result);
		}
	}

	protected void rInflateActorClasses(XmlPullParser parser,
			AttributeSet attrs, ActGame result) throws IOException,
			XmlPullParserException {
		final int depth = parser.getDepth();

		int type;

		int len = 0;

		while (((type = parser.next()) != XmlPullParser.END_TAG || parser
				.getDepth() > depth)
				&& type != XmlPullParser.END_DOCUMENT) {

			if (type != XmlPullParser.START_TAG
					|| parser.getDepth() > depth + 1) {
				continue;
			}

			final String name = parser.getName();

			if (name.equals("ActorClass")) {
				// The shared buffer grows by 32 slots when full. With 40 ActorClass elements, it
				// grows from 32 to 64 at the 33rd, and the game gets the first 40 entries.
				if (len >= acbuffer.length) {
					acbuffer = Util.copyOf(acbuffer, len + ARRAY_CAPACITY_INCREMENT);
				}
				acbuffer[len++] = createActorClass(parser, attrs);
			}
		}

		// An empty ActorClasses element yields a zero-length array; buffer entries past len are
		// left out.
		result.classes = Util.copyOf(acbuffer, len);
	}

	protected ActorClass createActorClass(XmlPullParser parser,
			AttributeSet attrs) {
		ActorClass result = null;
		// A factory that returns null falls back to the default ActorClass built from attrs.
		if (factory != null) {
			result = factory.createActorClass(parser, attrs);
		}

		if (result == null) {
			result = new ActorClass(mContext, attrs);
		}

		return result;
	}

	public ActGame inflate(int resid) {
		return inflate(mContext.getXmlResource(resid));
	}

	public interface Factory {
		ActorClass createActorClass(XmlPullParser parser, AttributeSet attrs);
	}

	private static final int ARRAY_CAPACITY_INCREMENT = 32;
	private static final int ARRAY_INITIAL_CAPACITY = 32;

	static int[] layoutbuffer = new int[ARRAY_INITIAL_CAPACITY];
	static ActorClass[] acbuffer = new ActorClass[ARRAY_INITIAL_CAPACITY];
}
