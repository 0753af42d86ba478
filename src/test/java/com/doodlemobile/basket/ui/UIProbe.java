/*
 * The view's screen position of its origin, scaled by the surface width and height, gives game
 * units; y is negated. text and enabled cast the view, so a view of another kind throws
 * ClassCastException. all appends root first and then each child's subtree in order.
 */
package com.doodlemobile.basket.ui;

/** What a player sees of a view: where it is on the screen (centred game units), its text and state. */
public class UIProbe {
	public static float x(UIView v) {
		return v.getScreenX(0, 0) * v.mContext.getSurfaceWidth();
	}

	public static float y(UIView v) {
		return -v.getScreenY(0, 0) * v.mContext.getSurfaceHeight();
	}

	public static String text(UIView v) {
		return ((TextView) v).text;
	}

	public static boolean enabled(UIView v) {
		return ((Button) v).mEnabled;
	}

	/** Every view under root, depth first. */
	public static java.util.List<UIView> all(UIView root, java.util.List<UIView> into) {
		into.add(root);
		// Only a Panel has children, and only the first mChildrenCount slots of mChildren are
		// visited.
		if (root instanceof Panel)
			for (int i = 0; i < ((Panel) root).mChildrenCount; i++)
				all(((Panel) root).mChildren[i], into);
		return into;
	}
}
