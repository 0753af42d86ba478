/*
 * MapInflater places the parser on the map element and calls rInflate. rInflate walks the direct
 * child elements, asks the factory for each layer and falls back to createLayer. It then lets the
 * layer read its element and appends it to the list. getLayers copies the list into an array, and
 * findLayerById searches it.
 */
package com.doodlemobile.basket.game2d;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import android.util.AttributeSet;
import android.view.InflateException;

import com.doodlemobile.basket.interfaces.IContext;

/**
 * The layers of a scene, read from a map resource: each child element of the map element is one
 * layer, in drawing order.
 */
public class Map {
	final ArrayList<Layer> layers = new ArrayList<Layer>();

	protected Map(IContext context, AttributeSet attrs) {
	}

	/**
	 * Makes the layer for a tag the factory left alone: DynamicLayer or BackgroundLayer. Any
	 * other tag is an error.
	 */
	protected Layer createLayer(String name, XmlPullParser parser, IContext context,
			AttributeSet attrs) {
		if ("DynamicLayer".equals(name))
			return new DynamicLayer(context, attrs);
		if ("BackgroundLayer".equals(name))
			return new BackgroundLayer(context, attrs);
		// The message gives the parser's position at the unknown tag.
		throw new InflateException(parser.getPositionDescription() + ": unknown layer <"
				+ name + ">");
	}

	/** Reads the layers, the children of the map element where the parser stands. */
	protected void rInflate(MapInflater.Factory factory, IContext context, XmlPullParser parser,
			AttributeSet attrs) throws IOException, XmlPullParserException {
		final int depth = parser.getDepth();
		int type;
		// A layer that reads its own children stops on its end tag; the children and end tag of
		// one that does not are skipped here.
		while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
				&& type != XmlPullParser.END_DOCUMENT) {
			// With the map element at depth 1, layers are at depth 2; their children at depth 3
			// are skipped here, and the loop ends on the map's end tag back at depth 1.
			if (type != XmlPullParser.START_TAG || parser.getDepth() > depth + 1)
				continue;
			String name = parser.getName();
			// A factory that returns null for a name leaves that layer to createLayer.
			Layer layer = factory == null ? null : factory.onCreateLayer(name, context, attrs);
			if (layer == null)
				layer = createLayer(name, parser, context, attrs);
			layer.rInflate(parser, context, attrs);
			layers.add(layer);
		}
	}

	protected Layer findLayerById(int id) {
		// The first layer in drawing order with the id wins, and -1 matches any layer that has no
		// id.
		for (int i = 0; i < layers.size(); i++)
			if (layers.get(i).id == id)
				return layers.get(i);
		return null;
	}

	public Layer[] getLayers() {
		// Returns a fresh array on each call.
		return layers.toArray(new Layer[layers.size()]);
	}
}
