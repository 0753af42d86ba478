package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the game centre's screens (profile, leaderboard). Shows the name of the screen
 * asked for in the "classname" extra.
 */
public class GameCenterActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Game center: " + getIntent().getStringExtra("classname"));
		setContentView(text);
	}
}
