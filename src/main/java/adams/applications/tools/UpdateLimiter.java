package adams.applications.tools;

/**
 * A class used to limit the number of
 * updates of various infrequent tasks.
 */
public class UpdateLimiter {
	///////////////////
	// ATTRIBUTES
	// ///////////////
	/** the time in ms to delay updating */
	private int frequency;
	/** the time of the last update */
	private long lastTime;
	
	///////////////////
	// CONSTRUCTOR
	// ///////////////
	/**
	 * @param frequency the time in ms to delay updating
	 */
	public UpdateLimiter(int frequency) {
		// The first permission comes no sooner than frequency ms after construction, not on the
		// first call.
		this.setFrequency(frequency);
		lastTime = System.currentTimeMillis();
	}
	
	/////////////////////////
	// Methods (public)
	/////////////////////////
	/**
	 * Determines whether or not you're allowed to update.  Permission is
	 * given once at least frequency ms have passed since the last update.
	 * \return	true if allowed to update; always false when frequency is 0
	 */
	public boolean hasPermissionToUpdate(){
		boolean permission = false;
		// A frequency of 0 blocks every update. A negative frequency grants every call.
		if(frequency == 0){
			return false;
			
		} else if(System.currentTimeMillis() >= lastTime + frequency){
			// The clock restarts at the grant time, not at lastTime + frequency, so a late call
			// delays later grants, e.g. frequency 100 and a call at 130 put the next grant at 230
			// or later.
			lastTime = System.currentTimeMillis();
			permission = true;
		} 
		return permission;
	}
	
	///////////////////
	// SETTERS
	// ///////////////
	/** 
	 * @param frequency the time in ms to delay updating
	 */
	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}
}
