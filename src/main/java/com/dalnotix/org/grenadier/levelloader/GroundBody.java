/*
 * Builds the static Box2D body for a level's terrain. The constructor creates an empty static body
 * at the origin in the shared world. The level parser then fills bodyVertices with one array per
 * polygon in pixels. createShape scales them to meters and adds one fixture per polygon. clean
 * hands the body to the screen's destroy list.
 */
package com.dalnotix.org.grenadier.levelloader;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.dalnotix.org.grenadier.base.Game;
import com.dalnotix.org.grenadier.screens.GameLevel;
import com.dalnotix.org.grenadier.utils.Box2DConstants;

import java.util.ArrayList;

public class GroundBody {

	public ArrayList<Vector2[]> bodyVertices = new ArrayList<Vector2[]>();
	
	private Game game = null;
	float color = Color.WHITE.toFloatBits();
	
	public final Body body;
	
	public GroundBody(Game game) {
		this.game = game;
		body = buildBody();
	}
	
	private Body buildBody() {
		BodyDef boxBodyDef = new BodyDef();
		boxBodyDef.type = BodyDef.BodyType.StaticBody;
		boxBodyDef.position.x = 0;
		boxBodyDef.position.y = 0;

		Body boxBody = game.mBridge.world.createBody(boxBodyDef);
				
		return boxBody;
	}
	
	/**
	 * Scales in place, so running it twice would shrink the vertices twice.
	 */
	private void calculateShapeVertices() {
		for (Vector2[] vertices : bodyVertices) {
			for (Vector2 vertex : vertices) {
				// Pixels to meters (1/30)
				vertex.mul(1 / Box2DConstants.PIXEL_TO_METER_RATIO); 
			}
		}
	}
	
	/**
	 * After this, createShape fails because bodyVertices is null.
	 */
	public void clean(GameLevel screen) {
		bodyVertices = null;
		// The lock is the same one the screen holds on this list.
		synchronized (screen._DestoryBodyList) {
			screen._DestoryBodyList.add(body);
		}
	}

	/**
	 * Call once, after every vertex array is fully filled.
	 */
	public void createShape() {
		calculateShapeVertices();
		
		for(Vector2[] vertices : bodyVertices) {
			PolygonShape groundShape = new PolygonShape();
			groundShape.set(vertices);
			// Density 0 is enough because the body is static.
			body.createFixture(groundShape, 0.0f);
			groundShape.dispose();
		}		
	}
}
