/*
 * A point mass that is moved by accumulated forces and drawn as a sprite or circle with a dashed
 * trail behind it. Within a step, gravitate adds equal and opposite forces to both bodies of a
 * pair through addForce, and collide picks which of two touching bodies is removed. update then
 * turns the summed force into motion and empties the accumulator. renderPath both draws the trail
 * and records it, so a trail only grows while it is being rendered.
 */
package adams.applications.physics2d;

import adams.applications.geometry.Point2D;
import adams.applications.geometry.Vector2D;
import adams.applications.graphics.Sprite;
import adams.applications.gravityfree.Globals;
import adams.applications.tools.Device;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import java.util.ArrayList;

public class Particle {

	protected Point2D position;
	protected Vector2D velocity;
	protected Vector2D acceleration;
	/**
	 * Kept as 0 for any mass at or below zero; getMass then reports 0 and update adds nothing from
	 * forceAccum.
	 */
	protected float inverseMass;
	protected int radius;
	/**
	 * An immovable body gets no gravitational force and cannot absorb others, but it still pulls
	 * on movable bodies.
	 */
	protected boolean movable;

	// for painting
	protected Sprite sprite;
	protected int color;
	/**
	 * Trail points in world coordinates. A null path marks debris: collide and WorldSpace treat
	 * such particles differently from full bodies.
	 */
	protected ArrayList<Point2D> path;

	/**
	 * Sum of all forces added since the last update; update clears it, so forces apply for one
	 * step only.
	 */
	protected Vector2D forceAccum;

	public Particle(Sprite sprite, Point2D position, Vector2D velocity,
			float mass, boolean movable) {
		setPosition(position);
		setVelocity(velocity);
		setAcceleration(new Vector2D());
		setMass(mass);
		clearAccumulator();
		this.movable = movable;
		clearPath();

		this.sprite = sprite;

		if (mass > 0) {
			// Radius grows with the log of mass, e.g. mass 1000 gives 2 × 6.91 = 13.8, truncated
			// to 13.
			radius = (int) (2 * Math.log(mass));
		} else {
			radius = 50;
		}

		// Opaque colour built by adding a random offset below 0x00AAAAAA to a mid-grey base.
		color = 0XFF555555 + (int) (Math.random() * 0X00AAAAAA);

	}

	public ArrayList<Point2D> getPath() {
		return path;
	}

	public int getRadius() {
		return radius;
	}

	public Point2D getPosition() {
		return position;
	}

	public void setPosition(Point2D position) {
		this.position = position;
	}

	public Vector2D getVelocity() {
		return velocity;
	}

	public void setVelocity(Vector2D velocity) {
		this.velocity = velocity;
	}

	public Vector2D getAcceleration() {
		return acceleration;
	}

	public void setAcceleration(Vector2D acceleration) {
		this.acceleration = acceleration;
	}

	public float getInverseMass() {
		return inverseMass;
	}

	public void setInverseMass(float inverseMass) {
		this.inverseMass = inverseMass;
	}

	public float getMass() {
		return inverseMass != 0 ? 1 / inverseMass : 0;
	}

	public void setMass(float mass) {
		if (mass <= 0)
			inverseMass = 0;
		else
			inverseMass = 1 / mass;
	}

	public boolean hasFiniteMass() {
		return inverseMass > 0;
	}

	public void addForce(Vector2D force) {
		forceAccum = forceAccum.add(force);
	}

	public void clearAccumulator() {
		forceAccum = new Vector2D();
	}

	public void gravitate(Particle particle) {

		// Nothing to do when neither body can move.
		if (!(particle.movable || movable))
			return;

		float r = position.perpendicularDistance(particle.position);

		if (r > 10000)
			return;

		// Bodies closer than the mean of their radii get no pull, since F = G·m1·m2/r² grows
		// without bound as r nears 0.
		if (r <= (radius + particle.radius) / 2) {
			return;
		}

		Vector2D direction = position.getDirectionVector(particle.position)
				.normalize();

		// A zero-mass body yields zero force.
		float force = Physics.G * getMass() * particle.getMass() / (r * r);

		Vector2D outcome = direction.multiply(force);

		// Each movable body receives the force pointing at the other, so the pair's forces cancel
		// in total.
		if (movable)
			addForce(outcome);
		if (particle.movable)
			particle.addForce(outcome.invert());
	}

	public Particle collide(Particle particle) {
		// Contact starts at 70% of the summed radii, e.g. radii 10 and 14 give 16.8.
		if (position.perpendicularDistance(particle.position) > (radius + particle.radius) * 0.7) {
			return null;
		}

		// Debris, marked by a null path, is always the one absorbed; the argument is checked
		// first, so when both are debris the argument is returned.
		if (particle.path == null) {
			return particle;
		}

		if (path == null)
			return this;

		Particle survivor;
		Particle absorbed;
		
		// Smaller inverse mass means heavier, and the heavier body survives. On a tie the argument
		// survives.
		if (inverseMass < particle.inverseMass) {
			survivor = this;
			absorbed = particle;
		} else {
			survivor = particle;
			absorbed = this;
		}

		// Velocity and mass change only for a movable survivor with finite mass; otherwise the
		// absorbed body is still returned for removal.
		if (survivor.hasFiniteMass() && survivor.movable) {

			// With survivor mass ms, velocity vs and absorbed mass ma, velocity va: x = (ms·vs +
			// ma·va + ma·(va − vs)) / (ms + ma). E.g. ms 3, vs 0, ma 1, va 4 gives (0 + 4 + 4) / 4
			// = 2.
			float x = (survivor.velocity.getX() * (1 / survivor.inverseMass)
					+ absorbed.velocity.getX() * (1 / absorbed.inverseMass) + (1 / absorbed.inverseMass)
					* (absorbed.velocity.getX() - survivor.velocity.getX()))
					/ ((1 / survivor.inverseMass) + (1 / absorbed.inverseMass));

			float y = (survivor.velocity.getY() * (1 / survivor.inverseMass)
					+ absorbed.velocity.getY() * (1 / absorbed.inverseMass) + (1 / absorbed.inverseMass)
					* (absorbed.velocity.getY() - survivor.velocity.getY()))
					/ ((1 / survivor.inverseMass) + (1 / absorbed.inverseMass));

			survivor.setMass(survivor.getMass() + absorbed.getMass());
			// Same radius formula as the constructor, applied to the summed mass.
			survivor.radius = (int) (2 * Math.log(survivor.getMass()));

			survivor.setVelocity(new Vector2D(x, y));

			Device.vibrate(200);
		}
		// The absorbed body is not removed here; the caller removes it from its list.
		return absorbed;
	}

	public void clearPath() {
		path = new ArrayList<Point2D>();
	}

	/**
	 * Velocity is updated first and the new velocity moves the position. The result is always
	 * false here; subclasses return true to ask for removal.
	 */
	public boolean update(float duration, Point2D viewPoint) {
		Vector2D resultingAcceleration = acceleration.addScaledVector(
				forceAccum, inverseMass);

		setVelocity(velocity.addScaledVector(resultingAcceleration, duration));
		setPosition(position.add(velocity.multiply(duration)));
		clearAccumulator();

		return false;
	}

	public void render(Canvas canvas, Point2D viewPoint, float scale) {
		int[] screenSize = Device.getFullScreenSize();

		// The world point at the screen's middle; the offset of each body from it is scaled, so
		// zooming keeps that point fixed. The y axis is then flipped for screen coordinates.
		Point2D centre = viewPoint.add(new Vector2D(screenSize[0] / 2, -screenSize[1] / 2));

		Vector2D offset = centre.getDirectionVector(position).multiply(scale);

		Point2D newPos = centre.add(offset);

		int x = (int) (newPos.getX() - viewPoint.getX());
		int y = (int) (viewPoint.getY() - newPos.getY());
		int rad = (int) (radius * scale);
		// Keeps tiny or strongly zoomed-out bodies visible as at least one pixel.
		if (rad < 1)
			rad = 1;
		if (sprite == null) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);
			canvas.drawCircle(x, y, rad, paint);
		} else {
			sprite.draw(canvas, new Point2D(x, y), rad);
		}
	}

	public void renderPath(Canvas canvas, Point2D viewPoint, float scale) {
		// Immovable bodies neither draw nor record a trail.
		if (!movable)
			return;
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2);
		
		int[] screenSize = Device.getFullScreenSize();
		
		paint.setPathEffect(new DashPathEffect(new float[] { 10, 20 }, 0));
		// Draws a dashed segment between each pair of consecutive points, so at least two points
		// are needed.
		for (int i = 0; i < path.size() - 1; i++) {
			Point2D centre = viewPoint.add(new Vector2D(screenSize[0] / 2, -screenSize[1] / 2));

			Vector2D offset = centre.getDirectionVector(path.get(i)).multiply(scale);

			Point2D newPos = centre.add(offset);

			int x1 = (int) (newPos.getX() - viewPoint.getX());
			int y1 = (int) (viewPoint.getY() - newPos.getY());

			 offset = centre.getDirectionVector(path.get(i + 1)).multiply(scale);

			 newPos = centre.add(offset);

			int x2 = (int) (newPos.getX() - viewPoint.getX());
			int y2 = (int) (viewPoint.getY() - newPos.getY());

			canvas
					.drawLine(x1, y1, x2, y2, paint);
		}

		// A point is added only after moving more than 10/scale world units, roughly ten screen
		// pixels; e.g. at scale 0.5 that is 20 units.
		if (path.size() == 0
				|| position.perpendicularDistance(path.get(path.size() - 1)) > 10/ scale) {
			path.add(position);
		}
		// Two oldest points are dropped while at most one is added per call, so a trail over a
		// lowered cap shrinks back toward it.
		if (path.size() > Globals.PATH_LENGTH) {
			path.remove(0);
			path.remove(0);
		}
	}

}
