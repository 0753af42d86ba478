/*
 * Map that builds PhysicsLayer and ActBackgroundLayer children from their tag names and, after
 * inflation, binds up to nine named layer fields. Each field is bound to the layer whose resource
 * id the map element's attributes give. The constructor records the ids, and rInflate resolves
 * them once the base class has inflated the layers.
 */
package com.a1.game.act;

import android.util.AttributeSet;

import com.doodlemobile.basket.game2d.Layer;
import com.doodlemobile.basket.game2d.Map;
import com.doodlemobile.basket.game2d.MapInflater;
import com.doodlemobile.basket.interfaces.IContext;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ActMap extends Map {
	/**
	 * Each field stays null when its attribute is absent.
	 */
	public PhysicsLayer physics_layer;
	public PhysicsLayer map_layer;
	public ActBackgroundLayer background_layer;
	public ActBackgroundLayer injury_layer;
	public ActBackgroundLayer background_layer2;
	public ActBackgroundLayer background_layer3;
	public PhysicsLayer animation_layer;
	public ActBackgroundLayer switch_layer;
	public PhysicsLayer element_layer;

	/**
	 * Resource ids read from the map element's attributes, or -1 when an attribute is missing.
	 */
	int physics_layer_id;
	int map_layer_id;
	int background_layer_id;
	int injury_layer_id;
	int background_layer2_id;
	int background_layer3_id;
	int animation_layer_id;
	int switch_layer_id;
	int element_layer_id;

	@Override
	protected Layer createLayer(String name, XmlPullParser parser,
			IContext context, AttributeSet attrs) {

		// Tag names are matched exactly; any other tag is left to the base Map.
		if ("PhysicsLayer".equals(name))
			return new PhysicsLayer(context, attrs);
		else if ("ActBackgroundLayer".equals(name))
			return new ActBackgroundLayer(context, attrs);

		return super.createLayer(name, parser, context, attrs);
	}

	public ActMap(IContext context, AttributeSet attrs) {
		super(context, attrs);

		physics_layer_id = attrs.getAttributeResourceValue(null,
				"physics_layer", -1);

		map_layer_id = attrs.getAttributeResourceValue(null, "map_layer", -1);

		background_layer_id = attrs.getAttributeResourceValue(null,
				"background_layer", -1);

		injury_layer_id = attrs.getAttributeResourceValue(null, "injury_layer",
				-1);

		background_layer2_id = attrs.getAttributeResourceValue(null,
				"background_layer2", -1);
		
		background_layer3_id = attrs.getAttributeResourceValue(null,
				"background_layer3", -1);
		
		animation_layer_id = attrs.getAttributeResourceValue(null, 
				"animation_layer", -1);
		
		switch_layer_id = attrs.getAttributeResourceValue(null, 
				"switch_layer", -1);
		
		element_layer_id = attrs.getAttributeResourceValue(null, 
				"element_layer", -1);
				
	}

	@Override
	protected void rInflate(MapInflater.Factory factory, IContext context,
			XmlPullParser parser, AttributeSet attrs) throws IOException,
			XmlPullParserException {
		// The lookups run after the base inflation so that the layers it builds through
		// createLayer exist.
		super.rInflate(factory, context, parser, attrs);
		// Each found layer is cast to its field's type: map, animation and element layers to
		// PhysicsLayer, and injury, switch and the extra background layers to ActBackgroundLayer.
		// An id naming a layer of another type throws ClassCastException.
		if (physics_layer_id != -1)
			physics_layer = (PhysicsLayer) findLayerById(physics_layer_id);

		if (map_layer_id != -1)
			map_layer = (PhysicsLayer) findLayerById(map_layer_id);

		if (background_layer_id != -1)
			background_layer = (ActBackgroundLayer) findLayerById(background_layer_id);

		if (injury_layer_id != -1) {
			injury_layer = (ActBackgroundLayer) findLayerById(injury_layer_id);
		}

		if (background_layer2_id != -1) {
			background_layer2 = (ActBackgroundLayer) findLayerById(background_layer2_id);
		}

		if (background_layer3_id != -1) {
			background_layer3 = (ActBackgroundLayer) findLayerById(background_layer3_id);
		}
		
		if (animation_layer_id != -1) {
			animation_layer = (PhysicsLayer) findLayerById(animation_layer_id);
		}
		
		if (switch_layer_id != -1) {
			switch_layer = (ActBackgroundLayer) findLayerById(switch_layer_id);
		}
		
		if (element_layer_id != -1) {
			element_layer = (PhysicsLayer) findLayerById(element_layer_id);
		}
	}
}
