package adams.applications.ui;

import adams.applications.graphics.Theme;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A toggle that flips its checked state on touch and draws either two bitmaps or a themed box with
 * a filled inner mark.
 */
public class Checkbox extends UIComponent {
	/** Is the checkbox checked? */
	private boolean checked;
	/** The image representation of the checkbox shown when unchecked */
	private Bitmap uncheckedBitmap;
	/** The image representation of the checkbox shown when checked */
	private Bitmap checkedBitmap;
	
	/**
	 * @param container	The location where the checkbox will be rendered
	 * @param checked	The initial checked state
	 */
	public Checkbox(Rect container, boolean checked) {
		super(container, Theme.DEFAULT_CHECKBOX, false);
		this.checked = checked;
	}
	
	/**
	 * @param container	The location where the checkbox will be rendered
	 * @param theme		The theme to use for the checkbox
	 * @param checked	The initial checked state
	 */
	public Checkbox(Rect container, Theme theme, boolean checked) {
		super(container, theme, false);
		this.checked = checked;
	}
	
	/**
	 * @param container			The location where the checkbox will be rendered
	 * @param checkedBitmap		The image for the checked state
	 * @param uncheckedBitmap	The image for the unchecked state
	 * @param checked			The initial checked state
	 */
	public Checkbox(Rect container, Bitmap checkedBitmap, Bitmap uncheckedBitmap, boolean checked) {
		super(container, Theme.DEFAULT_CHECKBOX, false);
		this.checkedBitmap = checkedBitmap;
		this.uncheckedBitmap = uncheckedBitmap;
		// Both bitmaps must be non-null for draw to use them. Otherwise the themed box is drawn.
		this.checked = checked;
	}
	
	public void check() {
		checked = true;
	}
	
	public void uncheck() {
		checked = false;
	}
	
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void use(int x, int y, int id) {
		// While the checkbox is active, further calls do nothing, so a held press flips the state
		// once. It can flip again only after deactivation, or for a negative id.
		if (id < 0 || !isActive()) {
			if (isWithin(x, y)){
				checked = !checked;
				activate(id);
			}
		}	
	}

	@Override
	public void draw(Canvas canvas) {
		if (checkedBitmap != null && uncheckedBitmap != null) {
			// Picks the image by checked state, not by active state.
			if (checked) {
				canvas.drawBitmap(checkedBitmap, 
						new Rect(0, 0, checkedBitmap.getWidth(), checkedBitmap.getHeight()), 
						container, 
						new Paint());
			}
			else {
				canvas.drawBitmap(uncheckedBitmap, 
						new Rect(0, 0, uncheckedBitmap.getWidth(), uncheckedBitmap.getHeight()), 
						container, 
						new Paint());
			}
		}
		else {	
			/** used to draw the outer edge of the selector */
			Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			/** used to fill the outer edge of the selector */
			Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			/** used to stroke the check mark of the selector */
			Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			/** used to draw the inner rectangle with stroke */
			Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			
			textPaint.setStrokeWidth(theme.BORDER_WIDTH);
	
			// Draw order below: the border on the full container, the background inset by
			// BORDER_WIDTH, an inner square inset by a sixth of the inner width, then the mark one
			// pixel inside that. For an inner box 60 wide, the square is inset 10 px and the mark
			// 11 px. Top and bottom insets also use the width.
			if (checked) {
				borderPaint.setColor(theme.BORDER_COLOR_ACTIVE);
				backgroundPaint.setColor(theme.BACKGROUND_COLOR_ACTIVE);
				textPaint.setColor(theme.TEXT_COLOR_ACTIVE);
				
				innerPaint.setColor(theme.TEXT_COLOR_INACTIVE);
			} else {
				borderPaint.setColor(theme.BORDER_COLOR_INACTIVE);
				backgroundPaint.setColor(theme.BACKGROUND_COLOR_INACTIVE);
				// When unchecked, both mark layers are transparent, so only the box shows.
				textPaint.setColor(Color.TRANSPARENT);
				
				innerPaint.setColor(Color.TRANSPARENT);
			}
			
			/* OUTER PORTION OF THE BUTTON */
			// draw the outer border
			canvas.drawRoundRect(new RectF(container), 5, 5, borderPaint);
			// inner rectangle 
			Rect innerRect = 
				new Rect(container.left + theme.BORDER_WIDTH, container.top + theme.BORDER_WIDTH, 
						container.right - theme.BORDER_WIDTH, container.bottom - theme.BORDER_WIDTH);
			// draw the inner background
			canvas.drawRoundRect(new RectF(innerRect), 5, 5, backgroundPaint);
			
			/* INNER PORTION OF THE BUTTON */
			// draw the uneffected inner rectangle of the check mark
			canvas.drawRoundRect(new RectF(innerRect.left + innerRect.width()/6, 
										innerRect.top + innerRect.width()/6, 
										innerRect.right - innerRect.width()/6, 
										innerRect.bottom - innerRect.width()/6), 10, 10, innerPaint);
			
			// draw the check mark
			canvas.drawRoundRect(new RectF(innerRect.left + innerRect.width()/6 + 1, 
										innerRect.top + innerRect.width()/6 + 1, 
										innerRect.right - innerRect.width()/6 - 1, 
										innerRect.bottom - innerRect.width()/6 - 1), 10, 10, textPaint);
		}
	}
}
