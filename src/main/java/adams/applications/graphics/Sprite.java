package adams.applications.graphics;

import adams.applications.geometry.Point2D;
import adams.applications.tools.UpdateLimiter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Frames sit side by side in one row of the sheet, and each frame uses the full sheet height.
 */
public class Sprite {
	
	// Data Fields
		private Bitmap spritesheet;
		private int width;
		private int frames;
		private int frame;
		private boolean animated;
		private Bitmap currentFrame;
		
		// Limits how often animated sprites advance to their next frame
		public static UpdateLimiter limiter = new UpdateLimiter(100);
		
	// Constructor
		public Sprite(Bitmap spritesheet, int width, int frame, boolean animated) {
			
			this.spritesheet = spritesheet;
			this.width = width;
			// Integer division. A sheet 400 wide with width 100 gives 4 frames. Leftover columns
			// are ignored, and a width of 0 throws ArithmeticException.
			frames = spritesheet.getWidth()/width;
			this.frame = frame;
			this.animated = animated;
			currentFrame = getCurrentFrame();
			
		}
		
	// Get and Set Methods - private methods
		private void nextFrame() {
			
			frame++;
			checkFrame();
			currentFrame = getCurrentFrame();
			
		}
		
		private void checkFrame() {
			
			// Wraps to 0 rather than taking a modulus, so frame 7 of 4 becomes 0, not 3.
			if (frame>=frames)
				frame = 0;
			else if (frame<0)
				frame = frames - 1;
			
		}
		
	// Methods
		public Bitmap getCurrentFrame() {
			// This function uses the frame variable to determine which frame to return
			// of the sprite sheet.
			
			checkFrame();
			
			// Cuts a new bitmap on every call. draw uses the cached currentFrame instead.
			return Bitmap.createBitmap(spritesheet, width*frame, 0, width, spritesheet.getHeight());
			
		}
		
		/**
		 * A radius below 1 draws nothing and does not advance the frame.
		 */
		public void draw(Canvas canvas, Point2D position, int radius) {
			// Draws the current frame centred on the position, scaled so that
			// its diagonal matches the diameter of the given bounding radius
			
			if (radius>=1 && currentFrame != null) {
				
				// Example: a 30 by 40 frame has half diagonal 25. A radius of 50 gives ratio 2 and
				// a 60 by 80 destination centred on position.
				double ratio = radius/(Math.sqrt(currentFrame.getWidth()*currentFrame.getWidth() + 
						currentFrame.getHeight()*currentFrame.getHeight())/2);
				
				// Half extents of the scaled frame, keeping its width/height ratio
				
				double height = (currentFrame.getHeight()*ratio)/2;
				// This local shadows the frame width field.
				double width = (currentFrame.getWidth()*ratio)/2;
				
				Rect src = new Rect(0, 0, currentFrame.getWidth(), currentFrame.getHeight());
				Rect dst = new Rect((int) (position.getX()-width), (int) (position.getY()-height), 
						(int) (position.getX()+width), (int) (position.getY()+height));
				
				canvas.drawBitmap(currentFrame, src, dst, new Paint());
				
				// Advanced after drawing, so the new frame shows on the next draw. The limiter is
				// static, so every Sprite checks the same one.
				if (animated && Sprite.limiter.hasPermissionToUpdate())
					this.nextFrame();
				
			}
			
		}
		
}
