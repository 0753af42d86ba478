/*
 * Builds a TrailerSet from XML by nesting depth. The element at depth 1 becomes the set, each one
 * at depth 2 a trailer added to it, and each one at depth 3 a controller added to the latest
 * trailer, which also stretches that trailer's duration. The single AttributeSet wraps the parser,
 * so each create call reads the attributes of the element the parser is on. Deeper nesting, an
 * unknown name, or a parse or read error becomes an InflateException carrying the parser's
 * position.
 */
package com.doodlemobile.basket.ui.trailer;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import com.doodlemobile.basket.interfaces.IContext;

/**
 * Reads a TrailerSet element holding Trailer elements, each holding its tweens (TweenColor).
 * The factory is asked first for each; when it returns null the defaults are made.
 */
public class TrailerInflater {
	public interface Factory {
		Trailer onCreateTrailer(String name, IContext context, AttributeSet attrs);

		TrailerController onCreateTrailerController(String name, IContext context,
				AttributeSet attrs);

		TrailerSet onCreateTrailerSet(String name, IContext context, AttributeSet attrs);
	}

	final IContext mContext;
	final Factory mFactory;

	public TrailerInflater(IContext context, Factory factory) {
		mContext = context;
		mFactory = factory;
	}

	public TrailerSet inflate(XmlPullParser parser) {
		AttributeSet attrs = Xml.asAttributeSet(parser);
		TrailerSet set = null;
		Trailer trailer = null;
		try {
			int type;
			while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
				// End tags and text are skipped; only the depth of each start tag places it.
				if (type != XmlPullParser.START_TAG)
					continue;
				String name = parser.getName();
				switch (parser.getDepth()) {
				case 1:
					set = createTrailerSet(name, attrs);
					break;
				case 2:
					trailer = createTrailer(name, attrs);
					// In well-formed XML a depth-2 element always sits inside the depth-1 one, so
					// set is assigned by then.
					set.addTrailer(trailer);
					break;
				case 3:
					trailer.addController(createController(name, attrs));
					break;
				default:
					throw new InflateException(parser.getPositionDescription() + ": too deep");
				}
			}
		} catch (XmlPullParserException e) {
			throw new InflateException(parser.getPositionDescription() + ": " + e.getMessage(), e);
		} catch (IOException e) {
			throw new InflateException(parser.getPositionDescription() + ": " + e.getMessage(), e);
		}
		// Null when the document holds no elements.
		return set;
	}

	TrailerSet createTrailerSet(String name, AttributeSet attrs) {
		// The factory is asked first; only when it answers null is the built-in name tried, and
		// names compare case-sensitively.
		TrailerSet set = mFactory != null ? mFactory.onCreateTrailerSet(name, mContext, attrs) : null;
		if (set == null && name.equals("TrailerSet"))
			set = new TrailerSet(mContext, attrs);
		if (set == null)
			throw new InflateException("Unknown trailer set " + name);
		return set;
	}

	Trailer createTrailer(String name, AttributeSet attrs) {
		Trailer trailer = mFactory != null ? mFactory.onCreateTrailer(name, mContext, attrs) : null;
		if (trailer == null && name.equals("Trailer"))
			trailer = new Trailer(mContext, attrs);
		if (trailer == null)
			throw new InflateException("Unknown trailer " + name);
		return trailer;
	}

	TrailerController createController(String name, AttributeSet attrs) {
		TrailerController c = mFactory != null
				? mFactory.onCreateTrailerController(name, mContext, attrs) : null;
		if (c == null && name.equals("TweenColor"))
			c = new TweenColor(mContext, attrs);
		if (c == null)
			throw new InflateException("Unknown trailer controller " + name);
		return c;
	}
}
