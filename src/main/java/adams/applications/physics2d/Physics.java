package adams.applications.physics2d;

/**
 * The constants of the simulation: the gravitational constant shared by every body, and the time
 * step that WorldSpace hands to each Particle update.
 */
public class Physics {
	
	/** Starts at the top of the options menu's gravity slider (0.001 to 0.01). */
	public static float G = 0.01f;
	
	private float time;
	
	public Physics(float time)
	{
		this.time = time;
	}
	
	public float getTime()
	{
		return time;
	}
	
	public void setTime(float time)
	{
		this.time = time;
	}
}
