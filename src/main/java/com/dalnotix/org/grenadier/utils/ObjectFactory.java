/*
 * Builds the physics bodies and sprites for level objects from a type string and a position in
 * pixels. The constructor sets up the fixture settings and cuts texture regions from
 * game.mBridge.background. createObject then matches the type, builds one body in
 * game.mBridge.world, wraps it in a sprite subclass, tags its BaseSprite.BodyType and stores the
 * sprite as the body's user data so physics code can get back from a body to its sprite. Some type
 * strings carry parameters after the prefix, read at fixed character positions. A type that
 * matches no branch yields null.
 */
package com.dalnotix.org.grenadier.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.dalnotix.org.grenadier.base.Game;
import com.dalnotix.org.grenadier.menu.CommonAssets;
import com.dalnotix.org.grenadier.sprites.BaseSprite;
import com.dalnotix.org.grenadier.sprites.HangingDoor;
import com.dalnotix.org.grenadier.sprites.RedCrate;
import com.dalnotix.org.grenadier.sprites.TimeBomb;
import com.dalnotix.org.grenadier.sprites.TimerDoor;
import com.dalnotix.org.grenadier.sprites.WoodenPlank;
import com.dalnotix.org.grenadier.sprites.vSlab;

public class ObjectFactory {
	/**
	 * Supplies both the Box2D world and the background texture that every branch of createObject
	 * reads; set once by the constructor.
	 */
	private Game game = null;
	/**
	 * Object settings
	 */
	private FixtureDef crateDef = new FixtureDef();
	private FixtureDef slimPlankDef = new FixtureDef();
	private FixtureDef fatPlankDef = new FixtureDef();
	private FixtureDef slabDef = new FixtureDef();
	/**
	 * texture regions
	 */
	private TextureRegion crate;
	/**
	 * Cut once in the constructor and shared by every sprite of that kind; each region's pixel
	 * width and height also set the size of the body built for it.
	 */
	private TextureRegion slabRegion, timer, explosive, slimPlank,autoDoor, steelRegion, fatPlank;
	
	public ObjectFactory(Game game){
		this.game = game;
		// game.mBridge.background must already be loaded when the factory is built, since every
		// region is cut from it here.
		crate = new MyTextureRegion(game.mBridge.background, 932, 988, 962, 1018);
		// crateDef is shared by crate, autoDoor, timer and explosive bodies and by both the door
		// and hinge bodies of hangingDoor; restitution 0 means they do not bounce.
		crateDef.density = 10f;
		crateDef.friction = 2f;
		crateDef.restitution = 0f;
		// Used only by slim planks, which are denser and grip harder than the crateDef objects.
		slimPlankDef.density = 15;
		slimPlankDef.friction = 5;
		slimPlankDef.restitution = 0;
		slabRegion = new MyTextureRegion(game.mBridge.background, 842, 932, 220, 256);
		timer = new MyTextureRegion(game.mBridge.background, 792, 848, 961, 1017);
		explosive = new MyTextureRegion(game.mBridge.background, 864, 920, 962, 1018);
		slimPlank = new MyTextureRegion(game.mBridge.background, 879, 986, 928, 943);
		autoDoor = new MyTextureRegion(game.mBridge.background, 880, 923, 887, 908);
		steelRegion = new MyTextureRegion(game.mBridge.background, 1002, 1022, 903, 1013);
	}
	/**
	 * Creates the object
	 * @return the object created
	 */
	public BaseSprite createObject(float x, float y, float u, float v,String type){
		Body body;
		// Stays null when the type matches no branch, and that null is what the caller gets back.
		BaseSprite object = null;
		// crate and explosive must match exactly, while the other kinds are matched by prefix
		// because their strings carry extra parameters.
		if(type.equals("crate")){
			body = CommonAssets.createBoxBody(game.mBridge.world, x, y, crate.getRegionWidth(), crate.getRegionHeight(), crateDef);
			object = new BaseSprite(body, crate);
			object.type = BaseSprite.BodyType.CRATE;
			body.setUserData(object);
		}
		else if(type.startsWith("autoDoor")){
			// Kinematic, so the body moves only by the velocity code gives it and is not pushed by
			// gravity or collisions.
			body = CommonAssets.createBoxBody(game.mBridge.world, x, y, autoDoor.getRegionWidth(), autoDoor.getRegionHeight(), crateDef,BodyDef.BodyType.KinematicBody);
			// For "autoDoorA05", charAt(8) gives 'A' and substring(9,11) gives "05", which parses
			// to 5.0f. A string shorter than 11 characters throws StringIndexOutOfBoundsException,
			// and non-numeric digits throw NumberFormatException.
			object = new TimerDoor(body, autoDoor,u, v,type.charAt(8),Float.parseFloat(type.substring(9,11)),game);
			object.type = BaseSprite.BodyType.BUTTON;
			body.setUserData(object);
		}
		else if(type.startsWith("hangingDoor")){
			body = CommonAssets.createBoxBody(game.mBridge.world, x, y, steelRegion.getRegionWidth(), steelRegion.getRegionHeight(), crateDef);
			// The hinge is a 3-pixel-tall body of the door's width, placed one door height above
			// y, on the door's top edge.
			Body hinge = CommonAssets.createBoxBody(game.mBridge.world, x,y + steelRegion.getRegionHeight(), steelRegion.getRegionWidth(), 3 , crateDef,false);
			RevoluteJointDef jointDef = new RevoluteJointDef();
			// Anchoring at the hinge's world centre makes the door swing about that point. The
			// joint must be created after both bodies exist.
			jointDef.initialize(body, hinge, hinge.getWorldCenter());
			game.mBridge.world.createJoint(jointDef);
			object = new HangingDoor(body, steelRegion, hinge);
			object.type = BaseSprite.BodyType.DEFAULT;
			body.setUserData(object);
		}
		else if(type.startsWith("timer")){
			body = CommonAssets.createBoxBody(game.mBridge.world, x, y, timer.getRegionWidth(), timer.getRegionHeight(), crateDef);
			// For "timer7", charAt(5) passes the character '7', not a number, to TimeBomb.
			object = new TimeBomb(body, timer,type.charAt(5) , game);
			object.type = BaseSprite.BodyType.TIME_BOMB;
			body.setUserData(object);
		}else if(type.equals("explosive")){
			body = CommonAssets.createBoxBody(game.mBridge.world, x, y, explosive.getRegionWidth(), crate.getRegionHeight(), crateDef);
			object = new RedCrate(body, explosive, game);
			object.type = BaseSprite.BodyType.EXPLOSIVE;
			body.setUserData(object);
		}else if(type.startsWith("slimPlank")){
			// The rest of the string after the 9-character prefix is the angle, so "slimPlank30"
			// gives 30.0f.
			float angle = Float.parseFloat(type.substring(9));
			body = CommonAssets.createBoxBody(game.mBridge.world, x, y, slimPlank.getRegionWidth() , slimPlank.getRegionHeight() , slimPlankDef,false);
			object = new WoodenPlank(body, slimPlank, angle, game);
			object.type = BaseSprite.BodyType.EXPLOSIVE;
			body.setUserData(object);
		}
		// Built by hand as three polygon fixtures on one kinematic body, not with createBoxBody.
		// The result is a U shape: a lower bar the full width of the region, plus two posts rising
		// from its top at each end.
		if(type.startsWith("vSlab")){
			BodyDef bodyDef = new BodyDef();
			bodyDef.type = BodyDef.BodyType.KinematicBody;			
			// Box2D positions a body by its centre, so x in pixels becomes meters and half the
			// region width is added. The slab's lower-left corner therefore sits at (x, y). The
			// same is done for y on the next line.
			bodyDef.position.x = ((x) / Box2DConstants.PIXEL_TO_METER_RATIO + ((slabRegion.getRegionWidth()) / Box2DConstants.PIXEL_TO_METER_RATIO) / 2f);
			bodyDef.position.y = ((y) / Box2DConstants.PIXEL_TO_METER_RATIO + ((slabRegion.getRegionHeight()) / Box2DConstants.PIXEL_TO_METER_RATIO) / 2f);
			body = game.mBridge.world.createBody(bodyDef);
			// One array serves all three shapes, because shape.set copies the vertices into the
			// shape.
			Vector2[] verticies = {new Vector2(),new Vector2(),new Vector2(),new Vector2()};
			PolygonShape shape;
			// First fixture: the lower half of the region, spanning the full width from -w/2 to
			// w/2 and from -h/2 up to the body centre.
			verticies[0].x = ((slabRegion.getRegionWidth()) / Box2DConstants.PIXEL_TO_METER_RATIO) / 2f;
	        verticies[0].y = -((slabRegion.getRegionHeight()) / Box2DConstants.PIXEL_TO_METER_RATIO) / 2f;
	        verticies[1].x = ((slabRegion.getRegionWidth()) / Box2DConstants.PIXEL_TO_METER_RATIO) / 2f;
	        verticies[1].y = 0;
	        verticies[2].x = -((slabRegion.getRegionWidth()) / Box2DConstants.PIXEL_TO_METER_RATIO) / 2f;
	        verticies[2].y = 0;
	        verticies[3].x = -((slabRegion.getRegionWidth()) / Box2DConstants.PIXEL_TO_METER_RATIO) / 2f;
	        verticies[3].y = -((slabRegion.getRegionHeight()) / Box2DConstants.PIXEL_TO_METER_RATIO) / 2f;
			shape = new PolygonShape();
			shape.set(verticies);
			// Density 0 suits a kinematic body. The shape can be disposed right after, because the
			// fixture keeps its own copy and the shape's native memory would otherwise leak.
			body.createFixture(shape, 0f);
			shape.dispose();
			// Left post: it runs from -w/2 to -(w-40)/2, so it is 20 px wide, and rises from the
			// centre line to h/2. For w = 100 px it spans -50 to -30 px before conversion to
			// meters.
			verticies[0].x = -((slabRegion.getRegionWidth() - 40) / Box2DConstants.PIXEL_TO_METER_RATIO) / 2f;
	        verticies[0].y = 0;
	        verticies[1].x = -((slabRegion.getRegionWidth() - 40) / Box2DConstants.PIXEL_TO_METER_RATIO) / 2f;
	        verticies[1].y = ((slabRegion.getRegionHeight()) / Box2DConstants.PIXEL_TO_METER_RATIO) / 2f;
	        verticies[2].x = -((slabRegion.getRegionWidth()) / Box2DConstants.PIXEL_TO_METER_RATIO) / 2f;
	        verticies[2].y = ((slabRegion.getRegionHeight()) / Box2DConstants.PIXEL_TO_METER_RATIO) / 2f;
	        verticies[3].x = -((slabRegion.getRegionWidth()) / Box2DConstants.PIXEL_TO_METER_RATIO) / 2f;
	        verticies[3].y = 0;
			shape = new PolygonShape();
			shape.set(verticies);
			body.createFixture(shape, 0f);
			shape.dispose();
			// Right post, the mirror of the left one: from (w-40)/2 to w/2, again 20 px wide over
			// the upper half.
			verticies[0].x = ((slabRegion.getRegionWidth()) / Box2DConstants.PIXEL_TO_METER_RATIO) / 2f;
	        verticies[0].y = 0;
	        verticies[1].x = ((slabRegion.getRegionWidth()) / Box2DConstants.PIXEL_TO_METER_RATIO) / 2f;
	        verticies[1].y = ((slabRegion.getRegionHeight()) / Box2DConstants.PIXEL_TO_METER_RATIO) / 2f;
	        verticies[2].x = ((slabRegion.getRegionWidth() - 40) / Box2DConstants.PIXEL_TO_METER_RATIO) / 2f;
	        verticies[2].y = ((slabRegion.getRegionHeight()) / Box2DConstants.PIXEL_TO_METER_RATIO) / 2f;
	        verticies[3].x = ((slabRegion.getRegionWidth() - 40) / Box2DConstants.PIXEL_TO_METER_RATIO) / 2f;
	        verticies[3].y = 0;
			shape = new PolygonShape();
			shape.set(verticies);
			body.createFixture(shape, 0f);
			shape.dispose();
			// vSlab gets the raw pixel x and y as well as u and v, unlike the other sprites, which
			// get only the body.
			object = new vSlab(body, slabRegion, x, y,u ,v, game);
			object.type = BaseSprite.BodyType.VSLAB;
			body.setUserData(object);
		}
		return object;
	}
	/**
	 * Creates the object
	 */
	public BaseSprite createObject(float x, float y, String type){
		// Only TimerDoor and vSlab receive u and v, so callers creating other kinds can use this
		// form, which passes zero for both.
		return createObject(x,y,0f,0f,type);
	}
}
