package com.doodlemobile.gamecenter;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the game centre's promote dialog (an ad for the maker's other games).
 */
public class PromoteDialog extends Dialog {
	public PromoteDialog(Context context, int theme) {
		super(context, theme);
		TextView text = new TextView(context);
		text.setText("More games");
		setContentView(text);
		setCanceledOnTouchOutside(true);
	}
}
