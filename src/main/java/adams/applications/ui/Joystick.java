package adams.applications.ui;

import adams.applications.geometry.Point2D;
import adams.applications.geometry.Vector2D;
import adams.applications.graphics.Theme;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A simple implementation of a joystick-like directional controller
 * <p>
 * Use it to control directions of players in any of their tasks
 * <p>
 * The controller can be configured in terms of the maximum force (distance from the center), the visuals ...
 */
public class Joystick extends DirectionalController {	
	protected float   limit; // full force limit
	protected Point2D position;
	protected int     backgroundRadius;
	protected Point2D joystickPosition;
	protected int     joystickRadius;
	private Bitmap background;
	private Bitmap joystick;
	
	/**
	 * <p>
	 * Constructor (flat visuals)
	 * @param container The rectangle inside which the joystick will be confined
	 * @param force 	The force that the joystick controls
	 * @param theme 	The theme that configures the visualizations (colors ...)
	 */
	public Joystick(Rect container, float force, Theme theme) {
		super(container, theme, false);
		limit      = 50F;
		// Both radii come from the container width. Width 200 gives backgroundRadius 100 and
		// joystickRadius 50, so the knob center travels at most 50 from position.
		position   = new Point2D(container.centerX(), container.centerY());
		backgroundRadius = container.width()/2;
		// The rest state shares the position object, and deactivate restores that same reference.
		joystickPosition = position;
		joystickRadius   = backgroundRadius / 2;
		setLimit(force);
	}
	/**
	 * <p>
	 * Constructor (use textures)
	 * @param container The rectangle inside which the joystick will be confined
	 * @param force 	The force that the joystick controls
	 * @param background The background bitmap
	 * @param joystick   The texture bitmap
	 */
	public Joystick(Rect container, float force, Bitmap background, Bitmap joystick) {
		super(container, Theme.DEFAULT_JOYSTICK, false);
		limit      = 50F;
		this.background = background;
		this.joystick   = joystick;
		position   = new Point2D(container.centerX(), container.centerY());
		backgroundRadius = container.width()/2;
		joystickPosition = position;
		joystickRadius   = backgroundRadius / 2;
		setLimit(force);
	}
	public void setLimit(float limit) {
		this.limit = limit;
	}
	@Override
	public boolean isWithin(int x, int y) {
		return new Point2D(x, y).perpendicularDistance(position) < backgroundRadius;
	}
	@Override 
	public void use(int x, int y, int id) {
		// This is not an else: once activate binds this pointer, the same press also moves the
		// knob to the touch.
		if((this.id < 0 || isActive() == false) && isWithin(x, y))
			activate(id);
		if(this.id == id && isActive() == true) 
			updateJoystickPosition(new Point2D(x, y));
	}
	@Override
	public void deactivate(int id) {
		if(this.id == id) {
			active = false;
			this.id = -1;
			joystickPosition = position;
		}
	}
	private void updateJoystickPosition(Point2D pos) {
		// Clamps the knob to a travel of backgroundRadius - joystickRadius so it stays inside the
		// ring. With travel 50, a touch 80 away puts the knob 50 away in the same direction.
		if(position.perpendicularDistance(pos) > backgroundRadius - joystickRadius) {
			joystickPosition = position.add(position.getDirectionVector(pos).normalize().multiply(backgroundRadius - joystickRadius));
		}
		else joystickPosition = pos;
	}
	@Override
	public Vector2D getDirection() {
		// The offset is scaled by limit over the travel, so full deflection yields limit: travel 50
		// and offset 50 give 50 * limit / 50. Y is negated so upward reads as positive.
		Vector2D dir = position.getDirectionVector(joystickPosition);
		// Travel is zero or less when the container is under 2 pixels wide, and this branch avoids
		// dividing by it.
		if((backgroundRadius - joystickRadius) <= 0) 
			dir = new Vector2D();
		else {
			dir = dir.multiply(limit / (backgroundRadius - joystickRadius));
			dir = new Vector2D(dir.getX(), -dir.getY());
		}
		return dir;
	}
	/**
	 * draws the textures if both are set, otherwise uses a simple flat theme
	 */
	@Override
	public void draw(Canvas canvas) {
		if(visible && position != null) {
			if(joystickPosition == null)
				joystickPosition = position;
			if(joystick != null && background != null) {
				Rect src = new Rect(0,0,background.getWidth(),background.getHeight()), 
					 dst = new Rect((int)position.getX() - backgroundRadius, (int)position.getY() - backgroundRadius, 
							 (int)position.getX()+backgroundRadius, (int)position.getY()+backgroundRadius);
				canvas.drawBitmap(background, src, dst, new Paint());
				src = new Rect(0,0,joystick.getWidth(),joystick.getHeight());
				dst = new Rect((int)joystickPosition.getX() - joystickRadius, (int)joystickPosition.getY() - joystickRadius,
						(int)joystickPosition.getX() + joystickRadius, (int)joystickPosition.getY() + joystickRadius);
				canvas.drawBitmap(joystick, src, dst, new Paint());
			}
			else {
				Paint joystickBorder = new Paint(), backgroundBorder = new Paint(), joystickFill = new Paint();
				backgroundBorder.setColor(theme.BORDER_COLOR_INACTIVE);
				if(isActive()) {
					joystickBorder.setColor(theme.BORDER_COLOR_ACTIVE);
					joystickFill.setColor(theme.BACKGROUND_COLOR_ACTIVE);
				}
				else {
					joystickBorder.setColor(theme.BORDER_COLOR_INACTIVE);
					joystickFill.setColor(theme.BACKGROUND_COLOR_INACTIVE);
				}
				backgroundBorder.setStrokeWidth(theme.BORDER_WIDTH);
				backgroundBorder.setStyle(Paint.Style.STROKE); 
				backgroundBorder.setAntiAlias(true);
				joystickBorder.setAntiAlias(true);
				joystickFill.setAntiAlias(true);
				canvas.drawCircle((int)position.getX(), (int)position.getY(), backgroundRadius, backgroundBorder);
				canvas.drawCircle((int)joystickPosition.getX(), (int)joystickPosition.getY(), joystickRadius, joystickBorder);
				// The fill is shrunk by a third of BORDER_WIDTH so the border-colored circle
				// beneath shows as a rim.
				canvas.drawCircle((int)joystickPosition.getX(), (int)joystickPosition.getY(), joystickRadius - theme.BORDER_WIDTH/3, joystickFill);
			}
		}
	}
}
