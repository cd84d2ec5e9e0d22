/*
 * Checks that launchers are kept by pointer id: ending or removing one id leaves the other
 * launcher as it was.
 */
package adams.applications.gravityfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import adams.applications.geometry.Point2D;
import adams.applications.geometry.Vector2D;

import org.junit.Test;

public class LauncherRegistryTest {

	@Test
	public void launchersBelongToTheirPointer() {
		LauncherRegistry launchers = new LauncherRegistry();
		assertTrue(launchers.isEmpty());
		launchers.add(new Launcher(new Point2D(100, 100), 0));
		launchers.add(new Launcher(new Point2D(0, 0), 1));
		launchers.updateEnd(new Point2D(40, 60), 0);
		assertEquals(new Point2D(40, 60), launchers.getLauncher(0).getEnd());
		assertNull(launchers.getLauncher(1).getEnd());
		// From start (100, 100) to end (40, 60) the pull is (60, 40) back towards the start;
		// divided by 10 it gives (6, 4).
		assertEquals(new Vector2D(6, 4), launchers.getLauncher(0).getVelocity());

		launchers.remove(0);
		assertFalse(launchers.idExists(0));
		assertTrue(launchers.idExists(1));
		// A removed id gives null rather than another launcher.
		assertNull(launchers.getLauncher(0));
		launchers.remove(1);
		assertTrue(launchers.isEmpty());
	}
}
