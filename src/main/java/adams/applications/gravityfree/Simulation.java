/*
 * An Android activity runs a touch-driven gravity sandbox: CustomView turns touches into
 * launchers, control presses and menu input, and an inner Game subclass advances and draws the
 * particle universe. Each touch pointer index is owned by at most one control at a time, and the
 * long pointer-ID checks in onPress and onRelease keep one finger from driving two controls.
 * onUpdate advances the simulation or syncs the mass slider; render draws either the options menu
 * or the universe. The menu's sliders feed the shared state that the universe, Physics.G and new
 * particles read.
 */
package adams.applications.gravityfree;

import adams.applications.geometry.Point2D;
import adams.applications.geometry.Vector2D;
import adams.applications.graphics.Sprite;
import adams.applications.graphics.Theme;
import adams.applications.physics2d.Particle;
import adams.applications.physics2d.Physics;
import adams.applications.physics2d.SubParticle;
import adams.applications.tools.Device;
import adams.applications.tools.FrameCounter;
import adams.applications.ui.Button;
import adams.applications.ui.Checkbox;
import adams.applications.ui.DirectionalController;
import adams.applications.ui.GamePad;
import adams.applications.ui.Joystick;
import adams.applications.ui.Label;
import adams.applications.ui.Slider;
import adams.applications.views.RunnableSurfaceView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.tapfortap.Interstitial;
import com.tapfortap.TapForTap;

/**
 * Hosts a single CustomView and forwards lifecycle and back-button events to it.
 */
public class Simulation extends Activity {

	private CustomView view;
	
	private boolean fullscreen = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	     
	    // Globals.resources is set before the view exists, so anything built by the view can read
	    // resources through it.
	    Globals.resources = getResources();
	    
	    Device.setContext(Simulation.this);
	    // Must run before the CustomView is constructed, because ZOOM_MAX and ZOOM_MIN are field
	    // initialisers that read SCREEN_RATIO at construction; for example, a 1920-pixel-wide
	    // screen gives 1920 / 1280 = 1.5.
	    Device.SCREEN_RATIO = Device.getFullScreenSize()[0] / 1280.0f;
	    
	    // Android requires window features to be requested before setContentView, so this block
	    // has to stay ahead of the view being attached.
	    if (fullscreen) {
	    	requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    }
	    
	    view = new CustomView(this);
	    setContentView(view);
	    
	    TapForTap.initialize(this, "YOUR_TAPFORTAP_APP_ID");
	    // Prepares an interstitial ahead of time so that showAd can display it later without
	    // waiting.
	    Interstitial.prepare(this);
	}
	
	public void showAd() {
		Interstitial.show(this);
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes the options menu; only when the menu is closed does it fall through to
		// the default behaviour.
		if (view.menu.isActive()) {
			view.menu.deactivate();
		}
		else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onPause() {
		 super.onPause();
		 
		 view.onPause();
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	      
	    view.onResume();
	}
	
	/**
	 * Owns every control, the menu and the Sim instance, and routes each pointer event through
	 * them.
	 */
	private class CustomView extends RunnableSurfaceView {
		
		private Bitmap background;
		
		private Sim game;

		private GamePad gamepad;
		
		private Button clearButton;
		private Button swapperButton;
		private Button followButton;
		private Button deleteButton;
		private Button zoomInButton;
		private Button zoomOutButton;
		
		private SimMenu menu;
		
		private Checkbox pathsCheckbox;
		private Checkbox movableCheckbox;
		private Checkbox infoCheckbox;
		private Slider gravitySlider;
		private Slider timeSlider;
		private Slider massSlider;
		private Slider[] massSliders;
		
		private Label gravityLabel;
		private Label massLabel;
		
		private Rect optionsRect;
		
		/**
		 * Laid out in rows of SPRITE_COLUMNS: row 0 holds small objects, row 1 moons, row 2
		 * planets, row 3 gas giants and row 4 stars. Unused slots stay null, and callers check for
		 * null before drawing.
		 */
		private Sprite[] sprites;
		
		private int adCount = 0;
		
		private final int SPRITE_COLUMNS = 8;
		
		/**
		 * Set on the first press; after that, drawInit fades the startup hint text.
		 */
		private boolean pressed = false;
		private int initAlpha = 0xFF000000;
		
		private Point2D followPosition;
		private Point2D deletePosition;
		/**
		 * Radius in screen pixels of the follow and delete selection circles; it is divided by
		 * zoom when converted to world units.
		 */
		private int followRadius;
		
		private Particle followParticle;
		/**
		 * Cursor for cycleParticles, remembered between presses of the swap button.
		 */
		private Particle lastParticle;
		
		public CustomView(Context context) {
			super(context, fullscreen);
		}
		
		private void clearPaths() {
			game.universe.clearPaths();
		}
		
		@Override
		public void initialise(int screenWidth, int screenHeight) {
			// inScaled false decodes the bitmaps at their stored pixel size, without density
			// scaling.
			BitmapFactory.Options opts = new BitmapFactory.Options();
		    opts.inScaled = false;
		    
		    sprites = new Sprite[40];
		    
		    //Objects/Asteroids
		    sprites[0] = new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.asteroid0, opts), 200, 0, false);
		    sprites[1] = new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.asteroid1, opts), 200, 0, false);
		    sprites[2] = new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.asteroid2, opts), 200, 0, false);
		    sprites[3] = new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.sattelite0, opts), 200, 0, false);
		    sprites[4] = new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.ufo, opts), 200, 0, false);
		    sprites[5] = new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.tiny_asteroids, opts), 200, 0, false);
		    
		    //Moons
		    sprites[8] = new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.moon0, opts), 200, 0, false);
		    sprites[9] = new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.moon1, opts), 200, 0, false);
		    sprites[10] = new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.moon2, opts), 200, 0, false);
		    sprites[11] = new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.space_station0, opts), 200, 0, false);
		    sprites[12] = new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.space_station1, opts), 200, 0, false);
		    
		    //Planets
		    sprites[16] = new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.planet0, opts), 200, 0, false);
		    sprites[17] = new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.planet1, opts), 200, 0, false);
		    sprites[18] = new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.planet3, opts), 200, 0, false);
		    sprites[19] = new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.planet2, opts), 200, 0, false);
		    
		  //Gas Giants
		    sprites[24] = new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.gas_giant0, opts), 200, 0, false);
		    sprites[25] = new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.gas_giant1, opts), 200, 0, false);
		    sprites[26] = new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.ringed0, opts), 200, 0, false);
		    sprites[27] = new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.ringed1, opts), 200, 0, false);
		  
		  //Stars
		    sprites[32] = new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.star0, opts), 200, 0, false);
		    sprites[33] = new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.star1, opts), 200, 0, false);
		    sprites[34] = new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.star3, opts), 200, 0, false);
		    sprites[35] = new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.star2, opts), 200, 0, false);
		    
		    menu = new SimMenu(new Rect(0, 0, screenWidth, screenHeight), false);
		    
			// Selection 32 is the first star slot, which matches massSlider being set to the star
			// slider further down.
			menu.setSelected(32);
			menu.setSidebar(new Rect(screenWidth - screenWidth / 3, screenHeight / 6, screenWidth, screenHeight));
			
			// Sidebar layout: xP is the padding, w is the sidebar width minus padding on both
			// sides, and heights are w/6 for labels and w/8 for sliders. For example, a
			// 1280-pixel-wide screen gives a sidebar 427 wide, xP = 21, w = 385, labels 64 high
			// and sliders 48 high.
			int xP = screenWidth / 60;
			int w = menu.getSidebar().width() - 2 * xP;
			int h = w / 6;
			int x1 = menu.getSidebar().left + xP;
			int y1 = menu.getSidebar().top + xP;
			massLabel = new Label(new Rect(x1, y1, x1 + w, y1 + h), "", null, Theme.LABEL_DARK);
			
			menu.add(massLabel);
			
			y1 = y1 + h;
			h = w / 8;
			// The mass slider's area is reserved here but filled later from massSliders, because
			// the slider shown depends on the selected category.
			Rect massRect = new Rect(x1, y1, x1 + w, y1 + h);
			
			y1 = y1 + h + xP;
			h = w / 6;
			String gravityString = getResources().getString(R.string.gravity_text);
			gravityLabel = new Label(new Rect(x1, y1, x1 + w, y1 + h), gravityString, null, Theme.LABEL_DARK);
			
			menu.add(gravityLabel);
			
			y1 = y1 + h;
			h = w / 8;
			gravitySlider = new Slider(new Rect(x1, y1, x1 + w, y1 + h), 0.001f, 0.01f, Slider.Position.MAX, Theme.SLIDER_BLUE);
			
			menu.add(gravitySlider);
			
			y1 = y1 + h + xP;
			h = w / 6;
			String clearString = getResources().getString(R.string.clear_text);
			clearButton = new Button(new Rect(x1, y1, x1 + w, y1 + h), clearString);
			
			menu.add(clearButton);
			
			y1 = y1 + h + xP;
			String pathsString = getResources().getString(R.string.paths_label_text);
			String movableString = getResources().getString(R.string.movable_label_text);
			
			Label pathsLabel = new Label(new Rect(massRect.left + xP, y1, massRect.right, y1 + h), pathsString + ": ", null);
			
			y1 = y1 + h + xP;
			
			Label movableLabel = new Label(new Rect(massRect.left + xP, y1, massRect.right, y1 + h), movableString + ": ", null);
			
			y1 = y1 + h + xP;
			String infoString = getResources().getString(R.string.info_text);
			
			Label infoLabel = new Label(new Rect(massRect.left + xP, y1, massRect.right, y1 + h), infoString + ": ", null);
			
			// Rewinds y1 by two rows back to the paths label, so the three checkboxes line up
			// beside their labels.
			y1 = y1 - 2 * (h + xP);
			
			menu.add(pathsLabel);
			menu.add(movableLabel);
			menu.add(infoLabel);
			
			// The checkboxes are square, with side h, and right-aligned inside the mass slider's
			// width.
			w = h;
			x1 = massRect.right - xP - w;
			
			pathsCheckbox = new Checkbox(new Rect(x1, y1, x1 + w, y1 + h), Theme.CHECKBOX_BLUE, true);
			
			y1 = y1 + h + xP;
			movableCheckbox = new Checkbox(new Rect(x1, y1, x1 + w, y1 + h), Theme.CHECKBOX_BLUE, true);
			
			y1 = y1 + h + xP;
			infoCheckbox = new Checkbox(new Rect(x1, y1, x1 + w, y1 + h), Theme.CHECKBOX_BLUE, false);
			
			menu.add(pathsCheckbox);
			menu.add(movableCheckbox);
			menu.add(infoCheckbox);
			
			//Sliders
			massSliders = new Slider[5];
			// One mass slider per sprite row; the index is the selected sprite index divided by
			// SPRITE_COLUMNS.
			massSliders[0] = new Slider(massRect, ASTEROID_MIN, ASTEROID_MAX, Slider.Position.MIN, Theme.SLIDER_BLUE);
			massSliders[1] = new Slider(massRect, MOON_MIN, MOON_MAX, Slider.Position.MIN, Theme.SLIDER_BLUE);
			massSliders[2] = new Slider(massRect, PLANET_MIN, PLANET_MAX, Slider.Position.MIN, Theme.SLIDER_BLUE);
			massSliders[3] = new Slider(massRect, GAS_GIANT_MIN, GAS_GIANT_MAX, Slider.Position.MIN, Theme.SLIDER_BLUE);
			massSliders[4] = new Slider(massRect, STAR_MIN, STAR_MAX, Slider.Position.MIN, Theme.SLIDER_BLUE);
			
			massSlider = massSliders[4];
			// addMass starts at the star slider's minimum position, so a launch made before the
			// menu is ever opened uses that mass.
			addMass = (int)massSlider.getValue();
			
			menu.add(massSlider);
			
			// A square in the top-right corner, as tall as the sidebar's top offset, pushed 2
			// pixels past the screen edges so that its stroked border is clipped on those sides.
			optionsRect = new Rect(screenWidth - menu.getSidebar().top, -2, screenWidth + 2, menu.getSidebar().top);
			
			xP = screenWidth / 45;
			w = screenWidth / 6;
			h = w;
			x1 = xP;
			y1 = screenHeight - xP - h;
			Rect joystickRect = new Rect(x1, y1, x1 + w, y1 + h);
			DirectionalController joystick = new Joystick(joystickRect, 50.f, Theme.DEFAULT_JOYSTICK);
			
			gamepad = new GamePad(new Rect(0, 0, screenWidth, screenHeight), true, joystick, null);
			
			w = screenWidth / 15;
			h = w;
			// Places the tool buttons in a column at the right edge, starting just below the
			// options square.
			x1 = screenWidth - 2 * xP / 3 - w;
			y1 = optionsRect.bottom + xP;
			swapperButton = new Button(new Rect(x1, y1, x1 + w, y1 + h), BitmapFactory.decodeResource(getResources(), R.drawable.swap_button), BitmapFactory.decodeResource(getResources(), R.drawable.swap_button_down));
			
			y1 = y1 + h + xP;
			followButton = new Button(new Rect(x1, y1, x1 + w, y1 + h), BitmapFactory.decodeResource(getResources(), R.drawable.follow_button), BitmapFactory.decodeResource(getResources(), R.drawable.follow_button));
			
			y1 = y1 + h + xP;
			deleteButton = new Button(new Rect(x1, y1, x1 + w, y1 + h), BitmapFactory.decodeResource(getResources(), R.drawable.delete_button), BitmapFactory.decodeResource(getResources(), R.drawable.delete_button));
			
			y1 = y1 + h + xP;
			zoomInButton = new Button(new Rect(x1, y1, x1 + w, y1 + h), BitmapFactory.decodeResource(getResources(), R.drawable.zoom_in_button), BitmapFactory.decodeResource(getResources(), R.drawable.zoom_in_button_down));
			
			// Zoom out sits directly under zoom in, with no padding, so the two read as one
			// control.
			y1 = y1 + h;
			zoomOutButton = new Button(new Rect(x1, y1, x1 + w, y1 + h), BitmapFactory.decodeResource(getResources(), R.drawable.zoom_out_button), BitmapFactory.decodeResource(getResources(), R.drawable.zoom_out_button_down));
			
			h = screenHeight / 20;
			timeSlider = new Slider(new Rect(joystickRect.right + xP, screenHeight - xP - h, screenWidth - xP, screenHeight - xP), TIME_MIN, TIME_MAX, Slider.Position.CENTER, Theme.SLIDER_GREEN);
			
			game = new Sim(getContext(), gamepad, 30);
			
			// With this view point, the screen centre maps to world origin under the conversion
			// used in onPress and onRelease.
			game.setViewPoint(new Point2D(-screenWidth / 2, screenHeight / 2));
			// Only holds until the first non-menu render, which copies the time slider's value
			// into the physics every frame.
			game.universe.getPhysics().setTime(0.5f);
			
			followRadius = screenHeight / 7;
			
			zoom = 1.f * Device.SCREEN_RATIO;
		}
		
		/**
		 * Tracks one in-progress drag per pointer index; a live launcher keeps its pointer away
		 * from the other controls.
		 */
		private LauncherRegistry launchers = new LauncherRegistry();
		
		@Override
		protected void onUpdate() {
			// The simulation is frozen while the menu is open; zoom changes by ZOOM_INCREMENT per
			// update while a zoom button is held, clamped to the range. With SCREEN_RATIO 1.5 the
			// range is 0.3 to 7.5.
			if (!menu.isActive()) {
				game.update();
				
				if (zoomInButton.isActive()) {
					zoom += ZOOM_INCREMENT;
					if (zoom > ZOOM_MAX) {
						zoom = ZOOM_MAX;
					}
				}
				if (zoomOutButton.isActive()) {
					zoom -= ZOOM_INCREMENT;
					if (zoom < ZOOM_MIN) {
						zoom = ZOOM_MIN;
					}
				}
			}
			else {
				//Select Slider
				if (menu.getSelected() / SPRITE_COLUMNS < massSliders.length) {
					massSlider = massSliders[menu.getSelected() / SPRITE_COLUMNS];
				}
				
				menu.setSlider(massSlider);
			}
		}
		
		@Override
		protected void onPress(int x, int y, int index) {			
			pressed = true;
			
			if (menu.isActive()) {
				menu.onPress(x, y, index);
			}
			else {
				// A pointer that already drives a launcher is not offered to any control. Each
				// control below accepts the pointer only if no other control owns that index.
				if (!launchers.idExists(index)) {
					if (index != zoomInButton.getPointerID() && index != zoomOutButton.getPointerID() && index != swapperButton.getPointerID() && index != deleteButton.getPointerID() && index != followButton.getPointerID() && index != timeSlider.getPointerID()) {
						gamepad.onPress(x, y, index);
					}
					if (index != zoomInButton.getPointerID() && index != zoomOutButton.getPointerID() && index != swapperButton.getPointerID() && index != deleteButton.getPointerID() && index != followButton.getPointerID() && index != gamepad.getLeftDirectionalController().getPointerID()) {
						timeSlider.use(x, y, index);
					}
					
					if (deleteButton.isWithin(x, y) && index != zoomInButton.getPointerID() && index != zoomOutButton.getPointerID() && index != swapperButton.getPointerID() && index != followButton.getPointerID() && index != gamepad.getLeftDirectionalController().getPointerID() && index != timeSlider.getPointerID()) {
						deleteButton.activate(index);
					}
					if (deleteButton.isActive()) {
						deletePosition = new Point2D(x, y);
					}
					
					if (swapperButton.isWithin(x, y) && index != zoomInButton.getPointerID() && index != zoomOutButton.getPointerID() && index != deleteButton.getPointerID() && index != followButton.getPointerID() && index != gamepad.getLeftDirectionalController().getPointerID() && index != timeSlider.getPointerID()) {
						swapperButton.activate(index);
					}
					
					if (followButton.isWithin(x, y) && index != zoomInButton.getPointerID() && index != zoomOutButton.getPointerID() && index != swapperButton.getPointerID() && index != deleteButton.getPointerID() && index != gamepad.getLeftDirectionalController().getPointerID() && index != timeSlider.getPointerID()) {
						followButton.activate(index);
					}
					if (followButton.isActive()) {
						followPosition = new Point2D(x, y);
					}
					
					if (zoomInButton.isWithin(x, y) && index != followButton.getPointerID() && index != swapperButton.getPointerID() && index != deleteButton.getPointerID() && index != gamepad.getLeftDirectionalController().getPointerID() && index != timeSlider.getPointerID()) {
						// Zoom in and zoom out are mutually exclusive, so pressing one releases
						// the other for this pointer.
						zoomInButton.activate(index);
						zoomOutButton.deactivate(index);
					}
					if (zoomOutButton.isWithin(x, y) && index != followButton.getPointerID() && index != swapperButton.getPointerID() && index != deleteButton.getPointerID() && index != gamepad.getLeftDirectionalController().getPointerID() && index != timeSlider.getPointerID()) {
						zoomOutButton.activate(index);
						zoomInButton.deactivate(index);
					}
				}
				
				if (index != gamepad.getLeftDirectionalController().getPointerID() && index != timeSlider.getPointerID()
						&& index != deleteButton.getPointerID() && index != swapperButton.getPointerID()
						&& index != followButton.getPointerID() && index != zoomInButton.getPointerID()
						&& index != zoomOutButton.getPointerID()) {
					// Screen-to-world conversion: take the offset from the screen centre, divide
					// it by zoom, flip y, and add it to the world point at the screen centre. For
					// example, on 1280x720 at zoom 2, a touch at (740, 360) gives (100, 0), then
					// (50, 0), and with view point (-640, 360) the world point is (50, 0).
					int[] screenSize = Device.getFullScreenSize();
					Point2D origin = new Point2D(screenSize[0] / 2, screenSize[1] / 2);
					Vector2D direction = origin.getDirectionVector(new Point2D(x, y));
					direction = direction.multiply(1f / zoom);
					
					Point2D pos = game.getViewPoint().add(new Vector2D(screenSize[0] / 2, -screenSize[1] / 2)).add(new Vector2D(direction.getX(), -direction.getY()));
					
					// The first event after a reset seeds the drag origin and timestamp, so the
					// spray below has something to measure from.
					if (lastPosition == null) {
						lastPosition = pos;
						lastTime = System.currentTimeMillis();
					}
					//Tiny asteroids are sprayed as sub-particles while dragging
					if (menu.getSelected() == 5 && lastPosition != null) {
						// A sub-particle is emitted only after the drag has moved more than 20
						// screen pixels' worth of world distance (20/zoom). It is jittered up to
						// 20 units per axis, with signs picked from the magnitude, and its speed
						// is the milliseconds elapsed since the last spray event.
						Vector2D velocity = lastPosition.getDirectionVector(pos);
						if (velocity.magnitude() > 20.0f / zoom) {
							float multiplier1 = (float) (Math.random() * (velocity.magnitude() % 2 == 0 ? 1 : -1));
							float multiplier2 = (float) (Math.random() * (velocity.magnitude() % 3 == 0 ? 1 : -1));
							
							Vector2D offset = new Vector2D(20 * multiplier1, 20 * multiplier2);
							Point2D position = pos.add(offset);
							
							float speed = System.currentTimeMillis() - lastTime;
							
							game.universe.addParticle(new SubParticle(position, lastPosition.getDirectionVector(pos).normalize().multiply(speed), 3, false, null));
						}
						
						lastPosition = pos;
						lastTime = System.currentTimeMillis();
					}
					else if (launchers.idExists(index)) {
						// The same finger is still dragging, so only the launcher's end point
						// moves.
						launchers.updateEnd(pos, index);
					}
					//Non-collision with menu
					else if (!new Point2D(x, y).isWithin(optionsRect.left, optionsRect.bottom, optionsRect.right, optionsRect.top)) {
						// A new launcher starts at the world point under the finger; presses on
						// the options square never start one, so that area stays free to open the
						// menu.
						launchers.add(new Launcher(pos, index));
					}
				}
			}
		}
		
		private Point2D lastPosition;
		private long lastTime;
		
		private float addMass;
		
		private float zoom;
		private final float ZOOM_MAX = 5.f * Device.SCREEN_RATIO;
		private final float ZOOM_MIN = .2f * Device.SCREEN_RATIO;
		private final float ZOOM_INCREMENT = 0.05f;
		
		private final float TIME_MIN = 0;
		private final float TIME_MAX = 2;
		
		private final float ASTEROID_MIN = 10;
		private final float ASTEROID_MAX = 100;
		
		private final float MOON_MIN = 100;
		private final float MOON_MAX = 1000;
		
		private final float PLANET_MIN = 1000;
		private final float PLANET_MAX = 10000;
		
		private final float GAS_GIANT_MIN = 100000;
		private final float GAS_GIANT_MAX = 1000000;
		
		private final float STAR_MIN = 10000000;
		private final float STAR_MAX = 100000000;
		
		@Override
		protected void onRelease(int x, int y, int index) {
			if (menu.isActive()) {
				if (new Point2D(x, y).isWithin(optionsRect.left, optionsRect.bottom, optionsRect.right, optionsRect.top)) {
					menu.deactivate();
					
					//Create an ad sometimes
					adCount++;
					// The threshold is random in [1, 4), so the ad never shows on the first close
					// after a reset, shows with chance 1/3 on the second, 2/3 on the third, and
					// always on the fourth.
					if (adCount > Math.random() * 3 + 1) {
						showAd();
						adCount = 0;
					}
				}
				else {
					// Clearing also resets the camera to the same view point and zoom that
					// initialise sets.
					if (clearButton.isActive() && clearButton.isWithin(x, y)) {
						clearButton.deactivate(index);
						
						game.universe.clear();
						menu.deactivate();
						
						game.setViewPoint(new Point2D(-getWidth() / 2, getHeight() / 2));
						zoom = 1.f * Device.SCREEN_RATIO;
					}
					menu.onRelease(x, y, index);
				}
			}
			else {
				// The menu opens only when a free pointer lifts inside the options square while no
				// launcher is active.
				if (index != zoomInButton.getPointerID() && index != zoomOutButton.getPointerID()
						&& index != swapperButton.getPointerID() && index != followButton.getPointerID()
						&& index != deleteButton.getPointerID()	&& index != timeSlider.getPointerID()
						&& index != gamepad.getLeftDirectionalController().getPointerID() && launchers.isEmpty()
						&& new Point2D(x, y).isWithin(optionsRect.left, optionsRect.bottom, optionsRect.right, optionsRect.top)) {
					menu.activate();
				}
				else {
					Launcher launcher = launchers.getLauncher(index);
					
					// Tiny asteroids, at index 5, are emitted while dragging in onPress and create
					// no particle on release.
					if (launcher != null && menu.getSelected() != 5) {
						Point2D start = launcher.getStart();
						
						Vector2D v;
						
						//Launched object keeps the dragged velocity
						if (launcher.getEnd() != null && movableCheckbox.isChecked()) {
							v = launcher.getVelocity();
						}
						//Object doesn't move
						else {
							v = new Vector2D();
						}
						
						Particle p = game.universe.getParticleAt(launcher.getEnd());
						
						//object is not attaching
						if (p == null) {
							//Create a new particle
							game.universe.addParticle(new Particle(sprites[menu.getSelected()], start, v.multiply(zoom / Device.SCREEN_RATIO), addMass, movableCheckbox.isChecked()));
						}
						else {
							float dist = p.getPosition().perpendicularDistance(launcher.getStart());
							
							// Circular-orbit speed sqrt(G·M/r), directed perpendicular to the drag
							// line and added to the target's own velocity. For example, G·M = 100
							// and r = 25 give a speed of 2 relative to the target.
							Vector2D vel = launcher.getStart().getDirectionVector(launcher.getEnd()).orthogonal().normalize().multiply((float)Math.sqrt((Physics.G * p.getMass()) / dist)).add(p.getVelocity());
							
							//Set initial velocity to 0
							if (!movableCheckbox.isChecked()) {
								vel = new Vector2D();
							}
								
							//Add a modified velocity for a stable orbit
							game.universe.addParticle(new Particle(sprites[menu.getSelected()], launcher.getStart(), vel, addMass, movableCheckbox.isChecked()));
						}
						
						//Modify path length
						Globals.PATH_LENGTH = 400 / game.universe.size();
					}
					
					// Every control is released for this pointer, whether or not a particle was
					// launched.
					launchers.remove(index);
					
					gamepad.onRelease(x, y, index);
					
					timeSlider.deactivate(index);
	
					// The follow target is the particle found within followRadius of the press
					// position, using the world radius followRadius/zoom. On a 720-pixel-high
					// screen at zoom 2 that is 102/2 = 51 world units; if nothing is found, the
					// current target is kept.
					if (followButton.isActive() && followPosition != null) {
						int[] screenSize = Device.getFullScreenSize();
						Point2D origin = new Point2D(screenSize[0] / 2, screenSize[1] / 2);
						Vector2D direction = origin.getDirectionVector(followPosition);
						direction = direction.multiply(1f / zoom);
						
						Point2D pos = game.getViewPoint().add(new Vector2D(screenSize[0] / 2, -screenSize[1] / 2)).add(new Vector2D(direction.getX(), -direction.getY()));
						
						Particle particle = game.universe.getParticleWithin(pos, (int)(followRadius / zoom));
						
						if (particle != null) {
							followParticle = particle;
						}
					}
					
					// Uses the same conversion and radius as follow, but removes every particle
					// inside the circle.
					if (deleteButton.isActive() && deletePosition != null) {
						int[] screenSize = Device.getFullScreenSize();
						Point2D origin = new Point2D(screenSize[0] / 2, screenSize[1] / 2);
						Vector2D direction = origin.getDirectionVector(deletePosition);
						direction = direction.multiply(1f / zoom);
						
						Point2D pos = game.getViewPoint().add(new Vector2D(screenSize[0] / 2, -screenSize[1] / 2)).add(new Vector2D(direction.getX(), -direction.getY()));
						
						game.universe.removeParticlesWithin(pos, (int)(followRadius / zoom));
					}
					deleteButton.deactivate(index);
					followButton.deactivate(index);
					
					if (swapperButton.isActive()) {
						cycleParticles();
					}
					swapperButton.deactivate(index);
					
					zoomInButton.deactivate(index);
					zoomOutButton.deactivate(index);
				}
			}
		}
		
		private void cycleParticles() {
			int counter = 0;
			int max = game.universe.size();
			
			// The first swap picks particle 0. Later swaps step through getNextParticle until one
			// with a non-null path turns up, giving up after size() steps so the loop cannot spin
			// forever.
			if (lastParticle == null && game.universe.size() > 0) {
				lastParticle = game.universe.getParticle(0);
			}
			else {
				do {
					lastParticle = game.universe.getNextParticle(lastParticle);
					counter++;
				}
				while (counter < max && game.universe.size() > 0 && (lastParticle == null || lastParticle.getPath() == null));
			}
			
			followParticle = lastParticle;
		}
		
		private void focusParticle(Particle p) {
			// Moves the view point 20% of the remaining gap per update toward the point that
			// centres p, giving an eased approach. The check is made on followParticle, so
			// removing it from the universe stops the camera.
			if (p != null && game.universe.contains(followParticle)) {
				Vector2D direction = game.getViewPoint().getDirectionVector(p.getPosition()).add(new Vector2D(-getWidth() / 2, getHeight() / 2)).multiply(0.2f);
				game.setViewPoint(game.getViewPoint().add(direction));
			} 
		}
		
		@Override
		protected void render(Canvas canvas) {
			if (menu.isActive()) {
				String massString = getResources().getString(R.string.mass_label_text);
				
				// Casting before dividing gives integer division, so a slider value of 12345 shows
				// as 1234.
				massLabel.setText(massString + ": " + (int)massSlider.getValue() / 10);
				
				menu.draw(canvas);
				menu.drawSprites(canvas, sprites, SPRITE_COLUMNS);
				
				// Mass, path clearing and gravity are read from the menu on every menu frame, so a
				// change takes effect as soon as the menu closes.
				addMass = (int)massSlider.getValue();
				
				if (!pathsCheckbox.isChecked()) {
					clearPaths();
				}
				
				//Update Constants
				Physics.G = (float)gravitySlider.getValue();
			}
			else {
				Paint p = new Paint();
				p.setColor(0xFFFFFFFF);
			    canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), p);
			    
			    if (background != null) {
					canvas.drawBitmap(background, new Rect(0, 0, background.getWidth(), background.getHeight()), new Rect(0, 0, getWidth(), getHeight()), new Paint());
				}
			    
				game.render(canvas);
				gamepad.draw(canvas);
				
				// Copies the time slider into the physics every frame, which overrides the 0.5 set
				// in initialise.
				game.universe.getPhysics().setTime((float)timeSlider.getValue());
				
				timeSlider.draw(canvas);
	
				deleteButton.draw(canvas);
				swapperButton.draw(canvas);
				followButton.draw(canvas);
				zoomInButton.draw(canvas);
				zoomOutButton.draw(canvas);
			}
			
			Paint p = new Paint();
			Paint border = new Paint();
				
			p.setColor(0xFF222222);
			border.setColor(0xFFCCCCCC);
			
			border.setStyle(Paint.Style.STROKE);
			border.setStrokeWidth(4);
			
			// The options square and the selected sprite's preview are drawn in both modes, so the
			// menu toggle is always visible.
			canvas.drawRect(optionsRect, p);
			canvas.drawRect(optionsRect, border);
			
			//Draw selected sprite
			if (sprites[menu.getSelected()] != null) {
				sprites[menu.getSelected()].draw(canvas, new Point2D(optionsRect.exactCenterX(), optionsRect.exactCenterY()), optionsRect.width() / 2);
			}
		}
		
		/**
		 * Adds a fixed star field, frame-rate-based sub-particle filtering and camera panning and
		 * following on top of Game.
		 */
		private class Sim extends Game {
	
			private Point2D[] stars;
			
			public FrameCounter frameCounter;
			
			public Sim(Context context, GamePad input, int fps) {
				super(context, input, fps);
				
				generateStars();
				
				frameCounter = new FrameCounter();
			}
			
			/**
			 * Creates (width/50)·(height/50) stars, for example 25·14 = 350 on 1280x720. The x
			 * sign flips for every star and the y sign for every column, spreading points across ±
			 * screen size.
			 */
			private void generateStars() {
				int[] screenSize = Device.getFullScreenSize();
				
				int width = screenSize[0] / 50;
				int height = screenSize[1] / 50;
				
				stars = new Point2D[width * height];
				
				int alternatorX = 1;
				int alternatorY = -1;
				
				int x = 0;
				int y = 0;
				
				for (int i = 0; i < width; i++) {
					for (int j = 0; j < height; j++) {
						x = alternatorX * (int)(Math.random() * screenSize[0]);
						y = alternatorY * (int)(Math.random() * screenSize[1]);
						
						stars[i * height + j] = new Point2D(x, y);
						
						alternatorX = -alternatorX;
					}
					alternatorY = -alternatorY;
				}
			}
			
			@Override
			public void update() {
				//Filter subparticles if few frames to render
				if (frameCounter.getFPS() < 18) {
					universe.filterSubParticles();
				}
				
				// The factor reduces to 0.2/zoom, so panning covers fewer world units when zoomed
				// in and the on-screen pan speed stays about the same.
				Vector2D direction = gamepad.getLeftDirectionalController().getDirection().multiply(ZOOM_MIN / zoom / Device.SCREEN_RATIO);
				
				// Following is dropped as soon as either axis moves by at least one whole unit after
				// truncation.
				if ((int)direction.getX() != 0 || (int)direction.getY() != 0) {
					followParticle = null;
				}
				
				viewPoint = viewPoint.add(direction);
				
				focusParticle(followParticle);
				
				// Physics steps and frame counting happen only when the limiter allows, so the FPS
				// counts simulation steps rather than calls.
				if (limiter.hasPermissionToUpdate()) {
					universe.update(viewPoint);
					
					frameCounter.update();
				}
			}
			
			@Override
			public void render(Canvas canvas) {
			    Paint p = new Paint();
			    p.setColor(0xFF222222);
			    canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), p);
			    
			    drawStars(canvas);
			    
			    // Paths are drawn before the particles so that the bodies stay on top of their
			    // trails.
			    if (pathsCheckbox.isChecked()) {
				    universe.renderPaths(canvas, viewPoint, zoom);
			    }
			    
			    universe.render(canvas, viewPoint, zoom);
			    if (!launchers.isEmpty()) {
			    	launchers.draw(canvas, viewPoint, zoom, universe);
			    }
	
			    drawCircleBounds(canvas);
			    
			    if (sprites[menu.getSelected()] != null) {
				    // Preview size grows with the log of the mass: 2·ln(10) ≈ 4 for the smallest
				    // asteroid and 2·ln(1e7) ≈ 32 for the smallest star.
				    launchers.drawSprites(canvas, viewPoint, sprites[menu.getSelected()], (int)(2 * Math.log(addMass)), zoom);
			    }
			    
			    if (infoCheckbox.isChecked()) {
					Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			    	infoPaint.setColor(0xFFFFFFFF);
					infoPaint.setTextAlign(Paint.Align.LEFT);
					infoPaint.setTextSize(getHeight() / 20);
					
					canvas.drawText("Fps: " + frameCounter.getFPS(), infoPaint.getTextSize() / 3, infoPaint.getTextSize(), infoPaint);
					canvas.drawText("Objects: " + universe.size(), infoPaint.getTextSize() / 3, 2.2f * infoPaint.getTextSize(), infoPaint);
			    }
			    
			    drawInit(canvas);
			}
			
			private void drawCircleBounds(Canvas canvas) {
				// Draws the selection circles in screen pixels at followRadius, matching the world
				// radius followRadius/zoom used on release.
				if (followButton.isActive() || deleteButton.isActive()) {
					Paint dashEffect = new Paint(Paint.ANTI_ALIAS_FLAG);
					dashEffect.setColor(0xFFFFFFFF);
					dashEffect.setStyle(Paint.Style.STROKE);
					dashEffect.setStrokeWidth(2.f);
					dashEffect.setPathEffect(new DashPathEffect(new float[] {1, 5}, 0));
					
					if (followButton.isActive() && followPosition != null) {
						canvas.drawCircle(followPosition.getX(), followPosition.getY(), followRadius, dashEffect);
					}
					if (deleteButton.isActive() && deletePosition != null) {
						canvas.drawCircle(deletePosition.getX(), deletePosition.getY(), followRadius, dashEffect);
					}
				}
			}
			
			private void drawStars(Canvas canvas) {
				Paint paint = new Paint();
			    paint.setColor(0xFFFFFFFF);
			    
			    for (int i = 0; i < stars.length; i++) {
			    	Point2D star = stars[i];
			    	
			    	// Stars are drawn in fixed screen coordinates, with x negated, and ignore view
			    	// point and zoom.
			    	canvas.drawCircle(-star.getX(), star.getY(), 1, paint);
			    }
			}
			
			private void drawInit(Canvas canvas) {
				// initAlpha holds the alpha byte in the top 8 bits; adding it to 0x00FFFFFF gives
				// white text at that opacity.
				if (initAlpha != 0) {
					Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
					paint.setColor(0x00FFFFFF + initAlpha);
					paint.setTextAlign(Paint.Align.RIGHT);
					paint.setTextSize(getHeight() / 20);
					
					int xP = getWidth() / 60;
					
					String zoomText = getResources().getString(R.string.zoom_button_text);
					String deleteText = getResources().getString(R.string.delete_button_text);
					String followText = getResources().getString(R.string.follow_button_text);
					String toggleText = getResources().getString(R.string.toggle_button_text);
					String optionsText = getResources().getString(R.string.options_button_text);
					
					String timeSliderText = getResources().getString(R.string.time_slider_text);
					String joystickText = getResources().getString(R.string.joystick_text);
					
					// Each hint is right-aligned just left of its control, so it never overlaps
					// the button column.
					canvas.drawText(zoomText, zoomInButton.getContainer().left - xP, zoomInButton.getContainer().bottom + paint.getTextSize() / 4, paint);
					canvas.drawText(deleteText, deleteButton.getContainer().left - xP, deleteButton.getContainer().centerY() + paint.getTextSize() / 3, paint);
					canvas.drawText(followText, followButton.getContainer().left - xP, followButton.getContainer().centerY() + paint.getTextSize() / 3, paint);
					canvas.drawText(toggleText, swapperButton.getContainer().left - xP, swapperButton.getContainer().centerY() + paint.getTextSize() / 3, paint);
					canvas.drawText(optionsText, optionsRect.left - xP, optionsRect.centerY() + paint.getTextSize() / 3, paint);
					
					paint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText(timeSliderText, timeSlider.getContainer().centerX(), timeSlider.getContainer().top - paint.getTextSize(), paint);
					canvas.drawText(joystickText, gamepad.getLeftDirectionalController().getContainer().centerX(), gamepad.getLeftDirectionalController().getContainer().top - paint.getTextSize(), paint);
					
					if (pressed) {
						// Each frame after the first touch lowers the alpha byte by 5. Since 255 is
						// a multiple of 5, the value reaches exactly 0 after 51 frames and the hint
						// stops drawing. A step that does not divide 255 would wrap past zero and
						// never end the fade.
						initAlpha -= 0x05000000;
					}
				}
			}
		}
	}
}
