/*
 * Fills a sun-and-moon detailed widget layout, held in RemoteViews, from the shared
 * WidgetDataModel. updateViews asks the model to calculate first, and only when doCalc returns
 * true does it write the sun block, then the moon block, then the background of the
 * SunMoonDetailedWidget root. Each block first sets the text color of its value views from the
 * model's WidgetLook, then sets their text, their visibility or the moon bitmap. The class keeps
 * no fields besides its log tag, so one instance can serve any widget id.
 */
package com.welbelia.lunasolcal.widgets;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import com.welbelia.lunasolcal.R;
import com.welbelia.lunasolcal.logging.FileLog;
import com.welbelia.lunasolcallibrary.WidgetLook;

import java.util.Locale;

class ResizableSunMoonDetailedViewUpdater extends ViewUpdater {
	private static final String       TAG = "ResizableSunMoonDetailedViewUpdater";
	
	 /**
	  * Writes the moon part: rise/set times and their azimuths, phase name, visibility percentage,
	  * place name and the moon image. It colors and fills both the MoonDetailsWidget ids and the
	  * CompactWidget ids.
	  */
	 private void updateMoonDetailsViews(final Context context, final WidgetDataModel widgetDataModel, final int appWidgetId, final RemoteViews view) {
		WidgetLook widgetLook = widgetDataModel.getWidgetLook();
		view.setTextColor(R.id.MoonDetailsWidgetMoonValue1, widgetLook.getTextColorId());
		view.setTextColor(R.id.MoonDetailsWidgetMoonValue2, widgetLook.getTextColorId());
		view.setTextColor(R.id.MoonDetailsWidgetMoonphaseValue, widgetLook.getTextColorId());
		view.setTextColor(R.id.MoonDetailsWidgetVisibilityValue, widgetLook.getTextColorId());
		view.setTextColor(R.id.MoonDetailsWidgetMoonAzimuthValue1, widgetLook.getTextColorId());
		view.setTextColor(R.id.MoonDetailsWidgetMoonAzimuthValue2, widgetLook.getTextColorId());
		view.setTextColor(R.id.SunMoonDetailsWidgetPlaceValue, widgetLook.getTextColorId());
		
		java.text.DateFormat dateFormat = DateFormat.getTimeFormat(context.getApplicationContext());
		dateFormat.setTimeZone(widgetDataModel.getTimezone());


		// The two arrays are parallel: index i holds the i-th rise/set time and its matching
		// azimuth, so both must keep the same length.
		int[] moonValueResourceIds = { R.id.CompactWidgetMoonValue1, R.id.CompactWidgetMoonValue2, R.id.CompactWidgetMoonValue3 };
		int[] moonAzimuthValueResourceIds = { R.id.CompactWidgetMoonAzimuthValue1, R.id.CompactWidgetMoonAzimuthValue2, R.id.CompactWidgetMoonAzimuthValue3 };
		
		for (int i = 0; i < moonValueResourceIds.length; i++) {
			view.setTextColor(moonValueResourceIds[i], widgetLook.getTextColorId());
			view.setTextColor(moonAzimuthValueResourceIds[i], widgetLook.getTextColorId());
		}
		
		view.setTextColor(R.id.CompactWidgetMoonphaseValue, widgetLook.getTextColorId());
    
		// n walks the three slots in list order. The model's moon value list must therefore hold
		// at most three entries, because a fourth would index past both arrays and throw
		// ArrayIndexOutOfBoundsException.
		int n = 0;
		
		// Moon's rise- and set values
		for (WidgetDataModel.MoonValue moonRiseSetValue : widgetDataModel.getMoonValues()) {
			view.setTextViewText(moonValueResourceIds[n], moonRiseSetValue.formattedRiseSet);
			view.setTextViewText(moonAzimuthValueResourceIds[n], moonRiseSetValue.formattedRiseSetAzimuth);
			n++;
		}
		
		// Only the third slot is toggled. With three values it is VISIBLE, and with any other
		// count it is GONE. The first two slots are never hidden here, so with fewer than two
		// values an unfilled slot keeps whatever text it already had.
		final boolean bVisible = (widgetDataModel.getMoonValues().size() == 3);
		view.setViewVisibility(moonValueResourceIds[2], bVisible ? View.VISIBLE : View.GONE);
		view.setViewVisibility(moonAzimuthValueResourceIds[2], bVisible ? View.VISIBLE : View.GONE);

		// %d is the phase percent and %% is a literal percent sign. For example, percent 42 gives
		// "42%", followed directly by the tendency text with no space between them.
		String visibility = String.format(Locale.getDefault(), "%d%%%s", widgetDataModel.getMoonPhasePercent(), widgetDataModel.getMoonVisibilityTendency());

		view.setTextViewText(R.id.MoonDetailsWidgetMoonphaseValue, moonPhaseIdx2String(context, widgetDataModel.getMoonPhaseIdx()));
		view.setTextViewText(R.id.MoonDetailsWidgetVisibilityValue, visibility);
		view.setTextViewText(R.id.SunMoonDetailsWidgetPlaceValue, widgetDataModel.getFormattedPlace(appWidgetId, context));
		// The hemisphere flag is looked up for this widget id and passed into getMoonBitmap, so
		// widgets set to different places can show different moon images.
		view.setBitmap(R.id.MoonDetailsWidgetMoonImage, "setImageBitmap", widgetDataModel.getMoonBitmap(context, widgetDataModel.isNorthernHemisphere(appWidgetId, context)));
	}
	
	/**
	 * Colors only the five sunrise, sunset, day length and azimuth values, but sets text on all of
	 * them plus the twilight, noon, noon altitude and place views. The twilight and noon views
	 * keep the color given by the layout.
	 */
	private void updateSunDetailedViews(final Context context, final WidgetDataModel widgetDataModel, final int appWidgetId, final RemoteViews view) {
        WidgetLook widgetLook = widgetDataModel.getWidgetLook();
        view.setTextColor(R.id.SunDetailsWidgetSunriseValue, widgetLook.getTextColorId());
        view.setTextColor(R.id.SunDetailsWidgetSunsetValue, widgetLook.getTextColorId());
        view.setTextColor(R.id.SunDetailsWidgetDayLengthValue, widgetLook.getTextColorId());
        view.setTextColor(R.id.SunDetailsWidgetSunriseAzimuthValue, widgetLook.getTextColorId());
        view.setTextColor(R.id.SunDetailsWidgetSunsetAzimuthValue, widgetLook.getTextColorId());

        view.setTextViewText(R.id.SunDetailsWidgetSunriseValue, widgetDataModel.getFormattedSunRise());
        view.setTextViewText(R.id.SunDetailsWidgetSunsetValue, widgetDataModel.getFormattedSunSet());
        view.setTextViewText(R.id.SunDetailsWidgetDayLengthValue, widgetDataModel.getFormattedDayLength());
        view.setTextViewText(R.id.SunDetailsWidgetSunriseAzimuthValue, widgetDataModel.getSunriseAzimuth());
        view.setTextViewText(R.id.SunDetailsWidgetSunsetAzimuthValue, widgetDataModel.getSunsetAzimuth());
        view.setTextViewText(R.id.TwilightAstroDawnValue, widgetDataModel.getFormattedTwilightAstroDawn());
        view.setTextViewText(R.id.TwilightAstroDuskValue, widgetDataModel.getFormattedTwilightAstroDusk());
        view.setTextViewText(R.id.TwilightNautDawnValue, widgetDataModel.getFormattedTwilightNautDawn());
        view.setTextViewText(R.id.TwilightNautDuskValue, widgetDataModel.getFormattedTwilightNautDusk());
        view.setTextViewText(R.id.TwilightCivilDawnValue, widgetDataModel.getFormattedTwilightCivilDawn());
        view.setTextViewText(R.id.TwilightCivilDuskValue, widgetDataModel.getFormattedTwilightCivilDusk());
        view.setTextViewText(R.id.NoonValue, widgetDataModel.getFormattedNoon());
        view.setTextViewText(R.id.NoonAltitudeValue, widgetDataModel.getFormattedNoonAltitude());
        view.setTextViewText(R.id.SunDetailsWidgetPlaceValue, widgetDataModel.getFormattedPlace(appWidgetId, context));
	}
	
	@Override
	public void updateViews(Context context, WidgetDataModel widgetDataModel, int appWidgetId, RemoteViews view) {
		if (BaseWidgetProvider.DO_LOG)
			FileLog.i(TAG, "updateViews()");
		
        // When doCalc returns false nothing is written. The caller still receives the RemoteViews
        // unchanged; resizeWidget, for example, pushes them anyway.
        if (widgetDataModel.doCalc(context, appWidgetId)) {
			updateSunDetailedViews(context, widgetDataModel, appWidgetId, view);
			updateMoonDetailsViews(context, widgetDataModel, appWidgetId, view);
            // SunMoonDetailedWidget is the root id the sun-moon provider records for each of its
            // two-row layouts from two columns up.
            updateBackground(widgetDataModel, view, R.id.SunMoonDetailedWidget);
		}
	}
}
