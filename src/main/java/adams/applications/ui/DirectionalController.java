package adams.applications.ui;

import adams.applications.geometry.Vector2D;
import adams.applications.graphics.Theme;

import android.graphics.Rect;

/**
 * This class extends UIComponent to refer to a direction.
 * Directional UIComponent classes derive from this class.
 * @see DPad
 */
public abstract class DirectionalController extends UIComponent {
	
	/**
	 * UIComponent - constructor
	 * @param container	The location where the component will be rendered
	 * @param theme		The theme to use for the component
	 * @param active	Whether the component starts active
	 */
	public DirectionalController(Rect container, Theme theme, boolean active) {
		// Adds no state of its own. Subclasses decide how touches map to a direction, e.g. DPad
		// gives a unit vector on one axis, or zero.
		super(container, theme, active);
	}

	/**
	 * Gets the direction this UIComponent refers to
	 * based on the user interaction.  A direction will be 
	 * given only when the UIComponent is active.
	 * @return	a Vector2D direction
	 */
	public abstract Vector2D getDirection();
}
