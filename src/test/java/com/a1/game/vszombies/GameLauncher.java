/*
 * Starts the game through GameDriver and prints the current screen, the stored best score and
 * every Button on that screen, marking the disabled ones. The screen is called "main menu" when it
 * is the menu object, and otherwise is named by its resource entry name.
 */
package com.a1.game.vszombies;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.doodlemobile.basket.ui.Button;
import com.doodlemobile.basket.ui.UIProbe;
import com.doodlemobile.basket.ui.UIView;

/**
 * The start command (README): runs MainGame under Robolectric as its host runs it, through the loading
 * screen, and prints what the player sees. Not part of the test run; run by name.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
	@Test
	public void start() throws Exception {
		GameDriver driver = new GameDriver();
		MainGame game = driver.game;
		UIView screen = driver.screen();
		System.out.println("Screen: " + (screen == game.menu_game ? "main menu" : game.getResources()
				.getResourceEntryName(screen.getId())));
		System.out.println("Best score: " + driver.text(R.id.gamemenu_bestscore));
		// UIProbe.all fills the list with the screen's views, and only the Button instances among
		// them are printed.
		for (UIView v : UIProbe.all(screen, new ArrayList<UIView>()))
			if (v instanceof Button)
				System.out.println("Button " + game.getResources().getResourceEntryName(v.getId())
						+ (UIProbe.enabled(v) ? "" : " (disabled)"));
	}
}
