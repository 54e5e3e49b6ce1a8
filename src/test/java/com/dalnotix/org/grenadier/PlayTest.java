/*
 * Drives whole levels through GameDriver with simulated touches and passing frames, then reads
 * each level's state through its public fields and, by reflection via field, its private ones.
 * Each test starts its own game with play and takes the current GameLevel from screen. It then
 * asserts on LevelDetails, on sprite positions and flags, and on the physics bodies underneath.
 * Physics positions are multiplied by 30 so they can be compared with sprite coordinates. The
 * private helpers at the end release a touch, throw and wait for the blast, pick an obstacle by
 * index, and reach the inner jbox2d body and world gravity.
 */
package com.dalnotix.org.grenadier;

import static com.dalnotix.org.grenadier.GameDriver.deployed;
import static com.dalnotix.org.grenadier.GameDriver.details;
import static com.dalnotix.org.grenadier.GameDriver.exploded;
import static com.dalnotix.org.grenadier.GameDriver.field;
import static com.dalnotix.org.grenadier.GameDriver.play;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.dalnotix.org.grenadier.levelloader.LevelDetails;
import com.dalnotix.org.grenadier.menu.GameState;
import com.dalnotix.org.grenadier.screens.EpisodeScreen;
import com.dalnotix.org.grenadier.screens.GameLevel;
import com.dalnotix.org.grenadier.screens.LevelsScreen;
import com.dalnotix.org.grenadier.sprites.BaseSprite;
import com.dalnotix.org.grenadier.sprites.BaseSprite.BodyType;
import com.dalnotix.org.grenadier.sprites.ScoreSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.List;

/**
 * A level played from BlowUpActivity through the menus with real touches: loading, the first
 * touch, aiming and throwing, the fuse, what a blast reaches, and pausing.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	@Test
	public void levelLoadsGroundHeroEnemiesAndItemsAndFirstTouchStartsIt() {
		GameDriver game = play(2, 1, 2);
		GameLevel level = (GameLevel) game.screen();
		LevelDetails details = details(level);
		// Before the first touch the level sits in LOADED with zero gravity, so the obstacles keep
		// the places they were loaded at.
		assertEquals(GameState.LOADED, level._CurrentState);
		assertEquals(3, details.grenadeCount);
		assertEquals(1, details.enemyCount);
		assertEquals(60, level.game.mBridge.heroSprite.getY(), 0);
		// Obstacles are read by their index in allObstacles, so these tests depend on the order a
		// level lists them in: here the enemy comes first, then the crate.
		BaseSprite enemy = details.allObstacles.get(0), crate = details.allObstacles.get(1);
		assertEquals(BodyType.ENEMY, enemy.type);
		assertEquals(BodyType.CRATE, crate.type);
		assertEquals(500, enemy.getX(), 1);
		assertEquals(660, crate.getX(), 1);
		// The ground's inner physics body must have fixtures, or nothing could rest on it.
		assertNotNull(jbox(details.levelGround.body).getFixtureList());
		assertEquals(0, gravity(level), 0);

		// A single touch down, followed by 600 ms of frames, moves the level to PLAYING and turns
		// gravity on at -25.
		game.touch(MotionEvent.ACTION_DOWN, 100, 92);
		game.pass(600);
		assertEquals(GameState.PLAYING, level._CurrentState);
		assertEquals(-25, gravity(level), 0);
		// the ground holds what stands on it
		assertEquals(60, enemy.getY(), 2);
		assertEquals(60, crate.getY(), 2);
		// The starting touch throws nothing, so the grenade count is still 3.
		assertEquals(3, details.grenadeCount);
	}

	@Test
	public void dragAimsAndSetsPowerAndReleaseThrowsOneGrenade() {
		GameDriver game = play(2, 1, 2);
		GameLevel level = (GameLevel) game.screen();
		// a release at the screen's edge shows the finger-out notice and throws nothing
		game.aim(level, 30, 0.5f);
		// A move to x 3 puts the finger at the screen's edge just before the release.
		game.touch(MotionEvent.ACTION_MOVE, 3, 200);
		game.pass(16);
		release(game);
		assertFalse(deployed(level));
		assertTrue((Boolean) field(level, "_isFingerOut"));
		assertEquals(3, details(level).grenadeCount);

		// At 45 degrees and full power, the arrow turns to within 1.5 degrees of the aim and the
		// power bar reads 100; nothing is thrown until the finger lifts.
		game.aim(level, 45, 1);
		assertEquals(45, ((BaseSprite) field(level, "_EmptyArrowSprite")).getRotation(), 1.5);
		assertEquals(100, (Float) field(level, "_ColorPercentage"), 1);
		assertFalse(deployed(level));
		release(game);
		assertTrue(deployed(level));
		assertEquals(2, details(level).grenadeCount);
		// The HUD string follows the count and keeps its leading space.
		assertEquals(" x 2", field(level, "_GrenadeCountString"));
		Vector2 full = level._BulletBody.getLinearVelocity();
		// The velocity's angle, from atan2, is expected near 49 degrees, within 3 either way,
		// rather than at the 45 that was aimed.
		assertEquals(49, Math.toDegrees(Math.atan2(full.y, full.x)), 3);

		// no second grenade while one flies; this one leaves the screen on the right
		game.aim(level, 45, 0.5f);
		release(game);
		assertEquals(2, details(level).grenadeCount);
		game.until(() -> !deployed(level), 3);
		// _isOutOfBound is what tells a grenade that left the screen apart from one that exploded.
		assertTrue((Boolean) field(level, "_isOutOfBound"));

		game.aim(level, 45, 0.5f);
		// Half power reads as 50 on the power bar, in proportion to the power given to aim.
		assertEquals(50, (Float) field(level, "_ColorPercentage"), 1);
		release(game);
		assertEquals(1, details(level).grenadeCount);
		Vector2 half = level._BulletBody.getLinearVelocity();
		// Speed is the velocity's distance from the zero vector, and half power must give half the
		// full speed within 3 percent of the full speed. For example, a full speed of 20 accepts
		// anything from 9.4 to 10.6.
		assertEquals(full.dst(new Vector2()) / 2, half.dst(new Vector2()), full.dst(new Vector2()) * 0.03);
	}

	@Test
	public void grenadeExplodesAfterItsFuseAndKillsEnemiesInReach() {
		GameDriver game = play(3, 1, 3);
		GameLevel level = (GameLevel) game.screen();
		BaseSprite near = obstacle(level, 0), far = obstacle(level, 1);
		game.aim(level, 60, 0.45f);
		// The throw time comes from the wall clock so that the fuse is measured against real
		// elapsed time, not against frames.
		long thrown = System.currentTimeMillis();
		release(game);
		// Subtracting the time already spent since the throw lands the check at 3.3 s after it,
		// when the grenade must not yet have exploded.
		game.pass(3300 - (System.currentTimeMillis() - thrown));
		assertFalse(exploded(level));
		assertTrue(near.display);
		game.until(() -> exploded(level), 2);
		// The blast comes no sooner than 3.5 s after the throw.
		assertTrue(System.currentTimeMillis() - thrown >= 3500);
		game.pass(48);
		float bomb = level._BulletBody.getPosition().x * 30;
		// The near enemy is under 30 from the blast and the far one over 150, so the blast's reach
		// lies somewhere between those two distances.
		assertTrue(near.getX() - bomb < 30);
		assertTrue(far.getX() - bomb > 150);
		assertFalse(near.display);
		assertFalse(jbox(near.body).isActive());
		assertTrue(far.display);
		assertEquals(1, details(level).enemyCount);
		// A single kill adds 1000 to the score.
		assertEquals("Score: 1000", field(level, "_ScoreString"));
		// With one enemy still standing, the level stays in PLAYING.
		assertEquals(GameState.PLAYING, level._CurrentState);
		// the kill's score fades in as it rises: its alpha counts up toward 1
		game.pass(300);
		float alpha = ((ScoreSprite) field(near, "score")).getColor().a;
		// 300 ms after the kill, the alpha has risen above 0 but is still below half.
		assertTrue(alpha > 0 && alpha < 0.5f);
	}

	@Test
	public void blastStopsAtAWall() {
		// Level 1-23: a grenade resting on the shelf by the enemy on it; the enemy under the shelf
		// stands within reach but behind it.
		GameDriver game = play(23, 1, 23);
		GameLevel level = (GameLevel) game.screen();
		BaseSprite under = obstacle(level, 2), onShelf = obstacle(level, 4);
		Body shelf = details(level).slabList.get(0);
		throwAndWait(game, level, 60, 0.64f);
		Vector2 bomb = level._BulletBody.getPosition().mul(30);
		assertFalse(onShelf.display);
		assertTrue(under.display);
		assertTrue(jbox(under.body).isActive());
		// The gap is measured from the top edge of the enemy under the shelf up to the bomb.
		float gap = bomb.y - (under.getY() + under.getHeight());
		// The enemy lies under 60 below the bomb and sits horizontally beneath it, so it would be
		// within reach if nothing stood between them.
		assertTrue(gap < 60 && bomb.x > under.getX() - 10 && bomb.x < under.getX() + under.getWidth());
		// The bomb is above the shelf's y and the enemy's top is below it, so the shelf is what
		// saves the enemy.
		assertTrue(bomb.y > shelf.getPosition().y * 30 && under.getY() + under.getHeight() < shelf.getPosition().y * 30);
		assertEquals(4, details(level).enemyCount);
	}

	@Test
	public void blastPushesCrates() {
		GameDriver game = play(4, 1, 4);
		GameLevel level = (GameLevel) game.screen();
		BaseSprite enemy = obstacle(level, 0), crate = obstacle(level, 1);
		assertEquals(BodyType.CRATE, crate.type);
		float before = crate.getX();
		throwAndWait(game, level, 45, 0.46f);
		// The crate's starting x is less than 20 past the blast, so the crate sits right at it.
		assertTrue(before - level._BulletBody.getPosition().x * 30 < 20);
		game.pass(300);
		// 300 ms later the crate has moved more than 150 to the right, away from the blast.
		assertTrue(crate.getX() > before + 150);
		assertFalse(enemy.display);
	}

	@Test
	public void blastBreaksPlanksThatShieldWhatIsBehind() {
		GameDriver game = play(8, 1, 8);
		GameLevel level = (GameLevel) game.screen();
		BaseSprite behind = obstacle(level, 1), plank = obstacle(level, 2);
		throwAndWait(game, level, 55, 0.55f);
		float bomb = level._BulletBody.getPosition().x * 30;
		// The enemy behind the plank is within 70 of the blast yet survives, because the plank
		// takes the blast and is removed from both display and physics.
		assertTrue(behind.getX() - bomb < 70);
		assertFalse(plank.display);
		assertFalse(jbox(plank.body).isActive());
		assertTrue(behind.display);
		assertEquals(2, details(level).enemyCount);
	}

	@Test
	public void blastSetsOffRedCratesWhoseBlastReachesFurther() {
		GameDriver game = play(7, 1, 7);
		GameLevel level = (GameLevel) game.screen();
		BaseSprite far = obstacle(level, 1), red = obstacle(level, 2);
		assertEquals(BodyType.EXPLOSIVE, red.type);
		throwAndWait(game, level, 45, 0.45f);
		game.pass(48);
		// The far enemy is over 100 from the grenade, so only the red crate's blast can have
		// reached it.
		assertTrue(far.getX() - level._BulletBody.getPosition().x * 30 > 100);
		assertFalse(red.display);
		assertFalse(far.display);
		assertEquals(0, details(level).enemyCount);
	}

	@Test
	public void redCrateSetOffByAnotherRedCrateBlowsInTurnAndTheLevelEnds() {
		// Level 1-10: the grenade stops at the first enemy, by the first red crate; only the
		// second crate's blast reaches the last enemy.
		GameDriver game = play(10, 1, 10);
		GameLevel level = (GameLevel) game.screen();
		BaseSprite last = obstacle(level, 1), first = obstacle(level, 2), second = obstacle(level, 3);
		throwAndWait(game, level, 30, 0.4f);
		// The second crate is over 150 from the grenade and the last enemy is over 120 from the
		// first crate's centre, so neither of those blasts reaches the last enemy directly.
		assertTrue(second.getX() - level._BulletBody.getPosition().x * 30 > 150);
		assertTrue(last.getX() - (first.getX() + first.getWidth() / 2) > 120);
		// The test waits for isTimerDeployed to reach 0 before checking what the chain destroyed.
		game.until(() -> level.isTimerDeployed == 0, 1);
		assertFalse(second.display);
		assertFalse(last.display);
		assertEquals(0, details(level).enemyCount);
		// With no enemies left, the level goes on to CLEARED.
		game.until(() -> level._CurrentState == GameState.CLEARED, 3);
	}

	@Test
	public void blastSetsOffTimeBombsThatBlowAfterTheirOwnFuse() {
		GameDriver game = play(9, 1, 9);
		GameLevel level = (GameLevel) game.screen();
		BaseSprite near = obstacle(level, 0), far = obstacle(level, 1), timer = obstacle(level, 2);
		assertEquals(BodyType.TIME_BOMB, timer.type);
		throwAndWait(game, level, 45, 0.49f);
		game.pass(300);
		assertFalse(near.display);
		assertTrue(far.display);
		assertTrue(timer.display);
		// A time bomb that has been set off stays shown, but its body's user data is cleared.
		assertNull(timer.body.getUserData());
		// The far enemy falls only once the time bomb blows after its own fuse.
		game.until(() -> !far.display, 2);
		assertFalse(timer.display);
		assertEquals(0, details(level).enemyCount);
	}

	@Test
	public void blastOpensAutoDoors() {
		GameDriver game = play(11, 1, 11);
		GameLevel level = (GameLevel) game.screen();
		BaseSprite behind = obstacle(level, 1);
		// The door's body is reached through the obstacle's private door field.
		Body door = ((BaseSprite) field(obstacle(level, 2), "door")).body;
		float closed = door.getPosition().y * 30;
		throwAndWait(game, level, 50, 0.55f);
		assertTrue(behind.getX() - level._BulletBody.getPosition().x * 30 < 80);
		assertTrue(behind.display);
		// the door slides down a pixel a frame, its length in all
		game.until(() -> door.getPosition().y * 30 < closed - 103, 3);
		game.pass(100);
		// The door settles 105 below its closed y, within 2.
		assertEquals(closed - 105, door.getPosition().y * 30, 2);
	}

	@Test
	public void enemiesThatFallOffTheWorldCount() {
		// Level 1-16: an enemy stands on a door over a pit that is open to the bottom; the door's
		// trigger stands on the ground far before it.
		GameDriver game = play(16, 1, 16);
		GameLevel level = (GameLevel) game.screen();
		BaseSprite onDoor = obstacle(level, 0), trigger = obstacle(level, 2);
		throwAndWait(game, level, 45, 0.3f);
		float bomb = level._BulletBody.getPosition().x * 30;
		// The blast lands by the door's trigger, more than 150 short of the enemy on the door, so
		// the blast never touches that enemy.
		assertTrue(trigger.getX() - bomb < 30);
		assertTrue(onDoor.getX() - bomb > 150);
		assertTrue(onDoor.display);
		assertEquals(2, details(level).enemyCount);
		// the door slides from under the enemy, which falls below the world and counts as killed
		game.until(() -> !onDoor.display, 4);
		// The enemy's top edge is below 0, which puts it fully below the world.
		assertTrue(onDoor.getY() + onDoor.getHeight() < 0);
		assertEquals(1, details(level).enemyCount);
		assertEquals("Score: 1000", field(level, "_ScoreString"));
	}

	@Test
	public void pauseButtonAndBackKeyPauseAndResumeAndTheFuseWaits() {
		GameDriver game = play(1, 1, 1);
		GameLevel level = (GameLevel) game.screen();
		// coming back to the app pauses the level; the back key resumes it
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(game.activity);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(game.activity);
		assertEquals(GameState.PAUSED, level._CurrentState);
		game.activity.onBackPressed();
		assertEquals(GameState.LOADED, level._CurrentState);

		// The level is back in LOADED after the resume, so this aim can start play and throw.
		game.aim(level, 40, 0.5f);
		long thrown = System.currentTimeMillis();
		release(game);
		game.pass(700);
		game.activity.onBackPressed();
		assertEquals(GameState.PAUSED, level._CurrentState);
		Vector2 held = level._BulletBody.getPosition();
		game.pass(1500);
		// While paused the grenade must not move at all, so the comparison allows zero tolerance.
		assertEquals(held.x, level._BulletBody.getPosition().x, 0);
		assertEquals(held.y, level._BulletBody.getPosition().y, 0);
		game.activity.onBackPressed();
		assertEquals(GameState.PLAYING, level._CurrentState);
		game.pass(300);
		// The pause button must pause just as the back key does.
		game.tapSprite(level, "_PauseButtonSprite");
		assertEquals(GameState.PAUSED, level._CurrentState);
		game.pass(2000);
		// Two more seconds spent paused must not burn the fuse.
		assertFalse(exploded(level));
		game.activity.onBackPressed();
		assertEquals(GameState.PLAYING, level._CurrentState);
		game.until(() -> exploded(level), 4);
		// the fuse counts in 50 ms sleeps, so each pause may come in one sleep late
		assertTrue(System.currentTimeMillis() - thrown >= 3500 + 1500 + 2000 - 2 * 50);
		// After the delayed blast the first obstacle is still destroyed.
		assertFalse(obstacle(level, 0).display);
	}

	@Test
	public void retryPutsATiltedPlankBackAtItsOwnAngle() {
		// Level 2-5: the plank over the far enemy leans at -30 degrees
		GameDriver game = play(29, 2, 5);
		GameLevel level = (GameLevel) game.screen();
		Body plank = obstacle(level, 3).body;
		// The plank is checked twice on the same body, once at load and once after retry, and both
		// times must read -30 degrees within half a degree.
		assertEquals(-30, Math.toDegrees(plank.getAngle()), 0.5);
		game.activity.onBackPressed();
		game.tapSprite(level, "_RetryButtonSprite");
		game.until(() -> level._CurrentState == GameState.LOADED, 2);
		assertEquals(-30, Math.toDegrees(plank.getAngle()), 0.5);
	}

	@Test
	public void tutorialShowsOnTheFirstLevelOnly() {
		GameDriver game = play(2, 1, 1);
		// The recorded list fills with the texts that are drawn. It is cleared before each check
		// so that each check sees only the frames that follow.
		List<String> texts = game.recordTexts();
		GameLevel level = (GameLevel) game.screen();
		game.pass(48);
		assertTrue(texts.contains("1. Touch and hold here...@450,400"));
		game.throwAt(level, 80, 0.2f);
		texts.clear();
		game.pass(48);
		assertTrue(texts.contains("3: Release your finger@100,200"));

		game.activity.onBackPressed();
		game.tapSprite(level, "_LevelButtonSprite");
		game.untilScreen(LevelsScreen.class);
		game.pickLevel(2);
		texts.clear();
		game.pass(48);
		assertFalse(texts.isEmpty());
		assertTrue(texts.stream().anyMatch(text -> text.startsWith("Level: 2@")));
		// On the second level the tutorial's first line is absent, while the HUD's level text
		// still shows.
		assertFalse(texts.contains("1. Touch and hold here...@450,400"));
	}

	@Test
	public void everyLevelFileLoads() {
		GameDriver game = play(40, 1, 1);
		for (int episode = 1; episode <= 2; episode++) {
			// Episode 1 has 24 levels and episode 2 has 16.
			for (int number = 1; number <= (episode == 1 ? 24 : 16); number++) {
				// The first level of episode 1 is already open from play, so it is not picked
				// again.
				if (episode > 1 || number > 1) {
					game.pickLevel(number);
				}
				String name = episode + "-" + number;
				GameLevel level = (GameLevel) game.screen();
				LevelDetails details = details(level);
				assertEquals(name, episode, details.episode);
				assertEquals(name, number, details.level);
				assertEquals(name, "Level: " + number, field(level, "_LevelString"));
				assertNotNull(name, details.levelRegion);
				assertNotNull(name, jbox(details.levelGround.body).getFixtureList());
				assertTrue(name, details.grenadeCount > 0);
				int enemies = 0;
				for (BaseSprite item : details.allObstacles) {
					assertNotNull(name, item);
					if (item.type == BodyType.ENEMY) {
						enemies++;
						// Each enemy must be shown and have an x between 0 and 800.
						assertTrue(name, item.display && item.getX() > 0 && item.getX() < 800);
					}
				}
				assertTrue(name, enemies > 0);
				assertEquals(name, enemies, details.enemyCount);
				// Back, then the level button, returns to the level list so that the next level
				// can be picked.
				game.activity.onBackPressed();
				game.tapSprite(level, "_LevelButtonSprite");
				game.untilScreen(LevelsScreen.class);
			}
			// After the last level of episode 1, back returns to the episode screen and the actor
			// named 2 opens episode 2.
			if (episode == 1) {
				game.activity.onBackPressed();
				game.untilScreen(EpisodeScreen.class);
				game.tapActor("2");
				game.untilScreen(LevelsScreen.class);
			}
		}
	}

	private static void release(GameDriver game) {
		// Only the up event counts here, so the coordinates passed are 0, 0; then 32 ms of frames
		// let the release take effect.
		game.touch(MotionEvent.ACTION_UP, 0, 0);
		game.pass(32);
	}

	/** Throws and lets frames pass until the grenade has exploded. */
	private static void throwAndWait(GameDriver game, GameLevel level, float angle, float power) {
		game.throwAt(level, angle, power);
		game.until(() -> exploded(level), 6);
		// 32 ms more lets the blast's effects apply before the caller checks them.
		game.pass(32);
	}

	private static BaseSprite obstacle(GameLevel level, int index) {
		// Indexes into allObstacles in the order the level lists them.
		return details(level).allObstacles.get(index);
	}

	private static org.jbox2d.dynamics.Body jbox(Body body) {
		// Unwraps the inner jbox2d body held in the wrapper's private body field.
		return (org.jbox2d.dynamics.Body) field(body, "body");
	}

	private static float gravity(GameLevel level) {
		// Reads the gravity y from the jbox2d World that sits in the world field of the level's
		// own world field.
		return ((org.jbox2d.dynamics.World) field(field(level, "world"), "world")).getGravity().y;
	}
}
