/*
 * Reads a level's XML, supplied as a stream by the platform callback, into one reused
 * LevelDetails. The constructor builds a namespace-aware SAX reader with external entities turned
 * off where supported, and installs the inner handler. parse creates LevelDetails on first use and
 * streams the document through the handler. The handler dispatches on each tag's local name. A
 * Level tag sets counts, background and clouds. Texture loads the level image region. Slab adds
 * box bodies, and Item adds factory-built obstacles. Vertices, Enemy and Hero tags set prevType,
 * and with idx this decides where the following Vertex and Position tags go. Ground polygons
 * become fixtures when the Ground element closes.
 */
package com.dalnotix.org.grenadier.levelloader;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.dalnotix.org.grenadier.base.Game;
import com.dalnotix.org.grenadier.base.GameCallBack;
import com.dalnotix.org.grenadier.menu.CommonAssets;
import com.dalnotix.org.grenadier.screens.GameLevel;
import com.dalnotix.org.grenadier.sprites.EnemySprite;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class LevelParser {

	public LevelDetails levelDetails = null;
	private SAXParserFactory spf;
	private SAXParser sp;
	private XMLReader xr;
	private LevelParserHandler myLevelParserHandler;
	private GameCallBack mContext;
	/**
	 * Next write slot in the current ground vertex array; reset at every Vertices tag.
	 */
	int idx = 0;
	// Final Tag names
	public final String XML_VERTICES_TAG = "Vertices";
	public final String XML_TEXTURE_TAG = "Texture";
	public final String XML_LEVEL_DETAILS_TAG = "Level";
	public final String XML_VERTEX_TAG = "Vertex";
	public final String XML_ENEMY_TAG = "Enemy";
	public final String XML_POSITION_TAG = "Position";
	public final String XML_HERO_TAG = "Hero";
	public final String XML_SLAB_TAG = "Slab";
	public final String XML_OBJECTS_TAG = "Objects";
	public final String XML_ITEM_TAG = "Item";
	/**
	 * Default fixture settings shared by every slab body.
	 */
	FixtureDef fixtureDef = new FixtureDef();

	/**
	 * Kind of the last container tag seen; routes the child Vertex and Position tags that follow.
	 */
	public String prevType = new String();
	private Game game = null;

	// Parser Handler class
	public class LevelParserHandler extends DefaultHandler {

		// Called at the beginning of document
		@Override
		public void startDocument() throws SAXException {
			// Create a fresh ground body for the level
			levelDetails.init();
		}

		// Called at the end element
		@Override
		public void endElement(String namespaceURI, String localName,
				String qName) throws SAXException {
			// All Vertex children are read by now, so the polygons are complete before they are
			// scaled and attached.
			if (localName.equals("Ground"))
				levelDetails.levelGround.createShape();
		}

		public void endDocument() throws SAXException {
		}

		// Invoked when XML tag starts, with its details
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) throws SAXException {
			// Check each of the tags
			if (localName.equals(XML_LEVEL_DETAILS_TAG)) {

				// Load the level details
				String attrValue = atts.getValue("level");
				// A missing or non-numeric attribute makes parseInt throw NumberFormatException,
				// which aborts the parse.
				levelDetails.level = (short) Integer.parseInt(attrValue);

				attrValue = atts.getValue("episode");
				levelDetails.episode = (short) Integer.parseInt(attrValue);

				levelDetails.background = atts.getValue("background");
				levelDetails.coulds = atts.getValue("clouds");
				levelDetails.grenadeCount = Integer.parseInt(atts
						.getValue("grenades"));
				// Kept so LevelDetails.reset can restore the grenades on replay.
				levelDetails.initGrenadeCount = levelDetails.grenadeCount;
				// Counted up again by each Position tag under an Enemy tag.
				levelDetails.enemyCount = 0;
			} else if (localName.equals(XML_VERTICES_TAG)) {
				String type = atts.getValue("type");
				int count = Integer.parseInt(atts.getValue("count"));
				// Reset the value for next element
				idx = 0;
				// Vertices of any other type only change prevType, so their Vertex tags are
				// skipped. For type Body with count 4, the next four Vertex tags fill slots 0 to
				// 3. A fifth Vertex tag would throw ArrayIndexOutOfBoundsException.
				prevType = type;
				// Only ground body vertices are stored
				if (type.equals("Body"))
					levelDetails.levelGround.bodyVertices.add(new Vector2[count]);
			} else if (localName.equals(XML_VERTEX_TAG)) {
				float x = Float.parseFloat(atts.getValue("x"));
				float y = Float.parseFloat(atts.getValue("y"));

				// Save the body vertex details
				if (prevType.equals("Body")) {
					// Always the most recently added array, the one opened by the latest Body
					// Vertices tag.
					Vector2[] data = levelDetails.levelGround.bodyVertices
							.get(levelDetails.levelGround.bodyVertices.size() - 1);
					data[idx++] = new Vector2(x, y);
				}

			} else if (localName.equals(XML_ENEMY_TAG)) {
				prevType = "Enemy";
			} else if (localName.equals(XML_HERO_TAG)) {
				prevType = "Hero";

			} else if (localName.equals(XML_POSITION_TAG)) {
				// Any Position not under an Enemy tag, including one after a Vertices tag, moves
				// the hero sprite.
				float x = Float.parseFloat(atts.getValue("x"));
				float y = Float.parseFloat(atts.getValue("y"));

				// Save the last enemy position
				if (prevType.equals("Enemy")) {
					// Enemies come from a pool. Initial and body positions are both set so reset
					// and physics agree. Body activation is queued only when a screen exists.
					EnemySprite enemy = game.mBridge.enemyPool.checkOut();
					enemy.setInitPos(x, y);
					enemy.setBodyPosition(x, y);
					enemy.display = true;
					GameLevel screen = (GameLevel) game.screen;
					if(screen != null) {
						screen.synchronizeActivateBodyList(GameLevel.ListSyncAction.ADD,enemy.body);
					}
					levelDetails.enemyCount++;
					levelDetails.allObstacles.add(enemy);
				}
				// Set the hero position
				else 
					game.mBridge.heroSprite.setPosition(x, y);

			} else if (localName.equals(XML_ITEM_TAG)) {
				float x = Float.parseFloat(atts.getValue("x"));
				float y = Float.parseFloat(atts.getValue("y"));
				
				String name = atts.getValue("type");
				// Only vSlab reads u, and only types starting with autoDoor read both u and v. All
				// other items pass zeros.
				float u = 0, v = 0;

				if (name.equals("vSlab")) {
					u = Float.parseFloat(atts.getValue("u"));
				} 
				else if(name.startsWith("autoDoor"))
				{
					u = Float.parseFloat(atts.getValue("u"));
					v = Float.parseFloat(atts.getValue("v"));
				}
				// save all the items
				levelDetails.addItem(x, y, u, v, name);
			} else if (localName.equals(XML_TEXTURE_TAG)) {
				int x = Integer.parseInt(atts.getValue("x"));
				int y = Integer.parseInt(atts.getValue("y"));
				// Here u and v give the region's width and height in texture pixels.
				int w = Integer.parseInt(atts.getValue("u"));
				int h = Integer.parseInt(atts.getValue("v"));

				// Must precede setLevelRegion, which cuts the region from this texture.
				levelDetails.loadTexture(atts.getValue("file"));

				levelDetails.setLevelRegion(x, y, w, h);

			} else if (localName.equals(XML_SLAB_TAG)) {
				int x = Integer.parseInt(atts.getValue("x"));
				int y = Integer.parseInt(atts.getValue("y"));
				int w = Integer.parseInt(atts.getValue("w"));
				int h = Integer.parseInt(atts.getValue("h"));
				Body slab = CommonAssets.createBoxBody(game.mBridge.world, x, y, w, h, fixtureDef, false);
				slab.setUserData(null);
				levelDetails.slabList.add(slab);

			}
		}

		public void characters(char ch[], int start, int length) {
		}
	}

	// Initialize the XML Parser handler
	public LevelParser(GameCallBack ctx,Game game) throws ParserConfigurationException,
			SAXException {
		this.game = game;
		spf = SAXParserFactory.newInstance();
		// Without namespace awareness, SAX may leave localName empty, and no tag comparison in the
		// handler would match.
		spf.setNamespaceAware(true);
		sp = spf.newSAXParser();
		xr = sp.getXMLReader();
		try {
			// Turns off external entity loading. Parsers that reject either feature throw
			// SAXException, which is ignored.
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// The parser does not support these features
		}
		myLevelParserHandler = new LevelParserHandler();
		xr.setContentHandler(myLevelParserHandler);
		mContext = ctx;
	}

	// Start parsing the level data
	public void parse(int episode,int level) throws IOException, SAXException {

		// Created once and reused. startDocument then gives it a fresh ground body for each parse.
		if (levelDetails == null) {
			levelDetails = new LevelDetails(game);
		}

		InputStream fis = mContext.getLevelData(episode, level);
		InputSource input = new InputSource(fis);
		try {
			xr.parse(input);
		} finally {
			// getLevelData gives null for a missing level; the parse has failed on it already.
			if (fis != null)
				fis.close();
		}
	}

}
