package adams.applications.gravityfree;

import adams.applications.geometry.Point2D;
import adams.applications.geometry.Vector2D;
import adams.applications.graphics.Sprite;
import adams.applications.ui.Menu;
import adams.applications.ui.Slider;
import adams.applications.ui.UIComponent;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * This class is the menu of the simulation. This class defines an easy to use
 * and abstract menu object. Extend this Menu class to create a new Menu that will take
 * more effort. This Menu class is intended to ease effort by Developers.
 */
public class SimMenu extends Menu {
	/** The position of a selection box for Particles. */
	private Rect[] selections;
	/** The currently selected Particle. */
	private int selected;
	/** A sidebar of defined size. */
	private Rect sidebar;
	/** A Slider that inherits the basic functions of all UIComponents. */
	private Slider slider;
	/** An Array of Points that represent the position of every star in the background. */
	private Point2D[] stars;
	
	/**
	 * This is the default constructor that generates a bunch of stars.
	 * @param container This container defines the overall container in which the Menu is allowed.
	 * @param active Is this Menu currently active?
	 */
	public SimMenu(Rect container, boolean active){
		super(container, active);
		generateStars();
	}
	
	/**
	 * Get the Menu's sidebar.
	 * @return This Rect represents the size of the Menu's sidebar.
	 */
	public Rect getSidebar(){
		return sidebar;
	}
	
	/**
	 * Set the Menu's sidebar. The container defines the overall contain of the Menu. The sidebar
	 * denotes the extra space given to the Developer for UIComponents.
	 * @param sidebar This rectangle represents the space around the Menu's specified container.
	 */
	public void setSidebar(Rect sidebar){
		this.sidebar = sidebar;
	}
	
	/** 
	 * Get the id of the currently selected Particle.
	 * @return The id of the currently selected Particle.
	 */
	public int getSelected(){
		return this.selected;
	}
	
	/**
	 * Set the Menu's Slider to be modified.
	 * @param slider The Slider that needs to influence the program.
	 */
	public void setSlider(Slider slider){
		this.slider = slider;	
	}

	/**
	 * Set the ID of the currently selected Particle.
	 * @param selected The ID of the Particle that is now selected.
	 */
	public void setSelected(int selected){
		this.selected = selected;
	}
	
	/**
	 * Generate a random 10 by 10 set of stars. This is the background of the Menu.
	 */
	private void generateStars(){
		// Each star is offset by up to 499 in x and y, with the sign of x flipping per star and
		// the sign of y per row, then shifted by (-500, 500). x ends in -999..-1, which draw
		// negates, and y ends in 1..999.
		stars = new Point2D[10 * 10];
		int xFactor = 1, yFactor = -1;
		for (int i = 0; i < 10; ++i){
			for (int j = 0; j < 10; ++j){
				int x = xFactor * (int)(Math.random() * 500);
				int y = yFactor * (int)(Math.random() * 500);
				stars[i * 10 + j] = new Point2D(x, y).add(new Vector2D(-500, 500));
				xFactor = -xFactor;
			}
			yFactor = -yFactor;
		}
	}
	
	/**
	 * If the slider is not null, it allows for the user to update the value of the Slider.
	 * Pressing inside a selection box selects the matching Particle.
	 * The pointer ID allows for different user inputs.
	 * @see adams.applications.ui.Slider
	 */
	@Override
	public void onPress(int x, int y, int id){
		super.onPress(x, y, id);
		if (slider != null){
			if (slider.isWithin(x, y))
				slider.activate(id);
			slider.use(x, y, id);
		}
		if (selections != null){
			for (int i = 0; i < selections.length; ++i){
				// Selections exist only after the first drawSprites, so earlier presses select
				// nothing. Where boxes overlap, the last index wins.
				if (selections[i] != null && new Point2D(x, y).isWithin(selections[i].left, selections[i].bottom, selections[i].right, selections[i].top))
					selected = i;
			}
		}
	}
	
	/**
	 * If the Slider is active, deactivate it for the released pointer.
	 */
	@Override
	public void onRelease(int x, int y, int id){
		super.onRelease(x, y, id);
		if (slider != null){			
			// Deactivates only while the Slider is active and holds a pointer id above -1.
			if (slider.isActive() && slider.getPointerID() > -1){
				slider.deactivate(id);
			}
		}
	}
	
	/**
	 * Draw the Menu. The Menu will be drawn with a dark background of stars, white sidebar background,
	 * gray outlines, and black text.
	 */
	@Override
	public void draw(Canvas canvas){
		if (isActive()){
			// Nothing is drawn until setSidebar has been called.
			if (sidebar == null)
				return;
			Paint paint = new Paint(), linePaint = new Paint(), textPaint = new Paint(), bgPaint = new Paint(), sidePaint = new Paint();
			textPaint.setColor(Color.BLACK);
			// The header band runs from 0 to sidebar.top. Text is half its height, and the
			// baseline at top / 2 + size / 3 roughly centres it, e.g. top 80 gives size 40 and
			// baseline 53.
			textPaint.setTextSize(sidebar.top / 2);
			textPaint.setAntiAlias(true);
			textPaint.setTextAlign(theme.TEXT_ALIGN);
			linePaint.setColor(Color.LTGRAY);
			linePaint.setStrokeWidth(4.0f);
			linePaint.setStyle(Paint.Style.STROKE);
			sidePaint.setColor(Color.WHITE);
			Paint starPaint = new Paint();
			starPaint.setColor(Color.WHITE);
			bgPaint.setColor(0xff222222);
			paint.setColor(theme.BORDER_COLOR_INACTIVE);
			paint.setStrokeWidth(theme.BORDER_WIDTH);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(container, bgPaint);
			for (int i = 0; i < 10; ++i){
				for (int j = 0; j < 10; ++j){
					Point2D star = stars[i * 10 + j];
					// Negating x brings the stored negative x values onto the screen.
					canvas.drawCircle(-star.getX(), star.getY(), 1, starPaint);
				}
			}
			canvas.drawRect(sidebar, sidePaint);	
			canvas.drawRect(sidebar, paint);
			canvas.drawRect(new Rect(0, 0, container.width(), sidebar.top), sidePaint);
			canvas.drawRect(new Rect(0, 0, container.width(), sidebar.top), paint);
			canvas.drawRect(new Rect(0, sidebar.top, sidebar.left, sidebar.bottom), paint);
			canvas.drawLine(1, sidebar.top, container.right - 1, sidebar.top, linePaint);
			canvas.drawLine(sidebar.left, sidebar.top, sidebar.left, sidebar.bottom - 1, linePaint);
			String title = "Gravity Sim Options";
			// Falls back to the built-in title while Globals.resources is unset.
			if (Globals.resources != null)
				title = Globals.resources.getString(R.string.options_title);
			canvas.drawText(title, container.centerX(), sidebar.top / 2 + textPaint.getTextSize() / 3, textPaint);
			for (UIComponent component : components)
				component.draw(canvas);
		}
	}
	
	/**
	 * Get the selection Particle's Sprite and draw it to the screen.
	 * @param canvas The Canvas in which the Sprite will be drawn.
	 * @param images The Sprite image to be drawn.
	 * @param COLUMNS The number of columns in which a different set of images should be drawn.
	 */
	public void drawSprites(Canvas canvas, Sprite[] images, int COLUMNS){
		// Layout is computed once, on the first call, and cached. Later calls must pass an array
		// no longer than the first, with non-null entries only where the first had them, or
		// selections[i] fails.
		if (selections == null){
			// COLUMNS must be positive. Cells are square and share the free width less a margin on
			// each side and the pads between them, e.g. a container 1080 by 720 with a 280 sidebar
			// and 4 columns gives (800 - 2 × 9 - 3 × 12) / 4 = 186-pixel cells.
			final int WIDTH = (container.width() - sidebar.width() - 2 * (container.width() / 80 - 4) - (COLUMNS - 1) * (container.height() / 60)) / COLUMNS;
			final int HEIGHT = WIDTH;
			// Margins scale with the container, e.g. width 1080 gives xPos 13 - 4 = 9. xPad is
			// taken from the height and spaces cells both across and down.
			int xPos = container.width() / 80 - 4, yPos = sidebar.top + container.width() / 80, xPad = container.height() / 60, i;
			selections = new Rect[images.length];
			for (i = 0; i < selections.length; ++i){
				// A null image leaves a null box but still takes a grid cell, so positions follow
				// the array index.
				if (images[i] != null){
					selections[i] = new Rect(xPos, yPos, xPos + WIDTH, yPos + HEIGHT);
				}
				if (i % COLUMNS == COLUMNS - 1 && i != 0){
					yPos += HEIGHT + xPad;
					xPos = container.width() / 80 - 4;
				} else
					xPos += WIDTH + xPad;
			}
		}
		for (int i = 0; i < images.length; ++i){
			final Sprite sprite = images[i];
			if (sprite != null){
				sprite.draw(canvas, new Point2D(selections[i].centerX(), selections[i].centerY()), selections[i].width() / 2);
				if (i == selected){
					Paint selectorPaint = new Paint();
					selectorPaint.setColor(Color.WHITE);
					selectorPaint.setStyle(Paint.Style.STROKE);
					selectorPaint.setStrokeWidth(2);
					selectorPaint.setPathEffect(new DashPathEffect(new float[]{ 10, 20 }, 0));
					canvas.drawCircle(selections[i].centerX(), selections[i].centerY(), selections[i].width() / 2, selectorPaint);
				}
			}
		}
	}
}
