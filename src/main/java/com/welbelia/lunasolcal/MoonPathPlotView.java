/*
 * Plots the moon's altitude across the canvas width as a polyline, then overlays markers and text
 * for moonrise, moonset, the moon's highest point and the compass directions. drawPath walks one
 * pixel column at a time forward from noonTime and asks the celestial calculator for the moon
 * position at each step. It fills mPolyline and mPath and tracks the columns nearest to the noon,
 * east and west azimuths, plus the peak altitude. It hands those columns and the rise and set x
 * positions to drawMarkers, which draws ticks and builds Label lists whose overlaps
 * adjustLabelPositions resolves before drawLabels paints them.
 */
package com.welbelia.lunasolcal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.welbelia.lunasolcallibrary.CelestialObjectPosition;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

public class MoonPathPlotView extends PathPlotView {

    /**
     * Text tied to a marker column. xMarkerPos is where the text is drawn, using alignment, while
     * xLabelPos is the label's left edge and is used only by the overlap tests in
     * adjustLabelPositions.
     */
    static class Label {
        int xMarkerPos;
        int xLabelPos;
        int yPos;
        float width;
        String text;
        Alignment alignment;

        Label(int _xMarkerPos, int _yPos, float _width, String _text, Alignment _alignment, int canvasWidth){
            xMarkerPos = _xMarkerPos;
            yPos = _yPos;
            width = _width;
            text = _text;
            alignment = _alignment;
            // Centres the label on its marker and clamps it inside the canvas. A marker at 10 with
            // width 40 gives -10, clamped to 0; a marker at 390 with width 40 on a 400 px canvas
            // gives 370, whose right edge 410 exceeds 400, so it becomes 360.
            xLabelPos = xMarkerPos - (int)(width/2.0);
            if (xLabelPos < 0) {
                xLabelPos = 0;
            }
            if (xLabelPos + width > canvasWidth) {
                xLabelPos = (int) (canvasWidth - width);
            }
        }
    }

    public MoonPathPlotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    boolean isNoonAzimutSouth() {
        return mData.northernHemisphere();
    }

    @Override
    boolean mustShowBelowHorizon() {
        return mData.showMoonPathBelowHorizon();
    }

    /**
     * Separates neighbouring labels that come within 4 px of each other, pair by pair from left to
     * right. On the first run an overlapping pair is split around the markers: the left label is
     * right-aligned to end at its marker and the right label is left-aligned to start there. If
     * the pair still overlaps, or it overlaps at all on the second run, the right label is pushed
     * down by scale(15) and both, plus the label after them, are set back to centre. The push
     * happens only when the right label is not already centred, and xLabelPos is not recomputed
     * after recentring.
     */
    private void adjustLabelPositions(ArrayList<Label> labels, boolean secondRun) {
        // labels are ordered by xMarkerPos.
        Collections.sort(labels, (a, b) -> Integer.compare(a.xMarkerPos, b.xMarkerPos));
        int nOfLabels = labels.size();
        for (int i = 0; i < nOfLabels; i++) {
            if (i+1 < nOfLabels) {
                Label prevLabel = labels.get(i);
                Label nextLabel = labels.get(i + 1);
                // Overlap test with a 4 px gap. A previous label at 100 with width 50 ends at 150,
                // which overlaps a next label starting at 152 because 150 > 148.
                if (prevLabel.xLabelPos + prevLabel.width > nextLabel.xLabelPos - 4) {
                    if (!secondRun) {
                        prevLabel.alignment = Alignment.Right;
                        prevLabel.xLabelPos = (prevLabel.xMarkerPos - (int) prevLabel.width);
                        if (prevLabel.xLabelPos < 0) {
                            prevLabel.xLabelPos = 0;
                        }
                        nextLabel.alignment = Alignment.Left;
                        nextLabel.xLabelPos = nextLabel.xMarkerPos;
                        if (nextLabel.xLabelPos + nextLabel.width > mCanvasWidth) {
                            nextLabel.xLabelPos = (int) (mCanvasWidth - nextLabel.width);
                        }
                    }
                    if (secondRun || prevLabel.xLabelPos + prevLabel.width > nextLabel.xLabelPos - 4) {
                        // Make room by moving the labels vertically
                        if (nextLabel.alignment != Alignment.Center) {
                            nextLabel.alignment = Alignment.Center;
                            nextLabel.yPos += scale(15);
                            prevLabel.alignment = Alignment.Center;
                            if (i + 2 < nOfLabels) {
                                Label nextNextLabel = labels.get(i + 2);
                                nextNextLabel.alignment = Alignment.Center;
                            }
                        }
                    }
                }
            }
        }
    }

    private void drawLabels(ArrayList<Label> labels, Canvas canvas) {
        for (Label label : labels) {
            drawString(canvas, label.text, label.xMarkerPos, label.yPos, mDegreesLabelPaint, label.alignment);
        }
    }

    /**
     * Draws the noon tick, the rise and set ticks with azimuth labels below the baseline, the peak
     * altitude line, the compass ticks on the baseline and the time labels along the top. An x of
     * -1 for noon, east or west means drawPath found no column close enough, and that compass tick
     * is skipped.
     */
    private void drawMarkers(Canvas canvas, ArrayList<Integer> moonriseX, ArrayList<Integer> moonsetX, float noonX, float eastX, float westX, double yBase, double yScale, int plotMarginBottom, double maxAltitude) {
        // '|' marker for noon time
        float yTop = scale(25);
        int yText;
        canvas.drawLine(noonX, (int) (yBase - 5), noonX, yTop, mLineMarkerPaint);
        ArrayList<Label> degreeLabels = new ArrayList<>();
        if (mDayEvents.moonriseValid) {
            int i = 0;
            // i advances only when an azimuth exists at that index, so x positions pair with
            // azimuths by index and any extra x positions get no tick or label.
            for (int xPosPixels : moonriseX) {
                if (mDayEvents.moonriseAzimuth.size() > i) {
                    canvas.drawLine((float) xPosPixels, (int) (yBase + 20), (float) xPosPixels, yTop, mLineMarkerPaint);
                    String degreeString = mEventDataFormatter.formatDegrees(mDayEvents.moonriseAzimuth.get(i).doubleValue());
                    yText = (int) (yBase + scale(30));
                    Label label = new Label(xPosPixels, yText, getWidth(mDegreesLabelPaint, degreeString), degreeString, Alignment.Center, mCanvasWidth);
                    degreeLabels.add(label);
                    i++;
                }
            }
        }
        if (mDayEvents.moonsetValid) {
            int i = 0;
            for (int xPosPixels : moonsetX) {
                if (mDayEvents.moonsetAzimuth.size() > i) {
                    canvas.drawLine((float) xPosPixels, (int) (yBase + 20), (float) xPosPixels, yTop, mLineMarkerPaint);
                    String degreeString = mEventDataFormatter.formatDegrees(mDayEvents.moonsetAzimuth.get(i).doubleValue());
                    yText = (int) (yBase + scale(30));
                    Label label = new Label(xPosPixels, yText, getWidth(mDegreesLabelPaint, degreeString), degreeString, Alignment.Center, mCanvasWidth);
                    degreeLabels.add(label);
                    i++;
                }
            }
        }
        adjustLabelPositions(degreeLabels, false);
        drawLabels(degreeLabels, canvas);

        // Draw moon noon angle
        int noonY = mCanvasHeight - plotMarginBottom - (int) (maxAltitude * yScale);
        if (mDayEvents.moonnoonValid) {
            String moonNoonAngleString = mEventDataFormatter.formatDegrees(mDayEvents.moonnoonAltitude);
            drawString(canvas, moonNoonAngleString, mCanvasWidth, noonY, mDegreesLabelPaint, Alignment.Center);
            canvas.drawLine(0, noonY, mCanvasWidth - 1, noonY, mLineMarkerPaint);
        }

        // Draw the NESW indicator lines
        canvas.drawLine(0, (int) yBase, mCanvasWidth, (int) yBase, mPlotPaint);
        int yFrom = (int) yBase;
        int yTo = yFrom + scale(20);
        if (eastX != -1.0) {
            canvas.drawLine(eastX, (int) (yBase - 5), eastX, (int) (yBase + 5), mPlotPaint);
            drawMarker(canvas, R.string.east, (int) eastX, yTo, mTextMarkerPaint);
        }

        if (noonX != -1.0) {
            canvas.drawLine(noonX, (int) (yBase - 5), noonX, (int) (yBase + 5), mPlotPaint);
            int labelId = R.string.north;
            if (isNoonAzimutSouth()) {
                labelId = R.string.south;
            }
            drawMarker(canvas, labelId, (int) noonX, yTo, mTextMarkerPaint);
        }

        if (westX != -1.0) {
            canvas.drawLine(westX, (int) (yBase - 5), westX, (int) (yBase + 5), mPlotPaint);
            drawMarker(canvas, R.string.west, (int) westX, yTo, mTextMarkerPaint);
        }

        // draw time event strings
        DateFormat dateFormat = mData.getTimeFormat();
        TimeZone tz = mData.getOutputTimezone();
        dateFormat.setTimeZone(tz);
        yText = scale(10);

        ArrayList<Label> timeLabels = new ArrayList<>();
        if (mDayEvents.moonriseValid) {
            int i = 0;
            for (int xPosPixels : moonriseX) {
                if (mDayEvents.moonrise.size() > i) {
                    String riseTimeString = dateFormat.format(mDayEvents.moonrise.get(i).getTime());
                    Label label = new Label(xPosPixels, yText, getWidth(mTimeLabelPaint, riseTimeString), riseTimeString, Alignment.Center, mCanvasWidth);
                    timeLabels.add(label);
                    i++;
                }
            }
        }
        if (mDayEvents.moonsetValid) {
            int i = 0;
            for (int xPosPixels : moonsetX) {
                if (mDayEvents.moonset.size() > i) {
                    String setTimeString = dateFormat.format(mDayEvents.moonset.get(i).getTime());
                    Label label = new Label(xPosPixels, yText, getWidth(mTimeLabelPaint, setTimeString), setTimeString, Alignment.Center, mCanvasWidth);
                    timeLabels.add(label);
                    i++;
                }
            }
        }
        if (mDayEvents.moonnoonValid) {
            String noonTimeString = dateFormat.format(mDayEvents.moonnoon.getTime());
            Label label = new Label((int) noonX, yText, getWidth(mTimeLabelPaint, noonTimeString), noonTimeString, Alignment.Center, mCanvasWidth);
            timeLabels.add(label);
        }
        // Time labels are adjusted twice. The second run skips the left/right split and moves down
        // the right label of any pair that still overlaps and is not centred.
        adjustLabelPositions(timeLabels, false);
        adjustLabelPositions(timeLabels, true);
        drawLabels(timeLabels, canvas);
    }

    @Override
    protected double adjustYScale(double yScale) {
        return yScale / 1.1;
    }

    @Override
    void drawPath(Canvas canvas, Calendar noonTime, double pixels_in_seconds, double yBase, double yScale, int plotMarginBottom) {
        Calendar curdate = (Calendar) noonTime.clone();
        mPolyline.reset();
        boolean noonAzimutSouth = isNoonAzimutSouth();
        Calendar _48h = (Calendar) noonTime.clone();

        ArrayList<Integer> rightXPos = new ArrayList<>();
        if (mDayEvents.moonriseValid) {
            for (final Calendar val : mDayEvents.moonrise) {
                // x equals the event's offset from noonTime in seconds divided by
                // pixels_in_seconds (the seconds one pixel covers), rounded. For example, 3 h at
                // 120 s per pixel gives 10800 / 120 = 90; on a 400 px canvas with a northern noon
                // azimuth it is mirrored to 310.
                int diffXPos = (int) ((val.getTimeInMillis() - _48h.getTimeInMillis()) / 1000. / pixels_in_seconds + 0.5);
                if (!noonAzimutSouth) {
                    diffXPos = mCanvasWidth - diffXPos;
                }
                rightXPos.add(diffXPos);
            }
        }

        ArrayList<Integer> leftXPos = new ArrayList<>();
        if (mDayEvents.moonsetValid) {
            for (final Calendar val : mDayEvents.moonset) {
                int diffXPos = (int) ((val.getTimeInMillis() - _48h.getTimeInMillis()) / 1000. / pixels_in_seconds + 0.5);
                if (!noonAzimutSouth) {
                    diffXPos = mCanvasWidth - diffXPos;
                }
                leftXPos.add(diffXPos);
            }
        }

        boolean firstPositiveAltitudePoint = true;
        boolean belowHorizon = false;

        // Max height of the moon
        double maxAltitude = 0.;
        // Nearest-azimuth trackers: noon must come within 10 degrees of its azimuth, and east or
        // west within 2 degrees. Otherwise their x stays -1.
        float mindiffNoon = 10;
        float noonXPosPixels = -1;

        float mindiffEast = 2;
        float eastXPosPixels = -1;

        float mindiffWest = 2;
        float westXPosPixels = -1;

        // Draw the graphic
        double elapsedSeconds = 0.;
        // Runs mCanvasWidth + 1 steps. The bounds check drops the one out-of-range column, so each
        // column from 0 to mCanvasWidth-1 is evaluated once. Time advances only for evaluated
        // columns, so the first evaluated column is always at noonTime.
        for (int dataXPos = 0; dataXPos < mCanvasWidth + 1; dataXPos++) {
            int plotXPos;
            if (noonAzimutSouth) {
                plotXPos = dataXPos;
            } else {
                plotXPos = mCanvasWidth - dataXPos;
            }
            if (plotXPos >= 0 && plotXPos < mCanvasWidth) {
                CelestialObjectPosition op = mCelestialCalculator.calcMoonCelestialObjectPosition(curdate, mLatitude, mLongitude);
                // Points down to -2 degrees are always plotted; lower points are plotted only when
                // the settings ask for the path below the horizon.
                if ((op.altitude >= -2) || mustShowBelowHorizon()) {
                    double altitudeYPos = yBase - op.altitude * yScale;

                    // After a hidden stretch, the next visible point starts a new subpath with
                    // moveTo, so the curve is not joined across the gap. mPath is written only for
                    // visible columns.
                    if (firstPositiveAltitudePoint || belowHorizon) {
                        mPolyline.moveTo(plotXPos, (float) altitudeYPos);
                        firstPositiveAltitudePoint = false;
                    } else {
                        mPolyline.lineTo(plotXPos, (float) altitudeYPos);
                    }
                    belowHorizon = false;
                    mPath[plotXPos] = (float) altitudeYPos;
                } else {
                    belowHorizon = true;
                }

                // Noon
                double npos = 360.;
                if (noonAzimutSouth) {
                    npos = 180.;
                }
                double diffNoon = Math.abs(op.azimuth - npos);
                if (diffNoon < mindiffNoon) {
                    noonXPosPixels = plotXPos;
                    mindiffNoon = (float) diffNoon;
                }


                // EAST
                float diffEast = (float) Math.abs(op.azimuth - 90.);
                if (diffEast < mindiffEast) {
                    eastXPosPixels = plotXPos;
                    mindiffEast = diffEast;
                }
                // West
                float diffWest = (float) Math.abs(op.azimuth - 270.);
                if (diffWest < mindiffWest) {
                    westXPosPixels = plotXPos;
                    mindiffWest = diffWest;
                }

                if (op.altitude > maxAltitude) {
                    maxAltitude = op.altitude;
                }

                // Steps by pixels_in_seconds, including its fractional part.
                elapsedSeconds += pixels_in_seconds;
                // Time is recomputed from noonTime plus the rounded running total rather than
                // added per step, so rounding does not build up. For example, at 120.4 s per
                // pixel, 10 columns reach exactly 1204 s.
                curdate.setTimeInMillis(noonTime.getTimeInMillis() + Math.round(elapsedSeconds * 1000.));
            }
        }
        drawMarkers(canvas, rightXPos, leftXPos, noonXPosPixels, eastXPosPixels, westXPosPixels, yBase, yScale, plotMarginBottom, maxAltitude);
        canvas.drawPath(mPolyline, mPlotPaint);
    }
}
