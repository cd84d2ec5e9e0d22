/*
 * These tests check the device and utility helpers under Robolectric on a 1280x720 landscape
 * configuration. Device's screen sizes, accelerometer listener and vibration are observed through
 * the Android sensor and vibrator shadows. Utils' rectangle, tiling, rotation and angle-wrapping
 * helpers are checked against exact values and pixels, and UpdateLimiter and FrameCounter are
 * timed with real sleeps, so their results depend on the wall clock.
 */
package adams.applications.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ToolsTest {

	@Test
	public void deviceGivesScreenSizesAccelerometerAndVibration() {
		Context context = RuntimeEnvironment.getApplication();
		// Device needs the context before it can measure the screen or reach the sensor and
		// vibrator services.
		Device.setContext(context);
		assertArrayEquals(new int[] {1280, 720}, Device.getFullScreenSize());
		// The usable size is expected to be 25 pixels shorter than the full 720 height, with the
		// width unchanged.
		assertArrayEquals(new int[] {1280, 695}, Device.getUsableScreenSize());

		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		// Starting the accelerometer registers a listener, but isAccelerometerOn stays false until
		// a first reading arrives. The values returned afterwards are the reading as sent.
		Device.startAccelerometer();
		assertFalse(Device.isAccelerometerOn());
		float[] reading = {0.5f, 9.8f, 0.1f};
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, reading).build());
		assertTrue(Device.isAccelerometerOn());
		assertArrayEquals(reading, Device.getAccelerometerValues(), 0);
		// Stopping turns the flag off and leaves the sensor manager with no registered listeners.
		Device.stopAccelerometer();
		assertFalse(Device.isAccelerometerOn());
		assertTrue(shadowOf(sensors).getListeners().isEmpty());

		Device.vibrate(120);
		assertEquals(120, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void utilsInsetOutsetTileRotateAndWrapAngles() {
		// Inset moves each edge 5 inwards and outset moves each edge 5 outwards.
		assertEquals(new Rect(15, 25, 45, 55), Utils.insetRect(new Rect(10, 20, 50, 60), 5));
		assertEquals(new Rect(5, 15, 55, 65), Utils.outsetRect(new Rect(10, 20, 50, 60), 5));

		Bitmap tile = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		tile.setPixel(0, 0, Color.RED);
		tile.setPixel(1, 0, Color.BLUE);
		// The 2x1 tile repeats from the top-left corner: x 4 gives 4 mod 2 = 0, which is red, and
		// x 3 gives 1, which is blue, on every row.
		Bitmap tiled = Utils.generateTiledBackground(tile, 5, 3);
		assertEquals(Color.RED, tiled.getPixel(4, 2));
		assertEquals(Color.BLUE, tiled.getPixel(3, 1));

		// Top half red: a quarter turn clockwise about the centre paints the right half red too.
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 20; x++)
			for (int y = 0; y < 10; y++)
				bitmap.setPixel(x, y, Color.RED);
		// The bitmap is rotated in place, and areas uncovered by the turn become transparent.
		Utils.rotateBitmap(bitmap, Math.PI / 2);
		assertEquals(Color.RED, bitmap.getPixel(15, 15));
		assertEquals(Color.TRANSPARENT, bitmap.getPixel(5, 5));

		// Angles wrap into a range whose top end is included: 7 becomes 7 - 2π, -1 becomes 2π - 1,
		// and exactly 2π stays 2π rather than becoming 0.
		assertEquals(7 - 2 * Math.PI, Utils.setWithin2Pi(7), 1e-9);
		assertEquals(2 * Math.PI - 1, Utils.setWithin2Pi(-1), 1e-9);
		assertEquals(2 * Math.PI, Utils.setWithin2Pi(2 * Math.PI), 0);
	}

	@Test
	public void updateLimiterGrantsOncePerIntervalNeverAtZeroAlwaysBelow() throws InterruptedException {
		// A fresh 50 ms limiter refuses at once, grants after 60 ms, and then refuses again
		// because a grant restarts the interval; an interval of 0 never grants, while a negative
		// interval always grants.
		UpdateLimiter limiter = new UpdateLimiter(50);
		assertFalse(limiter.hasPermissionToUpdate());
		Thread.sleep(60);
		assertTrue(limiter.hasPermissionToUpdate());
		assertFalse(limiter.hasPermissionToUpdate());

		UpdateLimiter never = new UpdateLimiter(0);
		Thread.sleep(10);
		assertFalse(never.hasPermissionToUpdate());
		UpdateLimiter always = new UpdateLimiter(-1);
		assertTrue(always.hasPermissionToUpdate());
		assertTrue(always.hasPermissionToUpdate());
	}

	@Test
	public void frameCounterPublishesTheFramesOfTheLastSecond() throws InterruptedException {
		FrameCounter counter = new FrameCounter();
		// The seven updates within the first second publish nothing, and the update after the
		// second has passed publishes 7, which does not count that update itself.
		for (int i = 0; i < 7; i++)
			counter.update();
		assertEquals(0, counter.getFPS());
		Thread.sleep(1010);
		counter.update();
		assertEquals(7, counter.getFPS());
	}
}
