/*
 * Describes a widget's appearance as a serializable value: a background color from a fixed enum, a
 * text color int, an alpha level and a transparent-background flag. Static helpers translate
 * between small integer indices, Android color ints and drawable resource ids, so settings can be
 * stored as numbers and turned back into colors. getBackgroundColorValue merges the alpha level
 * and the chosen background into one ARGB int.
 */
package com.welbelia.lunasolcallibrary;

import android.graphics.Color;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the visual characteristics for a widget. Currently the defined features are:
 * <ul>
 * <li> A transparency level between 0 and 255.
 * <li> The text color as color value.
 * </ul>
 */
public class WidgetLook implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Color constants. */
	private static final int COLOR_ORANGE = 0xffffa500;  // Orange
	
	/** Possible background colors. */
	public enum BackgroundColor {
		/**
		 * Each constant carries a stored integer; BG_COLOR_UNDEF uses -1 so it cannot collide with
		 * a real index, and getBackgroundColorValue draws it like dark blue.
		 */
		BG_COLOR_UNDEF(-1),
		BG_COLOR_TRANSPARENT(0),
		BG_COLOR_BLUE(1),
		BG_COLOR_DARK_BLUE(2),
		BG_COLOR_LIGHT_BLUE(3),
		BG_COLOR_GREY(4),
		BG_COLOR_DARK_GREY(5),
		BG_COLOR_ORANGE(6),
		BG_COLOR_RED(7),
		BG_COLOR_BLACK(8);
		
		private final int value;
		/**
		 * Reverse map from stored integer to constant, filled once when the enum class loads;
		 * get() returns null for any integer not listed, e.g. get(9).
		 */
		private static final Map<Integer, BackgroundColor> lookup = new HashMap<Integer, BackgroundColor>();
		
		static {
			for (BackgroundColor c : EnumSet.allOf(BackgroundColor.class))
				lookup.put(c.getValue(), c);
		}
		
		private BackgroundColor(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
		
		public static BackgroundColor get(int value) {
			return lookup.get(value);
		}
	};
	
	// Basic look
	private boolean mTransparentBackground = false;     // Transparent background flag
	private int mTextColor = Color.WHITE;				// Color of text, independent from background color.
	private int mTransparencyLevel = 255;	                // Transparency value from 0 to 255
	private BackgroundColor mBackgroundColor = BackgroundColor.BG_COLOR_UNDEF;
	
	// Background color dependent items
	private final int mBackground = R.drawable.blue_background;		// Currently not used
	
	public WidgetLook() {
	}
	
	/**
	 * A null background becomes BG_COLOR_DARK_BLUE, and the detailed argument is stored as the
	 * transparent-background flag. The other values are stored as given, with no range check on
	 * transparencyLevel.
	 */
	public WidgetLook(BackgroundColor backgroundColor, int textColor, int transparencyLevel, boolean detailed) {
		if (backgroundColor == null) {
			backgroundColor = BackgroundColor.BG_COLOR_DARK_BLUE;
		}
		mBackgroundColor = backgroundColor;
		mTextColor = textColor;
		mTransparencyLevel = transparencyLevel;
		mTransparentBackground = detailed;
	}
	
	/**
	 * Maps an index 0..10 to an Android color int; any other index, such as -1 or 11, yields
	 * Color.WHITE, which is index 1 in the reverse mapping below.
	 */
	public static int colorIdx2colorEnum(int colorIdx) {
		switch (colorIdx) {
			case 0: return Color.BLACK;
			case 1: return Color.WHITE;
			case 2: return Color.BLUE;
			case 3: return Color.RED;
			case 4: return Color.GREEN;
			case 5: return Color.YELLOW;
			case 6: return Color.CYAN;
			case 7: return Color.MAGENTA;
			case 8: return Color.GRAY;
			case 9: return Color.LTGRAY;
			case 10: return COLOR_ORANGE;
		}
		return Color.WHITE;
	}

	/**
	 * Inverse of colorIdx2colorEnum; a color not in the list, e.g. 0xff123456, returns 1, so a
	 * round trip turns unknown colors into white.
	 */
	public static int colorEnum2colorIdx(int color) {
		switch (color) {
			case Color.BLACK: return 0;
			case Color.WHITE: return 1;
			case Color.BLUE: return 2;
			case Color.RED: return 3;
			case Color.GREEN: return 4;
			case Color.YELLOW: return 5;
			case Color.CYAN: return 6;
			case Color.MAGENTA: return 7;
			case Color.GRAY: return 8;
			case Color.LTGRAY: return 9;
			case COLOR_ORANGE: return 10;
		}
		return 1;
	}

	/**
	 * Translates background drawable resource ids to background colors.
	 * @param widgetId background drawable resource id
	 * @return background color
	 */
	public static BackgroundColor backgroundResourceId2BackgroundColor(int widgetId) {
		if (widgetId == R.drawable.blue_background) {
			return BackgroundColor.BG_COLOR_BLUE;
		} 
		else if (widgetId == R.drawable.dark_blue_background) {
			return BackgroundColor.BG_COLOR_DARK_BLUE;
		}
		else if (widgetId == R.drawable.light_blue_background) {
			return BackgroundColor.BG_COLOR_LIGHT_BLUE;
		}
		else if (widgetId == R.drawable.grey_background) {
			return BackgroundColor.BG_COLOR_GREY;
		}
		else if (widgetId == R.drawable.dark_grey_background) {
			return BackgroundColor.BG_COLOR_DARK_GREY;
		}
		else if (widgetId == R.drawable.orange_background) {
			return BackgroundColor.BG_COLOR_ORANGE;
		}
		else if (widgetId == R.drawable.red_background) {
			return BackgroundColor.BG_COLOR_RED;
		} 
		else if (widgetId == R.drawable.black_background) {
			return BackgroundColor.BG_COLOR_BLACK;
		} 
		// Any resource id not matched above falls back to dark blue.
		return BackgroundColor.BG_COLOR_DARK_BLUE;
	}
	
	/**
	 * Goes through the enum's lookup table, so -1 yields BG_COLOR_UNDEF and an index outside -1..8
	 * yields null.
	 */
	public static BackgroundColor idx2backgroundColor(int colorIdx) {
		return BackgroundColor.get(colorIdx);
	}

	public BackgroundColor getBackgroundColor() {
		return mBackgroundColor;
	}
	
	/**
	 * @return Color as index.
	 */
	public int getBackgroundColorIdx() {
		if (mBackgroundColor == null) {
			// A null background reports index 1 instead of failing.
			return 1;
		}
		return mBackgroundColor.getValue();
	}
	
	/**
	 * @return Color as value.
	 */
	public int getBackgroundColorValue() {
		// Picks a 24-bit RGB value per background; BG_COLOR_UNDEF shares dark blue's value.
		int color = 0;
		switch (mBackgroundColor) {
			case BG_COLOR_UNDEF:
			case BG_COLOR_DARK_BLUE: color = 0x0B0637; break;
			case BG_COLOR_BLUE: color = 0x211877; break;
			case BG_COLOR_LIGHT_BLUE: color = 0x98A9FA; break;
			case BG_COLOR_GREY: color = 0x818181; break;
			case BG_COLOR_DARK_GREY: color = 0x3E3E3E; break;
			case BG_COLOR_ORANGE: color = 0xF47C0F; break;
			case BG_COLOR_RED: color = 0x7D000C; break;
			case BG_COLOR_BLACK: color = 0x0B0B0B; break;
			default: color = 0;
		}
		// The alpha level is shifted into the top byte and ORed with the RGB. Example: level 128
		// with BG_COLOR_RED gives 0x807D000C; level 255 gives 0xFF7D000C, which is negative as a
		// Java int, as full-alpha Android colors are.
		return (int) ((long) mTransparencyLevel << 24 | color);
	}
	
	public int getTextColorId() {
		return mTextColor;
	}

	public int getTransparencyLevel() {
		return mTransparencyLevel;
	}

	public boolean hasTransparentBackground() {
		return mTransparentBackground;
	}

	public void setBackgroundColor(BackgroundColor backgroundColor) {
		mBackgroundColor = backgroundColor;
	}

	public void setTextColorId(int color) {
		mTextColor = color;
	}

	public void setTransparencyLevel(int transparencyLevel) {
		mTransparencyLevel = transparencyLevel;
	}

	public void setTransparentBackgroundFlag(boolean detailsVisible) {
		mTransparentBackground = detailsVisible;
	}
}
