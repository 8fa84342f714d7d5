/*
 * Plots a celestial object's path over one local day and lets the user drag the object's marker to
 * pick a time. plotPath stores the time, position, coordinates and marker bitmap, then invalidates
 * the view. onDraw finds the UTC instant of the place's local midnight and derives two scales:
 * seconds per pixel horizontally and pixels per degree of altitude vertically. It hands both
 * scales to the subclass's drawPath and then to drawCelestialObject. Touch handling reads the
 * marker position saved by the last draw, turns an x position back into hours and minutes, and
 * reports them through OnStateChangedListener.
 */
package com.welbelia.lunasolcal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.welbelia.lunasolcallibrary.CelestialCalculator;
import com.welbelia.lunasolcallibrary.CelestialObjectPosition;

import java.util.Calendar;

import androidx.core.content.ContextCompat;

abstract public class PathPlotView extends AppCompatImageView
{
    private static final String TAG = "PathPlotView";

    /**
     * onMoving(false) is sent when a drag on the marker begins and onMoving(true) when the finger
     * lifts; onTimeChanged carries the time picked from an x position.
     */
    public interface OnStateChangedListener {
        void onTimeChanged(int hours, int minutes);
        void onMoving(boolean status);
    }

    protected enum Alignment { Left, Right, Center };

    final Context mContext;
    /**
     * Replaced on every draw by the events computed for local noon of the displayed day.
     */
    protected DayEvents mDayEvents = new DayEvents();
    double mLatitude;
    double mLongitude;
    /**
     * Null until plotPath runs; while null, onDraw draws only the background.
     */
    Calendar mCurrentTimeUTC;
    CelestialObjectPosition mPos;
    /**
     * Top-left corner of the marker bitmap as last drawn, used for the touch hit test.
     */
    protected float mLastX;
    protected float mLastY;
    /**
     * One entry per pixel column, so the length always equals the canvas width; ACTION_UP compares
     * the touch y with the entry at the touched column.
     */
    float[] mPath;

    /**
     * True from an ACTION_DOWN on the marker until the next ACTION_UP, so that moves drag the
     * time.
     */
    private boolean mMovingBitmap = false;

    Bitmap mBitmap;
    int mCanvasWidth;
    int mCanvasHeight;
    private final float mScale;
    EventDataFormatter mEventDataFormatter;
    final Paint mPlotPaint;
    final Paint mLineMarkerPaint;
    final Paint mDegreesLabelPaint;
    final Paint mTimeLabelPaint;
    final Paint mTextMarkerPaint;
    final DataModel mData;
    final CelestialCalculator mCelestialCalculator;
    final Path mPolyline;

    protected OnStateChangedListener stateChangedListener;

    /**
     * Converts dp to pixels, rounding to nearest; for example, 12 dp at density 2.75 gives 33.5,
     * which truncates to 33.
     */
    int scale(int pixcel) {
        return (int) (pixcel * mScale + 0.5f);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        stateChangedListener = listener;
    }

    public PathPlotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mEventDataFormatter = new EventDataFormatter(context);
        mScale = context.getResources().getDisplayMetrics().density;

        mPlotPaint = new Paint();
        mPlotPaint.setColor(Color.WHITE);
        mPlotPaint.setStyle(Paint.Style.STROKE);
        mPlotPaint.setStrokeWidth(4);

        Paint textPaint = new Paint();
        textPaint.setColor(Color.YELLOW);

        mLineMarkerPaint = new Paint();
        mLineMarkerPaint.setColor(Color.LTGRAY);

        mDegreesLabelPaint = new Paint();
        mDegreesLabelPaint.setColor(Color.GREEN);
        mDegreesLabelPaint.setTextSize(scale(12));

        mTimeLabelPaint = new Paint();
        mTimeLabelPaint.setColor(Color.WHITE);
        mTimeLabelPaint.setTextSize(scale(12));

        mTextMarkerPaint = new Paint();
        mTextMarkerPaint.setColor(Color.WHITE);
        mTextMarkerPaint.setTextSize(scale(12));

        mData = DataModel.getDataModel();


        mPolyline = new Path();
        mCelestialCalculator = new CelestialCalculator();
    }

    /**
     * Chooses the direction of the time axis in drawCelestialObject: true puts midnight at the
     * left, false puts midnight at the right edge.
     */
    abstract boolean isNoonAzimutSouth();

    // Horizontal line representing horizon position is at mid height of the chart.
    abstract boolean mustShowBelowHorizon();

    /**
     * calendar is local midnight in UTC, xScale is seconds per pixel, yScale is pixels per degree,
     * bottom is the y of zero altitude and margin is the bottom margin in pixels.
     */
    abstract void drawPath(Canvas canvas, Calendar calendar, double xScale, double bottom, double yScale, int margin);

    /**
     * Hook for subclasses; its result is passed to both drawPath and drawCelestialObject, so the
     * path and the marker share one vertical scale.
     */
    protected double adjustYScale(double yScale) {
        return yScale;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (LunaSolCalApp.DO_LOG) {
            Log.i(TAG, "onDraw()");
        }

        super.onDraw(canvas);

        // Fallback for a draw that happens before onSizeChanged has recorded the size.
        if (mCanvasWidth == 0) {
            mCanvasWidth = getWidth();
            mCanvasHeight = getHeight();
            mPath = new float[mCanvasWidth];
        }

        if (mCurrentTimeUTC != null) {

            // Start of the selected day in the place's time zone, expressed in UTC
            Calendar calendarUTC = (Calendar)mCurrentTimeUTC.clone();
            Calendar localCal = mData.utc2selectedTz(calendarUTC);
            // Adopts the place's local date when it differs from the UTC date. For example, 23:30
            // UTC at a place at UTC+2 is 01:30 on the next day there, so the next day is plotted.
            if (localCal.get(Calendar.DAY_OF_MONTH) != calendarUTC.get(Calendar.DAY_OF_MONTH)) {
                calendarUTC.set(Calendar.YEAR, localCal.get(Calendar.YEAR));
                calendarUTC.set(Calendar.MONTH, localCal.get(Calendar.MONTH));
                calendarUTC.set(Calendar.DAY_OF_MONTH, localCal.get(Calendar.DAY_OF_MONTH));
            }
            calendarUTC.set(Calendar.HOUR_OF_DAY, 00);
            calendarUTC.set(Calendar.MINUTE, 00);
            calendarUTC.set(Calendar.SECOND, 00);
            // getUTCDiff is in hours, is scaled to minutes and negated: a +2.0 hour offset
            // subtracts 120 minutes, so local midnight becomes 22:00 UTC on the previous date.
            calendarUTC.add(Calendar.MINUTE, (int)Math.round(TimeFormatter.getUTCDiff(mData.getPlace(), calendarUTC) * 60) * -1);

            // Times in UTC, interval in sec
            Calendar calendarUTC2 = (Calendar)calendarUTC.clone();
            calendarUTC2.add(Calendar.HOUR_OF_DAY, 12);
            // Events are computed at local noon so that they fall inside the displayed day.
            mDayEvents = mData.doCalc(calendarUTC2);

            double millis = 86400.0;       // Seconds in a day
            // For a 1080 px wide canvas this is 80 seconds per pixel.
            double xInterval = millis / mCanvasWidth;
            int margin = scale(45);

            int bottomMarginPx = margin;
            if (mustShowBelowHorizon()) {
                // Puts the horizon line at mid height, leaving the lower half for negative
                // altitudes.
                bottomMarginPx = (int) (mCanvasHeight / 2.0);
            }

            // y coordinate of zero altitude.
            double bottom = mCanvasHeight - bottomMarginPx + 1;

            double maxSunAltitude = mData.getMaxSunAltitude();
            // Fits the highest sun altitude under 25 dp of headroom; a height of 600, margin 45
            // and a maximum of 53 degrees give 10 px per degree at density 1.
            double yInterval = (mCanvasHeight - bottomMarginPx - scale(25)) / maxSunAltitude;

            drawPath(canvas, calendarUTC, xInterval, bottom, adjustYScale(yInterval), bottomMarginPx);
            drawCelestialObject(canvas, calendarUTC, xInterval, bottom, adjustYScale(yInterval));
        }
    }

    public void plotPath(Calendar utc, CelestialObjectPosition pos, double latitude, double longitude, Bitmap bitmap) {

        if (mustShowBelowHorizon()) {
            setBackgroundColor(Color.BLUE);
        } else {
            setBackground(ContextCompat.getDrawable(getContext(), R.drawable.path_background));
        }

        Calendar calLocal = mData.makeDeviceLocal2PlaceLocal(utc);
        // The UTC time shown depends on the alwaysUTC setting: either the place-local
        // interpretation converted back to UTC, or the raw value.
        if (!mData.getAlwaysUTC()) {
            // local time
            mCurrentTimeUTC = mData.convert2UTC(calLocal);
        }
        else {
            // UTC
            mCurrentTimeUTC = utc;
        }
        mPos = pos;
        mLatitude = latitude;
        mLongitude = longitude;
        mBitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh) {
        // Keeps mPath one entry per pixel column whenever the view is resized.
        mPath = new float[w];
        mCanvasWidth = w;
        mCanvasHeight = h;
        super.onSizeChanged (w, h, oldw, oldh);
    }

    void drawCelestialObject(Canvas canvas, Calendar calendar, double xInterval, double bottom, double yInterval)  {
        long time = 0;
        if (isNoonAzimutSouth()) {
            // Seconds since the start of the day
            time = (mCurrentTimeUTC.getTimeInMillis() - calendar.getTimeInMillis()) / 1000;
        }
        else {
            // Seconds until the start of the next day
            Calendar calendar2 = (Calendar)calendar.clone();
            calendar2.add(Calendar.DATE, 1);
            time = (calendar2.getTimeInMillis() - mCurrentTimeUTC.getTimeInMillis())/ 1000;
        }
        // Subtracting half the bitmap size centres the marker on the point; at 06:00 (21600 s)
        // with 80 s/px the centre is at x 270.
        float x = (float) (time / xInterval - (mBitmap.getWidth() / 2.0));
        float y = (float) (bottom - mPos.altitude * yInterval - (mBitmap.getHeight() / 2.0));
        // Saved as the top-left corner so that onTouchEvent can hit-test the marker.
        mLastX = x;
        mLastY = y;
        canvas.drawBitmap(mBitmap, x, y, mPlotPaint);
    }

    void drawMarker(Canvas canvas, String s, int x, int y, Paint paint) {
        int x2 = x - (int)(paint.measureText(s) / 2.0);
        canvas.drawText(s, x2, y, paint);
    }

    void drawMarker(Canvas canvas, int id, int x, int y, Paint paint) {
        String s = mContext.getString(id);
        int x2 = x - (int)(paint.measureText(s) / 2.0);
        canvas.drawText(s, x2, y, paint);
    }


    float getWidth(Paint paint, String s) {
        return paint.measureText(s);
    }

    void drawString(Canvas canvas, String s, int x, int y, Paint paint, Alignment a) {
        float textWidth = paint.measureText(s);
        double textHalfWidth = textWidth / 2.0;

        // Keep inside the canvas
        if (x + textHalfWidth > mCanvasWidth) {
            x = (int)(mCanvasWidth - textWidth);
        }
        else {
            switch (a) {
                case Left:
                    break;
                case Center:
                    x = x - (int)textHalfWidth;
                    break;
                case Right:
                    x = (int)(x - textWidth);
                    break;
                default:
                    x = 0;
                    break;
            }
        }
        if (x < 0) {
            x = 0;
        }
        canvas.drawText(s, x, y, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean processed = true;

        // No marker has been plotted yet, so the touch is left to other handlers.
        if (mBitmap == null) {
            // Don't process touches before plot paths
            return false;
        }

        float y = event.getY();
        int x = (int)event.getX();

        // Touches outside the plotted columns are ignored but still reported as handled.
        if (x >= 0 && x < mPath.length) {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    // The region extends one bitmap width and height on every side of the top-left
                    // corner, so it covers the marker plus a generous margin.
                    Region region = new Region((int) mLastX - mBitmap.getWidth(), (int) mLastY - mBitmap.getHeight(),
                            (int) mLastX + mBitmap.getWidth(), (int) mLastY + mBitmap.getHeight());

                    if (region.contains(x, (int) (y + 0.5))) {
                        mMovingBitmap = true;
                        if (stateChangedListener != null) {
                            stateChangedListener.onMoving(false);
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // A tap within 60 px vertically of the path at that column also selects a
                    // time, even without a drag.
                    if (Math.abs(mPath[x] - y) < 60 || mMovingBitmap) {
                        setNewTime(x);
                    }
                    mMovingBitmap = false;
                    if (stateChangedListener != null) {
                        stateChangedListener.onMoving(true);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (mMovingBitmap) {
                        setNewTime(x);
                    }
                    break;
            }
        }
        return processed;
    }

    protected void setNewTime(int x) {
        // Calculate the time for the selected x position
        double timeInSecX = 86400.0 / mCanvasWidth; // secondsInDay / displayWidth = seconds in 1 pixel
        // The product is rounded to whole seconds, e.g. width 1000 and x = 500 gives 43200,
        // which is 12:00.
        int secondsInDay = (int)((mData.northernHemisphere() ? x : mCanvasWidth - x) * timeInSecX + 0.5);
        // For 43200 seconds this gives 12 hours, and 0 minutes from the remainder.
        int hours = secondsInDay/3600;
        int minutes = secondsInDay%3600/60;
        if (stateChangedListener != null) {
            stateChangedListener.onTimeChanged(hours, minutes);
        }
    }
}
