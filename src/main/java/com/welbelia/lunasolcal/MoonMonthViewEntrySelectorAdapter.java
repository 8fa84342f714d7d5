/*
 * Fills the month calendar with moon data. Header rows get the short month name and year. Each day
 * row gets rise and set times, azimuths, phase, visibility age, a phase image and a DST hint,
 * computed for that day at noon. Day rows show dashes when PlacesManager reports no valid
 * position. A tap on a day row sends its adapter position to the base class, which makes that date
 * current.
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

class MoonMonthViewEntrySelectorAdapter extends MonthViewEntrySelectorAdapter {
    /**
     * Overwritten by every day-row bind; it only carries the result of the latest doCalcMoon call.
     */
    private CalcMoonResult mCalcResult = new CalcMoonResult();

    private class ViewHolderItem extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView mvDay;
        final TextView mvMoonrise;
        final TextView mvMoonset;
        final TextView mvPhase;
        final TextView mvWeekday;
        final TextView mvMoonriseAzimuth;
        final TextView mvMoonsetAzimuth;
        final TextView mvVisibilityAge;
        final ImageView mvMoonphaseImageView;
        final LinearLayout mvDSTSwitch;
        final TextView mvDSTLabel;

        ViewHolderItem(View view) {
            super(view);
            view.setClickable(true);
            view.setOnClickListener( this );

            mvDay = view.findViewById(R.id.mvDay);
            mvMoonrise = view.findViewById(R.id.mvMoonrise);
            mvMoonset = view.findViewById(R.id.mvMoonset);
            mvPhase = view.findViewById(R.id.mvPhase);
            mvWeekday = view.findViewById(R.id.mvWeekday);
            mvMoonriseAzimuth = view.findViewById(R.id.mvMoonriseAzimuth);
            mvMoonsetAzimuth = view.findViewById(R.id.mvMoonsetAzimuth);
            mvVisibilityAge= view.findViewById(R.id.mvVisibilityAge);

            mvMoonphaseImageView = view.findViewById(R.id.mvMoonPhaseImage);
            mvDSTSwitch = view.findViewById(R.id.DSTSwitch);
            mvDSTLabel = view.findViewById(R.id.DSTSwitchLabel);
        }

        @Override
        public void onClick(View v) {
            // The row's position in the list now shown, which handleClick maps back to a month and
            // day.
            MoonMonthViewEntrySelectorAdapter.this.handleClick(getAdapterPosition());
        }
    }

    MoonMonthViewEntrySelectorAdapter(Activity activity, DataModel data, MonthViewData monthViewData) {
        super(activity, R.layout.moon_month_view_section, R.layout.moon_month_view_item, data, monthViewData);
    }

    @Override
    RecyclerView.ViewHolder createViewHolderItem(View view) {
        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Null for positions past the list end; such rows are left unbound.
        MonthViewSection ms = mMonthViewData.getMonthViewSectionForIdx(position);
        if (ms != null) {
            if (mMonthViewData.isSectionHeader(position)) {
                ViewHolderSection vhs = (ViewHolderSection) holder;
                final String[] monthNames = mDateFormatSymbols.getShortMonths();
                vhs.sectionMonth.setText(monthNames[ms.month]);
                vhs.sectionYear.setText(String.format(Locale.getDefault(), "%d", ms.year));
            } else {
                ViewHolderItem vhi = (ViewHolderItem) holder;
                PlacesManager pm = PlacesManager.getInstance();
                if (pm.hasValidPosition()) {
                    // The offset from the month header is the day of month: position 45 in a
                    // section starting at 32 is day 13.
                    int calDay = position - ms.startItemIdx;
                    // Uses the device's default zone at noon, while handleClick builds the same
                    // date in UTC.
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.DAY_OF_MONTH, calDay);
                    cal.set(Calendar.MONTH, ms.month);
                    cal.set(Calendar.YEAR, ms.year);
                    cal.set(Calendar.HOUR_OF_DAY, 12);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    vhi.itemView.setSelected(mData.isCurrentDate(cal));
                    vhi.mvDay.setText(String.format(Locale.getDefault(), "%d.", cal.get(Calendar.DAY_OF_MONTH)));
                    // getShortWeekdays is indexed by Calendar.DAY_OF_WEEK values, 1 (Sunday) to 7.
                    vhi.mvWeekday.setText(mDateFormatSymbols.getShortWeekdays()[cal.get(Calendar.DAY_OF_WEEK)]);
                    mCalcResult = mData.doCalcMoon(cal);
                    vhi.mvMoonrise.setText(mCalcResult.moonrise);
                    vhi.mvMoonset.setText(mCalcResult.moonset);
                    vhi.mvPhase.setText(mCalcResult.phase);
                    vhi.mvMoonriseAzimuth.setText(mCalcResult.moonriseAzimuth);
                    vhi.mvMoonsetAzimuth.setText(mCalcResult.moonsetAzimuth);
                    vhi.mvVisibilityAge.setText(mCalcResult.visibilityAge);
                    // The image comes from the moon age together with the hemisphere flag from the
                    // data model.
                    Helpers.setMoonPhaseImage(mActivity.getApplicationContext(), vhi.mvMoonphaseImageView, mCalcResult.age,
                            mData.northernHemisphere());
                    // Called last because updateDSTHint moves cal on by one day.
                    updateDSTHint(cal, vhi.mvDSTSwitch, vhi.mvDSTLabel);
                } else {
                    vhi.mvMoonrise.setText("-");
                    vhi.mvMoonset.setText("-");
                    vhi.mvPhase.setText("-");
                    vhi.mvMoonriseAzimuth.setText("-");
                    vhi.mvMoonsetAzimuth.setText("-");
                    vhi.mvVisibilityAge.setText("-");
                    vhi.mvDSTSwitch.setVisibility(View.GONE);
                }
            }
        }
    }
}
