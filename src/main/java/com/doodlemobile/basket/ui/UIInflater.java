/*
 * Builds a view tree from an XML parser. The first start tag becomes the root, and each nested
 * element becomes a child of the Panel around it, recursively. Every view is asked of the Factory
 * first, then of createView. All views read the same AttributeSet, which follows the parser, so a
 * view must read its attributes in its constructor while the parser is on its element.
 */
package com.doodlemobile.basket.ui;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import com.doodlemobile.basket.interfaces.IContext;

/**
 * Builds a view tree from XML (res/xml/ui_*.xml): each element's tag names its class, its
 * attributes configure it, and the elements inside a Panel become its children. The factory is
 * asked first; when it has no view for a tag, createView makes it.
 */
public class UIInflater {
	public interface Factory {
		UIView onCreateView(String name, IContext context, AttributeSet attrs);
	}

	final IContext mContext;
	final Factory mFactory;

	public UIInflater(IContext context, Factory factory) {
		mContext = context;
		mFactory = factory;
	}

	/** The toolkit's own views by tag name. */
	public static UIView createView(IContext context, String name, AttributeSet attrs) {
		// Tags match exactly, with case; a name that is not listed throws InflateException.
		if (name.equals("Panel"))
			return new Panel(context, attrs);
		if (name.equals("Button"))
			return new Button(context, attrs);
		if (name.equals("TextView"))
			return new TextView(context, attrs);
		if (name.equals("ImageView"))
			return new ImageView(context, attrs);
		if (name.equals("AnimationView"))
			return new AnimationView(context, attrs);
		if (name.equals("ScrollViewBar"))
			return new ScrollViewBar(context, attrs);
		throw new InflateException("Unknown view " + name);
	}

	public UIView inflate(XmlPullParser parser) {
		// This set is backed by the parser, so it always reflects the element the parser is on
		// now.
		AttributeSet attrs = Xml.asAttributeSet(parser);
		try {
			int type;
			// Skips the prolog and whitespace up to the root element; a document with no element
			// throws.
			while ((type = parser.next()) != XmlPullParser.START_TAG) {
				if (type == XmlPullParser.END_DOCUMENT)
					throw new InflateException("No view in " + parser.getPositionDescription());
			}
			UIView root = createViewFromTag(parser.getName(), attrs);
			rInflate(parser, root, attrs);
			return root;
		} catch (XmlPullParserException e) {
			throw new InflateException(parser.getPositionDescription() + ": " + e.getMessage(), e);
		} catch (IOException e) {
			throw new InflateException(parser.getPositionDescription() + ": " + e.getMessage(), e);
		}
	}

	UIView createViewFromTag(String name, AttributeSet attrs) {
		// A factory returning null falls back to the toolkit's own views.
		UIView view = mFactory != null ? mFactory.onCreateView(name, mContext, attrs) : null;
		return view != null ? view : createView(mContext, name, attrs);
	}

	/** Reads the children of parent up to its end tag. */
	void rInflate(XmlPullParser parser, UIView parent, AttributeSet attrs)
			throws XmlPullParserException, IOException {
		// Children end at the END_TAG at the parent's depth. For Panel (depth 1) holding Button
		// (depth 2), Button's end tag (depth 2) ends its own call; the panel's loop goes on to its
		// own end tag.
		int depth = parser.getDepth();
		int type;
		while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
				&& type != XmlPullParser.END_DOCUMENT) {
			if (type != XmlPullParser.START_TAG)
				continue;
			// Any child element inside a non-Panel view throws, including one inside a Button.
			if (!(parent instanceof Panel))
				throw new InflateException(parser.getPositionDescription()
						+ ": only a Panel holds views");
			UIView child = createViewFromTag(parser.getName(), attrs);
			((Panel) parent).addView(child);
			// The recursive call reads the child's whole subtree, so this loop next sees the
			// child's next sibling.
			rInflate(parser, child, attrs);
		}
	}
}
