package adams.applications.gravityfree;

import adams.applications.geometry.Point2D;
import adams.applications.geometry.Vector2D;

/**
 * This class defines what will be required in the transfer of information
 * for the deployment of a new Particle. The requirements of a launcher are the beginning and end
 * Point2Ds, and an ID (most likely a Pointer ID).
 */
public class Launcher {
	/** The ID of the Launcher Object. */
	private int id;
	/** The starting point on screen of the new Particle. */
	private Point2D start;
	/** The end point on screen of the new Particle. */
	private Point2D end;

    /**
     * This constructor is for a Launcher object that has yet to have an ending location.
     * @param start The Point2D that the Launcher represents as the starting point.
     * @param id The ID attached to the Launcher.
     */
	public Launcher(Point2D start, int id){
		// The end stays null until updateEnd is called with this id.
		setStart(start);
		this.id = id;
	}

    /**
     * If the Launcher's ID and the passed in id are the same, update the Launcher's ending position.
     * @param end The Launcher's new ending position.
     * @param id The id of the Laucher that needs updating.
     */
	public void updateEnd(Point2D end, int id){
		// Ids that differ are ignored, so one call can be broadcast to every Launcher.
		if (this.id == id)
			setEnd(end);
	}

    /**
     * Return the ID of the Launcher.
     * @return Launcher's ID.
     */
	public int getId(){
		return this.id;
	}

    /**
     * Return the starting position of the Launcher on screen.
     * @return Starting position.
     */
	public Point2D getStart() {
		return start;
	}

    /**
     * Set the starting position of the Launcher on screen.
     * @param start New Launcher starting position.
     */
	public void setStart(Point2D start) {
		this.start = start;
	}

    /**
     * Return the ending position of the Launcher.
     * @return Launcher's ending position.
     */
	public Point2D getEnd() {
		return end;
	}

    /**
     * Set the ending position of the Launcher.
     * @param end New Launcher ending position.
     */
	public void setEnd(Point2D end) {
		this.end = end;
	}

    /**
     * Return the velocity of the Launcher. This is calculated from the start and end position of the Launcher.
     * @return The Newtonian Vector velocity attached to the Launcher.
     */
	public Vector2D getVelocity(){
		// Points from the end back to the start and scales by 0.1, e.g. start (100, 100) and end
		// (40, 60) give (6, 4). Throws if end is still null, which it is until a matching
		// updateEnd or setEnd.
		return new Vector2D(start.getX() - end.getX(), start.getY() - end.getY()).multiply(0.1f);
	}
}
