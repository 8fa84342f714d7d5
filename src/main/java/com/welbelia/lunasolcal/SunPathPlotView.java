/*
 * Plots the sun's altitude over a 24-hour window centred on solar noon. The current day's path is
 * drawn over the June and December solstice paths, with horizon, east, noon, west, sunrise and
 * sunset markers. drawPath rebuilds every path and stores the solar noon it used.
 * drawCelestialObject and setNewTime read that stored noon, so a drawn position or a touched
 * column maps to the same time as the latest plot. When the noon azimuth is not exactly 180
 * degrees, every x is mirrored (x becomes canvas width minus x), so the noon direction shows as
 * north.
 */
package com.welbelia.lunasolcal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;

import com.welbelia.lunasolcallibrary.CelestialObjectPosition;
import com.welbelia.lunasolcallibrary.CelestialObjectRiseSet;
import com.welbelia.lunasolcallibrary.CelestialObjectRiseSet.EventType;
import com.welbelia.lunasolcallibrary.CelestialObjectRiseSet.RiseSetType;
import com.welbelia.lunasolcallibrary.CelestialSeasons;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class SunPathPlotView extends PathPlotView {
    /**
     * 43,200,000 ms. The canvas width covers two of these, so each half of the canvas is 12 hours
     * before or after solar noon.
     */
    private static final long HALF_DAY_MILLIS = 24 * 60 * 60 * 1000 / 2;

    /**
     * Both solstice paths are reset and rebuilt on every drawPath call.
     */
    private final Path mSummerSolsticePolyline = new Path();
    private final Path mWinterSolsticePolyline = new Path();
    private final Paint mSolsticePlotPaint = new Paint();
    /**
     * Written by drawPath and read by drawCelestialObject and setNewTime. Before the first
     * drawPath it is zero.
     */
    private long mSolarNoonMillisForMarker;

    private DateFormat mEastWestTimeFormat;

    public SunPathPlotView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mSolsticePlotPaint.setColor(Color.BLACK);
        mSolsticePlotPaint.setStyle(Style.STROKE);
        mSolsticePlotPaint.setStrokeWidth(4);
    }

    @Override
    void drawCelestialObject(Canvas canvas, Calendar noonDate, double hourWidth, double yAxisNorth, double degreesPerPixel) {
        // Same time-to-x mapping as drawPath. With width 1000 and a time 3 hours before noon, the
        // ratio is -0.25, so xDay = 500 - 125 = 375, or 625 when mirrored.
        long solstoreMillis = mCurrentTimeUTC.getTimeInMillis();
        long halfDayMillis = solstoreMillis - mSolarNoonMillisForMarker;
        double ratioDayFraction = halfDayMillis / ((double) HALF_DAY_MILLIS);
        double xDay = (this.mCanvasWidth / 2.0) + (ratioDayFraction * (this.mCanvasWidth / 2.0));
        double x = isNoonAzimutSouth() ? xDay : (this.mCanvasWidth - xDay);
        // Altitude is scaled by degreesPerPixel and measured upward from the horizon line at
        // yAxisNorth. A negative altitude lands below the horizon.
        double y = yAxisNorth - mPos.altitude * degreesPerPixel;

        // mLastX and mLastY hold the bitmap's top-left corner, which centres the bitmap on the
        // computed point.
        mLastX = (float) (x - mBitmap.getWidth() / 2.0);
        mLastY = (float) (y - mBitmap.getHeight() / 2.0);
        canvas.drawBitmap(mBitmap, mLastX, mLastY, mPlotPaint);
    }

    /**
     * Builds one solstice day's altitude curve into pathToPlot, using the same column sampling as
     * the current-day curve. The curve is left empty when the sun stays below the horizon all day
     * or the latitude is strictly between -23.5 and 23.5.
     */
    private void PlotSolsticePath(Path pathToPlot, Calendar solsticeDate, double latitude,
                                  double longitude, boolean isNoonAzimutSouth,
                                  double yAxisNorth, double degreesPerPixel, long solarNoonMillis) {
        CelestialObjectRiseSet riseSet = mCelestialCalculator
                .calcSunRiseSet(solsticeDate, latitude, longitude);
        pathToPlot.reset();

        if (riseSet.type != RiseSetType.AllDayBelowHorizon &&
            !(latitude < 23.5 && latitude > -23.5))
        {
            // These rise and set calendars feed only the debug dumps below; the curve is sampled
            // from solarNoonMillis.
            Calendar sunriseSolstice = mData.convert2Calendar(solsticeDate, riseSet.events.getEventTime(EventType.RISE));
            Calendar sunsetSolstice = mData.convert2Calendar(solsticeDate, riseSet.events.getEventTime(EventType.SET));

            Helpers.DumpDate("Solstice Sunrise:", sunriseSolstice);
            Helpers.DumpDate("Solstice Sunset :", sunsetSolstice);
            Helpers.DumpDate("solsticeDate:", solsticeDate);

            // The clone is moved through the day so the caller's solsticeDate is left unchanged.
            Calendar date = (Calendar) solsticeDate.clone();

            boolean isFirstIndex = true;
            float lastSummerX = 0;
            float lastSummerY = 0;
            // Samples width + 1 columns. A column whose mirrored index equals the width is skipped
            // by the bounds check below.
            for (int x = 0; x <= this.mCanvasWidth; x++) {
                final int xIndex = (isNoonAzimutSouth) ? x : this.mCanvasWidth - x;
                double fraction = x / ((double) this.mCanvasWidth);

                double value = fraction - 0.5;

                // Maps the column to an offset from noon. At x = width/4, value is -0.25, giving
                // -6 hours.
                long dayDiffInMillis = (long) ((HALF_DAY_MILLIS * 2) * value);
                date.setTimeInMillis(solarNoonMillis + dayDiffInMillis);
                CelestialObjectPosition summerPos = mCelestialCalculator
                        .calcSunCelestialObjectPosition(date, latitude, longitude);
                if (xIndex >= 0 && xIndex < this.mCanvasWidth) {
                    // Below-horizon samples are drawn only when the user setting asks for them.
                    if (summerPos.altitude >= 0.0 || mustShowBelowHorizon()) {
                        // Adding 0.5 before the int cast rounds positive values to the nearest
                        // pixel. Negative values still truncate toward zero.
                        int summerY = (int) (summerPos.altitude * degreesPerPixel + 0.5);
                        if (isFirstIndex) {
                            pathToPlot.moveTo(xIndex, (float) (yAxisNorth - summerY));
                            isFirstIndex = false;
                        } else {
                            pathToPlot.lineTo(xIndex, (float) (yAxisNorth - summerY));
                        }
                        lastSummerX = xIndex;
                        lastSummerY = (float) (yAxisNorth - summerY);
                    }
                }
            }
            // Pins the final vertex to the last drawn sample.
            pathToPlot.setLastPoint(lastSummerX, lastSummerY);
        }
    }

    /**
     * Calculates the dates when the sun is to the east and west of the north-south axis.
     * Iterates through the day and find the times when the sun has an azimut close to 90 degrees
     * for east and 270 degrees for west.
     */
    private Calendar[] calcEastAndWestDates(double latitude, double longitude, Calendar date) {
        // A value of 0L marks "not found". The starting tolerance of 1.0 means only azimuths
        // within one degree of due east or west can be chosen.
        long eastDate = 0L;
        long westDate = 0L;
        double maxDiffEast = 1.0;
        double maxDiffWest = 1.0;

        // Midnight of the selected-timezone day, converted back to UTC. Milliseconds are not
        // cleared.
        Calendar dayDate = mData.local2selectedTz(date);
        dayDate.set(Calendar.HOUR_OF_DAY, 0);
        dayDate.set(Calendar.MINUTE, 0);
        dayDate.set(Calendar.SECOND, 0);
        // Convert the start of the day to UTC
        dayDate = mData.selected2utcTz(dayDate);

        // 2880 samples, 30 seconds apart, cover the full 24 hours.
        for (int i = 0; i < (24 * 60 * 60 / 30); i++) {
            CelestialObjectPosition pos = mCelestialCalculator
                    .calcSunCelestialObjectPosition(dayDate, latitude, longitude);

            double diff = Math.abs(pos.azimuth - 90.0);
            // The strict comparison keeps the earliest sample among equally close ones.
            if (diff < maxDiffEast) {
                eastDate = dayDate.getTimeInMillis();
                maxDiffEast = diff;
            }

            diff = Math.abs(pos.azimuth - 270.0);
            if (diff < maxDiffWest) {
                westDate = dayDate.getTimeInMillis();
                maxDiffWest = diff;
            }

            dayDate.add(Calendar.SECOND, 30);
        }
        // The array always has two entries: east first, then west. An entry is null when no sample
        // came within one degree.
        Calendar[] e = new Calendar[2];
        if (eastDate != 0L)
        {
            // The calendar uses the default timezone; only its instant is used, formatted later
            // with the output timezone.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(eastDate);
            e[0] = c;
        }
        else
            e[0] = null;
        if (westDate != 0L)
        {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(westDate);
            e[1] = c;
        }
        else
            e[1] = null;
        return e;
    }

    private void drawMarkers(Canvas canvas, Calendar noonDate,
            boolean isNoonAzimutSouth, double hourWidth, long solarNoonMillis,
            int x4SunriseFinal, int x4SunsetFinal, int x4SunnoonFinal,
            double yAxisNorth, double degreesPerPixel, int textHeight,
            double topPixels, double bottomPixels)
    {
        // Calculate the extremes of East and West
        Calendar[] ew = calcEastAndWestDates(mLatitude, mLongitude, mCurrentTimeUTC);
        Calendar eastDate = null;
        Calendar westDate = null;
        double x4EastDate = -1.0;
        double x4WestDate  = -1.0;
        // The length is always 2 here, so the null checks below decide which markers appear.
        if (ew.length == 2) // Entries are null if the sun doesn't reach east or west
        {
            eastDate = ew[0];
            westDate = ew[1];
            if (eastDate != null) {
                // The same noon-centred mapping as the plotted curve, so the marker sits on the
                // path column for that time.
                double eastEdge = (this.mCanvasWidth / 2.0)
                        + (((eastDate.getTimeInMillis() - solarNoonMillis) / (double) HALF_DAY_MILLIS) * (this.mCanvasWidth / 2.0));
                x4EastDate = isNoonAzimutSouth ? eastEdge : (this.mCanvasWidth - eastEdge);
            }
            if (westDate != null) {
                double westEdge = (this.mCanvasWidth / 2.0)
                        + (((westDate.getTimeInMillis() - solarNoonMillis) / (double) HALF_DAY_MILLIS) * (this.mCanvasWidth / 2.0));
                x4WestDate = isNoonAzimutSouth ? westEdge : (this.mCanvasWidth - westEdge);
            }
        }

        // Sunrise and sunset are mirrored like every other x. Noon stays at width/2, which maps
        // onto itself for an even width.
        int x4SunriseEdited = x4SunriseFinal;
        int x4SunsetEdited = x4SunsetFinal;

        if (!isNoonAzimutSouth) {
            x4SunsetEdited = this.mCanvasWidth - x4SunsetEdited;
            x4SunriseEdited = this.mCanvasWidth - x4SunriseEdited;
        }
        // Vertical marker lines run from just below the horizon up to scale(25) - 20.
        int DIST_MARKER_Y = scale(25);
        // Draw vertical lines for sunrise, sunset and noon
        if (mDayEvents.sunriseValid)
            canvas.drawLine(x4SunriseEdited, (int) (yAxisNorth + 20),
                x4SunriseEdited, DIST_MARKER_Y - 20, mLineMarkerPaint);

        if (mDayEvents.sunsetValid)
            canvas.drawLine(x4SunsetEdited, (int) (yAxisNorth + 20),
                x4SunsetEdited, DIST_MARKER_Y - 20, mLineMarkerPaint);

        // The noon line is drawn even when sunnoon is not valid, because noon is always the canvas
        // centre.
        canvas.drawLine(x4SunnoonFinal, (int) (yAxisNorth - 5),
            x4SunnoonFinal, DIST_MARKER_Y - 20, mLineMarkerPaint);

        // topPixels receives the highest sampled altitude, which labels the line when no valid
        // noon altitude exists.
        String maxAltStr = mEventDataFormatter
                .formatDegrees(mDayEvents.sunnoonValid ? mDayEvents.sunnoonAltitude : topPixels);
        // This line's y is measured from the canvas bottom minus the text height, not from
        // yAxisNorth.
        int maxAltY = this.mCanvasHeight - textHeight
                - (int) (topPixels * degreesPerPixel);
        drawString(canvas, maxAltStr, this.mCanvasWidth, maxAltY, mDegreesLabelPaint,
                Alignment.Center);
        canvas.drawLine(0, maxAltY, this.mCanvasWidth - 1, maxAltY, mLineMarkerPaint);

        // The minimum-altitude line appears only with a valid solar midnight. Its y comes from the
        // lowest sampled altitude.
        if (mDayEvents.solarMidnightValid) {
            String minAltStr = mEventDataFormatter
                    .formatDegrees(mDayEvents.solarMidnightAltitude);
            int minAltY = this.mCanvasHeight - textHeight
                - (int) (bottomPixels * degreesPerPixel);
            drawString(canvas, minAltStr, this.mCanvasWidth, minAltY, mDegreesLabelPaint, Alignment.Center);
            canvas.drawLine(0, minAltY, this.mCanvasWidth - 1, minAltY, mLineMarkerPaint);
        }

        // Sunrise, sunset and noon times are shown in the output timezone.
        DateFormat timeFormat = mData.getTimeFormat();
        timeFormat.setTimeZone(mData.getOutputTimezone());

        int y = (int) yAxisNorth;
        // Direction names sit scale(20) below the horizon; east and west times sit scale(10) above
        // it.
        int yText = y + scale(20);
        int yTime = y - scale(10);

        // Draw horizon line
        canvas.drawLine(0, y, this.mCanvasWidth, y, mPlotPaint);
        // Draw East marker and value
        if (x4EastDate != -1.0) {
            canvas.drawLine((float) x4EastDate, (int) (yAxisNorth - 5),
                    (float) x4EastDate, (int) (yAxisNorth + 5), mPlotPaint);
            drawMarker(canvas, R.string.east, (int) x4EastDate, yText, mTextMarkerPaint);
            drawMarker(
                    canvas,
                    mEastWestTimeFormat.format(eastDate
                            .getTime()), (int) x4EastDate, yTime, mTimeLabelPaint);
        }
        // Draw Midday marker and value
        canvas.drawLine(x4SunnoonFinal, (int) (yAxisNorth - 5),
                x4SunnoonFinal, (int) (yAxisNorth + 5), mPlotPaint);
        // The centre label matches the mirroring choice: south when noon azimuth is 180, otherwise
        // north.
        drawMarker(canvas, isNoonAzimutSouth ? R.string.south : R.string.north,
                x4SunnoonFinal, yText, mTextMarkerPaint);
        // Draw West marker and value
        if (x4WestDate != -1.0) {
            canvas.drawLine((float) x4WestDate, (int) (yAxisNorth - 5),
                    (float) x4WestDate, (int) (yAxisNorth + 5), mPlotPaint);
            drawMarker(canvas, R.string.west, (int) x4WestDate, yText, mTextMarkerPaint);
            drawMarker(
                    canvas,
                    mEastWestTimeFormat.format(westDate
                            .getTime()), (int) x4WestDate, yTime, mTimeLabelPaint);
        }

        // Draw Sunrise marker and value
        if (mDayEvents.sunriseValid) {
            // The azimuth label goes below the horizon and the time near the top, matching the
            // vertical marker line.
            drawString(canvas,
                mEventDataFormatter.formatDegrees(mDayEvents.sunriseAzimuth),
                x4SunriseEdited, (int)(yAxisNorth + scale(30)), mDegreesLabelPaint, Alignment.Center);
            drawString(canvas, timeFormat.format(mDayEvents.sunrise.getTime()),
                    x4SunriseEdited, scale(10), mTimeLabelPaint, Alignment.Center);
        }

        // Draw Sunset marker and value
        if (mDayEvents.sunsetValid) {
            drawString(canvas,
                mEventDataFormatter.formatDegrees(mDayEvents.sunsetAzimuth),
                x4SunsetEdited, (int)(yAxisNorth + scale(30)), mDegreesLabelPaint, Alignment.Center);
            drawString(canvas, timeFormat.format(mDayEvents.sunset.getTime()),
                    x4SunsetEdited, scale(10), mTimeLabelPaint, Alignment.Center);
        }

        // Draw Sunnoon time
        if (mDayEvents.sunnoonValid) {
            drawString(canvas, timeFormat.format(mDayEvents.sunnoon.getTime()), x4SunnoonFinal,
                    scale(10), mTimeLabelPaint, Alignment.Center);
        }
    }

    @Override
    void drawPath(Canvas canvas, Calendar startDateUTC, double hourWidth,
                  double yAxisNorth, double degreesPerPixel, int textHeight) {
        // A fresh time format follows the system 12/24-hour setting and uses the output timezone
        // for the east and west times.
        mEastWestTimeFormat = android.text.format.DateFormat.getTimeFormat(mContext);
        mEastWestTimeFormat.setTimeZone(mData.getOutputTimezone());
        Helpers.DumpDate("startDateUTC :", startDateUTC);

        boolean noonAzimutSouth = isNoonAzimutSouth();
        Calendar sunrise = mDayEvents.sunrise;
        Calendar sunset = mDayEvents.sunset;

        Helpers.DumpDate("Sunrise:", sunrise);
        Helpers.DumpDate("Sunset :", sunset);

        long dayMillis = startDateUTC.getTimeInMillis();
        // Without a valid noon, the plot centres on the start of the day plus 12 hours.
        long solarNoonMillis = mDayEvents.sunnoonValid ?
                mDayEvents.sunnoon.getTimeInMillis() : dayMillis + (HALF_DAY_MILLIS);
        mSolarNoonMillisForMarker = solarNoonMillis;

        // Calculate X for Sunrise and Sunset
        double halfDayMillis = sunrise.getTimeInMillis() - solarNoonMillis;
        double ratioDayFraction = halfDayMillis / ((double) HALF_DAY_MILLIS);
        double xDay = (this.mCanvasWidth / 2.0) + (ratioDayFraction * (this.mCanvasWidth / 2.0));
        int x4Sunrise = Math.max(0, Math.min(this.mCanvasWidth - 1, (int) xDay));

        halfDayMillis = sunset.getTimeInMillis() - solarNoonMillis;
        ratioDayFraction = halfDayMillis / ((double) HALF_DAY_MILLIS);
        xDay = (this.mCanvasWidth / 2.0) + (ratioDayFraction * (this.mCanvasWidth / 2.0));
        int x4Sunset = Math.max(0, Math.min(this.mCanvasWidth - 1, (int) xDay));

        // Noon is always the horizontal centre.
        int x4Sunnoon = this.mCanvasWidth / 2;

        // Both solstices are taken from the UTC year of the current time.
        int year = mCurrentTimeUTC.get(Calendar.YEAR);

        // Plot summer solstice sun path
        double summerSolsticeTime = CelestialSeasons.calcJuneSolstice(year);
        Calendar summerSolsticeDate = DataModel.double2CalendarUTC(summerSolsticeTime);

        CelestialObjectRiseSet summerRiseSet = mCelestialCalculator
                .calcSunRiseSet(summerSolsticeDate, mLatitude, mLongitude);

        // The solstice's own transit centres its curve. Without one, the current day's start plus
        // 12 hours is used instead.
        long summerSolarNoonMillis = summerRiseSet.events.hasEventType(EventType.TRANSIT) ?
                mData.convert2Calendar(summerSolsticeDate, summerRiseSet.events
                        .getEventTime(EventType.TRANSIT)).getTimeInMillis() : dayMillis
                + HALF_DAY_MILLIS;

        PlotSolsticePath(mSummerSolsticePolyline, summerSolsticeDate, mLatitude,
                mLongitude, noonAzimutSouth, yAxisNorth, degreesPerPixel, summerSolarNoonMillis);

        // Plot winter solstice sun path
        double winterSolsticeTime = CelestialSeasons.calcDecemberSolstice(year);
        Calendar winterSolsticeDate = DataModel.double2CalendarUTC(winterSolsticeTime);
        CelestialObjectRiseSet winterRiseSet = mCelestialCalculator
                .calcSunRiseSet(winterSolsticeDate, mLatitude, mLongitude);

        long winterSolarNoonMillis = winterRiseSet.events.hasEventType(EventType.TRANSIT) ?
                mData.convert2Calendar(winterSolsticeDate, winterRiseSet.events
                        .getEventTime(EventType.TRANSIT)).getTimeInMillis() : dayMillis
                + HALF_DAY_MILLIS;
        PlotSolsticePath(mWinterSolsticePolyline, winterSolsticeDate, mLatitude,
                mLongitude, noonAzimutSouth, yAxisNorth, degreesPerPixel, winterSolarNoonMillis);

        Calendar date = (Calendar) startDateUTC.clone();
        mPolyline.reset();

        // Track min and max altitudes for the altitude markers
        double maxAltitude = -90.0;
        double minAltitude = 90.0;

        // Plot the sun path of the current day
        boolean belowHorizon = true;
        boolean isFirstIndex = true;
        float lastX = 0;
        float lastY = 0;
        for (int x = 0; x <= this.mCanvasWidth; x++) {
            final int xIndex = (noonAzimutSouth) ? x : this.mCanvasWidth - x;
            double fraction = x / ((double) this.mCanvasWidth);

            double value = fraction - 0.5;

            long dayDiffInMillis = (long) ((HALF_DAY_MILLIS * 2) * value);
            date.setTimeInMillis(solarNoonMillis + dayDiffInMillis);
            CelestialObjectPosition pos = mCelestialCalculator
                    .calcSunCelestialObjectPosition(date, mLatitude, mLongitude);

            if (belowHorizon && pos.altitude >= 0.0) {
                belowHorizon = false;
            }
            if (!belowHorizon && pos.altitude <= 0.0) {
                belowHorizon = true;
            }

            // Columns outside 0..width-1 are neither drawn nor counted.
            if (xIndex >= 0 && xIndex < this.mCanvasWidth) {
                if (!belowHorizon || mustShowBelowHorizon()) {
                    int y = (int) (pos.altitude * degreesPerPixel + 0.5);
                    if (isFirstIndex) {
                        mPolyline.moveTo(xIndex, (float) (yAxisNorth - y));
                        isFirstIndex = false;
                    } else {
                        mPolyline.lineTo(xIndex, (float) (yAxisNorth - y));
                    }
                    lastX = xIndex;
                    lastY = (float) (yAxisNorth - y);
                    // mPath keeps the screen y of the current curve per column. Columns that are
                    // never drawn keep their earlier value.
                    mPath[xIndex] = lastY;
                }
                // Extremes are tracked for every in-bounds column, including hidden below-horizon
                // samples. They feed the altitude lines in drawMarkers.
                if (pos.altitude > maxAltitude) {
                    maxAltitude = pos.altitude;
                }
                if (pos.altitude < minAltitude) {
                    minAltitude = pos.altitude;
                }
            }
        }

        mPolyline.setLastPoint(lastX, lastY);

        // Order sets layering: solstice curves first, then markers, then the current day's curve
        // on top.
        canvas.drawPath(mSummerSolsticePolyline, mSolsticePlotPaint);
        canvas.drawPath(mWinterSolsticePolyline, mSolsticePlotPaint);
        drawMarkers(canvas, startDateUTC, noonAzimutSouth, hourWidth, solarNoonMillis, x4Sunrise, x4Sunset, x4Sunnoon,
            yAxisNorth, degreesPerPixel, textHeight, maxAltitude, minAltitude);
        canvas.drawPath(mPolyline, mPlotPaint);
    }

    @Override
    boolean isNoonAzimutSouth() {
        // An exact comparison, so any noon azimuth other than 180.00 mirrors the plot.
        return this.mDayEvents.sunnoonAzimuth == 180.00;
    }

    @Override
    boolean mustShowBelowHorizon() {
        return this.mData.showSunPathBelowHorizon();
    }

    @Override
    protected void setNewTime(int x) {
        // Inverse of the drawing mapping, using the stored noon. With width 1000, south noon and x
        // = 250, the offset is -6 hours. Mirrored, x = 250 becomes column 750, giving +6 hours.
        int xIndex = (isNoonAzimutSouth()) ? x : this.mCanvasWidth - x;
        double fraction = xIndex / ((double) this.mCanvasWidth);
        double value = fraction - 0.5;
        long dayDiffInMillis = (long) ((HALF_DAY_MILLIS * 2) * value);
        long solarNoonMillis = mSolarNoonMillisForMarker;
        long selectedTime = solarNoonMillis + dayDiffInMillis;

        // The instant is built in UTC, then converted to the selected timezone. The listener
        // receives only that zone's hour and minute.
        Calendar selectedDateGMT = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        selectedDateGMT.setTimeInMillis(selectedTime);
        Calendar selectedDate = mData.utc2selectedTz(selectedDateGMT);

        if (this.stateChangedListener != null)
            this.stateChangedListener.onTimeChanged(selectedDate.get(Calendar.HOUR_OF_DAY),
                    selectedDate.get(Calendar.MINUTE));
    }


}
