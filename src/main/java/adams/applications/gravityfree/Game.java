package adams.applications.gravityfree;

import adams.applications.geometry.Point2D;
import adams.applications.physics2d.Physics;
import adams.applications.physics2d.WorldSpace;
import adams.applications.tools.Device;
import adams.applications.tools.UpdateLimiter;
import adams.applications.ui.GamePad;

import android.content.Context;
import android.graphics.Canvas;

/**
 * This class is representative of a "Game" in the most abstract sense. Extend this class to create the "Game."
 * It acts as a template for the creation of additional, iterative object interactions.
 */
public abstract class Game {
    /** The context of the android application. */
    protected Context context;
    /** The universal time keeper for the games. */
    protected UpdateLimiter limiter;
    /** The GamePad used to provide the user input. */
    protected GamePad input;
    /** The Universe that contains all objects in the game. */
    public WorldSpace universe;
    /** The World point from which the view is drawn. */
    protected Point2D viewPoint;

    /**
     * Basic constructor that sets the Android context, GamePad input, and the FPS in which the refresh
     * needs to be limited to.
     * @param context The Android application context.
     * @param input The GamePad manages user input, and allows updateable inputs.
     * @param FPS The Frames Per Second; values of zero or below disable the limit.
     */
    public Game(Context context, GamePad input, int FPS){
        Device.setContext(context);
        Physics physics = new Physics(1.0f);
        universe = new WorldSpace(physics);
        // Guards the division; the interval is whole milliseconds, e.g. FPS 60 gives 1000 / 60 =
        // 16. Above 1000 FPS the quotient is 0, the same value the disabled case passes.
        if (FPS > 0)
            limiter = new UpdateLimiter(1000 / FPS);
        else
            limiter = new UpdateLimiter(0);
        this.input = input;
        int width = Device.getFullScreenSize()[0], height = Device.getFullScreenSize()[1];
        // Offsets the view by half the screen, e.g. 1080x1920 gives (-540, 960). The y term is
        // positive because the drawing code flips y, with screen y = viewPoint.y - world y.
        viewPoint = new Point2D(-width / 2, height / 2);
        this.context = context;
    }

    /**
     * This gives the target point of the view.
     * @param target The target Point2D for the view.
     */
    public void setViewPoint(Point2D target){
        // Stores the given reference, and null is accepted here.
        this.viewPoint = target;
    }

    /**
     * Return the point from which the view is drawn.
     * @return The position of the view point.
     */
    public Point2D getViewPoint(){
        return this.viewPoint;
    }

    /**
     * Refresh the de facto data here.
     */
    public abstract void update();
    /**
     * Draw all objects of importance to the screen.
     * Use the Canvas. Do not use Graphics classes that themselves are not Canvas-based.
     * @param canvas Android canvas in which to draw items.
     */
    public abstract void render(Canvas canvas);
}
