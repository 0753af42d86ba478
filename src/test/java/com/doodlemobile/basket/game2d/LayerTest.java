/*
 * Tests the game2d layers against one SceneTestContext and one Camera per test instance. It covers
 * the update pass of a DynamicLayer, the layer tags a MapInflater accepts, and where an
 * ActBackgroundLayer puts its image for a given camera position. Logged sprites record their
 * updates in log and may remove another sprite while updating. placed collects the point a
 * replaced drawable was mapped to. render commits a layer's sprites to a fresh RenderQueue and
 * draws them with StandInGL, so placed grows by one entry per call.
 */
package com.doodlemobile.basket.game2d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import android.util.Xml;
import android.view.InflateException;

import com.a1.game.act.ActBackgroundLayer;
import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.StandInGL;

@RunWith(RobolectricTestRunner.class)
public class LayerTest {
	final IContext context = new SceneTestContext();
	final Camera camera = new Camera(context);
	final ArrayList<String> log = new ArrayList<String>();
	final ArrayList<float[]> placed = new ArrayList<float[]>();

	class Logged extends Sprite {
		final String name;
		/**
		 * The sprite this one takes out of its layer during its own update; null removes nothing.
		 */
		Sprite removes;

		Logged(String name) {
			super(LayerTest.this.context);
			this.name = name;
		}

		@Override
		protected void update(long timeSpan) {
			log.add("update " + name);
			if (removes != null)
				removes.remove();
		}
	}

	@Test
	public void updateSkipsSpritesRemovedMeanwhileOrNotUpdateble() {
		DynamicLayer layer = new DynamicLayer(context, null);
		Logged a = new Logged("a"), b = new Logged("b"), c = new Logged("c");
		a.removes = b;
		c.setUpdateble(false);
		layer.addSprite(a);
		layer.addSprite(b);
		layer.addSprite(c);
		layer.update(16, camera);
		// b was removed by a's update before its turn came, and c is not updateble, so only a
		// logs; c still belongs to the layer.
		assertEquals(Arrays.asList("update a"), log);
		assertNull(b.getLayer());
		assertSame(layer, c.getLayer());
	}

	@Test
	public void aMapSkipsWhatALayerDoesNotReadAndRejectsUnknownTags() throws Exception {
		// The Sprites element inside DynamicLayer is passed over, so the map ends with exactly two
		// layers, and id 2 finds the BackgroundLayer.
		Map map = new MapInflater(context, null).inflate(parser("<Map><DynamicLayer id='1'>"
				+ "<Sprites><Sprite /></Sprites></DynamicLayer><BackgroundLayer id='2' /></Map>"));
		assertEquals(2, map.getLayers().length);
		assertTrue(map.findLayerById(2) instanceof BackgroundLayer);
		try {
			// A tag that names no layer makes inflate throw an InflateException whose message
			// names the tag.
			new MapInflater(context, null).inflate(parser("<Map><Hills /></Map>"));
			fail();
		} catch (InflateException e) {
			assertTrue(e.getMessage().contains("unknown layer <Hills>"));
		}
	}

	@Test
	public void aBackgroundLayerFollowsTheCameraByItsFactorAndBase() throws Exception {
		XmlPullParser parser = parser("<ActBackgroundLayer x='10' y='5' camera_factoryx='0.5'"
				+ " camera_basex='20' camera_factoryy='0.25' camera_basey='-4' />");
		// next() moves onto the start tag, so that asAttributeSet reads that tag's attributes.
		parser.next();
		ActBackgroundLayer bg = new ActBackgroundLayer(context, Xml.asAttributeSet(parser));
		// The image's drawable is swapped for one that records where the matrix stack maps (0, 0),
		// which is where the layer drew it.
		bg.image.drawable = (gl, ms, snapshot) -> placed.add(new float[] { ms.mapX(0, 0),
				ms.mapY(0, 0) });
		camera.lookAt(100, 40);
		bg.update(16, camera);
		render(bg);
		// x: 10 - (100 * 0.5 + 20), y: 5 - (40 * 0.25 - 4)
		assertArrayEquals(new float[] { -60f, -1f }, placed.get(0), 0.001f);
		// With factor 0.7, x becomes 10 - (100 * 0.7 + 20) = -80. No update runs before this
		// render, yet the new factor still takes effect.
		bg.camera_factoryx = 0.7f;
		render(bg);
		assertArrayEquals(new float[] { -80f, -1f }, placed.get(1), 0.001f);
	}

	static XmlPullParser parser(String xml) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		return parser;
	}

	void render(Layer layer) {
		RenderQueue rqm = new RenderQueue();
		layer.commitSprites(rqm);
		rqm.render(new StandInGL(), new MatrixStack());
	}
}
