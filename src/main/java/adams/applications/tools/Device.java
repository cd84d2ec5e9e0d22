package adams.applications.tools;

import adams.applications.gravityfree.Globals;

import android.content.Context;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

/**
 * The <code>Device</code> class will be used for when we need device
 * screen information and especially or user interaction and detection
 * by the accelerometer.  The user should start the accelerometer only
 * when the accelerometer is needed and should stop it when it's no
 * longer being used.  Failing to do this could be a huge drain on the battery.
 * All methods are independent of device instance, and as such, all methods 
 * and attributes are static.
 */
public class Device {
	/** 
	 * Transformation in coords/pixel can be found by multiplying
	 * it by an image value in pixels.
	 */
	public static float SCREEN_RATIO = 1;
	
	/** The most recent accelerometer values */
	private static float[] accelValues;
	
	/** Whether or not the accelerometer is on */
	private static boolean accelOn = false;
	
	/** The Context of the currently running instance of this application */
	private static Context context;
	
	/** The listener for accelerometer events */
    static private SensorEventListener accelerometerListener 
	   = new SensorEventListener(){
    		// Stores a copy, since the framework reuses the event's array.
    		public void onSensorChanged(SensorEvent event){
    			accelValues = event.values.clone();
    		}
			public void onAccuracyChanged(Sensor sensor, int accuracy) {}
	 };
	
    /* (non-private) Methods */
    
	 /* Context related Methods */
	
    /**
     * Sets the current context to this device object
     * @param c The current application context
     */
    static public void setContext(Context c){
    	// Must run before any other method here: each one logs and does nothing, or returns null,
    	// while the context is null. Also publishes this context's Resources through Globals.
    	context = c;
    	// Set the global instance of the Resources to this device's resources
    	Globals.resources = c.getResources();
    }
	
    /* Screen Methods */
    
	/**
	 * Gives the size of the usable screen in pixels
	 * Note : DO NOT CALL UNTIL onAttachedToWindow is called.  The best place
	 * to call after onAttachedToWindow is in surfaceCreated().
	 * @return	the width and height of the drawable or usable screen  in pixels [width, height]
	 */
	static public int[] getUsableScreenSize() {
		// Stays null when no context is set.
		int[] size = null;
		if (context == null) {
			Log.println(Log.DEBUG, "initErr", "Context needed to use Device class");
		} else {
			int statusBarSize;
			
			// Get the height of the status bar in pixels
			Resources resources = context.getResources();
			
			// The status bar height is taken as 25 dp converted to pixels and rounded up, e.g.
			// density 1.5 gives ceil(37.5) = 38 px.
			statusBarSize = (int) Math.ceil(25f * resources.getDisplayMetrics().density);
			
			// Get the usable height of the screen
			
			size = getFullScreenSize();
			// getFullScreenSize cannot return null here because the context was checked above. It
			// builds a new array on each call, so this subtraction touches no other caller's copy.
			size[1] -= statusBarSize; 
		}
		return size;
	}
	
	/**
	 * Gives the size of the full screen in pixels
	 * Note : DO NOT CALL UNTIL onAttachedToWindow is called.  The best place
	 * to call after onAttachedToWindow is in surfaceCreated().
	 * @return	the width and height of the full screen in pixels [width, height]
	 */
	static public int[] getFullScreenSize() {
		int[] size = null;
		if (context == null) {
			Log.println(Log.DEBUG, "initErr", "Context needed to use Device class");
		} else {
			Display display;
			
			// System Services
			final WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			
			// Get the client area of the screen
			display = wm.getDefaultDisplay();
			
			size = new int[]{display.getWidth(), display.getHeight()};
		}	
		
		return size;
	}
	
	/* Accelerometer Methods */
	
	/**
	 * Returns true if the accelerometer was set up already and 
	 * should be receiving values if the device is being rotated. 
	 * Note, the accelerometer must first be started and should be turned off
	 * (see startAccelerator and stopAccelerator) or it could be a huge 
	 * drain on the battery and speed of the phone.
	 * @return boolean on or off
	 */
	static public boolean isAccelerometerOn() {
		// True only when a context is set, at least one reading has arrived and the last call was
		// startAccelerometer. Readings are not cleared on stop, so after a stop this rests on
		// accelOn alone.
		return accelValues == null ? false : context == null ? false : accelOn;
	}
	
	/**
	 * (Re)Start the accelerometer reading values.  The accelerometer
	 * should be initially turned on or turned off again, for some 
	 * reason, it should be started again. Other functions to this class
	 * can determine whether or not the accelerator is on and all that can
	 * be done with it.
	 */
	static public void startAccelerometer() {
		if (context == null) {
			Log.println(Log.DEBUG, "initErr", "Context needed to use Device class");
		} else {
			// setup accelerometer manager
		    SensorManager sensorManager = 
		    	(SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		    Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		    // The return value reports whether the listener was registered for this sensor.
		    // SENSOR_DELAY_GAME asks for a rate suited to games.
		    if(!sensorManager.registerListener(accelerometerListener, 
		    							accelerometer, 
		    			   				SensorManager.SENSOR_DELAY_GAME)) {
		    	Log.println(Log.ERROR, "SensorErr", "Could not assign listener to accelerometer");
		    }
		    
		    accelOn = true;
		}	
	}
	
	/**
	 * (Re)Stop the accelerometer from reading values.  The accelerometer
	 * should be turned off when not being used because it is a huge 
	 * drain on the battery and a slowdown for the phone
	 */
	static public void stopAccelerometer() {
		if (context == null) {
			Log.println(Log.DEBUG, "initErr", "Context needed to use Device class");
		} else {
			// get the sensor manager
		    SensorManager sensorManager = 
		    	(SensorManager)context.getSystemService(Context.SENSOR_SERVICE);

		    // Unregistering by listener alone removes it from every sensor it was registered for.
		    // The last reading stays in accelValues.
		    sensorManager.unregisterListener(accelerometerListener);
		    
		    accelOn = false;
		}	
	}
	
	/**
	 * Returns the most recent accelerometer values
	 * @return	u[3]; gx, gy, gz, where u is in m/s^2 (null if no context is set or no values were received yet)
	 */
	static public float[] getAccelerometerValues() {
		float[] values = null;
		if (context == null) {
			Log.println(Log.DEBUG, "initErr", "Context needed to use Device class");
		} else {
			// Callers get the same array the listener stored, so a change made by one caller is
			// seen by all later callers until the next reading arrives.
			values = accelValues;
		}
		return values;
	}
	
	/**
	 * Tell the device to vibrate for a certain duration
	 * @param ms	the duration to vibrate in milliseconds
	 */
	static public void vibrate(int ms) {
		if (context == null) {
			Log.println(Log.DEBUG, "initErr", "Context needed to use Device class");
		} else {
			Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			// Needs the VIBRATE permission. The int widens to the long duration.
			v.vibrate(ms);
		}
	}
}
