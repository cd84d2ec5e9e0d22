package adams.applications.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * This is a class which provides simple utility functions
 */
public class Utils {

	/**
	 * create enclosed region rectangle
	 */
	public static Rect insetRect(Rect src, int delta) {
		// A delta over half the width or height gives an inverted rect (left > right). A negative
		// delta enlarges the rect, like outsetRect.
		return new Rect(src.left + delta, src.top + delta , 
					src.right - delta, src.bottom - delta);
	}
	
	/**
	 * create enclosing region rectangle
	 */
	public static Rect outsetRect(Rect src, int delta) {
		// Equivalent to insetRect with -delta.
		return new Rect( src.left - delta, src.top - delta , 
					src.right + delta, src.bottom + delta);
	}
	
	/**
	 * Generates a tiled bitmap background
	 * @param tileBitmap		the tile to repeat
	 * @param backgroundWidth	the width of the background
	 * @param backgroundHeight	the height of the background
	 * @return the tiled background
	 */
	public static Bitmap generateTiledBackground(Bitmap tileBitmap, int backgroundWidth, int backgroundHeight) {
		Bitmap bitmapbackground = Bitmap.createBitmap(backgroundWidth, backgroundHeight, Bitmap.Config.ARGB_8888);
		Canvas backgroundCanvas = new Canvas(bitmapbackground);
		Paint backgroundPaint = new Paint();

		// Set up our source and destination rects
		Rect src	= new Rect(0, 0, tileBitmap.getWidth(), tileBitmap.getHeight());

		// Draw the tiles
		for (int i = 0 ; i < bitmapbackground.getWidth()/tileBitmap.getWidth() + tileBitmap.getWidth(); i++) {
			for (int j = 0; j < bitmapbackground.getHeight()/tileBitmap.getHeight() + tileBitmap.getHeight(); j++) {
				// Tiles reaching past the right or bottom edge are clipped by the canvas.
				Rect dst = new Rect(tileBitmap.getWidth() * i, tileBitmap.getHeight() * j, tileBitmap.getWidth() * (i + 1), tileBitmap.getHeight() * (j + 1));
			
				// write the bitmap stipple
				backgroundCanvas.drawBitmap(tileBitmap, src, dst, backgroundPaint);
			}
		}
		
		return bitmapbackground;
	}
	
	/**
	 * Takes the source bitmap and rotates it by the given radians
	 * @return the rotated bitmap
	 */
	public static Bitmap rotateBitmap(	Bitmap srcBitmap,
										double radians) {

		  // create a matrix object
		Matrix matrix = new Matrix();

		// The angle is truncated to whole degrees, e.g. 0.5 rad = 28.65° becomes 28°. The pivot is
		// the bitmap centre, in integer pixels.
		matrix.setRotate((int)Math.toDegrees(radians), srcBitmap.getWidth()/2,
						srcBitmap.getHeight()/2); 
		
		// Canvas throws for an immutable bitmap, so srcBitmap must be mutable. A copy of it is
		// drawn rotated into that same bitmap, cleared first, which is then returned.
		Bitmap original = srcBitmap.copy(srcBitmap.getConfig(), false);
		srcBitmap.eraseColor(Color.TRANSPARENT);
		Canvas bitmapCanvas = new Canvas(srcBitmap);
	
		Paint backgroundPaint = new Paint();
	    // rotate the bitmap
	    bitmapCanvas.drawBitmap(original, matrix, backgroundPaint);
	    
		return srcBitmap;
	}
	
	/**
	 * Makes the given radians value within the range [0, 2pi]
	 * @param radians	the radian measurement
	 * @return	the radians within [0, 2pi]
	 */
	public static double setWithin2Pi(double radians){
		// Each pass shifts by one full turn, e.g. 7.0 becomes 0.717 and -1.0 becomes 5.283.
		// Exactly 2π and 0 are returned unchanged, so both ends of the range occur.
		while (radians > 2*Math.PI) {
			radians -= 2*Math.PI;
		}
		while (radians < 0) {
			radians += 2 * Math.PI;
		}
		return radians;
	}
}
