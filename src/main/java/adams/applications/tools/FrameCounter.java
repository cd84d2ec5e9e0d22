package adams.applications.tools;

/**
 * This class is used for calculating the framerate.
 */
public class FrameCounter {
	
	/** Update this each time a frame is onDraw */
	private int frames;
	
	/** This holds the framerate */
	private int fps;
	
	/** We need to know the last update time to know when to calculate fps */
	private long lastTime;
	
	/**
	 * Constructor
	 */
	public FrameCounter() {
		// fps stays 0 until the first full second has passed.
		lastTime = System.currentTimeMillis();
	}
	
	/**
	 * Update the FrameCounter and recalculate the FPS when necessary
	 */
	public void update(){
		// Counts frames in one-second windows. The call that closes a window publishes the count
		// and is not itself counted in either window.
		if (System.currentTimeMillis() < lastTime + 1000) {
			frames++;
		} else {
			fps = frames;
			frames = 0;
			lastTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * Return the FPS
	 * @return the framerate (frames per second)
	 */
	public int getFPS() {
		return fps;
	}
}
