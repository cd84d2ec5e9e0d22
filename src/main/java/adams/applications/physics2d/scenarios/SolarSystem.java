package adams.applications.physics2d.scenarios;

import adams.applications.geometry.Point2D;
import adams.applications.geometry.Vector2D;
import adams.applications.graphics.Sprite;
import adams.applications.gravityfree.R;
import adams.applications.physics2d.Particle;
import adams.applications.physics2d.Physics;
import adams.applications.physics2d.WorldSpace;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

/**
 * Example scenario.  It is the user's responsibility to provide scenario
 * implementations to this game.  A scenario represents a particular space
 * which will contain a set of particles.
 */
public class SolarSystem extends WorldSpace {
	/**
	 * Builds a two-body scene: a fixed body of mass 100000 at the world origin and one of mass 100,
	 * added in that order, 200 units to its right on a circular orbit around it.
	 */
	public SolarSystem(Physics physics, Resources res) {
		super(physics);
		Point2D p;
		Vector2D v;
		float m;
		Sprite s;
		
		/*
		 * Note: must have the sun at the 
		 * center of the solar system (0,0) in
		 * world space coordinates (the coordinate system
		 * generated around the center of the device it's 
		 * being displayed on).
		 */
		// sun
		p = new Point2D();
		v = new Vector2D();
		m = 100000f;
		s = new Sprite(BitmapFactory.decodeResource(res, R.drawable.star0), 200, 0, false);
		Particle p1 = new Particle(s, p, v, m, false);
		this.addParticle(p1);
		// mercury
		p = new Point2D(200, 0);
		v = getVelocity(p1, p);
		m = 100f;
		s = new Sprite(BitmapFactory.decodeResource(res, R.drawable.moon1), 200, 0, false);
		Particle p2 = new Particle(s, p, v, m, true);
		this.addParticle(p2);
	}
	
	/**
	 * Gives the velocity for a circular orbit around another body:
	 * sqrt(G * M / r), perpendicular to the line between them, plus
	 * that body's own velocity.
	 * @param body2 the particle around which the other body orbits
	 * @param pos2 the position of the orbiting body
	 */  
	private Vector2D getVelocity(Particle body2, Point2D pos2) {
		float dist = body2.getPosition().perpendicularDistance(pos2);
		return body2.getPosition().getDirectionVector(pos2).orthogonal().normalize().multiply((float)Math.sqrt((Physics.G * body2.getMass()) / dist)).add(body2.getVelocity());
	}
}
