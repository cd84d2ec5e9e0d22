/*
 * Checks the plane geometry with small cases whose answers can be worked by hand: point and vector
 * arithmetic, angles, lines, their intersections, and the bottom-up rectangle test. Each test
 * builds its own values, so none shares state with another. Point2D equality compares float bit
 * patterns, so the chosen numbers come out exact.
 */
package adams.applications.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import adams.applications.exceptions.InfiniteGradientException;

import org.junit.Test;

public class GeometryTest {

	@Test
	public void pointsAndVectorsDoArithmetic() {
		Point2D a = new Point2D(1, 2), b = new Point2D(4, 6);
		// (4 - 1, 6 - 2) = (3, 4), a 3-4-5 triangle, so the distance on the next line is exactly 5
		// and a delta of 0 is enough.
		assertEquals(new Vector2D(3, 4), a.getDirectionVector(b));
		assertEquals(5, a.perpendicularDistance(b), 0);
		// (1 + 4) / 2 = 2.5 and (2 + 6) / 2 = 4; 2.5 is exact in float, so bit-level equality
		// holds.
		assertEquals(new Point2D(2.5f, 4), a.midPoint(b));
		assertEquals(new Point2D(4, 6), a.add(new Vector2D(3, 4)));
		assertEquals(new Point2D(-2, -2), a.subtract(new Vector2D(3, 4)));
		assertEquals(new Point2D(2, 4), a.multiply(2));
		// a is still (1, 2) after add, subtract and multiply, because each returns a new point.
		assertEquals(new Point2D(1, 2), a);

		Vector2D v = new Vector2D(3, 4);
		assertEquals(new Vector2D(0.6f, 0.8f), v.normalize());
		// A zero vector is expected to normalise to itself rather than to a division by zero
		// length.
		assertEquals(new Vector2D(), new Vector2D().normalize());
		assertEquals(new Vector2D(-4, 3), v.orthogonal());
		// 1 * 3 + 2 * 4 = 11.
		assertEquals(11, new Vector2D(1, 2).scalarProduct(new Vector2D(3, 4)), 0);
		assertEquals(new Vector2D(4, 6), v.add(new Vector2D[] {new Vector2D(1, 1), new Vector2D(0, 1)}));
		// (3, 4) + 2 * (1, 2) = (5, 8).
		assertEquals(new Vector2D(5, 8), v.addScaledVector(new Vector2D(1, 2), 2));
	}

	@Test
	public void anglesRoundTripThroughEveryQuadrantAndAxis() {
		// One angle in each quadrant and on three axis directions goes to a vector and back; the
		// 1e-5 delta absorbs float rounding in the trigonometry.
		for (double radians : new double[] {0.3, Math.PI / 2, 2.0, Math.PI, 4.0, 3 * Math.PI / 2, 5.5})
			assertEquals(radians, new Vector2D((float) radians).getRadians(), 1e-5);
		// Together with the next line this fixes the convention: 0 points along +y and (1, -1)
		// lies at 3π/4, so angles grow clockwise from +y.
		assertEquals(3 * Math.PI / 4, new Vector2D(1, -1).getRadians(), 1e-5);
		assertEquals(new Vector2D(0, 1), new Vector2D(0f));
		assertEquals(new Vector2D(), new Vector2D(-1f));
	}

	@Test
	public void lineGivesGradientConstantValuesDirectionSideAndText() {
		// Through (1, 1) and (3, 5): gradient (5 - 1) / (3 - 1) = 2 and constant 1 - 2 * 1 = -1,
		// so y = 2x - 1, which gives y 3 at x 2 and x 2 at y 3.
		Line2D line = new Line2D(new Point2D(1, 1), new Point2D(3, 5));
		assertEquals(2, line.getGradient(), 0);
		assertEquals(-1, line.getConstant(), 0);
		assertEquals(3, line.getYValue(2), 0);
		assertEquals(2, line.getXValue(3), 0);
		assertEquals(new Vector2D(2, 4), line.getDirection());
		assertTrue(line.contains(new Point2D(2, 3)));
		// (0, 5) lies above the rising line and (5, 0) below it, which pins which side counts as
		// left when facing from the first point to the second.
		assertTrue(line.isPointToLeftOfLine(new Point2D(0, 5)));
		assertFalse(line.isPointToLeftOfLine(new Point2D(5, 0)));
		assertEquals("Line: y = 2 x + -1", line.toString());
		// From (2, 3) with gradient 0.5 the second point is expected 100 along x: (2 + 100, 3 +
		// 0.5 * 100).
		assertEquals(new Point2D(102, 53), new Line2D(new Point2D(2, 3), 0.5f).getPoint2());
		assertEquals(line, new Line2D(new Point2D(1, 1), new Point2D(3, 5)));
		assertEquals(line.hashCode(), new Line2D(new Point2D(1, 1), new Point2D(3, 5)).hashCode());
	}

	@Test(expected = InfiniteGradientException.class)
	public void verticalLineHasNoGradient() {
		new Line2D(new Point2D(2, 0), new Point2D(2, 5)).getGradient();
	}

	@Test
	public void linesIntersectIncludingVerticalOnesButNotParallelOnes() {
		Line2D rising = new Line2D(new Point2D(0, 1), new Point2D(1, 3));
		Line2D falling = new Line2D(new Point2D(0, 4), new Point2D(1, 3));
		assertEquals(new Point2D(1, 3), rising.getIntersection(falling));

		Line2D vertical = new Line2D(new Point2D(2, 0), new Point2D(2, 5));
		Line2D diagonal = new Line2D(new Point2D(0, 0), new Point2D(1, 1));
		// For a vertical line the constant is expected to hold its x value, 2.
		assertEquals(2, vertical.getConstant(), 0);
		assertEquals(new Point2D(2, 2), vertical.getIntersection(diagonal));
		assertEquals(new Point2D(2, 2), diagonal.getIntersection(vertical));
		// Where a vertical line meets a sloped one, the point lies on x = 2, whichever line is the
		// receiver.
		assertEquals(new Point2D(2, 3), vertical.getIntersection(new Line2D(new Point2D(2, 3), new Point2D(4, 4))));

		// Both lines have gradient 2, so they are parallel and give null; the next two vertical
		// lines both lie on x = 2 and also give null.
		assertNull(rising.getIntersection(new Line2D(new Point2D(0, 0), new Point2D(1, 2))));
		assertNull(vertical.getIntersection(new Line2D(new Point2D(2, 1), new Point2D(2, 9))));
	}

	@Test
	public void pointIsWithinAScreenRectPassedBottomUp() {
		// A screen Rect left 10, top 20, right 50, bottom 60 is passed as (left, bottom, right, top).
		assertTrue(new Point2D(30, 40).isWithin(10, 60, 50, 20));
		// A corner point is inside because edges count.
		assertTrue(new Point2D(10, 20).isWithin(10, 60, 50, 20));
		// y 10 is below the bottom argument 20 and y 70 above the top argument 60; the next two
		// lines fail on x instead.
		assertFalse(new Point2D(30, 10).isWithin(10, 60, 50, 20));
		assertFalse(new Point2D(30, 70).isWithin(10, 60, 50, 20));
		assertFalse(new Point2D(5, 40).isWithin(10, 60, 50, 20));
		assertFalse(new Point2D(55, 40).isWithin(10, 60, 50, 20));
	}
}
