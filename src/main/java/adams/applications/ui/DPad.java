package adams.applications.ui;

import adams.applications.geometry.Point2D;
import adams.applications.geometry.Vector2D;
import adams.applications.graphics.Theme;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Four-way pad. A touch inside one of four arm rects sets the direction, which is reported as a
 * unit vector while the pad is active.
 */
public class DPad extends DirectionalController {
	/**
	 * The states this DPad can be in
	 */
	private enum Direction {
		UP,
		DOWN,
		LEFT,
		RIGHT,
		DORMANT
	}
	
	/**
	 * The current state the DPad is in
	 */
	private Direction direction;
	/** 
	 * The bounds of the up button 
	 */
	private Rect upBounds;
	/** 
	 * The bounds of the down button 
	 */
	private Rect downBounds;
	/** 
	 * The bounds of the left button 
	 */
	private Rect leftBounds;
	/** 
	 * The bounds of the right button 
	 */
	private Rect rightBounds;
	
	/** The padding from the center between buttons */
	private int padding;
	
	/** The bitmap images to be used if provided */
	private Bitmap dormant, up, down, left, right;
	
	/**
	 * @param container	The location where the DPad will be rendered
	 * @param theme		The theme to use for the DPad
	 * @param active	Whether the DPad starts active
	 */
	public DPad(Rect container, Theme theme, boolean active) {
		// setButtonRects reads container, so it must follow the super call and precede any draw or
		// use.
		super(container, theme, active);
		this.setButtonRects();
		direction = Direction.DORMANT;
	}
	
	public DPad(Rect container, boolean active) {
		super(container, Theme.DEFAULT_DPAD, active);
		this.setButtonRects();
		direction = Direction.DORMANT;
	}
	
	/**
	 * draw switches to bitmaps when up, down, left and right are all non-null, and then also draws
	 * dormant, so dormant must be non-null with them.
	 */
	public DPad(Rect container, Bitmap dormant, Bitmap up, Bitmap down, Bitmap left, Bitmap right, 
					boolean active) {
		super(container, Theme.DEFAULT_DPAD, active);
		this.dormant = dormant;
		this.up = up;
		this.down = down;
		this.left = left;
		this.right = right;
		this.setButtonRects();
		direction = Direction.DORMANT;
	}

	@Override
	public void use(int x, int y, int id) {
		// Any pointer touching inside claims the pad when it is unclaimed or inactive.
		if (this.id < 0 || !isActive()) {
			if (isWithin(x, y)){
				activate(id);
			}
		} 
		
		// Only the claiming pointer steers. Sliding off every arm sets DORMANT but keeps the pad
		// active.
		if(this.id == id && isActive()){
			detectDirection(x, y);
		}
	}
	
	@Override
	public void deactivate(int id){
		// Releases from other pointers are ignored. Resetting the direction returns draw to the
		// dormant look.
		if(this.id == id){
			active = false;
			this.id = -1;
			direction = Direction.DORMANT;
		}
	}
	
	/**
	 * Detects which direction based on the a 2D coordinate
	 * and stores it as the current direction
	 * @param x x-value of the coordinate to check
	 * @param y y-value of the coordinate to check
	 */
	private void detectDirection(int x, int y){
		// Arms are tested in the order up, down, left, right, and the first match wins. Bounds are
		// passed as left, bottom, right, top. The centre gap and the corners give DORMANT.
		if(new Point2D(x, y).isWithin(upBounds.left, upBounds.bottom, upBounds.right, upBounds.top)) {
			direction = Direction.UP;
		} else if(new Point2D(x, y).isWithin(downBounds.left, downBounds.bottom, downBounds.right, downBounds.top)) {
			direction = Direction.DOWN;
		} else if(new Point2D(x, y).isWithin(leftBounds.left, leftBounds.bottom, leftBounds.right, leftBounds.top)) {
			direction = Direction.LEFT;
		} else if(new Point2D(x, y).isWithin(rightBounds.left, rightBounds.bottom, rightBounds.right, rightBounds.top)) {
			direction = Direction.RIGHT;
		} else {
			direction = Direction.DORMANT;
		}
	}
	
	/**
	 * Gets the direction this UIComponent refers to
	 * based on the user interaction.  A direction will be 
	 * given only when the UIComponent is active.
	 * @return	a Vector2D direction; a zero vector if unavailable
	 */
	@Override
	public Vector2D getDirection() {
		Vector2D pt;
		
		// When inactive the vector is zero, even if direction still names an arm.
		if (!isActive()) { 
			pt = new Vector2D();
		} else {
			switch (direction) {
			case UP:
				// UP gives +y although the up arm lies toward smaller screen y, so callers receive
				// a y-up vector.
				pt = new Vector2D(0, 1);
			break;
			case DOWN:
				pt = new Vector2D(0, -1);
			break;
			case LEFT:
				pt = new Vector2D(-1, 0);
			break;
			case RIGHT:
				pt = new Vector2D(1, 0);
			break;
			default:
				pt = new Vector2D();
			}
		}

		return pt;
	}
	
	private void setButtonRects(){
		// Both arm thicknesses derive from the width alone: arms are 2 × width/8 thick and padding
		// is width/16, e.g. a container 200 wide gives arms 50 thick with a 12 px gap each side of
		// centre.
		int width = container.width() / 8;
		padding = width / 2;
		
		//calculates the appropriate rect values based on the container's size and center
		// up rect bounds
		upBounds = new Rect(container.centerX() - width, container.top, 
							container.centerX() + width, container.centerY() - padding);
		// down rect bounds
		downBounds = new Rect(container.centerX() - width, container.centerY() + padding,
							container.centerX() + width, container.bottom);
		// left rect bounds
		leftBounds = new Rect(container.left, container.centerY() - width,
							container.centerX() - padding, container.centerY() + width);
		// right rect bounds
		rightBounds = new Rect(container.centerX() + padding, container.centerY() - width,
							container.right, container.centerY() + width);
	}

	@Override
	public void draw(Canvas canvas) {
		// The four arm bitmaps decide the mode, and dormant is drawn without its own check.
		if (up != null && down != null && left != null && right != null) {
			if (direction == Direction.UP){
				canvas.drawBitmap(	up, 
									new Rect(0, 0, up.getWidth(),
											up.getHeight()),
											container,
											new Paint());
			} else if (direction == Direction.DOWN) {
				canvas.drawBitmap(	down, 
									new Rect(0, 0, down.getWidth(),
											down.getHeight()),
											container,
											new Paint());
			} else if (direction == Direction.LEFT) {
				canvas.drawBitmap(	left, 
									new Rect(0, 0, left.getWidth(),
											left.getHeight()),
											container,
											new Paint());
			} else if (direction == Direction.RIGHT) {
				canvas.drawBitmap(	right, 
									new Rect(0, 0, right.getWidth(),
											right.getHeight()),
											container,
											new Paint());
			} else {
				canvas.drawBitmap(	dormant, 
									new Rect(0, 0, dormant.getWidth(),
											dormant.getHeight()),
											container,
											new Paint());
			}
			
			// If no bitmaps provided
		} else {

			Paint backgroundInactivePaint = new Paint();
			backgroundInactivePaint.setColor(theme.BACKGROUND_COLOR_INACTIVE);
			Paint backgroundActivePaint = new Paint();
			backgroundActivePaint.setColor(theme.BACKGROUND_COLOR_ACTIVE);
			Paint borderInactivePaint = new Paint();
			borderInactivePaint.setColor(theme.BORDER_COLOR_INACTIVE);
			Paint borderActivePaint = new Paint();
			borderActivePaint.setColor(theme.BORDER_COLOR_ACTIVE);
			
			//draws the DPad rectangles
			canvas.drawRect(upBounds, backgroundInactivePaint);
			canvas.drawRect(downBounds, backgroundInactivePaint);
			canvas.drawRect(leftBounds, backgroundInactivePaint);
			canvas.drawRect(rightBounds, backgroundInactivePaint);
			
			//draws active DPad rect
			 Rect activeBounds;

			// DORMANT yields an empty Rect, which paints nothing, so every arm keeps its inactive
			// colour.
			switch (direction) {
			case UP:
				activeBounds = upBounds;
				break;
			case DOWN:
				activeBounds = downBounds;
				break;
			case LEFT:
				activeBounds = leftBounds;
				break;
			case RIGHT:
				activeBounds = rightBounds;
				break;
			default:
				activeBounds = new Rect();
			}
			canvas.drawRect(activeBounds, backgroundActivePaint);
			
			//Note: entries with even indices are x values while entries with odd indices are y values
			
			//gets the rect for the center "missing" portion of the DPad
			Rect centerBounds = new Rect(leftBounds.right, upBounds.bottom, rightBounds.left, downBounds.top);
			
			//gets the line points for the border of the DPad
			float[] lines = {// up points
					upBounds.left, upBounds.bottom - padding,
					upBounds.left, upBounds.top,
					upBounds.left, upBounds.top,
					upBounds.right, upBounds.top,
					upBounds.right, upBounds.top,
					upBounds.right, upBounds.bottom - padding,
					
					//right points
					rightBounds.left + padding, rightBounds.top,
					rightBounds.right, rightBounds.top,
					rightBounds.right, rightBounds.top,
					rightBounds.right, rightBounds.bottom,
					rightBounds.right, rightBounds.bottom,
					rightBounds.left + padding, rightBounds.bottom,
					
					//down points
					downBounds.right, downBounds.top + padding,
					downBounds.right, downBounds.bottom,
					downBounds.right, downBounds.bottom,
					downBounds.left, downBounds.bottom,
					downBounds.left, downBounds.bottom,
					downBounds.left, downBounds.top + padding,
					
					//left points
					leftBounds.right - padding, leftBounds.bottom,
					leftBounds.left, leftBounds.bottom,
					leftBounds.left, leftBounds.bottom,
					leftBounds.left, leftBounds.top,
					leftBounds.left, leftBounds.top,
					leftBounds.right - padding, leftBounds.top};
			
			//draws border and center fix of DPad (center fix needed to make it look like a DPad and not just 4 separate buttons)
			if(isActive()){
				// centerBounds fills the gap between the arms' inner ends. drawLines takes four
				// floats per segment, so the 48 values form 12 segments, three per arm, each arm
				// open toward the centre. The side lines stop padding short of the arm's inner
				// end.
				canvas.drawRect(centerBounds, borderActivePaint);
				canvas.drawLines(lines, borderActivePaint);
			} else {
				canvas.drawRect(centerBounds, borderInactivePaint);
				canvas.drawLines(lines, borderInactivePaint);	
			}
		}
	}
}
