/*
 * Custom view that draws a horizontal row of small dots, one per page, with the current page
 * filled white and the others dark gray. Dot radius and spacing are given in dp and converted to
 * pixels by screen density. numPages must be set to a positive value before setCurrentPage, which
 * checks the page against it. Out-of-range values are reported through ErrorReporter and ignored.
 */
package com.welbelia.lunasolcal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

import unnamed.ErrorReporter;

public class PageControl extends View {
    private int currentPage;
    private int numPages;
    private int position;
    private final Paint selectedPaint;
    private final Paint solidPaint;
    /**
     * Display density, used by scale() to convert dp values to pixels.
     */
    private final float mScale;

    private static final int DEFAULT_BAR_COLOR = 0xaa777777;
    private static final int DEFAULT_HIGHLIGHT_COLOR = 0xaa999999;

    private int getPageWidth() {
        return getWidth()/numPages;
    }

    private int scale(int dimension) {
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 1.75, scale(2) is 3.5
        // + 0.5 = 4.
        return (int)(dimension * mScale + 0.5f);
    }

    public PageControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScale = context.getResources().getDisplayMetrics().density;

        int bar_color;
        int hl_color;

        // Read attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.com_welbelia_lunasolcal_PageControl);
        // Styleable slots are read by index, and the defaults apply when the layout leaves them
        // unset.
        bar_color = a.getColor(0, DEFAULT_BAR_COLOR);
        hl_color = a.getColor(3, DEFAULT_HIGHLIGHT_COLOR);

        // Recycle TypedArray for reuse
        a.recycle();

        // Setup paints
        Paint loadedPaint = new Paint();
        loadedPaint.setColor(bar_color);

        Paint unloadedPaint = new Paint();
        unloadedPaint.setColor(hl_color);

        // Unselected dots use this fixed dark gray fill regardless of the styled colors.
        solidPaint = new Paint();
        solidPaint.setColor(Color.DKGRAY);
        solidPaint.setStyle(Paint.Style.FILL);

        selectedPaint = new Paint();
        selectedPaint.setColor(Color.WHITE);
        selectedPaint.setStyle(Paint.Style.FILL);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getNumPages() {
        return numPages;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Radius 2 dp and gap 10 dp, scaled to pixels. With y = radius, the dots sit against the
        // top edge.
        int radius = scale(2);
        int dot = radius * 2;
        int distance = scale(10);
        int y = radius;

        // Total row width is numPages dots plus numPages-1 gaps. At density 1, three pages span
        // 3*4 + 2*10 = 32 px, so in a 100 px view x starts at (100-32)/2 = 34.
        int x = (int) ((getWidth() - (numPages * dot + (numPages - 1) * distance)) / 2.0);
        for (int i = 0; i < numPages; i++) {
            canvas.drawCircle(x, y, radius, i == currentPage ? selectedPaint : solidPaint);
            // Advances by one dot diameter plus one gap to the next dot.
            x += dot + distance;
        }
    }

    public void setCurrentPage(int currentPage) {
        // Out-of-range pages are reported and leave the current page unchanged.
        if ( currentPage >= 0 && currentPage < numPages ) {
            // Setting the same page again skips the recompute and redraw.
            if ( this.currentPage != currentPage ) {
                this.currentPage = currentPage;
                // Pixel offset of the page: the page index times getWidth()/numPages.
                position = currentPage * getPageWidth();
                invalidate();
            }
        } else {
            ErrorReporter.reportError(String.format(Locale.getDefault(),
                    "currentPage parameter (%d) out of bounds (numPages=%d",
                    currentPage, numPages));
        }
    }

    public void setNumPages(int numPages) {
        // Zero or negative counts are reported, and the previous count is kept.
        if ( numPages > 0 ) {
            this.numPages = numPages;
            invalidate();
        } else {
            ErrorReporter.reportError("numPages must be positive");
        }
    }

    public void setPosition(int position) {
        // Redraws only when the value actually changes.
        if (this.position != position) {
            this.position = position;
            invalidate();
        }
    }
}
