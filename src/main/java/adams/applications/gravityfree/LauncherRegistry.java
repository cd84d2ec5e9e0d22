package adams.applications.gravityfree;

import adams.applications.geometry.Point2D;
import adams.applications.geometry.Vector2D;
import adams.applications.graphics.Sprite;
import adams.applications.physics2d.Particle;
import adams.applications.physics2d.WorldSpace;
import adams.applications.tools.Device;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import java.util.ConcurrentModificationException;
import java.util.Vector;

/**
 * This class provides a method to abstractly handle many classes with the same effects.
 * This class will control lots of Launchers, that each represent one movement. We don't want an individual
 * Launcher to have an Event Listener, but we do want a Launcher to have control of updating it's ending position.
 * The LauncherRegistry will allow us to do this so that from an ID passed in by the Event Listener, all Launchers
 * with that ID will have their Ending positions updated.
 */
public class LauncherRegistry {
	/** The Launchers currently selected on screen. */
	private Vector<Launcher> launchers;

    /**
     * The default constructor instantiates the Vector of Launchers.
     */
	public LauncherRegistry(){
		launchers = new Vector<Launcher>();
	}

    /**
     * Determines if the LauncherRegistry contains any Launcher objects.
     * @return True if no Launchers are contained in the LauncherRegistry.  
     */
	public boolean isEmpty(){
		return launchers.size() == 0;
	}

    /**
     * Add a new Launcher object to the collection of other Launcher objects.
     * @param launcher This is the launcher that needs to be added.
     */
	public void add(Launcher launcher){
		launchers.add(launcher);
	}

    /**
     * Remove any Launcher with the ID that is passed in.
     * @param id The id of any Launcher that needs to be removed.
     */
	public void remove(int id){
		try {
			for (Launcher launcher : new Vector<Launcher>(launchers)){
				if (launcher.getId() == id){
					launchers.remove(launcher);
				}
			}
		} catch (ConcurrentModificationException exception) {
			
		}
	}

    /**
     * Get the Launcher attached to the id that is passed in.
     * @param id The ID that was used to generate the Launcher that is now needed.
     */
	public Launcher getLauncher(int id){
		for (Launcher launcher: launchers){
			if (launcher.getId() == id)
				return launcher;
		}
		// Returns null when no Launcher has this id, so callers must check.
		return null;
	}

    /**
     * Update the end position of any Launcher attached with the specified id.
     * @param end The end position of any Launcher.
     * @param id The ID that is used as a selector for a Launcher.
     */
	public void updateEnd(Point2D end, int id){
		// If the Vector changes during the pass, the exception ends it silently and the remaining
		// Launchers are left unchanged.
		try {
			for (Launcher launcher : launchers)
				launcher.updateEnd(end, id);
		} catch (ConcurrentModificationException exception) {
			
		}
	}

    /**
     * Checks to see if any Launcher ID exists yet. If not, a new Launcher object needs to be created.
     * @param id The id of the Launcher that needs to be checked if it exists.
     * @return The true if the id of a Launcher does exist already.
     */
	public boolean idExists(int id){
		boolean result = false;
		for (int i = 0; i < launchers.size(); ++i){
			// Scans the whole list, and an empty registry gives false.
			if (launchers.get(i).getId() == id)
				result = true;
		}
		return result;
	}

    /**
     * Draws all Launchers to the screen.
     * @param canvas This canvas is the on-screen area of the game.
     * @param viewPoint This point is the target that the view will be centered upon.
     * @param zoom The factor by which the screen is currently zoomed in or out.
     * @param universe The universe stores the Particles that are currently on screen.
     */
	public void draw(Canvas canvas, Point2D viewPoint, float zoom, WorldSpace universe){
		// As in updateEnd, a change to the Vector mid-pass stops drawing for this frame without an
		// error.
		try {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(2f);
			paint.setStyle(Paint.Style.STROKE);
			int w = Device.getFullScreenSize()[0], h = Device.getFullScreenSize()[1];
			for (Launcher launcher : launchers){
				// Launchers with no end yet are not drawn.
				if (launcher.getEnd() != null) {
					// A drag ending on a Particle draws a dashed circle around it instead of an
					// arrow. The radius is the perpendicularDistance from the start to the
					// Particle, scaled by zoom.
					Particle particle = universe.getParticleAt(launcher.getEnd());
					if (particle != null){
						paint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
						paint.setColor(0xff0099cc);
						// viewPoint + (w/2, -h/2) is the world point at the screen centre, e.g.
						// viewPoint (-540, 960) on a 1080x1920 screen gives (0, 0). Zoom scales
						// the offset from that centre, and subtracting viewPoint turns the result
						// into screen pixels.
						Vector2D vector = viewPoint.add(new Vector2D(w / 2, -h / 2)).getDirectionVector(particle.getPosition()).multiply(zoom);
						Point2D point = viewPoint.add(new Vector2D(w / 2, -h / 2)).add(vector);
						int x = (int)(point.getX() - viewPoint.getX());
						// Screen y grows downward while world y grows upward, hence the reversed
						// subtraction.
						int y = (int)(viewPoint.getY() - point.getY());
						float radius = launcher.getStart().perpendicularDistance(particle.getPosition()) * zoom;
						canvas.drawCircle(x, y, radius, paint);
						// Later arrows in the same call are solid white again.
						paint.setPathEffect(null);
						paint.setColor(Color.WHITE);
					} else {
						Vector2D vector = viewPoint.add(new Vector2D(w / 2, -h / 2)).getDirectionVector(launcher.getStart()).multiply(zoom);
						Point2D point = viewPoint.add(new Vector2D(w / 2, -h / 2)).add(vector);
						int x1 = (int)(point.getX() - viewPoint.getX());
						int y1 = (int)(viewPoint.getY() - point.getY());
						vector = viewPoint.add(new Vector2D(w / 2, -h / 2)).getDirectionVector(launcher.getEnd()).multiply(zoom);
						point = viewPoint.add(new Vector2D(w / 2, -h / 2)).add(vector);
						int x2 = (int)(point.getX() - viewPoint.getX());
						int y2 = (int)(viewPoint.getY() - point.getY());
						canvas.drawLine(x1, y1, x2, y2, paint);
						// Arrowhead strokes start at the line's midpoint and are sized from a
						// tenth of the line length, so the head grows with the drag.
						point = new Point2D(x1, y1).midPoint(new Point2D(x2, y2));
						vector = new Point2D(x1, y1).getDirectionVector(new Point2D(x2, y2)).orthogonal().multiply(0.1f);
						Point2D point1 = point.add(vector).subtract(vector.orthogonal());
						Point2D point2 = point.subtract(vector).subtract(vector.orthogonal());
						canvas.drawLine((int)point.getX(), (int)point.getY(), (int)point1.getX(), (int)point1.getY(), paint);
						canvas.drawLine((int)point.getX(), (int)point.getY(), (int)point2.getX(), (int)point2.getY(), paint);
					}
				}
			}
		} catch (ConcurrentModificationException exception) {
			
		}
	}

    /**
     * Draw build-mode sprites onto the screen.
     * @param canvas The game's Canvas, also known as the on-screen area for the game.
     * @param viewPoint The point at which the screen is currently centered upon. 
     * @param sprite The Sprite object that will be displayed to the user.
     * @param radius The radius of the object.
     * @param zoom The current factor by which the screen is zoomed in or out.
     */
	public void drawSprites(Canvas canvas, Point2D viewPoint, Sprite sprite, int radius, float zoom){
		try {
			int w = Device.getFullScreenSize()[0], h = Device.getFullScreenSize()[1];
			for (Launcher launcher : launchers){
				Vector2D vector = viewPoint.add(new Vector2D(w / 2, -h / 2)).getDirectionVector(launcher.getStart()).multiply(zoom);
				Point2D point = viewPoint.add(new Vector2D(w / 2, -h / 2)).add(vector);
				int x = (int)(point.getX() - viewPoint.getX());
				int y = (int)(viewPoint.getY() - point.getY());
				// Clamped to 1 pixel so sprites stay visible when zoomed out, e.g. radius 5 at
				// zoom 0.1 truncates to 0.
				int r = (int)(radius * zoom);
				if (r < 1)
					r = 1;
				sprite.draw(canvas, new Point2D(x, y), r);
			}
		} catch (ConcurrentModificationException exception) {
			
		}
	}
}
