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
	 * Builds a two-body scene: a body of mass 100000 and one of mass 100, added in that order,
	 * both starting at the world origin with zero velocity.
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
		p = new Point2D();
		v = new Vector2D();
		m = 100f;
		s = new Sprite(BitmapFactory.decodeResource(res, R.drawable.moon1), 200, 0, false);
		// Only the last Particle argument differs from the first body (true here, false there).
		Particle p2 = new Particle(s, p, v, m, true);
		this.addParticle(p2);
	}
	
	/**
	 * Gives the velocity for a body orbiting another; currently
	 * always returns a zero vector.
	 * @param body2 the particle around which the other body orbits
	 * @param pos2 the position of the orbiting body
	 */  
	private Vector2D getVelocity(Particle body2, Point2D pos2) {
		Vector2D vel = new Vector2D();
		return vel;
	}
}
