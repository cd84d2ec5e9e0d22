/*
 * Draws sprites from a two-frame sheet onto a 100x100 bitmap and reads pixels back to check the
 * scaling and the frame stepping. Sprite.limiter is static and shared, so tests that replace it
 * rely on the @After method to put a 100 limiter back.
 */
package adams.applications.graphics;

import static org.junit.Assert.assertEquals;

import adams.applications.geometry.Point2D;
import adams.applications.tools.UpdateLimiter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpriteTest {

	private Bitmap sheet, screen;
	private Canvas canvas;

	@Before
	public void sheetOfTwoFrames() {
		// Two 20x20 frames side by side: red, then blue.
		sheet = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		sheet.eraseColor(Color.RED);
		// The whole sheet is red, then the right 20 columns turn blue, so frame 0 is red and frame
		// 1 blue.
		for (int x = 20; x < 40; x++)
			for (int y = 0; y < 20; y++)
				sheet.setPixel(x, y, Color.BLUE);
		screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(screen);
	}

	@After
	public void restoreLimiter() {
		Sprite.limiter = new UpdateLimiter(100);
	}

	@Test
	public void drawsAFrameScaledSoItsDiagonalMatchesTheRadius() {
		// Half the diagonal of a 20x20 frame is 14.1, so radius 28 doubles it to 40x40.
		new Sprite(sheet, 20, 1, false).draw(canvas, new Point2D(50, 50), 28);
		// The 40x40 frame is centred on 50, covering 30 to 70: x 31 and (68, 68) are inside, x 27
		// and y 73 are outside.
		assertEquals(Color.BLUE, screen.getPixel(31, 50));
		assertEquals(Color.BLUE, screen.getPixel(68, 68));
		assertEquals(0, screen.getPixel(27, 50));
		assertEquals(0, screen.getPixel(50, 73));

		screen.eraseColor(0);
		// Radius 0 scales the frame to nothing, so the centre pixel stays transparent.
		new Sprite(sheet, 20, 0, false).draw(canvas, new Point2D(50, 50), 0);
		assertEquals(0, screen.getPixel(50, 50));
	}

	@Test
	public void animatedSpriteStepsFramesOnTheSharedLimiterAndWraps() {
		// With this limiter each draw here steps a frame, as the red, blue, red results show,
		// wrapping after the last frame.
		Sprite.limiter = new UpdateLimiter(-1);
		Sprite sprite = new Sprite(sheet, 20, 0, true);
		int[] shown = new int[3];
		for (int i = 0; i < 3; i++) {
			sprite.draw(canvas, new Point2D(50, 50), 14);
			shown[i] = screen.getPixel(50, 50);
		}
		assertEquals(Color.RED, shown[0]);
		assertEquals(Color.BLUE, shown[1]);
		assertEquals(Color.RED, shown[2]);

		// With a limiter of 0 no step happens, so a sprite starting on frame 1 stays blue after
		// two draws.
		Sprite.limiter = new UpdateLimiter(0);
		Sprite still = new Sprite(sheet, 20, 1, true);
		still.draw(canvas, new Point2D(50, 50), 14);
		still.draw(canvas, new Point2D(50, 50), 14);
		assertEquals(Color.BLUE, screen.getPixel(50, 50));
	}
}
