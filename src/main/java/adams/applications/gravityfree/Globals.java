package adams.applications.gravityfree;

import android.content.res.Resources;

/** This class contains the global variables that will be used throughout the Application. */
public class Globals {
	/** An instance of the resources attached and usable by this application. */
	public static Resources resources;
	/** The length of the Path that is to be calculated and drawn on screen. */
	public static int PATH_LENGTH = 300;
	/** This defines whether or not we want the simulation to have collisions. */
	public static final boolean COLLISIONS = true;
}
