package adams.applications.ui;

import adams.applications.graphics.Theme;
import adams.applications.tools.Utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The Button class represents a clickable button.
 * A button can be represented by image or by 
 * text and colored rectangles. 
 */
public class Button extends UIComponent {
	/** The text representation of the button */
	private String text;
	/** The image representation of the button shown when inactive */
	private Bitmap imageInactive;
	/** The image representation of the button shown when activated */
	private Bitmap imageActive;
	
	/**
	 * Button created using a specified location
	 * for the button and text as the representation. 
	 * The default button theme is used.
	 * @param container	The location where the button will be rendered
	 * @param text		The way the button will be represented
	 */
	public Button(Rect container, String text) {
		super(container, Theme.DEFAULT_BUTTON, false);
		this.text = text;
	}
	
	/**
	 * Button created using a specified location
	 * for the button and text as the representation. 
	 * A custom button theme is used.
	 * @param container	The location where the button will be rendered
	 * @param text		The way the button will be represented
	 * @param theme		The theme to use for the button
	 */
	public Button(Rect container, String text, Theme theme) {
		super(container, theme, false);
		this.text = text;
	}
	
	/**
	 * Button created using a specified location
	 * for the button and Bitmap objects for the button. 
	 * A default theme is used.
	 * @param container			The location where the button will be rendered
	 * @param imageInactive		The image for the inactive button
	 * @param imageActive		The image for the active button
	 */
	public Button(Rect container, Bitmap imageInactive, Bitmap imageActive) {
		// text stays null, so draw depends on both images being non-null.
		super(container, Theme.DEFAULT_BUTTON, false);
		this.imageInactive = imageInactive;
		this.imageActive = imageActive;
	}

	@Override
	public void use(int x, int y, int id) {
		// && binds tighter than ||. The button deactivates when another pointer already holds it
		// (this.id >= 0 and different) or the touch lies outside. Otherwise this pointer activates
		// it.
		if (this.id >= 0 && this.id != id || 
			!this.isWithin(x, y)) {
			
			deactivate(id);
		}
		else {
			activate(id);
		}	
	}
	
	@Override
	public void draw(Canvas canvas) {
		// Both images are needed for image mode. If either is null, the themed text form is drawn.
		if (imageInactive != null && imageActive != null) {
			if (isActive()) {
				canvas.drawBitmap(imageActive, 
						new Rect(0, 0, imageActive.getWidth(), imageActive.getHeight()), 
						container, 
						new Paint());
			}
			else {
				canvas.drawBitmap(imageInactive, 
						new Rect(0, 0, imageInactive.getWidth(), imageInactive.getHeight()), 
						container, 
						new Paint());
			}
		}
		else {	
			Paint textPaint = new Paint();
			Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
			textPaint.setTextAlign(theme.TEXT_ALIGN);
			// Text size is half the button height, and the baseline is lowered by a third of it to
			// centre the glyphs, e.g. height 60 gives size 30 and baseline centerY + 10.
			textPaint.setTextSize(container.height() / 2);
			textPaint.setAntiAlias(theme.ANTI_ALIAS);
			
			if (isActive()){
				backgroundPaint.setColor(theme.BACKGROUND_COLOR_ACTIVE);
				borderPaint.setColor(theme.BORDER_COLOR_ACTIVE);
				textPaint.setColor(theme.TEXT_COLOR_ACTIVE);
			} else { 
				backgroundPaint.setColor(theme.BACKGROUND_COLOR_INACTIVE);
				borderPaint.setColor(theme.BORDER_COLOR_INACTIVE);
				textPaint.setColor(theme.TEXT_COLOR_INACTIVE);
			}
			// Order matters: the border fills the whole rect, then the background covers all but a
			// BORDER_WIDTH ring of it.
			canvas.drawRoundRect(new RectF(container), 5, 5, borderPaint);
			canvas.drawRoundRect(new RectF(Utils.insetRect(container, theme.BORDER_WIDTH)), 5, 5, backgroundPaint);
			canvas.drawText(text, container.centerX(), container.centerY() 
					+ textPaint.getTextSize() / 3f, textPaint);
		}
	}
}
