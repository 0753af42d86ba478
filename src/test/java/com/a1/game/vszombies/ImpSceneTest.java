/*
 * Loads level l1 into an ImpScene built directly on a SceneTestContext with null arguments,
 * without starting any activity. It checks the resulting ActMap's layers. It then checks that
 * clearing a layer sends that layer's actors back to their pool.
 */
package com.a1.game.vszombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.a1.game.act.ActMap;
import com.a1.game.act.Actor;
import com.doodlemobile.basket.game2d.SceneTestContext;
import com.doodlemobile.basket.interfaces.IContext;

@RunWith(RobolectricTestRunner.class)
public class ImpSceneTest {
	final IContext context = new SceneTestContext();
	final ImpScene scene = new ImpScene(context, null, null);

	@Test
	public void l1InflatesIntoAnActMapWithEveryNamedLayer() {
		scene.loadMaps(context, R.xml.l1);
		ActMap map = scene.getMap();
		Object[] layers = { map.physics_layer, map.map_layer, map.background_layer,
				map.injury_layer, map.background_layer2, map.background_layer3,
				map.animation_layer, map.switch_layer, map.element_layer };
		for (Object layer : layers)
			assertNotNull(layer);
		// The nine layers named above make up the whole array, and background_layer comes first.
		assertEquals(9, map.getLayers().length);
		assertSame(map.background_layer, map.getLayers()[0]);
	}

	@Test
	public void clearAllSendsActorsBackToTheirPoolsAndOffTheLayer() {
		scene.loadMaps(context, R.xml.l1);
		// The actor classes are set up after the map, because obtaining a mark puts it on the
		// map's map_layer.
		scene.initActorClass();
		Actor mark = scene.mMarkClass.obtainPoolItem();
		assertSame(scene.getMap().map_layer, mark.getLayer());
		scene.getMap().map_layer.clearAll();
		// clearAll both detaches the actor and recycles it, so the actor is off the layer and back
		// in mark_pool.
		assertNull(mark.getLayer());
		assertTrue(scene.mMarkClass.mark_pool.contains(mark));
		// the pool hands it out again and puts it back on its layer
		assertSame(mark, scene.mMarkClass.obtainPoolItem());
		assertSame(scene.getMap().map_layer, mark.getLayer());
	}
}
