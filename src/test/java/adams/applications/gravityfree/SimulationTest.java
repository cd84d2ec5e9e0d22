/*
 * Launches the Simulation activity under Robolectric, reaches its view, game and world by
 * reflection, and drives it with single-finger touch events while the app's own loop thread
 * updates and draws into the shadow surface bitmap. Each test checks one user action through world
 * state, fields read from the view, or pixel colours sampled from a copied frame. Frames are
 * copied only after pausing the activity, and waits poll for up to 10 s because the loop runs on
 * its own thread. The @After method pauses any loop a test left running.
 */
package adams.applications.gravityfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adams.applications.geometry.Point2D;
import adams.applications.graphics.Sprite;
import adams.applications.physics2d.Particle;
import adams.applications.physics2d.Physics;
import adams.applications.physics2d.SubParticle;
import adams.applications.physics2d.WorldSpace;
import adams.applications.tools.FrameCounter;
import adams.applications.ui.GamePad;
import adams.applications.ui.Label;
import adams.applications.ui.UIComponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * What the app does, driven through Simulation's own touch listener while its own loop updates and
 * draws frames onto the surface stand-in. At the start the view is centred on the world origin at
 * zoom 1, so screen (x, y) is world (x - 640, 360 - y).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi", shadows = ShadowDisplaySurfaceView.class)
public class SimulationTest {

	/**
	 * Compared through near, so anti-aliasing or blending within 40 per channel still matches.
	 */
	private static final int STAR = 0xFFFFE600;
	private static final int PLANET = 0xFF1E5AE6;

	private ActivityController<Simulation> controller;
	private View view;
	private Game game;
	private WorldSpace universe;

	@Before
	public void launch() {
		// G is static and the gravity slider writes it: start each test where the app starts.
		Physics.G = 0.01f;
		// setup takes the activity through create, start and resume, so the loop is already
		// running when a test begins.
		controller = Robolectric.buildActivity(Simulation.class).setup();
		view = (View) field(controller.get(), "view");
		game = (Game) get("game");
		universe = game.universe;
	}

	@After
	public void stop() {
		// Pauses only while a loop thread is still held; once paused the field is null, as the
		// pause test asserts.
		if (get("thread") != null)
			controller.pause();
	}

	@Test
	public void startShowsTheScreenRunsTheLoopAndFadesTheHints() throws Exception {
		FrameCounter counter = (FrameCounter) field(game, "frameCounter");
		// Waits until frames are being counted, so something has been drawn before sampling.
		await(() -> counter.getFPS() > 0);
		Bitmap frame = frame();
		Rect options = (Rect) get("optionsRect");
		// Buttons are checked 15 px inside their top-left corner, where their fill colour shows.
		assertTrue(near(frame.getPixel(options.centerX(), options.centerY()), STAR));
		assertTrue(near(corner(frame, "swapperButton"), 0xFF145AC8));
		assertTrue(near(corner(frame, "followButton"), 0xFF148C3C));
		assertTrue(near(corner(frame, "deleteButton"), 0xFFC81E1E));
		assertTrue(near(corner(frame, "zoomInButton"), 0xFF6E32A0));
		assertTrue(near(corner(frame, "zoomOutButton"), 0xFF6E32A0));
		Rect joystick = ((GamePad) get("gamepad")).getLeftDirectionalController().getContainer();
		assertTrue(Color.red(frame.getPixel(joystick.centerX(), joystick.centerY())) > 0x50);
		Rect time = box("timeSlider");
		assertTrue(near(frame.getPixel(time.centerX(), time.centerY()), Color.WHITE));
		Rect hint = new Rect(options.left - 200, options.top + 2, options.left, options.bottom);
		// The 200 px strip left of the options square holds the hint text, drawn in white.
		assertTrue(count(frame, hint, Color.WHITE) > 300);

		// Any tap starts the hints fading; once initAlpha reaches 0 the strip holds almost no
		// white.
		tap(400, 300);
		await(() -> (int) get("initAlpha") == 0);
		assertTrue(count(frame(), hint, Color.WHITE) < 100);
	}

	@Test
	public void tapPlacesAStillBodyOfTheSelectedKindAndMass() throws Exception {
		// Screen (840, 260) is world (840 - 640, 360 - 260) = (200, 100); the body placed there
		// gets the default mass 1e7 and no speed.
		tap(840, 260);
		Particle body = universe.getParticle(0);
		assertEquals(1, universe.size());
		assertEquals(1e7f, body.getMass(), 10);
		Bitmap frame = frame();
		assertEquals(new Point2D(200, 100), body.getPosition());
		assertEquals(0, body.getVelocity().magnitude(), 0);
		assertTrue(near(frame.getPixel(840, 260), STAR));
	}

	@Test
	public void dragLaunchesFromThePressPointWithAnArrowWhileDragging() throws Exception {
		touch(MotionEvent.ACTION_DOWN, 640, 360);
		// Two moves drag 100 px left of the press point at the centre.
		touch(MotionEvent.ACTION_MOVE, 590, 360);
		touch(MotionEvent.ACTION_MOVE, 540, 360);
		// The white arrow is sampled at (570, 360), between the press point and the finger.
		assertTrue(near(pausedFrame().getPixel(570, 360), Color.WHITE));
		touch(MotionEvent.ACTION_UP, 540, 360);
		Particle body = universe.getParticle(0);
		// The body starts at the press point, world (0, 0), and flies against the drag: 100 px
		// left gives +10 in x, one tenth of the pull.
		assertEquals(new Point2D(0, 0), body.getPosition());
		assertEquals(10, body.getVelocity().getX(), 1e-4);
		assertEquals(0, body.getVelocity().getY(), 0);
	}

	@Test
	public void dragOntoABodyPutsTheNewOneInOrbitShowingACircle() throws Exception {
		// A body sits at the origin; the drag starts at world (200, 0) and ends on that body.
		tap(640, 360);
		touch(MotionEvent.ACTION_DOWN, 840, 360);
		touch(MotionEvent.ACTION_MOVE, 740, 360);
		touch(MotionEvent.ACTION_MOVE, 640, 360);
		// While dragging onto a body, a circle in 0xFF0099CC is drawn.
		assertTrue(count(pausedFrame(), new Rect(0, 0, 1280, 720), 0xFF0099CC) > 100);
		touch(MotionEvent.ACTION_UP, 640, 360);
		Particle moon = universe.getParticle(1);
		assertEquals(new Point2D(200, 0), moon.getPosition());
		assertEquals(0, moon.getVelocity().getX(), 1e-4);
		// Released on a body, the new one gets circular orbit speed sqrt(G * M / r) = sqrt(0.01 *
		// 1e7 / 200) ≈ 22.4, pointing down, across the radius.
		assertEquals(-Math.sqrt(0.01 * 1e7 / 200), moon.getVelocity().getY(), 1e-2);
	}

	@Test
	public void tinyAsteroidsSprayDebrisOnFastDrags() {
		openMenu();
		// Sprite 5 is chosen in the menu before a 400 px drag.
		tapSprite(5);
		closeMenu();
		drag(300, 300, 700, 300);
		// The drag gives at least three particles, and every one is a SubParticle.
		assertTrue(universe.size() >= 3);
		for (int i = 0; i < universe.size(); i++)
			assertTrue(universe.getParticle(i) instanceof SubParticle);
	}

	@Test
	public void bodiesAttractCollideAndMergeLeavingDebrisAndPaths() throws Exception {
		// Two bodies of 1e7 placed 200 px apart attract each other until one is left.
		tap(540, 360);
		tap(740, 360);
		await(() -> bodies() == 1);
		Particle survivor = null;
		// Bodies are told from debris by having a path.
		for (int i = 0; i < universe.size(); i++)
			if (universe.getParticle(i).getPath() != null)
				survivor = universe.getParticle(i);
		// The survivor holds both masses, 1e7 + 1e7; debris remains beside it and the collision
		// vibrates for 200 ms.
		assertEquals(2e7f, survivor.getMass(), 100);
		assertTrue(survivor.getPath().size() > 1);
		assertTrue(universe.size() > 1);
		assertEquals(200, vibration());
	}

	@Test
	public void joystickPansTheViewAndStopsFollowing() throws Exception {
		tap(840, 260);
		tapBox("swapperButton");
		// Following the body at world (200, 100) moves view x from -640 to 200 - 640 = -440.
		await(() -> Math.abs(game.getViewPoint().getX() + 440) < 1);
		Rect joystick = ((GamePad) get("gamepad")).getLeftDirectionalController().getContainer();
		touch(MotionEvent.ACTION_DOWN, joystick.centerX(), joystick.centerY());
		touch(MotionEvent.ACTION_MOVE, joystick.centerX() + 100, joystick.centerY());
		// Pushing the stick right drops following and pans right; view y stays at 100 + 360 = 460.
		await(() -> get("followParticle") == null && game.getViewPoint().getX() > -240);
		assertEquals(460, game.getViewPoint().getY(), 1);
	}

	@Test
	public void zoomButtonsScaleTheViewWithinItsBounds() throws Exception {
		Rect in = box("zoomInButton");
		// Holding zoom in is expected to climb to 5 and holding zoom out to fall to 0.2; the
		// awaits time out if the bounds are anything else.
		touch(MotionEvent.ACTION_DOWN, in.centerX(), in.centerY());
		await(() -> (float) get("zoom") == 5f);
		touch(MotionEvent.ACTION_UP, in.centerX(), in.centerY());
		Rect out = box("zoomOutButton");
		touch(MotionEvent.ACTION_DOWN, out.centerX(), out.centerY());
		await(() -> (float) get("zoom") == 0.2f);
		touch(MotionEvent.ACTION_UP, out.centerX(), out.centerY());
	}

	@Test
	public void dragFromFollowOntoABodyEasesTheViewOntoIt() throws Exception {
		tap(840, 260);
		Rect follow = box("followButton");
		// Dragging from the follow button onto the body selects it; the view settles at (200 -
		// 640, 100 + 360) = (-440, 460).
		drag(follow.centerX(), follow.centerY(), 840, 260);
		assertSame(universe.getParticle(0), get("followParticle"));
		await(() -> game.getViewPoint().perpendicularDistance(new Point2D(-440, 460)) < 1);
	}

	@Test
	public void swapFollowsTheNextBodyInTurn() {
		tap(440, 360);
		tap(840, 360);
		// Pausing keeps the loop from moving or merging the two bodies while the swap order is
		// checked.
		controller.pause();
		tapBox("swapperButton");
		assertSame(universe.getParticle(0), get("followParticle"));
		tapBox("swapperButton");
		assertSame(universe.getParticle(1), get("followParticle"));
		// The third swap wraps back to the first body.
		tapBox("swapperButton");
		assertSame(universe.getParticle(0), get("followParticle"));
	}

	@Test
	public void dragFromDeleteRemovesBodiesInTheCircleLeavingDebris() {
		tap(640, 360);
		// The second body sits at world (360, -240), away from the one at the origin.
		tap(1000, 600);
		Rect delete = box("deleteButton");
		touch(MotionEvent.ACTION_DOWN, delete.centerX(), delete.centerY());
		touch(MotionEvent.ACTION_MOVE, 640, 360);
		// Pausing before the release keeps the loop from changing the world while the count is
		// taken.
		controller.pause();
		touch(MotionEvent.ACTION_UP, 640, 360);
		// One body deleted leaves the other body plus 20 debris particles, 21 in all, with a 200
		// ms vibration.
		assertEquals(21, universe.size());
		assertEquals(1, bodies());
		assertEquals(200, vibration());
	}

	@Test
	public void timeSliderSetsTheSpeedFromStoppedToDouble() throws Exception {
		Rect time = box("timeSlider");
		touch(MotionEvent.ACTION_DOWN, time.centerX(), time.centerY());
		// Dragging the slider to its left end sets the time step to 0.
		touch(MotionEvent.ACTION_MOVE, time.left, time.centerY());
		touch(MotionEvent.ACTION_UP, time.left, time.centerY());
		await(() -> universe.getPhysics().getTime() == 0f);
		drag(640, 360, 540, 360);
		Thread.sleep(300);
		// With time at 0, a body launched from the origin is still there 300 ms later.
		assertEquals(new Point2D(0, 0), universe.getParticle(0).getPosition());
		// The drag starts 10 px inside the left edge and ends at the right end, giving a time step
		// of 2.
		drag(time.left + 10, time.centerY(), time.right, time.centerY());
		await(() -> universe.getPhysics().getTime() == 2f);
	}

	@Test
	public void optionsSquareOpensAndClosesTheMenuWithAnAdNowAndThen() {
		SimMenu menu = (SimMenu) get("menu");
		// Four open and close cycles, after which at least one ad log entry must have appeared.
		for (int i = 0; i < 4; i++) {
			openMenu();
			assertTrue(menu.isActive());
			closeMenu();
			assertFalse(menu.isActive());
		}
		assertFalse(ShadowLog.getLogsForTag("TapForTap").isEmpty());
		openMenu();
		// Back first closes an open menu without finishing the activity; the second back finishes
		// it.
		controller.get().onBackPressed();
		assertFalse(menu.isActive());
		assertFalse(controller.get().isFinishing());
		controller.get().onBackPressed();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void tappingASpriteSelectsItsKindAndMassRange() throws Exception {
		openMenu();
		SimMenu menu = (SimMenu) get("menu");
		await(() -> field(menu, "selections") != null);
		tapSprite(16);
		assertEquals(16, menu.getSelected());
		// Sprite 16 selects a mass of 1000, and its cell gets a white frame that cell 17 lacks.
		await(() -> (float) get("addMass") == 1000f);
		Bitmap frame = frame();
		Rect[] cells = (Rect[]) field(menu, "selections");
		assertTrue(near(frame.getPixel(cells[16].centerX(), cells[16].centerY()), PLANET));
		assertTrue(count(frame, cells[16], Color.WHITE) > 100);
		assertTrue(count(frame, cells[17], Color.WHITE) < 40);
		// A full row of eight stays clear of the sidebar.
		SimMenu full = new SimMenu(new Rect(0, 0, 1280, 720), true);
		// Shares the live menu's sidebar, so the row of eight must fit left of it.
		full.setSidebar(menu.getSidebar());
		Sprite[] row = new Sprite[8];
		Arrays.fill(row, ((Sprite[]) get("sprites"))[16]);
		full.drawSprites(new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)), row, 8);
		assertTrue(((Rect[]) field(full, "selections"))[7].right < menu.getSidebar().left);
	}

	@Test
	public void massSliderSetsTheMassOfNewBodiesAndItsLabel() throws Exception {
		openMenu();
		Rect mass = box("massSlider");
		drag(mass.centerX(), mass.centerY(), mass.right, mass.centerY());
		// At the right end of the mass slider addMass is 1e8 while the label reads 10000000; a
		// body placed afterwards has mass 1e8.
		await(() -> "Mass: 10000000".equals(((Label) get("massLabel")).getText()) && (float) get("addMass") == 1e8f);
		closeMenu();
		tap(640, 360);
		assertEquals(1e8f, universe.getParticle(0).getMass(), 1000);
	}

	@Test
	public void gravitySliderSetsTheGravitationalConstant() throws Exception {
		openMenu();
		Rect gravity = box("gravitySlider");
		// The left end of the gravity slider gives G = 0.001.
		drag(gravity.centerX(), gravity.centerY(), gravity.left, gravity.centerY());
		await(() -> Math.abs(Physics.G - 0.001f) < 1e-6);
	}

	@Test
	public void clearEmptiesTheWorldRecentresResetsZoomAndClosesTheMenu() throws Exception {
		tap(840, 260);
		tapBox("swapperButton");
		Rect in = box("zoomInButton");
		touch(MotionEvent.ACTION_DOWN, in.centerX(), in.centerY());
		// Following a body and zooming past 2 moves both view point and zoom away from the start
		// before clearing.
		await(() -> (float) get("zoom") > 2 && game.getViewPoint().getX() > -500);
		touch(MotionEvent.ACTION_UP, in.centerX(), in.centerY());
		openMenu();
		tapBox("clearButton");
		assertEquals(0, universe.size());
		assertFalse(((SimMenu) get("menu")).isActive());
		assertEquals(1f, (float) get("zoom"), 0);
		assertEquals(new Point2D(-640, 360), game.getViewPoint());
	}

	@Test
	public void checkboxesTogglePathsMovableBodiesAndInfo() throws Exception {
		// A 40 px drag launches a body that moves, so its path grows.
		drag(640, 360, 600, 360);
		Particle first = universe.getParticle(0);
		await(() -> first.getPath().size() > 2);
		// Info text is counted as white pixels in the top-left 300x90 area.
		Rect info = new Rect(0, 0, 300, 90);
		int before = count(frame(), info, Color.WHITE);

		openMenu();
		tapBox("pathsCheckbox");
		tapBox("movableCheckbox");
		tapBox("infoCheckbox");
		// With paths off, the first body's path is emptied and stays empty.
		await(() -> first.getPath().isEmpty());
		closeMenu();
		drag(640, 160, 600, 160);
		Particle second = universe.getParticle(1);
		// With movable off, a drag places a body that doesn't move.
		assertEquals(0, second.getVelocity().magnitude(), 0);
		assertFalse((boolean) field(second, "movable"));
		assertTrue(count(frame(), info, Color.WHITE) > before + 300);
		assertTrue(first.getPath().isEmpty());
	}

	@Test
	public void pauseStopsTheLoopAndResumeStartsItAgain() throws Exception {
		drag(640, 360, 600, 360);
		Particle body = universe.getParticle(0);
		controller.pause();
		assertNull(get("thread"));
		Point2D still = body.getPosition();
		Thread.sleep(200);
		// Position is the same object after 200 ms, so no update ran while paused.
		assertSame(still, body.getPosition());
		controller.resume();
		// After resume a new position object appears, so updates have started again.
		await(() -> body.getPosition() != still);
	}

	// Touches, as a finger gives them: one pointer, id 0.

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// One pointer, id 0, with both timestamps now; the event is recycled after dispatch.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		// Four equal steps, so a 400 px drag moves 100 px each event.
		for (int i = 1; i <= 4; i++)
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	private void tapBox(String control) {
		Rect box = box(control);
		tap(box.centerX(), box.centerY());
	}

	private void openMenu() {
		Rect options = (Rect) get("optionsRect");
		tap(options.centerX(), options.centerY());
	}

	private void closeMenu() {
		// The options square toggles the menu, so tapping it again closes it.
		openMenu();
	}

	private void tapSprite(int index) {
		SimMenu menu = (SimMenu) get("menu");
		try {
			// Waits until the menu's cell rectangles are set before tapping one.
			await(() -> field(menu, "selections") != null);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		Rect cell = ((Rect[]) field(menu, "selections"))[index];
		tap(cell.centerX(), cell.centerY());
	}

	// What the app holds and shows.

	private Object get(String name) {
		// Fields of the view, read by name through reflection.
		return field(view, name);
	}

	private Rect box(String control) {
		return ((UIComponent) get(control)).getContainer();
	}

	private int bodies() {
		int bodies = 0;
		for (int i = 0; i < universe.size(); i++)
			if (universe.getParticle(i).getPath() != null)
				bodies++;
		return bodies;
	}

	private long vibration() {
		// The duration of the last vibration in ms, read from the Robolectric shadow of the system
		// vibrator.
		return shadowOf((Vibrator) controller.get().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	private Bitmap pausedFrame() throws InterruptedException {
		// Half a second lets the loop draw after the last touch; pausing stops it, and the copy
		// keeps pixels still while they are read.
		Thread.sleep(500);
		controller.pause();
		return ShadowDisplaySurfaceView.frame.copy(Bitmap.Config.ARGB_8888, false);
	}

	private Bitmap frame() throws InterruptedException {
		Bitmap frame = pausedFrame();
		// Resumes the loop so the test can go on after sampling.
		controller.resume();
		return frame;
	}

	private int corner(Bitmap frame, String control) {
		Rect box = box(control);
		return frame.getPixel(box.left + 15, box.top + 15);
	}

	private static boolean near(int pixel, int colour) {
		// Alpha is ignored; each colour channel must be within 40.
		return Math.abs(Color.red(pixel) - Color.red(colour)) < 40
				&& Math.abs(Color.green(pixel) - Color.green(colour)) < 40
				&& Math.abs(Color.blue(pixel) - Color.blue(colour)) < 40;
	}

	private static int count(Bitmap frame, Rect region, int colour) {
		int count = 0;
		// The region is clipped to the bitmap, so a rectangle running off screen is safe to pass.
		for (int x = Math.max(region.left, 0); x < Math.min(region.right, frame.getWidth()); x++)
			for (int y = Math.max(region.top, 0); y < Math.min(region.bottom, frame.getHeight()); y++)
				if (near(frame.getPixel(x, y), colour))
					count++;
		return count;
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls every 20 ms and fails with "timed out" after 10 s.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	static Object field(Object owner, String name) {
		// Walks up the superclasses, since a field may be declared in a parent class rather than
		// the runtime class.
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				// declared higher up
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		// No class in the chain declares the name.
		throw new IllegalArgumentException(name);
	}
}
