/*
 * Checks that ActGameInflater builds an ActGame's actor classes from an XML description. The scene
 * supplies a specialised class for the ids it knows, and a plain ActorClass serves every other id.
 * The test feeds the parser a string made from R ids, then asks the game for each class by id and
 * creates actors from them.
 */
package com.a1.game.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import android.util.Xml;

import com.a1.game.vszombies.ImpScene;
import com.a1.game.vszombies.R;
import com.a1.game.vszombies.actorclass.BubbleClass;
import com.a1.game.vszombies.actorclass.MarkClass;
import com.doodlemobile.basket.game2d.SceneTestContext;
import com.doodlemobile.basket.interfaces.IContext;

@RunWith(RobolectricTestRunner.class)
public class ActGameInflaterTest {
	final IContext context = new SceneTestContext();

	@Test
	public void aGameDescriptionGivesItsActorClassesThroughTheScenesFactory() throws Exception {
		ImpScene scene = new ImpScene(context, null, null);
		XmlPullParser parser = Xml.newPullParser();
		// ids as numbers: a parser over a string reads no @id references
		parser.setInput(new StringReader("<Game><ActorClasses>"
				+ "<ActorClass id='" + R.id.actorclass_mark + "' animation='"
				+ R.drawable.mark_animation + "' />"
				+ "<ActorClass id='7' action='" + R.id.mark_time + "' animation='"
				+ R.drawable.mark_animation + "' />"
				+ "<ActorClass id='" + R.id.actorclass_bubble + "' animation5='"
				+ R.drawable.bubble_4_animation + "' />"
				+ "</ActorClasses></Game>"));
		// The string has three ActorClass elements, so the game ends up with three classes.
		ActGame game = new ActGameInflater(context, scene).inflate(parser);
		assertEquals(3, game.classes.length);
		assertTrue(game.getActorClass(R.id.actorclass_mark) instanceof MarkClass);
		// Id 7 matches no class of the scene, so the inflater falls back to ActorClass itself, as
		// the exact class check below confirms.
		ActorClass plain = game.getActorClass(7);
		assertEquals(ActorClass.class, plain.getClass());
		// The class's action attribute becomes the action of every actor the class creates.
		assertEquals(R.id.mark_time, plain.createActor(0, 0).getAction());
		// a placed actor's record: id, -, action (-1 for the class's), -, x, y, flag, -, zone offset
		Actor placed = plain.createActor(new int[] { 3, 0, -1, 0, 120, 80, 0, 0, -1 }, 0, null, null);
		// The x of 120 comes from the fifth entry of the record.
		assertEquals(120, placed.getX(), 0);
		Actor cover = ((BubbleClass) game.getActorClass(R.id.actorclass_bubble))
				.onAllocatePoolItem(BubbleClass.BUBBLE_COVER);
		cover.changeAction(R.id.bubble_cover);
		assertEquals(R.id.bubble_cover, cover.getAction());
		// Id 8 was never declared, so the lookup gives null.
		assertNull(game.getActorClass(8));
	}
}
