/*
 * Fills a month-by-month list with sun data. Section header rows show a short month name and a
 * year. Item rows show one day's sunrise, sunset, noon, day length, azimuths, noon altitude and
 * the change in day length. MonthViewData maps each position to a MonthViewSection, and the day of
 * the month is the position's offset from the section's startItemIdx. Values come from
 * DataModel.doCalcSun for that date at 12:00; without a valid place position every value is shown
 * as a dash. A click on an item row forwards its adapter position to handleClick.
 */
package com.welbelia.lunasolcal;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbelia.places.PlacesManager;

import java.util.Calendar;
import java.util.Locale;

class SunMonthViewEntrySelectorAdapter extends MonthViewEntrySelectorAdapter
{
    /**
     * Overwritten by every item bind, so it only holds the result for the row bound last.
     */
    private CalcSunResult     mCalcResult = new CalcSunResult();

    SunMonthViewEntrySelectorAdapter(Activity activity, DataModel data, MonthViewData monthViewData)
    {
        // Hands the section and item row layouts to the base adapter.
        super(
                activity,
                R.layout.sun_month_view_section,
                R.layout.sun_month_view_item,
                data, monthViewData);
    }

    @Override
    RecyclerView.ViewHolder createViewHolderItem(View view)
    {
        // Only item holders are built here; section holders are not created in this class.
        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        DataModel model = mData;
        MonthViewData monthViewData = mMonthViewData;
        // If no section matches the position, the holder is left untouched and keeps whatever it
        // showed before.
        MonthViewSection section = monthViewData.getMonthViewSectionForIdx(position);
        if (section != null)
        {
            if (monthViewData.isSectionHeader(position))
            {
                ViewHolderSection viewHolderSection = (ViewHolderSection)holder;
                viewHolderSection.sectionMonth.setText(mDateFormatSymbols.getShortMonths()[section.month]);
                String yearStr = String.format(Locale.getDefault(), "%d", section.year);
                viewHolderSection.sectionYear.setText(yearStr);
            }
            else
            {
                ViewHolderItem viewHolderItem = (ViewHolderItem)holder;
                PlacesManager placesManager = PlacesManager.getInstance();
                if (placesManager.hasValidPosition())
                {
                    String format;
                    Calendar entryDate = Calendar.getInstance();
                    // The day comes from the offset into the section. For example, position 45
                    // with startItemIdx 40 sets DATE to 5. Calendar.set does not recompute the
                    // fields until get, so the date, month and year are combined only when read.
                    entryDate.set(Calendar.DATE, position - section.startItemIdx);
                    entryDate.set(Calendar.MONTH, section.month);
                    entryDate.set(Calendar.YEAR, section.year);
                    // The time is fixed to 12:00:00, so the calculation and the current-date check
                    // use midday of that day.
                    entryDate.set(Calendar.HOUR_OF_DAY, 12);
                    entryDate.set(Calendar.MINUTE, 0);
                    entryDate.set(Calendar.SECOND, 0);

                    // Marks the row for the model's current date as selected.
                    viewHolderItem.itemView.setSelected(model.isCurrentDate(entryDate));
                    format = "%d.";
                    String dateStr = String.format(Locale.getDefault(), format, entryDate.get(Calendar.DATE));
                    viewHolderItem.mvDay.setText(dateStr);
                    // getShortWeekdays is indexed directly by DAY_OF_WEEK (1 to 7), whose element
                    // 0 is empty.
                    viewHolderItem.mvWeekday.setText(mDateFormatSymbols.getShortWeekdays()[entryDate.get(Calendar.DAY_OF_WEEK)]);

                    // The result fields are already formatted strings and go straight into the
                    // text views.
                    mCalcResult = model.doCalcSun(entryDate);

                    viewHolderItem.mvSunrise.setText(mCalcResult.sunrise);
                    viewHolderItem.mvSunset.setText(mCalcResult.sunset);
                    viewHolderItem.mvNoon.setText(mCalcResult.noon);
                    viewHolderItem.mvDayLength.setText(mCalcResult.dayLength);
                    viewHolderItem.mvSunriseAzimuth.setText(mCalcResult.sunriseAzimuth);
                    viewHolderItem.mvSunsetAzimuth.setText(mCalcResult.sunsetAzimuth);
                    viewHolderItem.mvNoonAltitude.setText(mCalcResult.noonAltitude);
                    // The day-length change is computed separately from doCalcSun and formatted by
                    // EventDataFormatter.
                    double dayLengthDiff = model.calcDayLengthDiff(entryDate);
                    String dayLengthDiffStr = EventDataFormatter.formatDayLengthDiff(dayLengthDiff);
                    viewHolderItem.mvDayLengthDiff.setText(dayLengthDiffStr);

                    // The base class decides, for this date, what the DST switch row and its label
                    // show.
                    updateDSTHint(entryDate, viewHolderItem.mvDSTSwitch, viewHolderItem.mvDSTLabel);
                }
                else
                {
                    // Dashes replace every value. The DST row is hidden because a reused holder
                    // may still show one from an earlier bind; its label text is left as it was.
                    viewHolderItem.mvSunrise.setText("-");
                    viewHolderItem.mvSunset.setText("-");
                    viewHolderItem.mvNoon.setText("-");
                    viewHolderItem.mvDayLength.setText("-");
                    viewHolderItem.mvSunriseAzimuth.setText("-");
                    viewHolderItem.mvSunsetAzimuth.setText("-");
                    viewHolderItem.mvNoonAltitude.setText("-");
                    viewHolderItem.mvDayLengthDiff.setText("-");
                    viewHolderItem.mvDSTSwitch.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Looks up each row view once per holder, so binding only has to set text.
     */
    private class ViewHolderItem extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        final TextView          mvDay;
        final TextView          mvWeekday;
        final TextView          mvSunrise;
        final TextView          mvSunset;
        final TextView          mvNoon;
        final TextView          mvDayLength;
        final LinearLayout      mvDSTSwitch;
        final TextView          mvDSTLabel;
        final TextView          mvSunriseAzimuth;
        final TextView          mvSunsetAzimuth;
        final TextView          mvNoonAltitude;
        final TextView          mvDayLengthDiff;

        ViewHolderItem(View view)
        {
            super(view);
            // The whole row is clickable, and this holder handles the click itself.
            view.setClickable(true);
            view.setOnClickListener(this);
            mvDay = (TextView) view.findViewById(R.id.mvDay);
            mvSunrise = (TextView) view.findViewById(R.id.mvSunrise);
            mvSunset = (TextView) view.findViewById(R.id.mvSunset);
            mvNoon = (TextView) view.findViewById(R.id.mvNoon);
            mvDayLength = (TextView) view.findViewById(R.id.mvDayLength);
            mvWeekday = (TextView) view.findViewById(R.id.mvWeekday);
            mvSunriseAzimuth = (TextView) view.findViewById(R.id.mvSunriseAzimuth);
            mvSunsetAzimuth = (TextView) view.findViewById(R.id.mvSunsetAzimuth);
            mvNoonAltitude = (TextView) view.findViewById(R.id.mvNoonAltitude);
            mvDayLengthDiff = (TextView) view.findViewById(R.id.mvDayLengthDiff);
            mvDSTSwitch = (LinearLayout)view.findViewById(R.id.DSTSwitch);
            mvDSTLabel = (TextView) view.findViewById(R.id.DSTSwitchLabel);
        }

        @Override
        public void onClick(View v)
        {
            // getAdapterPosition can be RecyclerView.NO_POSITION while the adapter is updating,
            // and that value is passed on to handleClick unchanged.
            handleClick(getAdapterPosition());
        }
    }
}
