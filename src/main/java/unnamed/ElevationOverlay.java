/*
 * Tints surface colors by elevation: the theme's overlay color is blended in at an alpha that
 * grows logarithmically with elevation in density-independent units, and an accent is laid on top
 * at a fixed low alpha. Only colors equal to the theme surface color, ignoring alpha, are tinted,
 * and only when the feature is enabled.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;

public class ElevationOverlay {
    @ColorInt
    private final int overlayColor;

    @ColorInt
    private final int accentColor;

    @ColorInt
    private final int surfaceColor;

    /**
     * 255 × 0.02 = 5.1, rounded to 5, the alpha used for the accent layer.
     */
    private static final int OVERLAY_OPACITY_STEP = Math.round(255f * 0.02f);

    private final float density;
    private final boolean elevationEnabled;

    public ElevationOverlay(boolean enabled, int overlayColor, int accentColor, int surfaceColor, float density) {
        this.elevationEnabled = enabled;
        this.overlayColor = overlayColor;
        this.accentColor = accentColor;
        this.surfaceColor = surfaceColor;
        this.density = density;
    }

    /**
     * Unset theme attributes fall back to false and color 0, which leaves the overlay disabled.
     */
    public ElevationOverlay(Context context) {
        this(
                ThemeAttributes.resolveBoolean(context,
                        AttrIds.elevationOverlayEnabled, false),
                ColorBlending.resolveColor(
                        context,
                        AttrIds.elevationOverlayColor,
                        0),
                ColorBlending.resolveColor(
                        context,
                        AttrIds.elevationOverlayAccentColor,
                        0),
                ColorBlending.resolveColor(
                        context,
                        AttrIds.colorSurface,
                        0),
                context.getResources().getDisplayMetrics().density);
    }

    private boolean isSurfaceColor(@ColorInt int color) {
        return ColorAlpha.withAlpha(color, 255) == surfaceColor;
    }

    public float overlayAlpha(float elevation) {
        // Zero or negative density or elevation gives no overlay. Example: elevation 8 px at
        // density 2 is 4 dp; log1p(4) ≈ 1.609, so (4.5 × 1.609 + 2) / 100 ≈ 0.092.
        if (density <= 0 || elevation <= 0) {
            return 0f;
        }
        float overlayAlphaBase = (4.5f * (float) Math.log1p(elevation / density) + 2f) / 100f;

        // Capped at fully opaque.
        return Math.min(overlayAlphaBase, 1);
    }

    public @ColorInt int blendOverlay(@ColorInt int landedSurface, float elevation) {
        float overlayAlphaBase = overlayAlpha(elevation);

        // The input alpha is saved, the blend done on an opaque copy, and the alpha restored at
        // the end, so translucent surfaces keep their transparency.
        int baseAlpha = Color.alpha(landedSurface);

        int resultColor = ColorBlending.blend(ColorAlpha.withAlpha(landedSurface, 255), overlayColor, overlayAlphaBase);

        if (overlayAlphaBase > 0 && accentColor != Color.TRANSPARENT) {
            int accentStrength = ColorAlpha.withAlpha(accentColor, OVERLAY_OPACITY_STEP);
            resultColor = ColorBlending.composite(resultColor, accentStrength);
        }

        return ColorAlpha.withAlpha(resultColor, baseAlpha);
    }


    public @ColorInt int applyOverlay(@ColorInt int overlayColor, float elevation) {
        // The parameter shadows the field of the same name; it is the color to tint, returned
        // unchanged unless enabled and matching the surface color.
        boolean shouldMerge = elevationEnabled && isSurfaceColor(overlayColor);
        return shouldMerge ? blendOverlay(overlayColor, elevation) : overlayColor;
    }

    public @ColorInt int applyToSurface(float elevation) {
        return applyOverlay(surfaceColor, elevation);
    }

    public boolean isEnabled() {
        return this.elevationEnabled;
    }
}
