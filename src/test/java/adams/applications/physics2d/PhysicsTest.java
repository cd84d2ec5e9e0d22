/*
 * These tests exercise the 2D physics code under Robolectric with native graphics, drawing into a
 * 1280x720 bitmap so that rendered pixels can be checked. Tests build Particles, SubParticles,
 * WorldSpaces and a SolarSystem directly, drive them through gravitate, update, collide, render
 * and the world's list operations, and then assert positions, velocities, masses, list order and
 * pixel colours. Setup and teardown share static state: Device's context, Physics.G and
 * Globals.PATH_LENGTH are all statics, so every test starts from G = 0.01 and a path length of
 * 300. Vibration is read back through Robolectric's Vibrator shadow.
 */
package adams.applications.physics2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adams.applications.geometry.Point2D;
import adams.applications.geometry.Vector2D;
import adams.applications.gravityfree.Globals;
import adams.applications.physics2d.scenarios.SolarSystem;
import adams.applications.tools.Device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Vibrator;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The world on a 1280x720 screen; with the view point (-640, 360) the world origin is drawn at the
 * screen centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PhysicsTest {

	private static final Point2D VIEW = new Point2D(-640, 360);

	private Context context;
	private Bitmap screen;
	private Canvas canvas;

	/**
	 * Device needs the application context before any vibration or resource use, and G is reset
	 * here because one test lowers it to 0.001 and a static value would otherwise carry over into
	 * later tests.
	 */
	@Before
	public void device() {
		context = RuntimeEnvironment.getApplication();
		Device.setContext(context);
		Physics.G = 0.01f;
		screen = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(screen);
	}

	/**
	 * One test shortens paths to 3 points, and because PATH_LENGTH is static it is put back to 300
	 * after every test.
	 */
	@After
	public void restorePathLength() {
		Globals.PATH_LENGTH = 300;
	}

	/**
	 * Builds a body at rest with a null first argument; the tests expect one built with movable
	 * false to keep its position through updates and to record no path.
	 */
	private static Particle body(float x, float y, float mass, boolean movable) {
		return new Particle(null, new Point2D(x, y), new Vector2D(), mass, movable);
	}

	/**
	 * Returns the duration of the last vibration request seen by the Vibrator shadow, which the
	 * merge and removal tests expect to be 200.
	 */
	private long vibration() {
		return shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	@Test
	public void worldAddsFindsUpdatesRendersAndClears() {
		WorldSpace world = new WorldSpace(new Physics(1));
		Particle sun = body(0, 0, 1e6f, false), moon = body(300, 0, 100, true);
		world.addParticle(sun);
		world.addParticle(moon);
		// The sun's hit area reaches a point 20 from its centre but not one 150 away.
		assertSame(sun, world.getParticleAt(new Point2D(20, 0)));
		assertNull(world.getParticleAt(new Point2D(150, 0)));
		// The probe point lies 10 from the moon's centre, yet only the radius of 30 finds it and
		// the radius of 15 does not.
		assertSame(moon, world.getParticleWithin(new Point2D(290, 0), 30));
		assertNull(world.getParticleWithin(new Point2D(290, 0), 15));

		// A single world step pulls the moon towards the sun (negative x), while the fixed sun
		// stays at the origin.
		world.update(VIEW);
		assertTrue(moon.getVelocity().getX() < 0);
		assertEquals(new Point2D(0, 0), sun.getPosition());

		world.render(canvas, VIEW, 1);
		assertEquals(Color.WHITE, screen.getPixel(640, 360));
		assertEquals(Color.WHITE, screen.getPixel((int) moon.getPosition().getX() + 640, 360));
		// Drawing paths records one point for the moving moon and none for the fixed sun, and
		// clearPaths empties the moon's path again.
		world.renderPaths(canvas, VIEW, 1);
		assertEquals(1, moon.getPath().size());
		assertTrue(sun.getPath().isEmpty());
		world.clearPaths();
		assertTrue(moon.getPath().isEmpty());

		world.clear();
		assertEquals(0, world.size());
		assertFalse(world.contains(moon));
	}

	@Test
	public void gravityScalesWithGAndMovesByTheTimeStep() {
		// a = G M / r^2 = 0.01 * 1e6 / 100^2 = 1 towards the fixed body.
		Particle fixed = body(0, 0, 1e6f, false), free = body(100, 0, 1, true);
		free.gravitate(fixed);
		// Tracing a step of 2: the velocity becomes -1 * 2 = -2 first, and the position then moves
		// by that new velocity times the step, 100 + (-2 * 2) = 96.
		free.update(2, VIEW);
		assertEquals(-2, free.getVelocity().getX(), 1e-4);
		assertEquals(96, free.getPosition().getX(), 1e-3);
		assertEquals(new Point2D(0, 0), fixed.getPosition());

		Physics.G = 0.001f;
		Particle slower = body(100, 0, 1, true);
		// The call is made on the fixed body, yet it accelerates its argument: a = 0.001 * 1e6 /
		// 100^2 = 0.1 towards the fixed body.
		fixed.gravitate(slower);
		slower.update(1, VIEW);
		assertEquals(-0.1, slower.getVelocity().getX(), 1e-5);

		Physics physics = new Physics(1);
		// With the time step set to 0, a world update leaves every position unchanged.
		physics.setTime(0);
		WorldSpace world = new WorldSpace(physics);
		Particle still = body(100, 0, 1, true);
		world.addParticle(fixed);
		world.addParticle(still);
		world.update(VIEW);
		assertEquals(new Point2D(100, 0), still.getPosition());

		Particle overlapping = body(1, 0, 1e6f, true);
		// Two heavy bodies only 1 apart are expected to produce no acceleration at all.
		body(0, 0, 1e6f, true).gravitate(overlapping);
		overlapping.update(1, VIEW);
		assertEquals(0, overlapping.getVelocity().magnitude(), 0);
	}

	@Test
	public void collisionsMergeIntoTheHeavierAndDebrisAlwaysLoses() {
		Particle heavy = body(0, 0, 3, true), light = body(0, 0, 1, true);
		light.setVelocity(new Vector2D(4, 0));
		// A body 100 away does not collide and gives null; on a hit, collide returns the lighter,
		// absorbed body and the heavier one takes the combined mass 3 + 1 = 4.
		assertNull(heavy.collide(body(100, 0, 1, true)));
		assertSame(light, heavy.collide(light));
		assertEquals(4, heavy.getMass(), 1e-5);
		// (3 * 0 + 1 * 4 + 1 * (4 - 0)) / 4 = 2 becomes the merged body's velocity.
		heavy.update(1, VIEW);
		assertEquals(2, heavy.getVelocity().getX(), 1e-5);
		assertEquals(200, vibration());

		// Debris is the one returned whichever side calls collide, even though it has mass 3
		// against the heavier body's 4.
		SubParticle debris = new SubParticle(new Point2D(), new Vector2D(), 3, false, null);
		assertSame(debris, heavy.collide(debris));
		assertSame(debris, debris.collide(heavy));

		WorldSpace world = new WorldSpace(new Physics(1));
		world.addParticle(body(0, 0, 1e6f, true));
		world.addParticle(body(10, 0, 100, true));
		// Bodies 10 apart merge in one step: the survivor at index 0 holds about 1e6 + 100, and
		// every entry after it is debris produced by the merge.
		world.update(VIEW);
		assertEquals(1e6f + 100, world.getParticle(0).getMass(), 1);
		assertTrue(world.size() > 1);
		for (int i = 1; i < world.size(); i++)
			assertTrue(world.getParticle(i) instanceof SubParticle);
	}

	@Test
	public void subParticlesExpireOnlyWhenLimitedAndTakeTheirParentsColour() throws InterruptedException {
		SubParticle limited = new SubParticle(new Point2D(), new Vector2D(), 3, true, null);
		SubParticle lasting = new SubParticle(new Point2D(), new Vector2D(), 3, false, null);
		// A limited particle has not expired after a step of 1, but once some real time has passed
		// a step of one lifespan expires it; an unlimited particle never expires and keeps no
		// path.
		assertFalse(limited.update(1, VIEW));
		Thread.sleep(20);
		assertTrue(limited.update(SubParticle.lifespan, VIEW));
		assertFalse(lasting.update(SubParticle.lifespan, VIEW));
		assertNull(lasting.getPath());

		// Debris takes its colour from its parent's mass: a 1e7 parent gives a red pixel with no
		// blue, while a 100 parent gives grey with equal red and blue of at least 0x55.
		new SubParticle(new Point2D(), new Vector2D(), 3, false, body(0, 0, 1e7f, true)).render(canvas, VIEW, 1);
		int star = screen.getPixel(640, 360);
		assertEquals(0, Color.blue(star));
		assertTrue(Color.red(star) > 0x60);
		new SubParticle(new Point2D(), new Vector2D(), 3, false, body(0, 0, 100, true)).render(canvas, VIEW, 1);
		int grey = screen.getPixel(640, 360);
		assertTrue(Color.red(grey) == Color.blue(grey) && Color.blue(grey) >= 0x55);
	}

	@Test
	public void removingWithinLeavesDebrisOfWholeBodiesOnly() {
		WorldSpace world = new WorldSpace(new Physics(1));
		Particle kept = body(500, 0, 100, true);
		world.addParticle(body(0, 0, 100, true));
		world.addParticle(new SubParticle(new Point2D(30, 0), new Vector2D(), 3, false, null));
		world.addParticle(kept);
		// Removal takes the body at the origin and the debris at 30, and keeps the body at 500.
		// Only the removed whole body leaves debris: 1 kept + 20 new pieces = 21, so the removed
		// debris spawns none.
		world.removeParticlesWithin(new Point2D(0, 0), 40);
		assertEquals(21, world.size());
		assertSame(kept, world.getParticle(0));
		for (int i = 1; i < world.size(); i++)
			assertTrue(world.getParticle(i) instanceof SubParticle);
		assertEquals(200, vibration());
	}

	@Test
	public void filteringKeepsTheNewest51DebrisAndEveryBody() {
		WorldSpace world = new WorldSpace(new Physics(1));
		Particle body = body(0, 0, 100, true);
		world.addParticle(body);
		ArrayList<Particle> debris = new ArrayList<Particle>();
		for (int i = 0; i < 100; i++) {
			debris.add(new SubParticle(new Point2D(i, 0), new Vector2D(), 3, false, null));
			world.addParticle(debris.get(i));
		}
		// Filtering keeps the body plus the 51 newest debris, debris indices 49 to 99 in their
		// original order, giving 1 + 51 = 52 entries.
		world.filterSubParticles();
		assertEquals(52, world.size());
		assertSame(body, world.getParticle(0));
		for (int i = 1; i < 52; i++)
			assertSame(debris.get(48 + i), world.getParticle(i));
	}

	@Test
	public void nextParticleWrapsAroundAndKnowsNoStranger() {
		WorldSpace world = new WorldSpace(new Physics(1));
		// An empty world has no next particle for null, the last particle wraps round to the
		// first, and a particle that was never added gives null.
		assertNull(world.getNextParticle(null));
		Particle first = body(0, 0, 1, true), second = body(100, 0, 1, true);
		world.addParticle(first);
		world.addParticle(second);
		assertSame(second, world.getNextParticle(first));
		assertSame(first, world.getNextParticle(second));
		assertNull(world.getNextParticle(body(0, 0, 1, true)));
	}

	@Test
	public void pathGrowsEveryTenPixelsAndDropsItsTwoOldestPoints() {
		// Tracing the points: 0 is recorded, 5 is skipped as under 10 from it, and 20 and 40 are
		// appended. Reaching the limit of 3 drops the two oldest points, 0 and 20, so after 60 the
		// path is [40, 60].
		Globals.PATH_LENGTH = 3;
		Particle body = body(0, 0, 100, true);
		Point2D[] points = {new Point2D(0, 0), new Point2D(5, 0), new Point2D(20, 0), new Point2D(40, 0), new Point2D(60, 0)};
		for (Point2D point : points) {
			body.setPosition(point);
			body.renderPath(canvas, VIEW, 1);
		}
		assertEquals(Arrays.asList(points[3], points[4]), body.getPath());
		Particle fixed = body(0, 0, 100, false);
		fixed.renderPath(canvas, VIEW, 1);
		assertTrue(fixed.getPath().isEmpty());
	}

	@Test
	public void solarSystemHasAFixedSunAndAPlanetFromTheAppsDrawables() {
		SolarSystem system = new SolarSystem(new Physics(1), context.getResources());
		assertEquals(2, system.size());
		// The sun has mass 1e5 and the planet 100; the sun's pixel 10 right of centre is red with
		// little blue, and the planet's pixel at 200 is grey.
		assertEquals(1e5f, system.getParticle(0).getMass(), 1);
		assertEquals(100, system.getParticle(1).getMass(), 1e-3);
		// The planet starts 200 to the right on a circular orbit: sqrt(0.01 * 1e5 / 200) upward.
		assertEquals(Math.sqrt(5), system.getParticle(1).getVelocity().getY(), 1e-4);
		system.render(canvas, VIEW, 1);
		int sun = screen.getPixel(640 + 10, 360), moon = screen.getPixel(640 + 200, 360);
		assertTrue(Color.red(sun) > 200 && Color.blue(sun) < 100);
		assertTrue(Color.red(moon) == Color.blue(moon) && Color.red(moon) > 150);
		// After 100 steps both bodies remain, and the planet's distance from the origin, as given
		// by perpendicularDistance, stays within 10 of its starting 200.
		for (int i = 0; i < 100; i++)
			system.update(VIEW);
		assertEquals(2, system.size());
		assertEquals(200, system.getParticle(1).getPosition().perpendicularDistance(new Point2D()), 10);
	}
}
