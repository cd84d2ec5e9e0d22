package adams.applications.views;

import adams.applications.tools.Device;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * A superclass for SurfaceViews that implements Runnable so that it can be
 * used on a new thread
 * 
 *
 */
public abstract class RunnableSurfaceView extends SurfaceView implements Runnable {
	
	/**
	 * initialised turns true only after initialise() returns in the constructor, and run draws
	 * nothing until then. running starts true, but no frames run before onResume starts the
	 * thread.
	 */
	private volatile boolean initialised, running;
	private Thread thread;
	private SurfaceHolder holder;

	/**
	 * SurfaceView constructor.
	 * 
	 * @param context - Context linking.
	 * @param fullscreen - whether to use the full screen size or only the usable screen size
	 */
	public RunnableSurfaceView(Context context, boolean fullscreen) {
		super(context);
		
		// Device needs the context before the screen size is read below.
		Device.setContext(context);

		//initialise objects
		thread = null;
		running = true;
		initialised = false;
		holder = getHolder();
		
		//touchlistener
		this.setOnTouchListener(new  OnTouchListener(){
			    @Override
			    public boolean onTouch(View v, MotionEvent event) {
			    	// Only the pointer the action refers to is handled. ACTION_MOVE is the
			    	// exception: it carries every pointer, so all of their positions are
			    	// forwarded.
			    	for(int i = 0; i < event.getPointerCount(); i++){
			    		
			    		int id = event.getPointerId(i);
			    		// getX and getY take an index. The handlers get the stable id so a finger
			    		// can be matched across events.
			    		int index = event.findPointerIndex(id);
			    		
			    		if(index == event.getActionIndex() || MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_MOVE)
			    		{
			    		
				    		// Get the event's coordinates using the pointer's id as an index.
				            int xPos = (int) event.getX(index);
				            int yPos = (int) event.getY(index);
						    
				            switch(MotionEventCompat.getActionMasked(event))
						    {
						    // Moves are reported as presses, so subclasses see a dragging pointer
						    // through onPress.
						    case MotionEvent.ACTION_DOWN:case MotionEvent.ACTION_MOVE:
						    	onPress(xPos, yPos, id);
						    	break;
						    case MotionEvent.ACTION_POINTER_DOWN:
						    	onPress(xPos, yPos, id);
						    	break;
						    // Lifting the last finger and lifting any other finger both reach
						    // onRelease with the lifted pointer's id.
						    case MotionEvent.ACTION_UP:case  MotionEvent.ACTION_POINTER_UP:
						    	onRelease(xPos, yPos, id);
						    	break;
						    }
			    		}
			    	}	
				    
				    // Returning true consumes the event, so the rest of the gesture keeps arriving
				    // here.
				    return true;
			    }
			});
		
		//get the screen size to initialise the view with
		int[] screenBounds;
		if(fullscreen)
		{
			screenBounds = Device.getFullScreenSize();
		}
		else
		{
			screenBounds = Device.getUsableScreenSize();
		}
		
		// Element 0 is the width and element 1 the height.
		initialise(screenBounds[0], screenBounds[1]);
		initialised = true;
	}
	
	/**
	 * Waits for the current thread to finish and sets running to false.
	 * This allows for proper exiting on the application being exited using the
	 * operating system and means that the thread does not continue in the background.
	 */
	public void onPause()
	{
		// running must be cleared before join so the run loop exits and join can return.
		running = false;
		while(!initialised) {}
		try
		{
			thread.join();
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
		}
		// A finished Thread cannot be restarted, so onResume creates a new one.
		thread = null;
	}
	
	/**
	 * Starts the thread for the view along with setting running to true.
	 */
	public void onResume()
	{
		running = true;
		thread = new Thread(this);
		thread.start();
	}
	
	/**
	 * Running method that implements Runnable. It will run the methods that
	 * update the sprites and then render them to the screen
	 */
	@Override
	public void run()
	{
		while(running)
		{
			if(initialised && holder.getSurface().isValid())
			{
				onUpdate();
				
				// Every canvas that lockCanvas gives is paired with unlockCanvasAndPost after
				// rendering. It gives null when the surface went away after the check above.
				Canvas canvas = holder.lockCanvas();
				if(canvas == null)
					continue;
					  
				render(canvas);
					  
				holder.unlockCanvasAndPost(canvas);	
			}
		}
	}
	
	protected abstract void onUpdate();
	protected abstract void render(Canvas canvas);	
	public abstract void initialise(int screenWidth, int screenHeight);
	protected abstract void onPress(int screenX, int screenY, int id);
	protected abstract void onRelease(int screenX, int screenY, int id);
}
