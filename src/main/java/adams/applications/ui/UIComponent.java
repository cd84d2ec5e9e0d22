package adams.applications.ui;

import adams.applications.graphics.Theme;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 
 * An abstract class defining how a UIComponent should be made
 * 
 *
 */
public abstract class UIComponent {
	
	//---------FIELDS----------//

	//The container that the component fits within
	protected Rect container;
	//The component's id so that multitouch can get a reliable response to its events
	protected int id;
	/**
	 * active marks the component as held by a pointer; visible starts true for every new
	 * component.
	 */
	protected boolean active, visible;
	//A label for the UIComponent to display
	protected Label label;
	protected Theme theme;

	
	//----------CONSTRUCTOR----------//

	/**
	 * Main and only constructor for the UIComponent class
	 * 
	 * @param container - the bounding box within which the component fits
	 * @param theme - the theme for drawing the component
	 * @param active - whether the component is active when created
	 */
	public UIComponent(Rect container, Theme theme, boolean active)
	{
		// A null theme falls back to Theme.DEFAULT, so theme is never null after construction.
		if(theme != null)
		{
			this.theme = theme;
		}
		else
		{
			this.theme = Theme.DEFAULT;
		}
		this.container = container;
		this.active = active;
		// An id of -1 means no pointer owns the component. deactivate sets it back to -1.
		id = -1;
		visible = true;
	}
	
	
	//----------METHODS----------//
	
	/**
	 * Gets the UIComponent's bounding box
	 * 
	 * @return - the UIComponent's bounding box
	 */
	public Rect getContainer()
	{
		return container;
	}
	
	/**
	 * Finds out if the UIComponent is within a given set of coordinates
	 * 
	 * @param screenX - the x screen coordinate to check whether the UIComponent contains
	 * @param screenY - the y screen coordinate to check whether the UIComponent contains
	 * @return - whether the screen coordinates are inside the UIComponent
	 */
	public boolean isWithin(int screenX, int screenY)
	{
		// The comparisons are strict, so points on an edge count as outside. For example, with
		// left 10 and right 50, only x from 11 to 49 hits.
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
	 * Draws the UIComponent if it is visible
	 * 
	 * @param canvas - the canvas to draw the view's UIComponent on
	 */
	public abstract void draw(Canvas canvas);
	
	/**
	 * Decides what to do with a particular screenX and screenY on the UIComponent
	 * by activating it if it lies within it
	 * 
	 * @param screenX - the x pixel coordinate
	 * @param screenY - the y pixel coordinate
	 * @param pointerID - the id of the pointer
	 */
	public abstract void use(int screenX, int screenY, int pointerID);
	
	/**
	 * Activates a UIComponent and records which pointer is responsible for it.
	 * 
	 * @param pointerID - the id of the pointer responsible for the UIComponent
	 */
	public void activate(int pointerID)
	{
		active = true;
		// Any previous owner is replaced without a check, so the last pointer to activate wins.
		this.id = pointerID;
	}
	
	/**
	 * Deactivates a UIComponent if a given id matches the one that the UIComponent 
	 * is used by, and clears its pointer id.
	 * 
	 * @param id - the id to check against the UIComponent's id
	 */
	public void deactivate(int id)
	{
		// Only the owning pointer can release the component, so another finger lifting leaves it
		// held. A component built active still has id -1, so deactivate(-1) clears it.
		if(this.id == id)
		{
			active = false;
			this.id = -1;
		}
	}
	
	/**
	 * Checks if a UIComponent is active or not
	 * 
	 * @return - whether the UIComponent is active
	 */
	public boolean isActive()
	{
		return active;
	}
	
	/**
	 * Returns the pointer id associated with the UIComponent
	 * 
	 * @return - the pointer id associated with the UIComponent
	 */
	public int getPointerID()
	{
		return id;
	}
	
	/**
	 * Reset the component by deactivating it
	 */
	public void reset()
	{
		// Passing the stored id always matches, so reset clears the component whichever pointer
		// owns it.
		deactivate(id);
	}
}
