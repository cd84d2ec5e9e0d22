/*
 * Maps a draggable knob on a horizontal or vertical track to a value between min and max.
 * Orientation is recomputed from the container on each call: width greater than height means
 * horizontal. The knob radius is half the thickness, and the track is shortened by that radius at
 * each end. use activates the slider, then moves the knob; getValue converts the knob centre
 * linearly.
 */
package adams.applications.ui;

import adams.applications.geometry.Point2D;
import adams.applications.graphics.Theme;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class Slider extends UIComponent {
	public static enum Position {MAX, MIN, CENTER}		 // initial slider positions
	private double max, min;
	private Point2D position;
	/**
	 * <p>
	 * Constructor
	 * @param container The container of the slider
	 * @param min		The minimum value of the slider
	 * @param max		The maximum value of the slider
	 * @param init		The initial position of the slider
	 * @param theme		The theme of the slider
	 */
	public Slider(Rect container, double min, double max, Position init, Theme theme) {
		// A null init makes the switch throw NullPointerException. A square container counts as
		// vertical.
		super(container, theme, false);
		this.max = max;
		this.min = min;
		if(isHorizontal()) {
			switch(init) {
				case MAX	: position = new Point2D(container.right-container.height()/2, container.centerY()); break; // <- min -- max ->
				case MIN	: position = new Point2D(container.left+container.height()/2, container.centerY()); break;
				case CENTER : position = new Point2D(container.centerX(), container.centerY());   break;
			}
		} else {
			switch(init) {
				case MAX	: position = new Point2D(container.centerX(), container.top + container.width()/2);      break; // max value is at the top
				case MIN	: position = new Point2D(container.centerX(), container.bottom - container.width()/2);   break;
				case CENTER : position = new Point2D(container.centerX(), container.centerY());   break;
			}
		}
	}
	public Slider(Rect container, double min, double max, Position init) {
		super(container, Theme.DEFAULT_SLIDER, false);
		this.max = max;
		this.min = min;
		if(isHorizontal()) {
			switch(init) {
				case MAX	: position = new Point2D(container.right-container.height()/2, container.centerY()); break; // <- min .. max ->
				case MIN	: position = new Point2D(container.left+container.height()/2, container.centerY()); break;
				case CENTER :  position = new Point2D(container.centerX(), container.centerY());	break;
			}
		} else 
		switch(init) {
			case MAX	: position = new Point2D(container.centerX(), container.top+container.width()/2);  break;
			case MIN	: position = new Point2D(container.centerX(), container.bottom-container.width()/2);   break;
			case CENTER : position = new Point2D(container.centerX(), container.centerY());   break;
		}
	}
	/**
	 * Horizontally, the value rises from min at the left track end to max at the right; e.g. left
	 * 0, right 220, height 20 gives track 10..210, so for range 0..100, x 60 yields 100 -
	 * 150*100/200 = 25. Vertically, max is at the top. A track of zero or negative length, as with
	 * a square container, returns 0.
	 */
	public double getValue() {
		 if(isHorizontal()) {
			 Rect track = new Rect(container.left+container.height()/2, container.top, container.right- container.height()/2, container.bottom);
			 if(track.width() > 0)
				return max - (track.right - position.getX()) * (max - min) / track.width();
		} else {
			Rect track = new Rect(container.left, container.top+container.width()/2, container.right, container.bottom-container.width()/2);
			if(track.height() > 0)
				return max + (track.top - position.getY()) * (max - min) / track.height(); // y grows downwards, so the top end gives max
		}
		return 0; 
	}
	@Override
	public boolean isWithin(int x, int y) {
		int r;
		if(isHorizontal()) r = container.height(); else r = container.width();
		return x < container.right+r && x > container.left-r && y > container.top-r && y < container.bottom+r;
	}
	private boolean isHorizontal() {
		return container.width() > container.height();
	}
	@Override
	public void use(int x, int y, int pointerId) {
		// The activating touch does not move the knob; only later calls with the same pointer do,
		// and other pointers are ignored while one is held.
		if((id < 0 || isActive() == false) && isWithin(x, y)) { 				
			activate(pointerId);
		}
		else if(id == pointerId && isActive() == true) {			
			updatePosition(x, y);
		}
	}
	/**
	 * Clamps the coordinate along the track to the track's ends and pins the other coordinate to
	 * the centre line; e.g. a horizontal track 10..210 maps x 250 to 210 and x 5 to 10.
	 */
	private void updatePosition(int x, int y) {
		if(isHorizontal()) {  
			if(x < container.left+container.height()/2)
				position = new Point2D(container.left+container.height()/2, container.centerY());
			else if(x > container.right-container.height()/2) 
				position = new Point2D(container.right-container.height()/2, container.centerY());
			else position = new Point2D(x, container.centerY());
		} else if(y > container.bottom - container.width()/2)
			position = new Point2D(container.centerX(), container.bottom - container.width()/2);
		else if(y < container.top + container.width()/2)
			position = new Point2D(container.centerX(), container.top + container.width()/2); 
		else position = new Point2D(container.centerX(), y);
	}
	@Override
	public void draw(Canvas canvas) {
		if(container != null) {
			Paint activeLine = new Paint(Paint.ANTI_ALIAS_FLAG), inactive = new Paint(Paint.ANTI_ALIAS_FLAG),
				  background 	= new Paint(Paint.ANTI_ALIAS_FLAG), border = new Paint(Paint.ANTI_ALIAS_FLAG);
			activeLine.setStrokeWidth(5F); activeLine.setDither(true); 
			inactive.setStrokeWidth(5F); inactive.setDither(true);
			activeLine.setColor(theme.TEXT_COLOR_ACTIVE);
			inactive.setColor(theme.TEXT_COLOR_INACTIVE);
			if(isActive()) {
				border.setColor(theme.BORDER_COLOR_ACTIVE);
				background.setColor(theme.BACKGROUND_COLOR_ACTIVE);
			} else {
				border.setColor(theme.BORDER_COLOR_INACTIVE);
				background.setColor(theme.BACKGROUND_COLOR_INACTIVE);
			}
			int r, x, xx, y, yy;
			// Lines run from the container edge on the min side (left, or bottom when vertical) to
			// the knob in the active text colour, and from the knob to the far edge in the
			// inactive one.
			if(isHorizontal()) {
				r = container.height()/2;
				x = container.left; xx = container.right;
				y = container.centerY(); yy = container.centerY();
			} else {
				r = container.width()/2;
				x = container.centerX(); xx = container.centerX();
				y = container.bottom; yy = container.top;
			}
			canvas.drawLine(x, y, (int)(position.getX()), (int)(position.getY()), activeLine);
			canvas.drawLine((int)(position.getX()), (int)(position.getY()), xx, yy, inactive);
			// Draws the border circle, then a background circle smaller by BORDER_WIDTH, leaving a
			// ring.
			canvas.drawCircle((int)(position.getX()), (int)(position.getY()), r, border);
			canvas.drawCircle((int)(position.getX()), (int)(position.getY()), r - theme.BORDER_WIDTH, background);
		}
	}
}
