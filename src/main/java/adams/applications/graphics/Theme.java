/*
 * Bundles paired inactive and active colours for background, border and text with a border width,
 * an anti-alias flag and a text alignment, and offers shared preset instances. Colours are packed
 * Android ARGB ints, so an alpha byte of 0x00 is fully transparent and 0xAA is partly transparent.
 * Presets are built once when the class loads, and DEFAULT_LABEL is the same object as LABEL_DARK,
 * not a copy.
 */
package adams.applications.graphics;

import android.graphics.Color;
import android.graphics.Paint.Align;

/**
 * All fields are public final and set only in the constructor, so an instance never changes after
 * it is built.
 */
public class Theme {
	
	// Create an Empty Theme
	public static final Theme EMPTY = new Theme(0, 0, 0, 0, 0, 0, 0, false, Align.CENTER);
	
	// Create a label with black text
	public static final Theme LABEL_DARK = new Theme(0, 0, 0, 0, Color.BLACK, 0, 0, true, Align.LEFT);
	
	// Create a label with white text
	public static final Theme LABEL_LIGHT = new Theme(0, 0, 0, 0, Color.WHITE, 0, 0, true, Align.LEFT);
	
	// Custom green slider
	public static final Theme SLIDER_GREEN = new Theme(0xFFFFFFFF, 0xFFCCCCCC, 0xFFAAAAAA, 0xFFAAAAAA, 0xFF008209, 0xFF67E46F, 2, true, Align.CENTER);

	// Custom blue slider
	public static final Theme SLIDER_BLUE = new Theme(0xFFFFFFFF, 0xFFCCCCCC, 0xFFAAAAAA, 0xFFAAAAAA, 0xFF0055FF, 0xFF0022AA, 2, true, Align.CENTER);
	
	// Custom blue checkbox
	public static final Theme CHECKBOX_BLUE = new Theme(0xFFFFFFFF, 0xFFFFFFFF, 0xFF000000, 0xFF000000, 0xFFCCCCCC, 0xFF0055FF, 2, true, Align.CENTER);

	// Basic default theme
	public static final Theme DEFAULT = new Theme(Color.BLACK, 0xFFDDDDDD, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK, 2, true, Align.CENTER);
	
	// Blue default button theme
	public static final Theme DEFAULT_BUTTON = new Theme(0xFF0055FF, 0xFF0022AA, Color.BLACK, Color.BLACK, Color.WHITE, Color.WHITE, 2, true, Align.CENTER);
	
	// Default checkbox theme
	public static final Theme DEFAULT_CHECKBOX = new Theme(0xFFFFFFFF, 0xFFFFFFFF, Color.BLACK, Color.BLACK, 0x00000000, Color.BLACK, 2, true, Align.CENTER);
	
	// Slider default theme
	public static final Theme DEFAULT_SLIDER = new Theme(0xFFFFFFFF, 0xFFCCCCCC, Color.BLACK, Color.BLACK, 0xFFBB2222, 0xFF22AA00, 2, true, Align.CENTER);
	
	// Semi transparent default theme
	public static final Theme DEFAULT_JOYSTICK = new Theme(0xAA999999, 0xAAAAAAAA, 0xAAAAAAAA, 0xAAAAAAAA, 0x00000000, 0x00000000, 10, true, Align.CENTER);
	
	// Default d-pad theme
	public static final Theme DEFAULT_DPAD = new Theme(0xFFFFFFFF, 0xFFDDDDDD, Color.BLACK, 0xFF333333, 0x00000000, 0x00000000, 2, true, Align.CENTER);
	
	// Default Label Theme
	public static final Theme DEFAULT_LABEL = LABEL_DARK;
	
	// Data Fields
	public final int BACKGROUND_COLOR_INACTIVE;
	/**
	 * Code that uses a theme decides which value of each inactive/active pair applies.
	 */
	public final int BACKGROUND_COLOR_ACTIVE;
	public final int BORDER_COLOR_INACTIVE;
	public final int BORDER_COLOR_ACTIVE;
	public final int TEXT_COLOR_INACTIVE;
	public final int TEXT_COLOR_ACTIVE;
	/**
	 * The presets use 0, 2 or 10.
	 */
	public final int BORDER_WIDTH;
	/**
	 * True in every preset except EMPTY.
	 */
	public final boolean ANTI_ALIAS;
	/**
	 * LEFT for the label presets and CENTER for all others.
	 */
	public final Align TEXT_ALIGN;
	
	/**
	 * Arguments follow the field order, and none is checked, so a null alignment or a negative
	 * width is stored as given.
	 */
	public Theme(int bgi, int bga, int bi, int ba, int ti, int ta, int bw, boolean aa, Align al) {
		BACKGROUND_COLOR_INACTIVE = bgi;
		BACKGROUND_COLOR_ACTIVE = bga;
		BORDER_COLOR_INACTIVE = bi;
		BORDER_COLOR_ACTIVE = ba;
		TEXT_COLOR_INACTIVE = ti;
		TEXT_COLOR_ACTIVE = ta;
		BORDER_WIDTH = bw;
		ANTI_ALIAS = aa;
		TEXT_ALIGN = al;
	}
	
}
