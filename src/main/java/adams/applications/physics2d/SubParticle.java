/*
 * Debris left by collisions and explosions: a movable particle with no sprite and no trail, whose
 * null path lets other code tell it apart from full bodies. Its colour is a random grey, or a
 * yellow tone when the source body is very heavy, and a limited instance asks for removal through
 * update's return value once its scaled age passes lifespan.
 */
package adams.applications.physics2d;

import adams.applications.geometry.Point2D;
import adams.applications.geometry.Vector2D;
import adams.applications.tools.Device;

import android.graphics.Canvas;
import android.graphics.Paint;

public class SubParticle extends Particle {

	/**
	 * Age limit in milliseconds, scaled by the step duration passed to update.
	 */
	public static final long lifespan = 10000;
	private long lastTime;
	private long age;
	private boolean limited;
	
	
	public SubParticle(Point2D position, Vector2D velocity,
			float mass, boolean limited, Particle particle) {
		super(null, position, velocity, mass, true);
		// A source body of mass 10,000,000 or more produces yellow debris.
		if(particle == null || particle.getMass() < 10000000)
			setColor();
		else
			setColorStar();
		path = null;
		lastTime = System.currentTimeMillis();
		this.limited = limited;
	}
		
	@Override
	public void clearPath()
	{
		// The super constructor also calls this override, so a sub-particle never holds a trail
		// list.
		path = null;
	}
	
	private void setColor()
	{
		int color = (int) (Math.random() * 10);
		// One of ten grey steps, e.g. 3 gives 0xFF888888.
		this.color = 0XFF555555 + color * 0X00111111;
	}

	private void setColorStar() {
		int color = (int) (Math.random() * 10);
		// One of ten yellow steps, e.g. 2 gives 0xFFDDDD00.
		this.color = 0XFFFFFF00 - color * 0X00111100;
	}
	
	public boolean update(float duration, Point2D viewPoint) {
		boolean expired = false;
		super.update(duration, viewPoint);
		if(limited)
		{
			long now = System.currentTimeMillis();
			// Wall-clock time since the previous call times duration, e.g. 40 ms at duration 0.5
			// adds 20; the first call measures from construction.
			long nextTime = (long) ((now - lastTime) * duration);
			lastTime = now;
			if(age + nextTime > lifespan)
				expired = true;
			else
				age += nextTime;
		}
		// true tells WorldSpace.update to remove this particle.
		return expired;
	}

	@Override
	public void render(Canvas canvas, Point2D viewPoint, float scale) {
		int[] screenSize = Device.getFullScreenSize();

		Point2D centre = viewPoint.add(new Vector2D(screenSize[0] / 2, -screenSize[1] / 2));

		Vector2D offset = centre.getDirectionVector(position).multiply(scale);

		Point2D newPos = centre.add(offset);

		int x = (int) (newPos.getX() - viewPoint.getX());
		int y = (int) (viewPoint.getY() - newPos.getY());
		int rad = (int) (radius * scale);
		if (rad < 1)
			rad = 1;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		// Always a filled circle in this particle's own colour.
		canvas.drawCircle(x, y, rad, paint);
	}

	@Override
	public void renderPath(Canvas canvas, Point2D viewPoint, float scale) {
		
	}

}
