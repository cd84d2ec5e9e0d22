package adams.applications.geometry;

import java.text.DecimalFormat;

/**
 * Changed only through the setters. The arithmetic methods return new vectors and leave the
 * instance unchanged.
 */
public class Vector2D {

	// Data Fields
		private float x;
		private float y;
		
	// Constructors
		public Vector2D(){
			
			set(0, 0);
			
		}
		
		public Vector2D(float x, float y){
			
			set(x, y);
			
		}
		
		public Vector2D(Point2D point) {
			
			set(point.getX(), point.getY());
			
		}
		
		/**
		 * Example: 3*PI/4 falls in the second branch and gives (cos PI/4, -sin PI/4), about
		 * (0.707, -0.707). Negative angles and angles above 2*PI give the zero vector.
		 */
		public Vector2D(float radians){
			// Builds a unit vector from an angle measured clockwise
			// from the positive y axis; 0 gives (0, 1)
			
			if (radians>0 && radians<Math.PI/2)
				set((float)Math.sin(radians), (float)Math.cos(radians));
			else if (radians>Math.PI/2 && radians<Math.PI)
				set((float)Math.cos(radians-Math.PI/2), (float)-Math.sin(radians-Math.PI/2));
			else if (radians>Math.PI && radians<3*Math.PI/2)
				set((float)-Math.sin(radians-Math.PI), (float)-Math.cos(radians-Math.PI));
			else if (radians>3*Math.PI/2 && radians<Math.PI*2)
				set((float)-Math.cos(radians-3*Math.PI/2), (float)Math.sin(radians-3*Math.PI/2));
			else if (radians==0 || radians==Math.PI*2)
				set(0, 1);
			else if (radians==Math.PI/2)
				set(1, 0);
			else if (radians==Math.PI)
				set(0, -1);
			else if (radians==3*Math.PI/2)
				set(-1, 0);
			else
				set(0, 0);
			
		}
		
	// Get and Set Methods		
		public float getX() {
			
			return x;
			
		}

		public void setX(float x) {
			
			this.x = x;
			
		}

		public float getY() {
			
			return y;
			
		}

		public void setY(float y) {
			
			this.y = y;
			
		}
		
		public void set(float x, float y){
			
			setX(x);
			setY(y);
			
		}
		
		public float getRadians() {
			// Returns the angle of the vector measured clockwise from the
			// positive y axis, in the range 0 to 2*PI
			// i.e.
			// 			 y+
			// 			-|-
			//			 |
			//   x-- --- o --- --x+
			//			 |
			//			-|-
			//			 y-
			
			float radians = 0;
			
			// The zero vector and any vector on the positive y axis return 0. Example: (1, -1)
			// gives acos(1/sqrt 2) + PI/2 = 3*PI/4, the angle the float constructor turns back
			// into this direction.
			if (getX()>0 && getY()>0)		// 0 - 90
				radians = (float) Math.acos(getY()/magnitude());
			else if (getX()>0 && getY()<0)	// 90 - 180
				radians = (float) (Math.acos(getX()/magnitude())+Math.PI/2);
			else if (getX()<0 && getY()<0)	// 180 - 270
				radians = (float) (Math.acos(-getY()/magnitude())+Math.PI);
			else if (getX()<0 && getY()>0)	// 270 - 360
				radians = (float) (Math.acos(-getX()/magnitude())+3*Math.PI/2);
			else if (getX()>0 && getY()==0)	// 90
				radians = (float) (Math.PI/2);
			else if (getX()==0 && getY()<0)	// 180
				radians = (float) (Math.PI);
			else if (getX()<0 && getY()==0)	// 270
				radians = (float) (3*Math.PI/2);
			
			return radians;
			
		}
		
	// Methods
		//// Vector Operations ////
		public float magnitude(){
			// this function returns the magnitude of the vector
			
			return (float) Math.sqrt((x*x) + (y*y));
			
		}
		
		/**
		 * Skips the square root, so lengths can be compared without it. Example: (3, 4) gives 25
		 * where magnitude gives 5.
		 */
		public float squaredMagnitude(){
			
			return (x*x) + (y*y);
			
		}
		
		public Vector2D invert(){
			// function iverts the vector
			
			return new Vector2D(-x, -y);
			
		}
		
		public Vector2D normalize(){
			// function normalizes the vector to unit length
			
			float m = magnitude();
			
			// A zero vector would divide by zero, so (0, 0) is returned instead. Example: (3, 4)
			// gives (0.6, 0.8).
			if (m>0)
				return new Vector2D(x/m, y/m);
			else
				return new Vector2D();
			
		}
	
		public Vector2D multiply(float value){
			// function multiplies the vector by the value
			
			return new Vector2D(x * value, y * value);
			
		}
		
		/**
		 * An empty array returns a copy of the instance.
		 */
		public Vector2D add(Vector2D vector[]){
			// function returns the sum of the instance and the given vectors
			// as a new vector; the instance is unchanged
			
			Vector2D resolved = copy();
			
			for (Vector2D eachVector : vector)
				resolved = resolved.add(eachVector);
			
			return resolved;
			
		}
		
		public Vector2D add(Vector2D vector){
			// function returns the sum of the instance and the given vector
			// as a new vector; the instance is unchanged
			
			return new Vector2D(x+vector.getX(), y+vector.getY());
			
		}
		
		public Vector2D subtract(Vector2D vector){
			// function returns the given vector subtracted from the instance
			// as a new vector; the instance is unchanged
			
			return new Vector2D(x-vector.getX(), y-vector.getY());
			
		}
		
		public Vector2D addScaledVector(Vector2D vector, float scale){
			// function multiplies add a factor of the
			// given vector to the instance
			
			return new Vector2D(x + (vector.getX()*scale), y + (vector.getY()*scale));
			
		}
		
		public Vector2D subtractScaledVector(Vector2D vector, float value){
			// function multiplies subtract a factor of the
			// given vector from the instance
			
			return new Vector2D(x - (vector.getX()*value), y - (vector.getY()*value));
			
		}	
		
		/**
		 * Example: (2, 3) with (4, 5) gives (8, 15).
		 */
		public Vector2D componentProduct(Vector2D vector){
			// Will generate a vector with both
			// components being a single product
			
			return new Vector2D(x * vector.getX(),  y * vector.getY());
			
		}
		
		/**
		 * Zero for perpendicular vectors. Example: (1, 2) with (3, 4) gives 3 + 8 = 11.
		 */
		public float scalarProduct(Vector2D vector) {
			// "the scalar product is the product of the magnitudes of the two vectors
			// and the cosine of the angle between them. For this reason the result is
			// sometimes called the cosine product."
			
			return x*vector.getX() + y*vector.getY();
			
		}
		
		/**
		 * Example: (1, 0) gives (0, 1). In the terms of getRadians, the angle drops by PI/2.
		 */
		public Vector2D orthogonal() {
			// A vector orthogonal to the instance vector
			
			return new Vector2D(-y, x);
			
		}
		
	// Override Methods
		@Override
		public String toString() {
			DecimalFormat df = new DecimalFormat("#.####");
			
			return "(" + df.format(x) + ", " + df.format(y) + ")";
			
		}
		
		public String toString(int decimalPlaces) {
			
			String decimals = ".";
			
			for (int i = 0; i < decimalPlaces; i++)
				decimals += "#";
			
			DecimalFormat df = new DecimalFormat("#" + decimals);
			return "(" + df.format(x) + ", " + df.format(y) + ")";
			
		}
	
	// Boiler Plate Functions
		public Vector2D copy() {
			return new Vector2D(x, y);
		}

		/**
		 * floatToIntBits makes 0.0 and -0.0 unequal and NaN equal to NaN, which keeps hashCode
		 * consistent with equals.
		 */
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
			Vector2D other = (Vector2D) obj;
			if (Float.floatToIntBits(x) != Float.floatToIntBits(other.x))
				return false;
			if (Float.floatToIntBits(y) != Float.floatToIntBits(other.y))
				return false;
			return true;
		}
			
}
