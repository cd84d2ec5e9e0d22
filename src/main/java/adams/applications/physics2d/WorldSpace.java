/*
 * Holds all particles and runs each simulation step. update visits each pair once for gravity and
 * collision, removes the absorbed body, spawns debris when two full bodies merge, and then
 * advances each particle by physics.getTime(). Full bodies and debris are told apart by a null
 * path. Most loops swallow concurrent-modification or index errors, so a pass that hits one just
 * ends early.
 */
package adams.applications.physics2d;

import adams.applications.geometry.Point2D;
import adams.applications.geometry.Vector2D;
import adams.applications.gravityfree.Globals;
import adams.applications.tools.Device;

import android.graphics.Canvas;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Vector;

public class WorldSpace {
	
	private Physics physics;
	
	/**
	 * Vector locks each call separately; iterating while another thread changes it can still throw
	 * ConcurrentModificationException.
	 */
	private Vector<Particle> particles;
	
	public WorldSpace(Physics physics)
	{
		this.physics = physics;
		particles = new Vector<Particle>();
	}
	
	public Physics getPhysics()
	{
		return physics;
	}
	
	public void addParticle(Particle particle)
	{
		particles.add(particle);
	}
	
	public void clear()
	{
		particles = new Vector<Particle>();
	}
	
	public int size()
	{
		return particles.size();
	}
	
	public Particle getParticle(int index)
	{
		return particles.get(index);
	}
	
	public Particle getParticleAt(Point2D position)
	{
		if (position == null)
			return null;
		try
		{
			Iterator<Particle> iterator = particles.iterator();
			while (iterator.hasNext()) {
				Particle p = iterator.next();
				// A hit counts within twice the body's radius.
				if (p.getPosition().perpendicularDistance(position) < p.getRadius() * 2)
					return p;
			}
		}
		catch(ConcurrentModificationException e)
		{
		}
		return null;
	}
	
	/**
	 * Gets the particle after the given one, wrapping around to the first.
	 */
	public Particle getNextParticle(Particle particle)
	{
		Particle p = null;
		if(particles.size() == 0) return p;
		int index = particles.indexOf(particle);
		if(index < 0) return p;
		index++;
		if(index >= particles.size()) p = particles.get(0);
		else p = particles.get(index);
		return p;
	}
	
	public Particle getParticleWithin(Point2D position, int rad)
	{
		try{
			for(Particle p : particles)
			{
				// Matches only a body lying wholly inside the circle.
				if(p.getPosition().perpendicularDistance(position) + p.radius <= rad)
				{
					return p;
				}
			}	
		}
		catch(ConcurrentModificationException e)
		{
		}
		return null;
	}
	
	public void removeParticlesWithin(Point2D position, int rad)
	{
		try{
		Vector<Particle> destroyed = new Vector<Particle>();
		for(int i = 0; i < particles.size(); i++)
		{
			// Matches any body touching the circle; i is stepped back so the element shifted into
			// slot i is not skipped.
			if(particles.get(i).getPosition().perpendicularDistance(position) - particles.get(i).radius <= rad)
			{
				if(particles.get(i).path != null)
				{
					destroyed.add(particles.get(i));
				}
				particles.remove(i);
				i--;
			}
		}
		for(Particle particle : destroyed)
		{
			// Angles kπ/5 for k = −10…9 cover ten directions twice, giving 20 debris 20 units out,
			// moving outward at a random speed below 0.3 and expiring with age.
			for(int i = -10; i < 10; i++)
			{
				Point2D pos = new Point2D((float)Math.cos(Math.PI / 5 * i),(float)Math.sin(Math.PI / 5 * i)).multiply(20).add(new Vector2D(particle.getPosition()));
				Vector2D vel = particle.getPosition().getDirectionVector(pos).multiply((float)Math.random() * 0.3f);
				particles.add(new SubParticle(pos, vel, 3, true, particle));
			}
		}
		// Vibrates even when nothing was removed.
		Device.vibrate(200);
		}
		catch(ConcurrentModificationException e)
		{
			
		}
	}
	
	
	
	public boolean contains(Particle p)
	{
		return particles.contains(p);
	}
	
	public void clearPaths()
	{
		for(Particle p : particles)
		{
			p.clearPath();
		}
	}
	
	public void update(Point2D viewPoint)
	{
		try{
		for(int i = 0; i < particles.size(); i++)
		{
			// j starts after i, so each pair is handled once.
			for(int j = i + 1; j < particles.size(); j++)
			{
				particles.get(i).gravitate(particles.get(j));
				Particle p = particles.get(i).collide(particles.get(j));
				if(p != null)
				{
					// Debris is spawned only when two full bodies merge, ringed at the larger
					// radius around the absorbed one; it never expires and is appended, so this
					// same loop later visits it.
					if(particles.get(i).path != null && particles.get(j).path != null)
					{
					
						float radius = Math.max(particles.get(i).getRadius(), particles.get(j).getRadius());
						for(int k = -10; k < 10; k++)
						{
							Point2D pos = new Point2D((float)Math.cos(Math.PI / 5 * k),(float)Math.sin(Math.PI / 5 * k)).multiply(radius).add(new Vector2D(p.getPosition()));
							Vector2D vel = p.getPosition().getDirectionVector(pos).multiply((float)Math.random() * 0.3f );
							particles.add(new SubParticle(pos, vel, 3, false, p));
						}
					}
					// Removes by identity; j is stepped back so the element shifted into slot j is
					// checked too.
					particles.remove(p);
					int size = countFullParticles();
					if(size > 0)
						Globals.PATH_LENGTH = 400 / size;
					j--;
				}
			}
			// true from update means an expired sub-particle, which is removed.
			if(particles.get(i).update(physics.getTime(), viewPoint))
			{
				particles.remove(i);
				i--;
			}
		}	
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
		}
	}
	
	private int countFullParticles()
	{
		int c = 0;
		for(int i = 0; i < particles.size(); i++)
		{
			if(particles.get(i).path != null)
				c++;
		}
		return c;
	}
	
	public void render(Canvas canvas, Point2D viewPoint, float scale)
	{
		try
		{
			for(Particle p : particles)
			{
				p.render(canvas, viewPoint, scale);
			}
		}
		catch(ConcurrentModificationException e)
		{
			
		}
	}

	public void renderPaths(Canvas canvas, Point2D viewPoint, float scale) {
		try
		{
			for(Particle p : particles)
			{
				p.renderPath(canvas, viewPoint, scale);
			}
		}
		catch(ConcurrentModificationException e)
		{
			
		}
	}
	
	public void filterSubParticles()
	{
		try
		{
			int c = 0;
				for(int i = particles.size() - 1; i > -1; i--)
				{
					if(particles.get(i).path == null)
					{
						// Scans from the end, keeping the last 51 debris and removing any earlier
						// ones.
						if(c > 50)
						{
							particles.remove(i);
						}
						else
							c++;
					}
				}
		}
		catch(ConcurrentModificationException e)
		{
			
		}
	}
	
	
	
}
