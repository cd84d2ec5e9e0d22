package adams.applications.geometry;

import adams.applications.exceptions.InfiniteGradientException;

import java.text.DecimalFormat;

/**
 * A line through two points. The gradient and constant are recomputed from the points on every
 * call. A line with equal x values is vertical and has no gradient.
 */
public class Line2D {

	// Data Fields
		protected Point2D point1;
		protected Point2D point2;
		
	// Constructors
		public Line2D(Point2D point1, Point2D point2) {
			
			this.point1 = point1;
			this.point2 = point2;
			
		}
		
		/**
		 * Places the second point 100 units along x. Example: point1 (2, 3) with gradient 0.5
		 * gives point2 (102, 53). A vertical line cannot be built this way.
		 */
		public Line2D(Point2D point1, float gradient) {
			
			this.point1 = point1;
			float x = point1.getX()+100;
			float y;
			
			if (gradient == 0)
				y = point1.getY();
			else
				y = x*gradient + (point1.getY() - point1.getX()*gradient);
			
			this.point2 = new Point2D(x, y);
			
		}
		
	// Get and Set Methods
		public Point2D getPoint1() {
			
			return point1;
			
		}

		public Point2D getPoint2() {
			
			return point2;
			
		}

	// Methods
		public float getGradient() throws InfiniteGradientException {
			// Returns the gradient of the line
			// y = (y2-y1/x2-x1)
			
			if (point1.getX() == point2.getX()) {
				
				// The x values are compared exactly, so a nearly vertical line gives a very large
				// gradient instead of this exception.
				throw new InfiniteGradientException();
				
			} else {
				
				float x = point1.getX() - point2.getX();
				float y = point1.getY() - point2.getY();
				
				// Both differences change sign together, so the point order does not matter.
				// Example: (1, 1) and (3, 5) give 4 / 2 = 2.
				return y/x;
				
			}
			
		}
		
		public float getConstant() {
			// Returns the constant of the line
			// y = mx + c, returns c
			
			float constant;
			
			try {
				
				// For a vertical line the catch returns x instead, so the constant then means x =
				// c rather than a y intercept.
				constant = point1.getY() - (getGradient() * point1.getX());
				
			} catch (InfiniteGradientException e) {
				// If the line has an infinite gradient then the constant shall
				// be returned as the x value
				
				constant = point1.getX();
				
			}
			
			return constant;
			
		}
		
		public float getYValue(float xValue) {
			// This method plugs in an x value into the equation of the line
			// and returns the y value. Generic function y = mx + c
			// y = xm + c
			
			return getGradient()*xValue + getConstant();
			
		}
		
		/**
		 * A horizontal line divides by a zero gradient, which gives an infinite or NaN float
		 * rather than an exception.
		 */
		public float getXValue(float yValue) {
			// This method plugs in a y value into the equation of the line
			// and returns the x value. Generic function y = mx + c
			// x = (y-con)/m
			
			return (yValue - getConstant())/getGradient();
			
		}
		
		public Point2D getIntersection(Line2D anotherLine) {
			// Finds the intersection point of two lines
			
			Point2D intersection = null;
			
			try {
				
				float gradient1 = getGradient();
				float gradient2 = anotherLine.getGradient();
				
				// Equal gradients mean parallel lines or the same line, and null is returned. The
				// comparison is exact.
				if (gradient1 == gradient2)
					return intersection;
				else {
					// Equation of line 1: y = gradient1*x + constant1	i
					// Equation of line 2: y = gradient2*x + constant2	ii
					
					// Equate i to ii: gradient1*x + constant1 = gradient2*x + constant2			iii
					
					// Rearrange iii: gradient1*x + constant1 - gradient2*x = constant2
					// (gradient1-gradient2)*x = constant2 - constant1
					
					// Which gives the x coordinate of intersection
					float x = (getConstant() - anotherLine.getConstant()) / (anotherLine.getGradient() - getGradient());
					
					// Example: y = 2x + 1 and y = -x + 4 give x = (1 - 4) / (-1 - 2) = 1, then y =
					// 3.
					float y = getGradient()*x + getConstant();
					
					intersection = new Point2D(x, y);
					
				}
				
			} catch (InfiniteGradientException e) {
				// If at least one of the lines has an infinite gradient
				
				// If both have an infinite gradient they could be equal or parallel
				if (point1.getX() != point2.getX() || anotherLine.point1.getX() != anotherLine.point2.getX()) {
					
					// The other line is assumed to have a finite gradient
					
					// So find out which line has an infinite grad
					Line2D line1;
					Line2D line2;
					
					// If I'm the line with infinite grad
					if (point1.getX() == point2.getX()) {
						
						line1 = this;
						line2 = anotherLine;
						
					// Else the other line is the line with infinite grad
					} else {
						
						line1 = anotherLine;
						line2 = this;
						
					}
					
					// The vertical line's x is put into the other line's equation to get the y of
					// the crossing.
					float yValue = line2.getYValue(line1.point1.getX());
					
					intersection = new Point2D(line1.point1.getX(), yValue);
					
				}
				
				// Still null when both lines are vertical.
				return intersection;
				
			}
			
			return intersection;
			
		}
		
		public Vector2D getDirection() {
			// Returns a vector representing the direction of line
			
			float x = point2.getX() - point1.getX();
			float y = point2.getY() - point1.getY();
			
			// Not normalized. Example: (1, 1) to (4, 5) gives (3, 4).
			return new Vector2D(x, y);
			
		}
		
		/**
		 * Exact float comparison, so rounding can reject a point that lies on the line. Throws for
		 * a vertical line.
		 */
		public boolean contains(Point2D point) {
			// Returns boolean as to whether the given point is on the line
			
			return point.getY() == getGradient()*point.getX() + getConstant();
			
		}
		
		public boolean isPointToLeftOfLine(Point2D point) {
			// Returns boolean as to whether the given point is to the left
			// of the line or not. This is found by taking the 3D cross
			// product of two vectors: 1. The vector of the line from point
			// 1 to point2. 2. The vector from point1 to the given point.
			// This cross product will always return a z vector. If i was
			// to rewrite the vector direction of the two 2D vectors as:
			// vector1 = (x1 , y1 , 0)
			// vector2 = (x2 , y2 , 0)
			// vector3 = vector1 x vector2 = (x1*y2 - y1*x2)
			// Linear algebra: (a,b) x (c,d) = a*d-b*c
			// Thes all vectors are bidirectional only the value of the z
			// component determines which side of the line the point is on.
			// If it is on the line the z component will be zero. A positive
			// z component will occur when the point is on the left of the
			// line going from point 1 to point 2. A negavtive z component
			// will occur when the point is on the right of the line going
			// from point 1 to point 2.
			
			float z = (getPoint2().getX() - getPoint1().getX())*(point.getY() - getPoint1().getY()) - (getPoint2().getY() - getPoint1().getY())*(point.getX() - getPoint1().getX());
			
			// A point exactly on the line returns false. Left assumes the y axis points up.
			// Example: line (0, 0) to (1, 0) and point (0, 1) give z = 1*1 - 0*0 = 1, so the point
			// is left.
			return z > 0;
			
		}
		
	// Override Methods
		@Override
		public String toString() {
			
			// Needs the gradient, so a vertical line throws here.
			DecimalFormat df = new DecimalFormat("#.####");
			
			return "Line: y = " + df.format(getGradient()) + " x + " + df.format(getConstant());
			
		}
		
		public String toString(int decimalPlaces) {
			
			String decimals = ".";
			
			for (int i = 0; i < decimalPlaces; i++)
				decimals += "#";
			
			// Example: 3 gives the pattern "#.###", which shows up to three decimals and drops
			// trailing zeros.
			DecimalFormat df = new DecimalFormat("#" + decimals);
			return "Line: y = " + df.format(getGradient()) + " x + " + df.format(getConstant());
			
		}

		/**
		 * Point order counts. A to B and B to A are unequal, and so are two different point pairs
		 * on the same line.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result
					+ ((point1 == null) ? 0 : point1.hashCode());
			result = prime * result
					+ ((point2 == null) ? 0 : point2.hashCode());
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
			Line2D other = (Line2D) obj;
			if (point1 == null) {
				if (other.point1 != null)
					return false;
			} else if (!point1.equals(other.point1))
				return false;
			if (point2 == null) {
				if (other.point2 != null)
					return false;
			} else if (!point2.equals(other.point2))
				return false;
			return true;
		}	

}
