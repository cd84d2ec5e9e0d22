package adams.applications.ui;

import adams.applications.graphics.Theme;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A group of components that shares one bounding box and theme. Subclasses draw it and route
 * presses and releases to their components.
 */
public abstract class UserInterface {
	
	//----------FIELDS----------//
	
	//The bounding box of the UserInterface
	protected Rect container;
	protected Theme theme;
	protected boolean active;

	//----------CONSTRUCTOR----------//
	

	/**
	 * Main constructor for the UserInterface class
	 * 
	 * @param container - the bounding box within which the UserInterface fits
	 * @param theme - the theme for drawing the UserInterface
	 * @param active - whether the UserInterface is active when created
	 */
	public UserInterface(Rect container, Theme theme, boolean active)
	{
		this.container = container;
		// Unlike UIComponent, a null theme is stored as given. The two-argument constructor
		// supplies Theme.DEFAULT instead.
		this.theme = theme;
		this.active = active;
	}
	
	public UserInterface(Rect container, boolean active)
	{
		this.container = container;
		this.theme = Theme.DEFAULT;
		this.active = active;
	}
	
	
	//----------METHODS----------//
	
	/**
	 * Gets the UserInterface's bounding box
	 * 
	 * @return - the UserInterface's bounding box
	 */
	public Rect getContainer()
	{
		return container;
	}
	
	/**
	 * Finds out if the UserInterface is within a given set of coordinates
	 * 
	 * @param screenX - the screen space x coordinate to check
	 * @param screenY - the screen space y coordinate to check
	 * @return - whether the UserInterface is within the given coordinates
	 */
	public boolean isWithin(int screenX, int screenY)
	{
		// The edges are excluded here, as in UIComponent.isWithin, so a point exactly on the
		// border is outside.
		if(screenX < container.right && screenX > container.left &&
				screenY < container.bottom && screenY > container.top)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Draws the UI if it is active
	 * 
	 * @param canvas - the canvas to draw the view's UserInterface on
	 */
	protected abstract void draw(Canvas canvas);

	/**
	 * Makes sure components are used when pressed if they are active and they are within the given coordinate. 
	 * 
	 * @param screenX - the x screen coordinate
	 * @param screenY - the y screen coordinate
	 * @param pointerID - the id of the pointer
	 */
	public abstract void onPress(int screenX, int screenY, int pointerID);
	
	/**
	 * Handles components when a pointer is released at the given coordinate. 
	 * 
	 * @param screenX - the x screen coordinate
	 * @param screenY - the y screen coordinate
	 * @param eventID - the id of the event
	 */
	public abstract void onRelease(int screenX, int screenY, int eventID);
	
	/**
	 * Activates the UserInterface if it isn't already active. Just sets the active boolean to true to show that it can
	 * handle events now.
	 */
	public void activate()
	{
		// Only this flag changes. Components keep their own active state and pointer ids.
		active = true;
	}
	
	/**
	 * Deactivates the UserInterface. Sets the active boolean to false which means that the UserInterface
	 * is disallowed from handling and responding to events. 
	 */
	public void deactivate()
	{
		active = false;
	}
	
	/**
	 * Reports whether the UserInterface may handle events.
	 */
	public boolean isActive()
	{
		return active;
	}
	
	public abstract boolean hasActiveComponents();
	
	protected abstract boolean checkComponentActivity(UIComponent component);
}
