/*
 * Runs a minimal Game subclass and a RunnableSurfaceView under Robolectric on a 1280x720 landscape
 * display, with the bitmap-backed surface shadow. The first test checks the centred view point and
 * the frame-rate limiter; the second starts and stops the loop, makes one surface lock fail, and
 * sends multi-pointer touch events to see which press and release calls they become.
 */
package adams.applications.gravityfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import adams.applications.geometry.Point2D;
import adams.applications.views.RunnableSurfaceView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The game template the app's Sim and CustomView extend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi", shadows = ShadowDisplaySurfaceView.class)
public class GameTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Empty update and render, so only what Game itself sets up and times is under test.
	 */
	private static class Template extends Game {
		Template(Context context, int fps) {
			super(context, null, fps);
		}

		@Override
		public void update() {
		}

		@Override
		public void render(Canvas canvas) {
		}
	}

	@Test
	public void gameCentresTheViewAndLimitsUpdatesToItsFrameRate() throws InterruptedException {
		Game game = new Template(context, 50);
		// Half of 1280 by 720: the view point is the top-left corner in world coordinates with the
		// world origin at the screen centre.
		assertEquals(new Point2D(-640, 360), game.getViewPoint());
		assertEquals(1, game.universe.getPhysics().getTime(), 0);
		// At 50 fps a frame is 20 ms, so right after construction no update is allowed, and after
		// 30 ms one is.
		assertFalse(game.limiter.hasPermissionToUpdate());
		Thread.sleep(30);
		assertTrue(game.limiter.hasPermissionToUpdate());

		// A frame rate of 0 is expected never to grant an update, even after waiting.
		Game unlimited = new Template(context, 0);
		Thread.sleep(30);
		assertFalse(unlimited.limiter.hasPermissionToUpdate());
	}

	@Test
	public void surfaceViewLoopsBetweenResumeAndPauseAndRoutesPointers() throws InterruptedException {
		AtomicInteger updates = new AtomicInteger();
		int[] size = new int[2];
		List<String> touches = new ArrayList<String>();
		RunnableSurfaceView view = new RunnableSurfaceView(context, false) {
			@Override
			protected void onUpdate() {
				updates.incrementAndGet();
			}

			@Override
			protected void render(Canvas canvas) {
				canvas.drawColor(Color.GREEN);
			}

			@Override
			public void initialise(int screenWidth, int screenHeight) {
				size[0] = screenWidth;
				size[1] = screenHeight;
			}

			@Override
			protected void onPress(int x, int y, int id) {
				touches.add("press " + id + " " + x + "," + y);
			}

			@Override
			protected void onRelease(int x, int y, int id) {
				touches.add("release " + id + " " + x + "," + y);
			}
		};
		// initialise receives the view's size: the full width 1280, but a height of 695 rather
		// than 720.
		assertEquals(1280, size[0]);
		assertEquals(695, size[1]);

		// The first lock finds the surface gone; the loop skips that frame and goes on.
		ShadowDisplaySurfaceView.lostLocks = 1;
		view.onResume();
		// Waits up to 5 s for two updates; the skipped frame from the lost lock must not stop the
		// loop.
		long end = System.currentTimeMillis() + 5000;
		while (updates.get() < 2 && System.currentTimeMillis() < end)
			Thread.sleep(10);
		view.onPause();
		int counted = updates.get();
		assertTrue(counted > 1);
		// render's green fill reached the bitmap behind the shadow surface.
		assertEquals(Color.GREEN, ShadowDisplaySurfaceView.frame.getPixel(10, 10));
		// The count no longer grows after onPause, so the loop thread has stopped.
		Thread.sleep(50);
		assertEquals(counted, updates.get());

		touch(view, MotionEvent.ACTION_DOWN, 10, 20);
		// The pointer index 1 is packed into the action, so this is the second finger going down
		// at (30, 40) while the first stays at (10, 20).
		touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 20, 30, 40);
		touch(view, MotionEvent.ACTION_MOVE, 11, 21, 31, 41);
		// A plain ACTION_POINTER_UP carries index 0, so the first finger lifts here.
		touch(view, MotionEvent.ACTION_POINTER_UP, 11, 21, 31, 41);
		touch(view, MotionEvent.ACTION_UP, 31, 41);
		// Each down gives a press, the move presses both pointers again at their new places, and
		// each up releases only its own pointer at its last position.
		assertEquals(List.of("press 0 10,20", "press 1 30,40", "press 0 11,21", "press 1 31,41",
				"release 0 11,21", "release 1 31,41"), touches);
	}

	/** One event; x, y pairs for pointer ids 0 and 1, or for id 1 alone after 0 is lifted. */
	private static void touch(RunnableSurfaceView view, int action, int... xy) {
		// Two values per pointer, so 2 values give one pointer and 4 give two.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// A lone pointer on the final ACTION_UP is id 1, since id 0 was lifted before;
			// otherwise the id is the array index.
			properties[i].id = count == 1 && action == MotionEvent.ACTION_UP ? 1 : i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// The trailing arguments are meta state, button state, x and y precision of 1, device id,
		// edge flags, source and flags.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}
}
