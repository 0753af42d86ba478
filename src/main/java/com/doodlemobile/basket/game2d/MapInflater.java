/*
 * inflate wraps the parser in an AttributeSet and skips to the first start tag. It lets the
 * factory, or a plain Map, build the map from that element, then has the map read its layers.
 * Parser and I/O errors come out as InflateException carrying the position and the cause, so
 * callers handle one unchecked type.
 */
package com.doodlemobile.basket.game2d;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import com.doodlemobile.basket.interfaces.IContext;

/**
 * Builds a Map and its layers from a map resource. The factory makes the map and may make layers;
 * a layer it does not make comes from Map.createLayer by tag name.
 */
public class MapInflater {
	public interface Factory {
		Layer onCreateLayer(String name, IContext context, AttributeSet attrs);

		Map onCreateMap(String name, IContext context, AttributeSet attrs);
	}

	final IContext context;
	final Factory factory;

	public MapInflater(IContext context, Factory factory) {
		this.context = context;
		this.factory = factory;
	}

	public Map inflate(XmlPullParser parser) {
		// The attribute set follows the parser, so each step sees the attributes of the tag the
		// parser stands on at that moment.
		AttributeSet attrs = Xml.asAttributeSet(parser);
		try {
			int type;
			// Skips whatever comes before the first element.
			while ((type = parser.next()) != XmlPullParser.START_TAG
					&& type != XmlPullParser.END_DOCUMENT) {
			}
			// A document with no element ends here, with no map built.
			if (type != XmlPullParser.START_TAG)
				throw new InflateException(parser.getPositionDescription() + ": no map element");
			String name = parser.getName();
			Map map = factory == null ? null : factory.onCreateMap(name, context, attrs);
			// With no factory, or one that returns null, a plain Map reads the element.
			if (map == null)
				map = new Map(context, attrs);
			map.rInflate(factory, context, parser, attrs);
			return map;
		} catch (XmlPullParserException e) {
			throw new InflateException(parser.getPositionDescription() + ": " + e.getMessage(), e);
		} catch (IOException e) {
			throw new InflateException(parser.getPositionDescription() + ": " + e.getMessage(), e);
		}
	}
}
