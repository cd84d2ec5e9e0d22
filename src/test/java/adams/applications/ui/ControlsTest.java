/*
 * These tests check the touch controls by drawing them into a 200x200 bitmap and feeding them
 * use(x, y, pointer) calls. They cover Button, Checkbox, Slider, Joystick, DPad and Label, plus
 * the Menu and GamePad containers that route presses and releases to them. A control is held by
 * the first pointer that touches it: other pointers leave it unchanged, and release, deactivate or
 * the holding pointer moving off it frees it again.
 */
package adams.applications.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import adams.applications.geometry.Vector2D;
import adams.applications.graphics.Theme;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsTest {

	private Bitmap screen;
	private Canvas canvas;

	@Before
	public void screen() {
		screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(screen);
	}

	/**
	 * Builds a plain 4x4 image, so drawn states can be told apart by a single pixel colour.
	 */
	private static Bitmap solid(int colour) {
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		return bitmap;
	}

	@Test
	public void buttonIsHeldByOnePointerAndDrawsItsState() {
		Button button = new Button(new Rect(10, 10, 60, 60), solid(Color.RED), solid(Color.GREEN));
		// Pointer 1 takes the button, and pointer 2 at the same spot does not take it over.
		button.use(30, 30, 1);
		button.use(30, 30, 2);
		assertTrue(button.isActive());
		assertEquals(1, button.getPointerID());
		button.draw(canvas);
		assertEquals(Color.GREEN, screen.getPixel(30, 30));
		// The holding pointer moving outside the rect releases the button.
		button.use(100, 100, 1);
		assertFalse(button.isActive());
		button.draw(canvas);
		assertEquals(Color.RED, screen.getPixel(30, 30));

		// A text button is drawn with the theme's inactive fill inside and its border colour on
		// the top edge at y 100.
		new Button(new Rect(100, 100, 180, 140), "Go").draw(canvas);
		assertEquals(Theme.DEFAULT_BUTTON.BACKGROUND_COLOR_INACTIVE, screen.getPixel(110, 110));
		assertEquals(Theme.DEFAULT_BUTTON.BORDER_COLOR_INACTIVE, screen.getPixel(140, 100));
	}

	@Test
	public void checkboxFlipsOncePerPressAndDrawsItsMark() {
		Checkbox box = new Checkbox(new Rect(10, 10, 70, 70), Theme.CHECKBOX_BLUE, false);
		box.use(40, 40, 0);
		// A second use by the same pointer without a release does not flip the box back; only
		// after deactivate(0) does the next press uncheck it, and a press outside changes nothing.
		box.use(40, 40, 0);
		assertTrue(box.isChecked());
		box.draw(canvas);
		assertEquals(Theme.CHECKBOX_BLUE.TEXT_COLOR_ACTIVE, screen.getPixel(40, 40));
		box.deactivate(0);
		box.use(40, 40, 0);
		assertFalse(box.isChecked());
		box.draw(canvas);
		assertEquals(Theme.CHECKBOX_BLUE.BACKGROUND_COLOR_INACTIVE, screen.getPixel(40, 40));
		box.use(100, 100, 1);
		assertFalse(box.isChecked());

		// A checked image checkbox draws its first image, which is green here.
		new Checkbox(new Rect(100, 100, 140, 140), solid(Color.GREEN), solid(Color.RED), true).draw(canvas);
		assertEquals(Color.GREEN, screen.getPixel(120, 120));
	}

	@Test
	public void sliderValueFollowsItsKnobAcrossAndDown() {
		// Track from x 20 to 180: the knob's end stops sit half the height in from each end.
		Rect across = new Rect(0, 0, 200, 40);
		assertEquals(0, new Slider(across, 0, 10, Slider.Position.MIN).getValue(), 1e-9);
		assertEquals(10, new Slider(across, 0, 10, Slider.Position.MAX).getValue(), 1e-9);
		Slider slider = new Slider(across, 0, 10, Slider.Position.CENTER, Theme.SLIDER_BLUE);
		assertEquals(5, slider.getValue(), 1e-9);
		// The first touch only takes hold of the knob, so the value stays 5. The second moves it:
		// (60 - 20) / 160 * 10 = 2.5.
		slider.use(60, 20, 0);
		assertEquals(5, slider.getValue(), 1e-9);
		slider.use(60, 20, 0);
		assertEquals(2.5, slider.getValue(), 1e-9);
		// Positions past the end clamp to the maximum, and pointer 1 cannot move a slider held by
		// pointer 0.
		slider.use(500, 20, 0);
		assertEquals(10, slider.getValue(), 1e-9);
		slider.use(-500, 20, 1);
		assertEquals(10, slider.getValue(), 1e-9);
		// The slider reports x -30 as within, even though that lies left of its rect.
		assertTrue(slider.isWithin(-30, 20));

		// On a vertical track the maximum is at the top: y 100 is the midpoint of 20 to 180 and
		// gives 5, while dragging far down clamps to 0.
		Slider down = new Slider(new Rect(0, 0, 40, 200), 0, 10, Slider.Position.MAX);
		assertEquals(10, down.getValue(), 1e-9);
		down.use(20, 100, 0);
		down.use(20, 100, 0);
		assertEquals(5, down.getValue(), 1e-9);
		down.use(20, 500, 0);
		assertEquals(0, down.getValue(), 1e-9);
	}

	@Test
	public void joystickDirectionIsClampedToItsRing() {
		// Centre (100, 100), ring 100, knob 50: the knob travels 50 at most, and full travel gives
		// the whole force.
		Joystick joystick = new Joystick(new Rect(0, 0, 200, 200), 50, Theme.DEFAULT_JOYSTICK);
		// The point (5, 5) lies about 134 from the centre, outside the ring of 100, so it does not
		// activate the joystick.
		joystick.use(5, 5, 0);
		assertFalse(joystick.isActive());
		// An offset of 80 is clamped to the knob's travel of 50, and screen y is flipped: 30 below
		// the centre gives a direction y of -30.
		joystick.use(180, 100, 0);
		assertEquals(new Vector2D(50, -0f), joystick.getDirection());
		joystick.use(100, 130, 0);
		assertEquals(new Vector2D(0, -30), joystick.getDirection());
		// A second pointer does not move the knob, and deactivating the holder zeroes the
		// direction.
		joystick.use(100, 190, 1);
		assertEquals(new Vector2D(0, -30), joystick.getDirection());
		joystick.deactivate(0);
		assertEquals(0, joystick.getDirection().magnitude(), 0);
	}

	@Test
	public void dpadReportsItsFourArmsAndADormantCentre() {
		// Arms 50 thick, 12 pixels from the centre of a 200 square.
		DPad pad = new DPad(new Rect(0, 0, 200, 200), false);
		// Up on screen gives positive y, so the top arm gives (0, 1) and the bottom arm (0, -1).
		pad.use(100, 20, 0);
		assertEquals(new Vector2D(0, 1), pad.getDirection());
		pad.use(100, 180, 0);
		assertEquals(new Vector2D(0, -1), pad.getDirection());
		pad.use(20, 100, 0);
		assertEquals(new Vector2D(-1, 0), pad.getDirection());
		pad.use(180, 100, 0);
		assertEquals(new Vector2D(1, 0), pad.getDirection());
		pad.use(20, 100, 1);
		assertEquals(new Vector2D(1, 0), pad.getDirection());
		// The centre, between the arms, gives the zero vector, and so does deactivating the pad.
		pad.use(100, 100, 0);
		assertEquals(new Vector2D(), pad.getDirection());
		pad.use(180, 100, 0);
		pad.deactivate(0);
		assertEquals(new Vector2D(), pad.getDirection());
	}

	@Test
	public void labelDrawsItsTextAndAlignsBesideItsComponent() {
		Button button = new Button(new Rect(100, 100, 140, 140), "B");
		Label label = new Label(new Rect(0, 0, 80, 20), "Hi", button);
		// The label is 80x20 and the button spans 100 to 140. Left alignment puts the label's
		// right edge at 100 - 10 = 90 and centres it vertically on 120, giving 110 to 130; above
		// and below centre it horizontally, giving 80 to 160.
		label.alignLeftOfComponent(10);
		assertEquals(new Rect(10, 110, 90, 130), label.getContainer());
		label.alignRightOfComponent(10);
		assertEquals(new Rect(150, 110, 230, 130), label.getContainer());
		label.alignAboveComponent(10);
		assertEquals(new Rect(80, 70, 160, 90), label.getContainer());
		label.alignBelowComponent(10);
		assertEquals(new Rect(80, 150, 160, 170), label.getContainer());

		// Against a white background, a count of dark pixels shows that the dark theme drew the
		// text.
		screen.eraseColor(Color.WHITE);
		new Label(new Rect(0, 0, 100, 40), "Hi", null, Theme.LABEL_DARK).draw(canvas);
		int dark = 0;
		for (int x = 0; x < 100; x++)
			for (int y = 0; y < 40; y++)
				if (Color.red(screen.getPixel(x, y)) < 100)
					dark++;
		assertTrue(dark > 20);
	}

	@Test
	public void menuRoutesPressesToOneComponentAtATimeAndReleasesThem() {
		Menu menu = new Menu(new Rect(0, 0, 200, 200), false);
		Button first = new Button(new Rect(10, 10, 90, 90), "1");
		Button second = new Button(new Rect(100, 10, 190, 90), "2");
		menu.add(first);
		menu.add(second);
		// An inactive menu ignores presses and only routes them after activate. While pointer 0
		// holds the first button, pointer 1's press on the second is not routed, and the release
		// frees the menu.
		menu.onPress(50, 50, 0);
		assertFalse(first.isActive());

		menu.activate();
		menu.onPress(50, 50, 0);
		menu.onPress(150, 50, 1);
		assertTrue(first.isActive());
		assertFalse(second.isActive());
		assertTrue(menu.hasActiveComponents());
		menu.onRelease(50, 50, 0);
		assertFalse(first.isActive());
		assertFalse(menu.hasActiveComponents());
	}

	@Test
	public void gamePadRoutesToItsControllerAndButtons() {
		Joystick joystick = new Joystick(new Rect(0, 0, 100, 100), 50, Theme.DEFAULT_JOYSTICK);
		GamePad pad = new GamePad(new Rect(0, 0, 200, 200), true, joystick, null);
		Button button = new Button(new Rect(120, 120, 180, 180), "A");
		pad.add(button);
		// The press at (90, 50) lies right of the joystick's centre at (50, 50), so x is positive.
		// Releasing the button leaves the pad active because the joystick is still held, and only
		// releasing the joystick zeroes it and frees the pad.
		pad.onPress(90, 50, 0);
		pad.onPress(150, 150, 1);
		assertTrue(joystick.getDirection().getX() > 0);
		assertTrue(button.isActive());
		pad.onRelease(150, 150, 1);
		assertFalse(button.isActive());
		assertTrue(pad.hasActiveComponents());
		pad.onRelease(90, 50, 0);
		assertEquals(0, joystick.getDirection().magnitude(), 0);
		assertFalse(pad.hasActiveComponents());
	}
}
