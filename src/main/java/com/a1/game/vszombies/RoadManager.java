/*
 * Builds the level's road runs and what sits on them: pooled road tiles with one static physics
 * body per run, zombies, fire and block hazards, item boxes and gold-coin patterns. initRoad has
 * to run before getRoad or createZombie, because it builds the pool classes they draw from. Each
 * tile gets its pool and art from scene.mRoadType through getRoad and changeRoad, and tiles sit
 * 148 pixels apart. The scene's road_x end marker and its props counters are shared through the
 * ImpScene. Zombie, fire and block spawns are dropped when x is below 1000 or beyond
 * ImpScene.LIMITED_ROAD.
 */
package com.a1.game.vszombies;

import com.a1.game.act.Actor;
import com.a1.game.vszombies.actorclass.BridgeClass;
import com.a1.game.vszombies.actorclass.BubbleClass;
import com.a1.game.vszombies.actorclass.DesertRoadClass;
import com.a1.game.vszombies.actorclass.RoadClass;
import com.a1.game.vszombies.actorclass.SnowRoadClass;
import com.a1.game.vszombies.actorclass.WaterRoadClass;
import com.a1.game.vszombies.actorclass.ZombieClass;
import com.badlogic.gdx.physics.box2d.Body;
import com.doodlemobile.basket.graphics.Animation;

public class RoadManager {
		/**
		 * Pool classes, one for zombies and one per road type; each stays null until initRoad
		 * builds it.
		 */
		ZombieClass  mZombieClass;
		 BridgeClass mBridgeClass;
		 RoadClass mRoadClass;
		 SnowRoadClass mSnowRoadClass;
		 WaterRoadClass mWaterRoadClass;
		 DesertRoadClass mDesertRoadClass;
		/**
		 * Road type codes, compared with scene.mRoadType and with the type argument of the create
		 * methods.
		 */
		public static final int BRIDGE = 10000;
		public static final int ROAD = 10001;
		public static final int SNOWROAD = 10002;
		public static final int WATERROAD = 10003;
		public static final int DESERTROAD = 10004;
		public static final int ARROW = 90001;
		public static final int DIAMOND = 90002;
		public static final int TRIGLE = 90003;
		public static final int VV = 90004;
		public static final int LINE = 90005;
		/**
		 * Set by initRoad so the pools are built once; clearAll clears it.
		 */
		boolean hasInited;
		/**
		 * Scene that supplies the road type, counters, camera and other pools, and receives the
		 * bodies and items made here.
		 */
		ImpScene scene;
		public RoadManager(ImpScene mScene){
			scene = mScene;
		}
		/**
		 * Runs at most once until clearAll. Each class is built only while its field is null, so a
		 * call after clearAll keeps the existing pools and loads no animation resources again.
		 */
		public void initRoad(){
			if(!hasInited){
			hasInited = true;
			if(mZombieClass == null){
				mZombieClass = new ZombieClass( scene.getContext(),Animation.loadResource( scene.getContext(),R.drawable.zombie_animation), 0,8,
						Animation.loadResource( scene.getContext(),R.drawable.monster_animation),Animation.loadResource( scene.getContext(),R.drawable.zombie_desert_animation),scene);
		    }
			if(mBridgeClass == null)
			{	mBridgeClass = new BridgeClass( scene.getContext(),Animation.loadResource( scene.getContext(),R.drawable.bridge_animation), 0,8,scene);
		    }
			if(mRoadClass == null){
				mRoadClass = new RoadClass( scene.getContext(),Animation.loadResource( scene.getContext(),R.drawable.road_animation), 0,8,scene);
		    }
			if(mSnowRoadClass == null)
			{
				mSnowRoadClass = new SnowRoadClass( scene.getContext(),Animation.loadResource( scene.getContext(),R.drawable.snowroad_animation), 0,8,scene);
		    }
		    if(mWaterRoadClass == null){
				mWaterRoadClass = new WaterRoadClass( scene.getContext(),Animation.loadResource( scene.getContext(),R.drawable.waterroad_animation), 0,8,scene);
		    }
		    if(mDesertRoadClass == null){
				mDesertRoadClass = new DesertRoadClass( scene.getContext(),Animation.loadResource( scene.getContext(),R.drawable.desertroad_animation), 0,8,scene);
		    }
			}
		}
		/**
		 * Sets a tile's action from the scene's road type and a piece index: 0 to 4 pick the
		 * numbered pieces and 5 the corner. Any other index or road type leaves the actor as it
		 * was.
		 */
		public void changeRoad(Actor road,int type){
			switch(scene.mRoadType){
			case BRIDGE:
				switch(type){
				case 0:road.changeAction(R.id.bridge_1);break;
				case 1:road.changeAction(R.id.bridge_2);break;
				case 2:road.changeAction(R.id.bridge_3);break;
				case 3:road.changeAction(R.id.bridge_4);break;
				case 4:road.changeAction(R.id.bridge_5);break;
				case 5:road.changeAction(R.id.bridge_corner);break;
				}
				break;
			case ROAD:
				switch(type){
				case 0:road.changeAction(R.id.road_1);break;
				case 1:road.changeAction(R.id.road_2);break;
				case 2:road.changeAction(R.id.road_3);break;
				case 3:road.changeAction(R.id.road_4);break;
				case 4:road.changeAction(R.id.road_5);break;
				case 5:road.changeAction(R.id.road_corner);break;
				}
				break;
			case SNOWROAD:
				switch(type){
				case 0:road.changeAction(R.id.snowroad_1);break;
				case 1:road.changeAction(R.id.snowroad_2);break;
				case 2:road.changeAction(R.id.snowroad_3);break;
				case 3:road.changeAction(R.id.snowroad_4);break;
				case 4:road.changeAction(R.id.snowroad_5);break;
				case 5:road.changeAction(R.id.snowroad_corner);break;
				}
				break;
			case WATERROAD:
				switch(type){
				case 0:road.changeAction(R.id.waterroad_1);break;
				case 1:road.changeAction(R.id.waterroad_2);break;
				case 2:road.changeAction(R.id.waterroad_3);break;
				case 3:road.changeAction(R.id.waterroad_4);break;
				case 4:road.changeAction(R.id.waterroad_5);break;
				case 5:road.changeAction(R.id.waterroad_corner);break;
				}
				break;
			case DESERTROAD: 
				switch(type){
				case 0:road.changeAction(R.id.desertroad_1);break;
				case 1:road.changeAction(R.id.desertroad_2);break;
				case 2:road.changeAction(R.id.desertroad_3);break;
				case 3:road.changeAction(R.id.desertroad_4);break;
				case 4:road.changeAction(R.id.desertroad_5);break;
				case 5:road.changeAction(R.id.desertroad_corner);break;
				}
				break;
			}
		}
		/**
		 * Takes a tile from the pool of the current road type; returns null when scene.mRoadType
		 * is none of the five codes.
		 */
		public Actor getRoad(){
			Actor ret = null;
            switch(scene.mRoadType){
			
			case BRIDGE:	
				ret = mBridgeClass.obtainPoolItem();
				break;
			case ROAD:
				ret = mRoadClass.obtainPoolItem();
				break;
			case SNOWROAD:
				ret = mSnowRoadClass.obtainPoolItem();
				break;
			case WATERROAD:
				ret = mWaterRoadClass.obtainPoolItem();
				break;
			case DESERTROAD:
				ret = mDesertRoadClass.obtainPoolItem();
				break;
			}
			return ret;
		}
		
		/**
		 * Coin offsets in pixels from a pattern origin, x then y, on a 27-pixel grid; arrow has 10
		 * points, diamond 5, heart 11, circle 8 and line two rows of 4.
		 */
		int[][] arrow = {{27*2,0},		
				{27*3,0},			
				{27,-27},
				{27*2,-27},
				{27,27},
				{27*2,27},
				{0,-27*2},
				{27,-27*2},
				{0,27*2},
				{27,27*2},
		};
		int[][] diamond = {{0,0},
				{27,-27},
				{27,27},
				{27,0},
				{27*2,0},
		};
		int[][] heart = {
				{0,0},
				{27,0},
				{27*2,0},
				{27*3,0},
				{27*4,0},
				{27,27},
				{27*2,27},
				{27*3,27},
				{27*2,27*2},
				{27,-27},
				{27*3,-27},
		};
		int[][] circle = {
				{0,0},
				{0,27},
				{27,-27},
				{27*2,-27},
				{27,27*2},
				{27*2,27*2},
				{27*3,0},
				{27*3,27},
		};
		int[][] line = {
				{0,0},
				{27,0},
				{27*2,0},
				{27*3,0},
				{0,27},
				{27,27},
				{27*2,27},
				{27*3,27},
		};
		/**
		 * The same kind of table on a 30-pixel grid: a 4 by 4 block of 16 points.
		 */
		int[][] rectangle = {
				{0,0},
				{30,0},
				{30*2,0},
				{30*3,0},
				{0,-30},
				{30,-30},
				{30*2,-30},
				{30*3,-30},
				{0,-30*2},
				{30,-30*2},
				{30*2,-30*2},
				{30*3,-30*2},
				{0,-30*3},
				{30,-30*3},
				{30*2,-30*3},
				{30*3,-30*3},
		};
		
		/**
		 * Lays a flat run, then a corner and a lowered run. Trace for width 5, offset 1:
		 * createRoad_s covers ix to ix+296, the corner sits at ix+444, four middle tiles run from
		 * ix+592 to ix+1036, and the end tile is at ix+1184, with physicWidth 6.
		 */
		public boolean createRoad(int width,float ix,float iy,int offset,int type){
			// Its width argument is offset, so it lays offset+2 tiles from ix and ends one step
			// before the corner at ix+148*(2+offset).
			createRoad_s( offset,ix,iy,type);
			float px = ix+(148*(2+offset));
            float py = iy;
            int i = width-offset;
            int physicWidth = 2+width-offset;
            // The corner drops 58 and the tiles after it drop a further 40, so the rest of the run
            // sits at iy+98.
            py +=58;
            Actor road=getRoad();
            changeRoad(road,5);
           
            road.setPosition(px, py);
            road.isUse = true;
            road.bActive = false;
            px += 148;
            py +=40;
			 // Held at 0, so every middle tile gets piece 1.
			 int typeRoad = 0;
			while(i>0){
				
				road=getRoad();
			
				switch(typeRoad){
				case 0:changeRoad(road,1);break;
				case 1:changeRoad(road,2);break;
				case 2:
				case 3:
				case 4:
					changeRoad(road,3);break;
				}
				
				road.setPosition(px, py);
				road.isUse = true;
				road.bActive = false;
				px += 148;
				i--;
			}
			if(i>0) return false;
			
				road=getRoad();
				changeRoad(road,4);
				road.setPosition(px, py);
				road.isUse = true;
				road.bActive = false;
				// categoryBits 2 goes only on the end tile, the actor that owns the static body
				// below.
				road.categoryBits = 2;
				px += 148;
				// Replaces the road_x that createRoad_s set, so it marks the end of the whole run.
				scene.road_x = px;
				// With offset 1 and width 5, the body starts 375 left of the end tile and is 450
				// wide.
				scene.addStaticBody(road, road.getX()-75*(physicWidth-1),road.getY(),physicWidth*75,110);
				
				
				
			// Only when the lowered part has more than two middle tiles; createZombies then places
			// scene_cnt+2 zombies across it.
			if(physicWidth>4){
				createZombies(scene.scene_cnt+1,ix+30+148*(2+offset),ix+140*(physicWidth-2)-10+148*(2+offset),iy-100);	
			}
				createRandomBlock(physicWidth-2,ix+148*(2+offset),iy+100,type);
				
				// props[0] times 20 is used as an x position. When it falls inside this run, an
				// item box is made and the counter goes back to 0. props[1] gets the same test.
				if(isCreateProps(ix+148*(2+offset),ix+148*(2+offset)+148*(physicWidth),iy,scene.props[0]*20)){
					scene.props[0] = 0;
					scene.createItem(ix+148*(2+offset)+148*(2+offset),iy-190,R.id.item_box);
				}
				if(isCreateProps(ix+148*(2+offset),ix+148*(2+offset)+148*(physicWidth),iy,scene.props[1]*20)){
					scene.props[1] = 0;
					scene.createItem(ix+148*(2+offset)+148*(2+offset),iy-190,R.id.item_box);
				}
				return true;
			
	
		
		}
		
		/**
		 * Lays a start tile, width middle tiles and an end tile, 148 apart, so physicWidth tiles in
		 * all. road_x ends just past the end tile.
		 */
		public boolean createRoad(int width,float ix,float iy,int type){
			float px = ix;
            float py = iy;
            int i = width;
            int physicWidth = 2+width;
             Actor road=getRoad();
            changeRoad(road,0);
           
            road.setPosition(px, py);
            road.isUse = true;
            road.bActive = false;
            px += 148;
			 // Held at 3, so every middle tile gets piece 3, between start piece 0 and end piece
			 // 4.
			 int typeRoad = 3;
			while(i>0){
				
				road=getRoad();
				switch(typeRoad){
				case 0:changeRoad(road,1);break;
				case 1:changeRoad(road,2);break;
				case 2:
				case 3:
				case 4:
					changeRoad(road,3);break;
				}
				road.setPosition(px, py);
				road.isUse = true;
				road.bActive = false;

				px += 148;
				i--;
			}
			
				road=getRoad();
				changeRoad(road,4);
				road.setPosition(px, py);
				road.isUse = true;
				road.bActive = false;
				road.categoryBits = 2;
				
				px += 148;
				scene.road_x = px;
				// The body is sized from the tile count and anchored from the last tile. For width
				// 3: physicWidth 5, end tile at ix+592, body x ix+292, body width 375, height 110.
				scene.addStaticBody(road, road.getX()-75*(physicWidth-1),road.getY(),physicWidth*75,110);
			// Only runs with more than two middle tiles that start past x 2000 get zombies and a
			// decoration 770 right of ix. The decoration's art follows the type argument, not
			// scene.mRoadType: wire for BRIDGE, flag for DESERTROAD, otherwise tree.
			if(physicWidth>4&&ix>2000){
				Actor item = scene.mBubbleClass.obtainPoolItem(BubbleClass.ITEM_TREE);
				item.setPosition(ix+770,iy-10);
				if(type == BRIDGE)
				{
					item.changeAction(R.id.item_rwire);
				}
				else if(type == DESERTROAD){
					item.changeAction(R.id.item_rflag);
				}
				else item.changeAction(R.id.item_rtree);
				createZombies(scene.scene_cnt+1,ix+30,ix+140*(physicWidth-2)-10,iy-100);
			}
				
				// Long runs put the box 200 right of ix; short runs put it at the run's end x, 10
				// further up than the long-run box.
				if(isCreateProps(ix,ix+148*(physicWidth),iy,scene.props[0]*20)){
					scene.props[0] = 0;
					if(physicWidth>4)
						scene.createItem(ix+200,iy-290,R.id.item_box);
					else
						scene.createItem(ix+physicWidth*148,iy-300,R.id.item_box);
				}
				if(isCreateProps(ix,ix+148*(physicWidth),iy,scene.props[1]*20)){
					scene.props[1] = 0;
					if(physicWidth>4)
						scene.createItem(ix+200,iy-290,R.id.item_box);
					else
						scene.createItem(ix+physicWidth*148,iy-300,R.id.item_box);
				}
			

			// Gets the middle-tile count, so hazards are only tried on runs with 4 or more middle
			// tiles.
			createRandomBlock(physicWidth-2,ix,iy,type);
			return true;
		}
		// true when px lies between sx and tx + 150
		boolean isCreateProps(float sx,float tx,float sy,float px){
			if(sx > px) return false;
			else if(tx+150 <px)
				return false;
			return true;
		}
		
		/**
		 * Tries one hazard at every third tile, at x = fromX+148*i for i = 3, 6, and so on while i
		 * is below width. For width 7 that gives slots at fromX+444 and fromX+888.
		 */
		public void createRandomBlock(int width,float fromX,float fromY,int type){
			if(width<4) return;
			int i = 3;
			while(i<width){
				// Only rd 0 to 9 place anything, so the chance rises with scene_cnt. At scene_cnt
				// 3 the range is 0 to 19, a half chance per slot. At scene_cnt 13 the range is
				// only 0, so case 0 is always taken.
				int rd = (int)(Math.random()*(26-scene.scene_cnt*2));
				float slotX = fromX+148*i;
				switch(rd){
				// Cases 0, 4 and 6 hang a rotating fire a fixed distance from the camera's y
				// rather than from the road's.
				case 0:createFire(slotX,scene.getCamera().getY()-145,0.1f,true);break;
				case 1:createFires(slotX,fromY-150);break;
				case 2:case 3:
					createBlock(slotX,fromY-100,2,type);break;
				case 4:createFire(slotX,scene.getCamera().getY()-185,0.1f,true);break;
				case 5:createFire(slotX,fromY-250,1.3f,false);break;
				case 6:createFire(slotX,scene.getCamera().getY()-185,0.1f,true);break;
				case 7:createFire(slotX,fromY-250,1.5f,true);break;
				case 8:createFires(slotX,fromY-150);break;
				case 9:createBlock(slotX,fromY-100,2,type);break;
				}
				i+=3;
			}
		}
		
		/**
		 * The loop uses i>=0, so it places width+1 tiles after the start tile; with the start tile
		 * that matches physicWidth. No end tile is placed, and zombies are always spawned.
		 */
		public boolean createRoad_s(int width,float ix,float iy,int type){
			float px = ix;
            float py = iy;
            int i = width;
            int physicWidth = 2+width;
             Actor road=getRoad();
            changeRoad(road,0);
           
            road.setPosition(px, py);
            road.isUse = true;
            road.bActive = false;
            px += 148;
			 // Held at 1, so all these tiles use piece 2.
			 int typeRoad = 1;
			 while(i>=0){
				
				road=getRoad();
				switch(typeRoad){
				case 0:changeRoad(road,1);break;
				case 1:changeRoad(road,2);break;
				case 2:
				case 3:
				case 4:
					changeRoad(road,3);break;
				}
				road.setPosition(px, py);
				road.isUse = true;
				road.bActive = false;

				px += 148;
				i--;
			}
			
				
				scene.road_x = px;
				// The body is anchored on the last placed tile. For width 2, tiles run from ix to
				// ix+444, so the body starts at ix+219 and is 300 wide.
				scene.addStaticBody(road, road.getX()-75*(physicWidth-1),road.getY(),physicWidth*75,110);
			
				createZombies(scene.scene_cnt+1,ix+30,ix+140*(physicWidth-2)-10,iy-100);	
			

			return true;
		}
		public void resetAll(){
		}
		
		public void clearAll(){
			hasInited = false;
		}
		
		/**
		 * Places num+1 zombies, because i starts at num+1. The gap is (toX-fromX) cut to an int,
		 * then integer-divided by num. With num 2, fromX 1030 and toX 1410 the gap is 190, giving
		 * zombies at 1030, 1220 and 1410. A num of 0 or less places none, which also keeps the
		 * division off zero.
		 */
		public void createZombies(int num,float fromX,float toX,float iy){
			if(num>0){
					
					int deltaX = (int)(toX-fromX)/num;
					int i = num+1;
					while((i--)>0){
						// createType is a coin flip between an idle zombie and one set up by
						// createRandomZombie.
						createZombie(fromX,iy,(int)(Math.random()*2));
						
						fromX+=deltaX;
					}
				
					
			}
		}
		
		/**
		 * Picks the zombie kind from scene.mRoadType. When the random dir is 1 it mirrors the
		 * zombie by negating sx. Then it either sets the idle action for the road type (createType
		 * 1) or hands the zombie to createRandomZombie.
		 */
		public void createZombie(float zx,float zy,int createType){
			Actor zb = null;
			int dir = (int)(Math.random()*2);
			// Positions below 1000 or past ImpScene.LIMITED_ROAD spawn nothing; createFire,
			// createFires and createBlock use the same window.
			if(zx>ImpScene.LIMITED_ROAD||zx<1000) return;
			switch(scene.mRoadType){
				case BRIDGE:
					zb = mZombieClass.createZombie(zx,zy,ZombieClass.ZOMBIE_4);
					break;
				case ROAD:
					zb =  mZombieClass.createZombie(zx,zy,ZombieClass.ZOMBIE_2);
					break;
				case SNOWROAD:
					zb =  mZombieClass.createZombie(zx,zy,ZombieClass.ZOMBIE_1);
					break;
				case WATERROAD:
					zb =  mZombieClass.createZombie(zx,zy,ZombieClass.ZOMBIE_3);
					break;
				case DESERTROAD:
					zb =  mZombieClass.createZombie(zx,zy,ZombieClass.ZOMBIE_5);
					break;
			}
			int i = (int)(Math.random()*2);
			zb.setBound(-10, 10, -30, 30);
			zb.isAlive = true;
			if(dir == 1)zb.sx *=-1;
			zb.direction = dir;
			if(createType == 1)
			{
				if(scene.mRoadType == SNOWROAD||scene.mRoadType == WATERROAD)
					zb.changeAction(R.id.monster_none);
				else
					if(scene.mRoadType == ROAD||scene.mRoadType == BRIDGE)
						zb.changeAction(R.id.zombie_none);
					else{
						zb.changeAction(R.id.zombie_desert_none);
					}
			}
			else mZombieClass.createRandomZombie(zb,scene.mRoadType);
		}
		
		/**
		 * Same as the three-argument form, except dir stays 0 so sx is never flipped, and isFloat
		 * is copied onto the zombie.
		 */
		public void createZombie(float zx,float zy,int createType,boolean isFloat){
			Actor zb = null;
			int dir = 0;
			if(zx>ImpScene.LIMITED_ROAD||zx<1000) return;
			switch(scene.mRoadType){
				case BRIDGE:
					zb = mZombieClass.createZombie(zx,zy,ZombieClass.ZOMBIE_4);
					break;
				case ROAD:
					zb =  mZombieClass.createZombie(zx,zy,ZombieClass.ZOMBIE_2);
					break;
				case SNOWROAD:
					zb =  mZombieClass.createZombie(zx,zy,ZombieClass.ZOMBIE_1);
					break;
				case WATERROAD:
					zb =  mZombieClass.createZombie(zx,zy,ZombieClass.ZOMBIE_3);
					break;
				case DESERTROAD:
					zb =  mZombieClass.createZombie(zx,zy,ZombieClass.ZOMBIE_5);
					break;
			}
			int i = (int)(Math.random()*2);
			zb.setBound(-10, 10, -30, 30);
			zb.isAlive = true;
			if(dir == 1)zb.sx *=-1;
			zb.direction = dir;
			zb.isFloat = isFloat;
			if(createType == 1)
			{
				if(scene.mRoadType == SNOWROAD||scene.mRoadType == WATERROAD)
					zb.changeAction(R.id.monster_none);
				else
					if(scene.mRoadType == ROAD||scene.mRoadType == BRIDGE)
						zb.changeAction(R.id.zombie_none);
					else{
						zb.changeAction(R.id.zombie_desert_none);
					}
			}
			else mZombieClass.createRandomZombie(zb,scene.mRoadType);
		}
		/**
		 * Sets up a pooled sensor fire with categoryBits 18 and maskBits 16, then turns its body
		 * to angle. Box2D's setTransform keeps the body's position, takes the angle in radians and
		 * changes only the rotation.
		 */
		public void createFire(float fx,float fy,float angle,boolean isRotated){
			if(fx>ImpScene.LIMITED_ROAD||fx<1000) return;
			Actor item = scene.mBlockClass.obtainPoolItem();
			item.setPosition(fx, fy);
			item.changeAction(R.id.item_fire);
			item.setBound(-23, -23, -60, 60);
			item.isSensor = true;
			item.bActive = false;
			item.isRotated = isRotated;
			item.isFloat = true;
			item.categoryBits = 18;
			item.maskBits = 16;
			item.duration = -1;
			scene.addDynamicBody(item);
			Body body = item.getBodyData();
			body.setTransform(body.getPosition(), angle);
		}
		
		/**
		 * Makes a linked pair of fires: a lit one at fy with duration 80 and an unlit one at
		 * fy-130 with duration 0. Each is bound to the other through setBoundActor, and each body
		 * present is turned to angle 5.
		 */
		public void createFires(float fx,float fy){
			Actor item ;
			Actor item2;
			item = scene.mBlockClass.obtainPoolItem();
			item2 = scene.mBlockClass.obtainPoolItem();
			if(fx>ImpScene.LIMITED_ROAD||fx<1000) return;
			
			item.setBound(-23, -23, -60, 60);
			item.isSensor = true;
			item.bActive = false;
			item.isRotated = false;
			item.isFloat = true;
			item.categoryBits = 18;
			item.maskBits = 16;
			item.setPosition(fx, fy);
			item2.setBound(-23, -23, -60, 60);
			item2.isSensor = true;
			item2.bActive = false;
			item2.isRotated = false;
			item2.isFloat = true;
			item2.categoryBits = 18;
			item2.maskBits = 16;
			item2.setPosition(fx, fy-130);
			item.changeAction(R.id.item_fire);
			item2.changeAction(R.id.item_fire_off);
			item2.duration = 0;
			item.duration = 80;
			scene.addDynamicBody(item);
			Body body = item.getBodyData();
			if(body!=null) body.setTransform(body.getPosition(), 5);
			item.setBoundActor(item2);
			scene.addDynamicBody(item2);
			body = item2.getBodyData();
			if(body!=null) body.setTransform(body.getPosition(), 5);
			item2.setBoundActor(item);
			
		}
		
		
		
		/**
		 * Lays width blocks 55 apart, starting at lx. Each is a sensor with a 20 by 55 static
		 * body, and its maskBits of 24 add bit 8 to the bit 16 that fires and coins use.
		 */
		public void createBlock(float lx,float ly,int width,int type){
			if(lx>ImpScene.LIMITED_ROAD||lx<1000) return;
			float tx = lx;
			float ty = ly;
			while(width>0){
			Actor block = scene.mBlockClass.obtainPoolItem();
			block.setPosition(tx, ty);
			block.bActive = false;
			block.isSensor = true;
			block.categoryBits = 18;
			block.maskBits = 16+8;
			// Every road type but BRIDGE and SNOWROAD gets the second block art.
			if(type == BRIDGE || type == SNOWROAD)
				block.changeAction(R.id.item_block);
			else block.changeAction(R.id.item_block_2);
			tx+=55;
			width--;
			scene.addStaticBody(block, block.getX(), block.getY(),20,55);
			}
		}
		
		/**
		 * Places the 10 arrow coins, offset from (gx, gy+60), as sensor static bodies 6 by 6.
		 */
		public void createArrowGold(float gx,float gy){
			float fx = gx;
			float fy = gy+60;
			int ii = 0;
			while(ii<arrow.length){
				Actor goldcoin = scene.mGoldcoinClass.obtainPoolItem();
					goldcoin.setPosition(arrow[ii][0]+fx, arrow[ii][1]+fy);
					goldcoin.bActive = false;
					goldcoin.isSensor = true;
					goldcoin.categoryBits = 18;
					goldcoin.maskBits = 16;
					goldcoin.changeAction(R.id.goldcoin);
					scene.addStaticBody(goldcoin,goldcoin.getX(), goldcoin.getY(),6,6);
				ii++;
			}
		}
		/**
		 * Picks one of five shapes and repeats it num times, moving dx to the right before each
		 * group, so the first group starts at gx+dx. For the arrow outside MODE_NORMAL that gives
		 * 4 groups from gx+110 to gx+440, 40 coins in all.
		 */
		public void createRandomGold(float gx,float gy,int coinnum){
			float fx;
			float fy;
			int[][] tempShape = null;
			// (int)(random*20) is 0 to 19, and 20 is a multiple of 5, so each shape has a 1 in 5
			// chance.
			int rshape = ((int)(Math.random()*20))%5;
			// dy stays 0, so every group shares gy; num is 4 groups unless a later line changes
			// it.
			int dx = 0,dy = 0,num = 4;
			if(scene.mGameMode == ImpScene.MODE_NORMAL)
				num = 1;
			switch(rshape){
			case 0: tempShape = line;dx=140;break;
			// The diamond has only 5 coins, so it repeats more often: 6 groups, or 3 in
			// MODE_NORMAL.
			case 1: tempShape = diamond;dx=120;num = scene.mGameMode == ImpScene.MODE_NORMAL?3:6;break;
			case 2: tempShape = arrow;dx=110;break;
			case 3: tempShape = heart;dx=150;break;
			case 4: tempShape = circle;dx=140;break;
			}
			if(tempShape!= null){
			int jj = 0;
			while(jj<num){
				gx+=dx;
				gy+=dy;
				fx = gx;
				fy = gy;
				int ii = 0;
				while(ii<tempShape.length){
					Actor goldcoin = scene.mGoldcoinClass.obtainPoolItem();
						goldcoin.setPosition(tempShape[ii][0]+fx, tempShape[ii][1]+fy);
						goldcoin.bActive = false;
						goldcoin.isSensor = true;
						goldcoin.categoryBits = 18;
						goldcoin.maskBits = 16;
						goldcoin.changeAction(R.id.goldcoin);
						scene.addStaticBody(goldcoin,goldcoin.getX(), goldcoin.getY(),6,6);
					ii++;
				}
				jj++;
			}
			}
			
		}
		/**
		 * Same as createArrowGold, but with the 5-point diamond.
		 */
		public void createDiamondGold(float gx,float gy){
			float fx = gx;
			float fy = gy+60;
			int ii = 0;
			while(ii<diamond.length){
				Actor goldcoin = scene.mGoldcoinClass.obtainPoolItem();
					goldcoin.setPosition(diamond[ii][0]+fx, diamond[ii][1]+fy);
					goldcoin.bActive = false;
					goldcoin.isSensor = true;
					goldcoin.categoryBits = 18;
					goldcoin.maskBits = 16;
					goldcoin.changeAction(R.id.goldcoin);
					scene.addStaticBody(goldcoin,goldcoin.getX(), goldcoin.getY(),6,6);
				ii++;
			}
		}
		
		/**
		 * Returns one of delta evenly spaced points from fromX up to, but not including, toX. For
		 * fromX 0, toX 100 and delta 4 it gives 0, 25, 50 or 75. A delta of 0 gives NaN.
		 */
		public float getRandomX(float fromX,float toX,int delta){
			float deltaX = (toX-fromX)/delta;
			int del = (int)(Math.random()*delta);
			return fromX+del*deltaX;
		}
}
