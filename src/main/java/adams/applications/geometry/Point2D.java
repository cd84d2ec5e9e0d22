package adams.applications.geometry;

/**
 * A fixed point in the plane. The arithmetic methods return new points and leave the instance
 * unchanged, so a stored point (a path, a start) never moves.
 */
public class Point2D {

	// Data Fields
		private final float x;
		private final float y;
		
	// Constructors
		public Point2D(){
			
			this(0, 0);
			
		}
		
		public Point2D(float x, float y){
			
			this.x = x;
			this.y = y;
			
		}
		
	// Get Methods
		public float getX() {
			
			return x;
			
		}

		public float getY() {
			
			return y;
			
		}
		
	// Methods
		public Point2D add(Vector2D vector){
			// Returns the point moved by the vector
			
			return new Point2D(x+vector.getX(), y+vector.getY());
			
		}
		
		public Point2D subtract(Vector2D vector){
			// Returns the point moved against the vector
			
			return new Point2D(x-vector.getX(), y-vector.getY());
			
		}
		
		public Point2D multiply(float value){
			// Returns the point with both coordinates scaled by the value
			
			return new Point2D(x * value, y * value);
			
		}
		
		/**
		 * Example: (1, 2) towards (4, 6) gives (3, 4).
		 */
		public Vector2D getDirectionVector(Point2D target){
			// Returns the vector from this point to the target
			
			return new Vector2D(target.getX()-x, target.getY()-y);
			
		}
		
		public float perpendicularDistance(Point2D point){
			// Returns the straight-line distance between the two points
			
			return getDirectionVector(point).magnitude();
			
		}
		
		public Point2D midPoint(Point2D point){
			// Returns the point halfway between the two points
			
			return new Point2D((x+point.getX())/2, (y+point.getY())/2);
			
		}
		
		/**
		 * Top lies above bottom with y growing upward, so a screen Rect is passed as (left,
		 * bottom, right, top). Edges count as inside.
		 */
		public boolean isWithin(float left, float top, float right, float bottom){
			
			return x >= left && x <= right && y <= top && y >= bottom;
			
		}
		
	// Boiler Plate Functions
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + Float.floatToIntBits(x);
			result = prime * result + Float.floatToIntBits(y);
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Point2D other = (Point2D) obj;
			if (Float.floatToIntBits(x) != Float.floatToIntBits(other.x))
				return false;
			if (Float.floatToIntBits(y) != Float.floatToIntBits(other.y))
				return false;
			return true;
		}
			
}
