/*
 * Checks that an ITextSprite hands its text and size to its drawable only after queued messages
 * run on the main looper. It also checks that IFontFactory keeps one IFont per size, and that an
 * IFont draws its known letters again when it is loaded after an unload. TextActivity builds a
 * GameActivity with a GL surface, then one sprite with empty text at size 18 and one made from the
 * context alone.
 */
package com.doodlemobile.basket.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.doodlemobile.basket.GameActivity;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.StandInGL;

@RunWith(RobolectricTestRunner.class)
public class ITextSpriteTest {
	public static class TextActivity extends GameActivity {
		ITextSprite sprite, bare;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
			super.onCreate(savedInstanceState);
			createGLSurfaceView(true);
			sprite = new ITextSprite(context, "", 18);
			bare = new ITextSprite(context);
		}
	}

	@Test
	public void textAndSizeReachTheITextThroughRenderMessagesAndFontsAreSharedBySize() {
		TextActivity activity = Robolectric.buildActivity(TextActivity.class).setup().get();
		ITextSprite sprite = activity.sprite;
		sprite.setText("Score 10");
		// a sprite built without a drawable takes a text without failing
		activity.bare.setText("Go");
		sprite.setTextSize(24);
		// Nothing has reached the drawable yet: setText and setTextSize only queue their changes
		// until the main looper runs.
		assertEquals("", sprite.drawable.text);

		// 50 ms of main-looper time lets the queued text and size messages be handled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertEquals("Score 10", sprite.drawable.text);
		IFont font = IFontFactory.loadResource(24);
		assertSame(font, sprite.drawable.font);
		// Asking for size 24 again gives the very same font, while size 18 gives a different one.
		assertSame(font, IFontFactory.loadResource(24));
		assertNotSame(font, IFontFactory.loadResource(18));

		// Drawing puts the letters in the font's atlas and loads it: no letter is new after.
		sprite.render(new StandInGL(), new MatrixStack(), null);
		font.getLetter('S');
		assertTrue(font.isLoaded());
	}

	@Test
	public void aRecreatedAtlasRedrawsTheLettersItHadBefore() {
		final StringBuilder drawn = new StringBuilder();
		IFont font = new IFont(20) {
			@Override
			protected Bitmap getLetterBitmap(char pCharacter) {
				drawn.append(pCharacter);
				return super.getLetterBitmap(pCharacter);
			}
		};
		StandInGL gl = new StandInGL();
		font.getLetter('A');
		font.load(gl);
		font.unload(gl);
		font.load(gl);
		// 'A' is drawn twice: once for the first load and once more when the unloaded atlas is
		// loaded again, so the atlas keeps its letters across an unload.
		assertEquals("AA", drawn.toString());
	}
}
