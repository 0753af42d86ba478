/*
 * Runs a Box2D physics world alongside the game scene, giving actors bodies whose positions are
 * their pixel coordinates divided by BOX_RATIO. Bodies store their Actor as user data and fixtures
 * store a DIR_ constant naming the side they sense, so the contact listener can route contacts
 * back to the actors' collision hooks. The add methods all write into the shared bodyDef,
 * fixtureDef, polygonShape and mVector, so they must not run interleaved. loadMaps must run before
 * createScene or getMap users, since mMap stays null until then. update culls untagged bodies each
 * frame and clears everything when isClear is set.
 */
package com.a1.game.act;

import android.util.AttributeSet;
import android.util.Log;

import com.a1.game.vszombies.actorclass.ZombieClass;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.utils.Array;
import com.doodlemobile.basket.game2d.GameScene;
import com.doodlemobile.basket.game2d.Layer;
import com.doodlemobile.basket.game2d.Map;
import com.doodlemobile.basket.game2d.MapInflater;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.Iterator;

public class ActScene extends GameScene implements MapInflater.Factory{
	
	/**
	 * Direction tags stored as fixture user data; the contact listener passes them to actors so
	 * they can tell which side of a body touched.
	 */
	public static final int DIR_TOP = 1;
	public static final int DIR_BOTTOM = 2;
	public static final int DIR_LEFT = 3;
	public static final int DIR_RIGHT = 4;
	public static final int DIR_MID = 5;
	/**
	 * Pixels per physics unit: positions and sizes are divided by it before reaching Box2D and
	 * multiplied by it when read back, so an actor at x 300 sits at 20 in the world.
	 */
	public static float BOX_RATIO = 15.0f;
	
	protected ActMap mMap = null;
	public ActGame mGame = null;
	protected World world;
	public boolean isPaused = false;
	public boolean isClear = false;
	public boolean isPrinted = false;
	
	static {
		// The native library must be loaded and Box2D initialised before the constructor builds
		// the first World.
		System.loadLibrary("gdx");
		Box2D.init();
	}
	public ActScene(IContext context) {
		super(context);
		
		createWorld();
	}
	private void createWorld()
	{
		// The world is built with zero gravity and given its real gravity right after; the
		// positive y component pulls toward larger y, the same direction as bound bottom over
		// bound top.
		mVector.set(0, 0);
		world = new World(mVector, true);
		mVector.set(0.3f, 150f);
    	world.setGravity(mVector); 
    	world.setContactListener(contactListener);
	}
    public ActMap getMap()
    {
    	return mMap;
    }
	/**
	 * Inflates the map resource with this scene as the factory, so map tags become ActMap through
	 * onCreateMap; the result is cast to ActMap.
	 */
	public void loadMaps(IContext context, int mapresid) {
		MapInflater inflater = new MapInflater(context, this);
		mMap = (ActMap)inflater.inflate(context.getXmlResource(mapresid));
	}
	
	public void createScene() {
		// Requires loadMaps to have run first, or mMap is null.
		setLayers(mMap.getLayers());
	}
	
	@Override
	public Layer onCreateLayer(String name, IContext context, AttributeSet attrs) {
		// Returns no layer for any layer tag.
		return null;
	}
	
	@Override
	public Map onCreateMap(String name, IContext context, AttributeSet attrs) {
		return new ActMap(context, attrs);
	}
	public void createGame(ActGameInflater inflater, int gameresid)
	{
		mGame = inflater.inflate(gameresid);
	}
	/**
	 * Scratch definitions shared by every add method: each call overwrites only the fields it
	 * sets, so any field it leaves alone keeps the value from the previous call; mVector is also
	 * used by update and addDynamicZombie.
	 */
	public PolygonShape polygonShape = new PolygonShape();
	public FixtureDef fixtureDef = new FixtureDef();
	public BodyDef bodyDef = new BodyDef();
	public Vector2 mVector = new Vector2();
	/**
	 * Builds a fixed-rotation dynamic box the size of the actor's bounds, taking density, sensor
	 * flag and collision filter from the actor. Half-extents are half the bound span in world
	 * units, so bounds 0 to 30 wide give a half-width of 15/15 = 1.
	 */
	public void addDynamicBody(Actor act)
	{
		if(act != null)
		{
			bodyDef.type = BodyDef.BodyType.DynamicBody;
			bodyDef.position.set(act.getX() / BOX_RATIO, act.getY() / BOX_RATIO);
			bodyDef.linearDamping = 0f;
			bodyDef.angularDamping = 0.01f;
			bodyDef.bullet = act.isBullet;
			polygonShape.setAsBox((act.getBoundRight()-act.getBoundLeft())/2/BOX_RATIO, (act.getBoundBottom()-act.getBoundTop())/2/BOX_RATIO);
			fixtureDef.shape = polygonShape;
			fixtureDef.density = act.density; 
			fixtureDef.isSensor = act.isSensor;
			fixtureDef.friction = 0.f;
			fixtureDef.filter.categoryBits=act.categoryBits;
			fixtureDef.filter.maskBits=act.maskBits;
			Body body = world.createBody(bodyDef);
			Fixture fixture = body.createFixture(fixtureDef);
			// Tagging the fixture lets the listener send directional callbacks for it.
			fixture.setUserData(new Integer(DIR_MID)); 
			body.setFixedRotation(true);
			body.setUserData(act);
			act.setBodyData(body); 
		} 
	}
	/**
	 * Player bodies get a main box plus two sensor fixtures tagged right and bottom; the main box
	 * gets no direction tag, so its contacts reach only the plain collision callbacks.
	 */
	public void addPlayer(Actor act)
	{
		if(act != null)
		{
			bodyDef.type = BodyDef.BodyType.DynamicBody;
			bodyDef.position.set(act.getX() / BOX_RATIO, act.getY() / BOX_RATIO);
			bodyDef.linearDamping = 0f;
			bodyDef.angularDamping = 0.01f;
			bodyDef.bullet = act.isBullet;
			polygonShape.setAsBox((act.getBoundRight()-act.getBoundLeft())/2/BOX_RATIO, (act.getBoundBottom()-act.getBoundTop())/2/BOX_RATIO);
			fixtureDef.shape = polygonShape; 
			fixtureDef.density = act.density;
			fixtureDef.isSensor = act.isSensor;  
			fixtureDef.friction = 0f;
			fixtureDef.filter.categoryBits=act.categoryBits;
			// Fixed mask 0x16 (bits 2, 4 and 16) replaces the actor's own mask; Box2D lets two
			// fixtures touch only when each one's category shares a bit with the other's mask.
			fixtureDef.filter.maskBits=0x16;
			Body body = world.createBody(bodyDef);
			body.createFixture(fixtureDef);
			//create right sensor
			polygonShape.setAsBox(5/BOX_RATIO,(act.getBoundBottom()-act.getBoundTop()-5)/2/BOX_RATIO,
		    		new Vector2((act.getBoundRight()-act.getBoundLeft()+1.9f)/2.0f/BOX_RATIO+5/BOX_RATIO,0),0f);
			// The right sensor is 10 px wide and 5 px shorter than the body, centred half the
			// width plus 0.95 px plus 5 px to the right: for a 30 px wide player its centre is
			// 20.95 px out, covering 15.95 to 25.95 px, just past the body's edge at 15 px.
			fixtureDef.shape = polygonShape;
			fixtureDef.density = act.density;
			fixtureDef.isSensor = true;
			fixtureDef.friction = 0f;
			fixtureDef.filter.categoryBits=16;
			// Mask 2 limits the right sensor to category-2 fixtures, which in turn need bit 16 in
			// their own mask.
			fixtureDef.filter.maskBits=2;
			Fixture fixture = body.createFixture(fixtureDef);
			fixture.setUserData(new Integer(DIR_RIGHT));
			//create bottom sensor  
	    	polygonShape.setAsBox((act.getBoundRight()-act.getBoundLeft()-15)/2/BOX_RATIO,2/BOX_RATIO,
		    		new Vector2(0,(act.getBoundBottom()-act.getBoundTop())/2/BOX_RATIO+2/BOX_RATIO),0f);
			// The bottom sensor is 15 px narrower than the body and 4 px tall, centred 2 px past
			// the bottom edge: for a 40 px tall player it spans 20 to 24 px below the centre.
			fixtureDef.shape = polygonShape;
			fixtureDef.density = act.density; 
			fixtureDef.isSensor = true;
			fixtureDef.friction = 0f;
			fixtureDef.filter.categoryBits=16;
			// Mask 6 lets it meet categories 2 and 4; a zombie's bottom sensor (category 4, mask
			// 16) passes both checks, since 4 & 6 and 16 & 16 are non-zero.
			fixtureDef.filter.maskBits=6;
			fixture = body.createFixture(fixtureDef);
			fixture.setUserData(new Integer(DIR_BOTTOM)); 
			
			body.setFixedRotation(true);
			body.setUserData(act);
			act.setBodyData(body); 
		} 
	}
	/**
	 * Kinematic, so the boss moves only by set velocities and is not pushed by gravity or
	 * contacts; it carries a thin solid platform and two sensors, tagged mid, bottom and top.
	 */
	public void addBossBody(Actor act)
	{
		if(act != null)
		{
			bodyDef.type = BodyDef.BodyType.KinematicBody;
			bodyDef.position.set(act.getX() / BOX_RATIO, act.getY() / BOX_RATIO);
			bodyDef.linearDamping = 0f;
			bodyDef.angularDamping = 0.01f;
			bodyDef.bullet = act.isBullet;
			Body body = world.createBody(bodyDef);
		    //create Float box
			polygonShape.setAsBox((act.getBoundRight()-act.getBoundLeft()+50)/2/BOX_RATIO, 2/BOX_RATIO);
			// The float box is 50 px wider than the bounds and 4 px tall, centred on the body;
			// category 2 with mask 4 means it touches only category-4 fixtures whose mask has bit
			// 2, such as a zombie's solid fixture.
			fixtureDef.shape = polygonShape;
			fixtureDef.density = act.density; 
			fixtureDef.isSensor = false;
			fixtureDef.friction = 0f;
			fixtureDef.filter.categoryBits=2;
			fixtureDef.filter.maskBits=4;
			Fixture fixture = body.createFixture(fixtureDef);
			fixture.setUserData(new Integer(DIR_MID));
			//create bottom
			polygonShape.setAsBox((act.getBoundRight()-act.getBoundLeft())/2/BOX_RATIO,(act.getBoundBottom()-act.getBoundTop())/4/BOX_RATIO,
		    		new Vector2(0,(act.getBoundBottom()-act.getBoundTop())/4/BOX_RATIO+6/BOX_RATIO),0f);
			// Bottom and top sensors are each full width and half the bound height, centred a
			// quarter height below and above the centre, then both shifted 6 px toward larger y:
			// for a 40 px tall boss, bottom covers 6 to 26 px and top -14 to 6 px.
			fixtureDef.shape = polygonShape;
			fixtureDef.density = act.density;
			fixtureDef.isSensor = true; 
			fixtureDef.friction = 0f;
			fixtureDef.filter.categoryBits=4;
			fixtureDef.filter.maskBits=8;
			fixture = body.createFixture(fixtureDef);
			fixture.setUserData(new Integer(DIR_BOTTOM)); 
			//create top
	    	polygonShape.setAsBox((act.getBoundRight()-act.getBoundLeft())/2/BOX_RATIO,(act.getBoundBottom()-act.getBoundTop())/4/BOX_RATIO,
		    		new Vector2(0,-(act.getBoundBottom()-act.getBoundTop())/4/BOX_RATIO+6/BOX_RATIO),0f);
			fixtureDef.shape = polygonShape;
			fixtureDef.density = act.density; 
			fixtureDef.isSensor = true;
			fixtureDef.friction = 0f;
			fixtureDef.filter.categoryBits=4;
			fixtureDef.filter.maskBits=8;
			fixture = body.createFixture(fixtureDef);
			fixture.setUserData(new Integer(DIR_TOP));

			body.setFixedRotation(true);
			body.setUserData(act);
			act.setBodyData(body); 
		} 
	}
	/**
	 * Zombie bodies get a sensor and a solid fixture of the same box plus a wide sensor tagged
	 * bottom; only the two sensors carry direction tags.
	 */
	public void addDynamicZombie(Actor act)
	{
		if(act != null)
		{
			bodyDef.type = BodyDef.BodyType.DynamicBody; 
			bodyDef.position.set(act.getX() / BOX_RATIO, act.getY() / BOX_RATIO);
			bodyDef.linearDamping = 0f;
			bodyDef.angularDamping = 0.01f;
			bodyDef.bullet = act.isBullet;
			Body body = world.createBody(bodyDef);
		    // create mid sensor
			polygonShape.setAsBox((act.getBoundRight()-act.getBoundLeft())/2/BOX_RATIO, (act.getBoundBottom()-act.getBoundTop())/2/BOX_RATIO);
			fixtureDef.shape = polygonShape;
			fixtureDef.density = act.density;
			fixtureDef.isSensor = true;
			fixtureDef.friction = 0f;
			fixtureDef.filter.categoryBits=4;
			// Mask 24 (bits 8 and 16) lets this sensor meet category-8 fixtures and category-16
			// fixtures whose mask has bit 4, such as the player's bottom sensor with mask 6.
			fixtureDef.filter.maskBits=24;
			Fixture fixture = body.createFixture(fixtureDef);
			fixture.setUserData(new Integer(DIR_MID));
			//create solid body with the same shape
			fixtureDef.shape = polygonShape;
			fixtureDef.density = act.density;
			fixtureDef.isSensor = false;
			fixtureDef.friction = 0f;
			fixtureDef.filter.maskBits=2;
			fixtureDef.filter.categoryBits=4;
			body.createFixture(fixtureDef);
			//create bottom
			mVector.set(0,-(act.getBoundBottom()-act.getBoundTop())/2/BOX_RATIO-2/BOX_RATIO);
	    	polygonShape.setAsBox((act.getBoundRight()-act.getBoundLeft())*1.5f/BOX_RATIO,5/BOX_RATIO,mVector,0f); 
			fixtureDef.shape = polygonShape; 
			fixtureDef.density = act.density; 
			fixtureDef.isSensor = true;
			fixtureDef.friction = 0f;
			fixtureDef.filter.categoryBits=4;
			// Mask 16 pairs it with category-16 fixtures such as the player's bottom sensor, whose
			// mask 6 includes this category 4.
			fixtureDef.filter.maskBits=16;
			fixture = body.createFixture(fixtureDef);
			fixture.setUserData(new Integer(DIR_BOTTOM)); 
			
			body.setFixedRotation(true);
			body.setUserData(act);
			act.setBodyData(body);
		} 
	}
	/**
	 * Static box sized from the actor's bounds; density, damping and bullet are not set here, so
	 * those fields carry over from the previous add call.
	 */
	public void addStaticBody(Actor act)
	{
		if(act != null)
		{
			bodyDef.type = BodyDef.BodyType.StaticBody;
			bodyDef.position.set(act.getX() / BOX_RATIO, act.getY() / BOX_RATIO);
			bodyDef.angularDamping = 0.01f;
			polygonShape.setAsBox((act.getBoundRight()-act.getBoundLeft())/2/BOX_RATIO, (act.getBoundBottom()-act.getBoundTop())/2/BOX_RATIO);
			fixtureDef.shape = polygonShape; 
			fixtureDef.isSensor = act.isSensor;
			fixtureDef.friction = 0f; 
			fixtureDef.filter.categoryBits=act.categoryBits;
			fixtureDef.filter.maskBits=act.maskBits;
			Body groundBody  = world.createBody(bodyDef);
			Fixture fixture =groundBody.createFixture(fixtureDef);
			fixture.setUserData(new Integer(DIR_MID));
			groundBody.setUserData(act);
			act.setBodyData(groundBody);
		}
	}
	/**
	 * Like the one-argument form, but position and half-extents come from the arguments instead of
	 * the actor's coordinates and bounds.
	 */
	public void addStaticBody(Actor act, float pos_x, float pos_y, float width, float height)
	{
		if(act != null)
		{
			bodyDef.type = BodyDef.BodyType.StaticBody;
			bodyDef.position.set(pos_x / BOX_RATIO, pos_y / BOX_RATIO);
			bodyDef.angularDamping = 0.01f;
			// Unlike the other overload, width and height are used as half-extents without halving:
			// width 30 with ratio 15 gives a 2-unit half-width, 60 px wide in all.
			polygonShape.setAsBox(width/BOX_RATIO, height/BOX_RATIO);
			fixtureDef.shape = polygonShape;
			fixtureDef.isSensor = act.isSensor;
			fixtureDef.friction = 0f;
			fixtureDef.filter.categoryBits=act.categoryBits;
			fixtureDef.filter.maskBits=act.maskBits;
			Body groundBody  = world.createBody(bodyDef);
			Fixture fixture = groundBody.createFixture(fixtureDef);
			fixture.setUserData(new Integer(DIR_MID));
			groundBody.setUserData(act);
			act.setBodyData(groundBody);
		}
	}
	/**
	 * Routes Box2D contacts back to actors: each actor is notified with itself first, and in the
	 * directional form it also gets its own side tag first. Contacts where either body lacks an
	 * Actor are ignored, and the directional call is made only when both fixtures carry a DIR_
	 * tag.
	 */
	protected ContactListener contactListener = new ContactListener() { 
        @Override
        public void endContact(Contact contact) { 
        	Fixture fix_t = contact.getFixtureA();
        	Fixture fix_o = contact.getFixtureB();
            Body b1 = fix_t.getBody();
            Body b2 = fix_o.getBody();
            // The casts rely on bodies holding an Actor and fixtures an Integer as user data, as
            // the add methods set them.
            Actor act_t = (Actor) b1.getUserData();
            Actor act_o = (Actor) b2.getUserData(); 
            Integer dir_t = (Integer)fix_t.getUserData(); 
            Integer dir_o = (Integer)fix_o.getUserData();
			if(act_t != null && act_o != null)
			{       
				act_t.onEndCollision(act_o);  
				act_o.onEndCollision(act_t);
				if(dir_t != null && dir_o != null)
				{ 
					act_t.onEndCollision(act_o, dir_t, dir_o); 
					act_o.onEndCollision(act_t, dir_o, dir_t); 
				}
			} 
        }
        @Override
        public void beginContact(Contact contact) {  
        	Fixture fix_t = contact.getFixtureA();
        	Fixture fix_o = contact.getFixtureB();
            Body b1 = fix_t.getBody();
            Body b2 = fix_o.getBody(); 
            Actor act_t = (Actor) b1.getUserData();
            Actor act_o = (Actor) b2.getUserData();
            Integer dir_t = (Integer)fix_t.getUserData(); 
            Integer dir_o = (Integer)fix_o.getUserData();
			if(act_t != null && act_o != null)
			{   
				act_t.onBeginCollision(act_o); 
				act_o.onBeginCollision(act_t); 
				if(dir_t != null && dir_o != null)
				{  
					act_t.onBeginCollision(act_o, dir_t, dir_o); 
					act_o.onBeginCollision(act_t, dir_o, dir_t); 
				}
			}
        }
        // No per-step handling; contacts are solved normally.
        @Override
        public void preSolve(Contact contact, Manifold oldManifold) {
        }
        @Override
        public void postSolve(Contact contact, ContactImpulse impulse) {
        }
    };
    /**
     * Takes a snapshot of all bodies so that destroying bodies inside the loop does not disturb
     * the iteration.
     */
    @Override
    public void update(long timeSpan)  
    {   
    	Array<Body> bodies = new Array<Body>();
    	world.getBodies(bodies);
    	Iterator<Body> itor = bodies.iterator();
    	// When isClear is set, the three map layers are emptied and every body is destroyed in the
    	// loop below; the flag is reset afterwards, so each request clears only once.
    	if(isClear)
    	{
    		getMap().map_layer.clearAll();
    		getMap().physics_layer.clearAll();
    		getMap().element_layer.clearAll();
    	} 
		while(itor.hasNext())
		{
			Body b = itor.next();
			Actor act = null;
			if(b != null)
			{
				act = (Actor) b.getUserData();
			}
			if(act != null)
			{
				// cancel gravity for floating actors
				if(act.isFloat)
				{  
					// Applies a force of mass times the negated gravity, cancelling gravity: with
					// gravity (0.3, 150) and mass 2 the force is (-0.6, -300).
					mVector.set(b.getMass()*(-world.getGravity().x), b.getMass()*(-world.getGravity().y));
					b.applyForce(mVector, b.getWorldCenter(), true);
				}
			} 
			if(isClear)
			{
				destroyBody(b);
			}
			else
			{ 
				// Outside a clear, bodies with no attached actor are removed every frame.
				if((act == null && b != null))
				{
					destroyBody(b);
				} 
			} 
		}
		isClear = false;
        // Physics cleanup runs before the base scene update.
        super.update(timeSpan); 
    }
	/**
	 * Logs each zombie actor's body position converted back to pixels, its own position and layer,
	 * and the body stored on the actor; j counts zombies only.
	 */
	public void printBodyPos()
	{ 
		isPrinted = true;
		Array<Body> bodies = new Array<Body>();
		world.getBodies(bodies);
		Iterator<Body> itor = bodies.iterator(); 
		int j = 0;
		while(itor.hasNext())
		{
			Body b = itor.next();
			Actor act = (Actor) b.getUserData();
			if(act != null)
			{
				if(act.actor_class instanceof ZombieClass)
				{
					Log.d("print zombie "+j+"pos", "x:"+b.getPosition().x*BOX_RATIO+" y:"+b.getPosition().y*BOX_RATIO+"name: "+act.toString());
					Log.d("print zombie actor"+j+"pos", "x:"+act.getX()+" y:"+act.getY()+"layer: "+act.getLayer().toString()+"name: "+act.toString()+" actclass"+act.actor_class.toString());
					Body t_b = act.getBodyData();
					if(t_b == null)
					{
						Log.d("print zombie actor "+j, "null");
					}
					else
					{
						Log.d("print zombie "+j+"pos", "x:"+t_b.getPosition().x*BOX_RATIO+" y:"+t_b.getPosition().y*BOX_RATIO);
					}
					
					j++;
				}
			} 
		} 
	}
    /**
     * Only sets the flag; the world keeps its bodies.
     */
    public void pause() { 
        isPaused = true; 
    }

    public void resume() { 
        isPaused = false;
    }
    /**
     * Joins the two bodies with a distance joint anchored at the owner's position and at the
     * actor's position offset by positionX and positionY. The offsets are added to world
     * coordinates directly, so they are physics units, not pixels; collideConnected false stops
     * the pair colliding with each other.
     */
    public void createJoint(Body b_floatActor, Body b_floatOwner, int positionX, int positionY)
    {
    	DistanceJointDef jointDef = new DistanceJointDef();
    	jointDef.initialize(b_floatActor, b_floatOwner, new Vector2(b_floatActor.getPosition().x+positionX, b_floatActor.getPosition().y+positionY), b_floatOwner.getPosition());
		jointDef.collideConnected = false;
		world.createJoint(jointDef);
    }
	/**
	 * Null is ignored.
	 */
	public void destroyBody(Body b)
	{
		if(b!=null)
		{
			world.destroyBody(b);
		}		
	}
}
