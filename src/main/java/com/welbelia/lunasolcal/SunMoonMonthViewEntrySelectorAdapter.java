/*
 * Fills the rows of a month-by-month sun and moon calendar list. Each position is mapped through
 * the shared month view data to a section. A section-header position shows the short month name
 * and the year. Any other position is a day row whose date comes from its offset within the
 * section. For a day row with a valid place position, the data model supplies sun results, the
 * day-length difference and moon results. Without a valid position, every field shows a dash. Taps
 * on day rows are passed to the base class's click handling.
 */
package com.welbelia.lunasolcal;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbelia.places.PlacesManager;

import java.util.Calendar;
import java.util.Locale;

// ViewAdapter for sun/moon calendar. It extends MonthViewEntrySelectorAdapter and overrides the createViewHolderItem() and onBindViewHolder()
// methods of the base class.
class SunMoonMonthViewEntrySelectorAdapter extends MonthViewEntrySelectorAdapter {

    /**
     * Replaced on every day-row bind by the result of doCalcSun, so it holds the values of the
     * most recently bound day.
     */
    private CalcSunResult mSunCalcResult = new CalcSunResult();
    /**
     * Like the sun result, overwritten by doCalcMoon on each bound day row.
     */
    private CalcMoonResult mMoonCalcResult = new CalcMoonResult();

    /**
     * Passes the section-header layout, the day-row layout, the data model and the month view data
     * to the base adapter; the bind code later reads them as mData and mMonthViewData.
     */
    SunMoonMonthViewEntrySelectorAdapter(Activity activity, DataModel data, MonthViewData monthViewData) {
        super(activity, R.layout.sun_moon_month_view_section, R.layout.sun_moon_month_view_item, data, monthViewData);
    }

    /**
     * Supplies the holder for day rows; header rows are cast to ViewHolderSection during binding,
     * so each holder type must match the row kind the month view data reports.
     */
    @Override
    RecyclerView.ViewHolder createViewHolderItem(View v) {
        return new ViewHolderItem(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A null section means the position maps to no month, and the holder is left untouched.
        MonthViewSection section = mMonthViewData.getMonthViewSectionForIdx(position);
        if (section != null) {
            if (mMonthViewData.isSectionHeader(position)) {
                ViewHolderSection vhSection = (ViewHolderSection) viewHolder;
                // section.month indexes the short month names and is also set as Calendar.MONTH
                // below, so it is zero-based: 0 gives the first month, January.
                vhSection.sectionMonth.setText(mDateFormatSymbols.getShortMonths()[section.month]);
                vhSection.sectionYear.setText(String.format(Locale.getDefault(), "%d", section.year));
            } else {
                ViewHolderItem vhItem = (ViewHolderItem) viewHolder;
                // Without a valid place position, no calculations run and the row falls through to
                // the placeholder branch.
                if (PlacesManager.getInstance().hasValidPosition()) {
                    // Starts from now, then overwrites day, month, year and time. The day is the
                    // position minus the section's start index, so with startItemIdx 40, position
                    // 45 gives day 5. No field is read between the set calls, so the Calendar
                    // resolves them together on the first get, and the order of the sets does not
                    // matter.
                    Calendar calDateToProcess = Calendar.getInstance();

                    // Set the date with a fixed time of 12:00
                    calDateToProcess.set(Calendar.DAY_OF_MONTH, position - section.startItemIdx);
                    calDateToProcess.set(Calendar.MONTH, section.month);
                    calDateToProcess.set(Calendar.YEAR, section.year);
                    calDateToProcess.set(Calendar.HOUR_OF_DAY, 12);
                    calDateToProcess.set(Calendar.MINUTE, 0);
                    calDateToProcess.set(Calendar.SECOND, 0);

                    // Set current Date
                    vhItem.itemView.setSelected(mData.isCurrentDate(calDateToProcess));

                    // Set date
                    vhItem.mvDay.setText(String.format(Locale.getDefault(),"%d.", calDateToProcess.get(Calendar.DAY_OF_MONTH)));
                    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), which matches the indices
                    // of the short weekday names, where slot 0 is unused.
                    vhItem.mvWeekday.setText(mDateFormatSymbols.getShortWeekdays()[calDateToProcess.get(Calendar.DAY_OF_WEEK)]);

                    mSunCalcResult = mData.doCalcSun(calDateToProcess);
                    vhItem.mvSunrise.setText(mSunCalcResult.sunrise);
                    vhItem.mvSunset.setText(mSunCalcResult.sunset);
                    vhItem.mvNoon.setText(mSunCalcResult.noon);
                    vhItem.mvDayLength.setText(mSunCalcResult.dayLength);
                    vhItem.mvSunriseAzimuth.setText(mSunCalcResult.sunriseAzimuth);
                    vhItem.mvSunsetAzimuth.setText(mSunCalcResult.sunsetAzimuth);
                    vhItem.mvNoonAltitude.setText(mSunCalcResult.noonAltitude);

                    // Set daylength diff
                    double temp = mData.calcDayLengthDiff(calDateToProcess);
                    // The difference arrives as a raw double and is formatted only for display.
                    vhItem.mvDayLengthDiff.setText(EventDataFormatter.formatDayLengthDiff(temp));

                    mMoonCalcResult = mData.doCalcMoon(calDateToProcess);
                    vhItem.mvMoonrise.setText(mMoonCalcResult.moonrise);
                    vhItem.mvMoonset.setText(mMoonCalcResult.moonset);
                    vhItem.mvPhase.setText(mMoonCalcResult.phase);
                    vhItem.mvMoonriseAzimuth.setText(mMoonCalcResult.moonriseAzimuth);
                    vhItem.mvMoonsetAzimuth.setText(mMoonCalcResult.moonsetAzimuth);
                    vhItem.mvVisibilityAge.setText(mMoonCalcResult.visibilityAge);

                    Helpers.setMoonPhaseImage(mActivity, vhItem.mvMoonImageView, mMoonCalcResult.age, mData.northernHemisphere());

                    // Shows or hides the row's DST-switch area for this date; the placeholder
                    // branch hides it directly.
                    updateDSTHint(calDateToProcess, vhItem.mvDSTSwitch, vhItem.mvDSTLabel);
                } else {
                    // Rows are recycled, so each value a valid bind writes is reset here;
                    // otherwise a reused row would keep another day's data.
                    vhItem.itemView.setSelected(false);
                    vhItem.mvDay.setText("-");
                    vhItem.mvWeekday.setText("-");
                    vhItem.mvSunrise.setText("-");
                    vhItem.mvSunset.setText("-");
                    vhItem.mvNoon.setText("-");
                    vhItem.mvDayLength.setText("-");
                    vhItem.mvSunriseAzimuth.setText("-");
                    vhItem.mvSunsetAzimuth.setText("-");
                    vhItem.mvNoonAltitude.setText("-");
                    vhItem.mvDayLengthDiff.setText("-");
                    vhItem.mvMoonrise.setText("-");
                    vhItem.mvMoonset.setText("-");
                    vhItem.mvPhase.setText("-");
                    vhItem.mvMoonriseAzimuth.setText("-");
                    vhItem.mvMoonsetAzimuth.setText("-");
                    vhItem.mvVisibilityAge.setText("-");
                    vhItem.mvMoonImageView.setImageDrawable(null);
                    vhItem.mvDSTSwitch.setVisibility(View.GONE);
                }
            }
        }
    }

    // ViewHolder for month view item
    private class ViewHolderItem extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView mvDay;
        final TextView mvSunrise;
        final TextView mvSunset;
        final TextView mvNoon;
        final TextView mvDayLength;
        final ImageView mvMoonImageView;
        final TextView mvMoonrise;
        final TextView mvMoonset;
        final TextView mvPhase;
        final TextView mvWeekday;
        final TextView mvSunriseAzimuth;
        final TextView mvSunsetAzimuth;
        final TextView mvNoonAltitude;
        final TextView mvDayLengthDiff;
        final TextView mvMoonriseAzimuth;
        final TextView mvMoonsetAzimuth;
        final TextView mvVisibilityAge;
        final LinearLayout mvDSTSwitch;
        final TextView mvDSTLabel;

        /**
         * Makes the whole row clickable with this holder as its listener, and looks up each child
         * view once so that binds only set values. Every id must exist in the item layout, or the
         * later setText calls fail on a null view.
         */
        ViewHolderItem(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            mvDay = itemView.findViewById(R.id.mvDay);
            mvSunrise = itemView.findViewById(R.id.mvSunrise);
            mvSunset = itemView.findViewById(R.id.mvSunset);
            mvNoon = itemView.findViewById(R.id.mvNoon);
            mvDayLength = itemView.findViewById(R.id.mvDayLength);
            mvMoonImageView = itemView.findViewById(R.id.mvMoonImage);
            mvMoonrise = itemView.findViewById(R.id.mvMoonrise);
            mvMoonset = itemView.findViewById(R.id.mvMoonset);
            mvPhase = itemView.findViewById(R.id.mvPhase);
            mvWeekday = itemView.findViewById(R.id.mvWeekday);
            mvSunriseAzimuth = itemView.findViewById(R.id.mvSunriseAzimuth);
            mvSunsetAzimuth = itemView.findViewById(R.id.mvSunsetAzimuth);
            mvNoonAltitude = itemView.findViewById(R.id.mvNoonAltitude);
            mvDayLengthDiff = itemView.findViewById(R.id.mvDayLengthDiff);
            mvMoonriseAzimuth = itemView.findViewById(R.id.mvMoonriseAzimuth);
            mvMoonsetAzimuth = itemView.findViewById(R.id.mvMoonsetAzimuth);
            mvVisibilityAge = itemView.findViewById(R.id.mvVisibilityAge);
            mvDSTSwitch = itemView.findViewById(R.id.DSTSwitch);
            mvDSTLabel = itemView.findViewById(R.id.DSTSwitchLabel);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row has no current
            // adapter position, for example during a removal, and that value is passed to
            // handleClick as is.
            handleClick(getAdapterPosition());
        }
    }
}
