package adams.applications.gravityfree;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric (README's start command): launches Simulation on a 1280x720
 * landscape screen, lets its loop run for a few seconds, pauses it and writes the last frame to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi", shadows = ShadowDisplaySurfaceView.class)
public class StartSimulation {

	@Test
	public void start() throws Exception {
		ActivityController<Simulation> controller = Robolectric.buildActivity(Simulation.class).setup();
		Thread.sleep(5000);
		controller.pause();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			ShadowDisplaySurfaceView.frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote target/screen.png");
	}
}
