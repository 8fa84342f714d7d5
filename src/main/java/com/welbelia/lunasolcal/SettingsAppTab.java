/*
 * Keeps the app's settings screen in step with where those settings are stored. Some settings live
 * in the shared DataModel, some in the PlaceFormatter and PlacesManager singletons, and the
 * equation-of-time format and distance units are ints in the "Overview" SharedPreferences. create
 * builds an instance and runs init. init looks up the views in the parent activity, attaches one
 * shared click listener to the radio buttons and a lambda to each checkbox, then calls
 * updateFields. Each radio click writes its choice to the matching store, then calls updateFields,
 * which reads all stores again, re-checks the controls and refreshes the sample texts. The
 * mIsChecking flag, shared by the RadioGroup listeners, makes separate RadioGroups act as a single
 * choice.
 */
package com.welbelia.lunasolcal;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welbelia.places.GeoCoordinateFormatter;
import com.welbelia.places.PlaceFormatter;
import com.welbelia.places.PlacesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The state is built in init, so instances come from create and not from bare construction.
 */
class SettingsAppTab {

    /**
     * Sample texts show fixed or current values in the chosen format; updateFields refreshes all
     * of them after every radio click.
     */
    private TextView    mGeoFormatSampleTextView;
    private TextView    mEotFormatSampleTextView;
    private TextView    mDistUnitSunSampleTextView;
    private TextView    mDistUnitMoonSampleTextView;
    private TextView    mJulianDateSampleTextView;
    private TextView    mRightAscSampleTextView;

    /**
     * The three lat/lon sub-formats and the three coordinate systems are kept in two lists,
     * mRadioGroupGeoCoordLatLon and mRadioGroupGeoCoordFormat, which updateFields drives through
     * Check.
     */
    private RadioButton mRadioGeoCoordLatLonFormatDMS;
    private RadioButton mRadioGeoCoordLatLonFormatMinDec;
    private RadioButton mRadioGeoCoordLatLonFormatDegDec;
    private RadioButton mRadioGeoCoordFormatLatLon;
    private RadioButton mRadioGeoCoordFormatUTM;
    private RadioButton mRadioGeoCoordFormatMGRS;

    private RadioButton mRadioEotFormatDec;
    private RadioButton mRadioEotFormatMS;

    private RadioButton mRadioDistUnitSunKM;
    private RadioButton mRadioDistUnitSunMI;
    private RadioButton mRadioDistUnitSunAU;
    private RadioButton mRadioDistUnitMoonKM;
    private RadioButton mRadioDistUnitMoonMI;
    private RadioButton mRadioDistUnitMoonAU;

    private RadioButton mRadioSortByName;
    private RadioButton mRadioSortBySunrise;
    private RadioButton mRadioSortBySunset;
    private RadioButton mRadioSortManually;

    /**
     * Sun and Moon are assigned only in the phone branch of init, and Paths, Calendar and Seasons
     * only in the tablet branch; the rest stay null, which updateFields checks before use.
     */
    private RadioButton mRadioSunPage;
    private RadioButton mRadioMoonPage;
    private RadioButton mRadioPlacesPage;
    private RadioButton mRadioMapPage;
    private RadioButton mRadioPathsPage;
    private RadioButton mRadioCalendarPage;
    private RadioButton mRadioSeasonsPage;
    private RadioButton mRadioLastPage;
    private RadioButton mRadioOverviewPage;
    
    private RadioButton mRadioDeviceFormFactorPhone;
    private RadioButton mRadioDeviceFormFactorTablet;
    private RadioButton mRadioTimezoneLocal;
    private RadioButton mRadioTimezoneUTC;
    private RadioButton mRadioTimePrecisionHoursMinutes;
    private RadioButton mRadioTimePrecisionHoursMinutesSeconds;
    private RadioButton mRadioRightAscHoursMinutesSeconds;
    private RadioButton mRadioRightAscDegrees;
    
    /**
     * These groups may be null when the layout lacks them; init attaches their listeners only when
     * they are non-null.
     */
    private RadioGroup  mRadioGroupSort1;
    private RadioGroup  mRadioGroupSort2;
    private RadioGroup  mRadioGroupStartPage1;
    private RadioGroup  mRadioGroupStartPage2;
    private RadioGroup  mRadioGroupStartPage3;

    // Checkboxes for output data
    private CheckBox mCheckBoxShowJulianDate;
    private CheckBox mCheckBoxShowDottedLines;
    private CheckBox mCheckBoxShowTimeOffsets;
    private CheckBox mCheckBoxShowNightLength;
    private CheckBox mCheckBoxShowSolarMidnight;
    private CheckBox mCheckBoxShowSunBelowHorizon;
    private CheckBox mCheckBoxShowMoonBelowHorizon;

    /**
     * Check walks these lists and sets each button on or off explicitly, so the buttons act as one
     * group whatever their view parents are.
     */
    private List<RadioButton> mRadioGroupGeoCoordLatLon;
    private List<RadioButton> mRadioGroupGeoCoordFormat;

    private Activity          mParentActivity;
    private SharedPreferences mPreferences;

    /**
     * mDayEvents is computed once in init, so the equation-of-time and distance samples keep those
     * values and are only reformatted on later updates.
     */
    private DayEvents         mDayEvents;
    private DataModel         mData;
    private EventDataFormatter mEventDataFormatter;
        
    /**
     * Starts false, so the first checked change that any group listener receives only sets it to
     * true and clears no sibling group; later non-clearing changes clear the siblings.
     */
    private boolean           mIsChecking;
    
    /**
     * Callers must pass an activity whose layout already holds all the ids looked up in init.
     */
    public static SettingsAppTab create(Activity activity, DataModel data) {
        SettingsAppTab settingsAppTab = new SettingsAppTab();
        settingsAppTab.init(activity, data);

        return settingsAppTab;
    }

    /**
     * Checks item and unchecks every other button in lst by reference comparison; a null item, as
     * for UTM or MGRS, unchecks them all.
     */
    private void Check(List<RadioButton> lst, RadioButton item) {
        for (RadioButton button : lst) {
            button.setChecked(button == item);
        }
    }

    /**
     * An absent key yields -1, which goes unchanged to EventDataFormatter.toDistFormat; that
     * method decides which unit an unset or unknown int maps to.
     */
    private DataModel.DistUnit getDistUnit(String key) {
        int unit = mPreferences.getInt(key, -1);

        return EventDataFormatter.toDistFormat(unit);
    }

    private DataModel.DistUnit getDistUnitMoon() {
        // The key must match the one setDistUnitMoon writes, or a chosen unit would never be read
        // back.
        return getDistUnit("DIST_FORMAT_MOON");
    }

    private DataModel.DistUnit getDistUnitSun() {
        // The key must match the one setDistUnitSun writes.
        return getDistUnit("DIST_FORMAT_SUN");
    }

    private DataModel.EOTFormat getEotFormat() {
        // Same read pattern as getDistUnit: -1 when unset, with the mapping left to
        // EventDataFormatter.toEotFormat.
        int format = mPreferences.getInt("EOT_FORMAT", -1);

        return EventDataFormatter.toEotFormat(format);
    }

    /**
     * Order matters: doCalc and the preferences come first because updateFields, called last,
     * reads both; listeners are attached before updateFields, so its setChecked calls already
     * reach the RadioGroup listeners.
     */
    private void init(Activity activity, final DataModel data) {
        mParentActivity = activity;
        mData = data;

        mDayEvents = data.doCalc();
        mEventDataFormatter = new EventDataFormatter(mParentActivity);
        // Mode 0 is Context.MODE_PRIVATE; the file name "Overview" must be the same wherever these
        // keys are read elsewhere.
        mPreferences = mParentActivity.getSharedPreferences("Overview", 0);

        mGeoFormatSampleTextView = mParentActivity.findViewById(R.id.geoCoordFormatSample);

        mRadioGeoCoordLatLonFormatDMS      = mParentActivity.findViewById(R.id.radioGeoCoordLatLonFormatDMS);
        mRadioGeoCoordLatLonFormatMinDec   = mParentActivity.findViewById(R.id.radioGeoCoordLatLonFormatMinDec);
        mRadioGeoCoordLatLonFormatDegDec   = mParentActivity.findViewById(R.id.radioGeoCoordLatLonFormatDegDec);
        mRadioGeoCoordFormatLatLon         = mParentActivity.findViewById(R.id.radioGeoCoordFormatLatLon);
        mRadioGeoCoordFormatUTM            = mParentActivity.findViewById(R.id.radioGeoCoordFormatUTM);
        mRadioGeoCoordFormatMGRS           = mParentActivity.findViewById(R.id.radioGeoCoordFormatMGRS);

        mRadioGeoCoordLatLonFormatDMS.setOnClickListener(radioListener);
        mRadioGeoCoordLatLonFormatMinDec.setOnClickListener(radioListener);
        mRadioGeoCoordLatLonFormatDegDec.setOnClickListener(radioListener);
        mRadioGeoCoordFormatLatLon.setOnClickListener(radioListener);
        mRadioGeoCoordFormatUTM.setOnClickListener(radioListener);
        mRadioGeoCoordFormatMGRS.setOnClickListener(radioListener);

        mEotFormatSampleTextView  = mParentActivity.findViewById(R.id.eotFormatSample);
        mRadioEotFormatDec        = mParentActivity.findViewById(R.id.radioEotFormatDec);
        mRadioEotFormatMS         = mParentActivity.findViewById(R.id.radioEotFormatMS);
        
        mRadioEotFormatDec.setOnClickListener(radioListener);
        mRadioEotFormatMS.setOnClickListener(radioListener);

        mDistUnitSunSampleTextView  = mParentActivity.findViewById(R.id.distUnitSunSample);
        mRadioDistUnitSunKM         = mParentActivity.findViewById(R.id.radioDistUnitSunKM);
        mRadioDistUnitSunMI         = mParentActivity.findViewById(R.id.radioDistUnitSunMI);
        mRadioDistUnitSunAU         = mParentActivity.findViewById(R.id.radioDistUnitSunAU);

        mRadioDistUnitSunKM.setOnClickListener(radioListener);
        mRadioDistUnitSunMI.setOnClickListener(radioListener);
        mRadioDistUnitSunAU.setOnClickListener(radioListener);
        
        mDistUnitMoonSampleTextView  = mParentActivity.findViewById(R.id.distUnitMoonSample);
        mRadioDistUnitMoonKM         = mParentActivity.findViewById(R.id.radioDistUnitMoonKM);
        mRadioDistUnitMoonMI         = mParentActivity.findViewById(R.id.radioDistUnitMoonMI);
        mRadioDistUnitMoonAU         = mParentActivity.findViewById(R.id.radioDistUnitMoonAU);

        mRadioDistUnitMoonKM.setOnClickListener(radioListener);
        mRadioDistUnitMoonMI.setOnClickListener(radioListener);
        mRadioDistUnitMoonAU.setOnClickListener(radioListener);

        mRadioGroupSort1               = mParentActivity.findViewById(R.id.radio_group_sort1);
        mRadioGroupSort2               = mParentActivity.findViewById(R.id.radio_group_sort2);

        mRadioSortByName               = mParentActivity.findViewById(R.id.radioSortByName);
        mRadioSortBySunrise            = mParentActivity.findViewById(R.id.radioSortBySunrise);
        mRadioSortBySunset             = mParentActivity.findViewById(R.id.radioSortBySunset);
        mRadioSortManually             = mParentActivity.findViewById(R.id.radioSortManually);

        mRadioSortByName.setOnClickListener(radioListener);
        mRadioSortBySunrise.setOnClickListener(radioListener);
        mRadioSortBySunset.setOnClickListener(radioListener);
        mRadioSortManually.setOnClickListener(radioListener);

        mRadioGroupStartPage1          = mParentActivity.findViewById(R.id.radio_group_startpage1);
        mRadioGroupStartPage2          = mParentActivity.findViewById(R.id.radio_group_startpage2);
        mRadioGroupStartPage3          = mParentActivity.findViewById(R.id.radio_group_startpage3);

        mRadioOverviewPage             = mParentActivity.findViewById(R.id.radioOverviewPage);
        mRadioPlacesPage               = mParentActivity.findViewById(R.id.radioPlacesPage);
        mRadioMapPage                  = mParentActivity.findViewById(R.id.radioMapPage);
        mRadioLastPage                 = mParentActivity.findViewById(R.id.radioLastPage);

        // Overview, Places, Map and Last page buttons are looked up in both layouts; Overview is
        // also the start page forced when the form factor changes, so it always has a button.
        mRadioOverviewPage.setOnClickListener(radioListener);

        // Only the page buttons of the active layout are looked up and bound, because the other
        // layout's ids are not expected in the current view tree.
        if (DataModel.useTabletLayout()) {
            mRadioPathsPage = mParentActivity.findViewById(R.id.radioPathPage);
            mRadioCalendarPage = mParentActivity.findViewById(R.id.radioCalendarPage);
            mRadioSeasonsPage = mParentActivity.findViewById(R.id.radioSeasonsPage);

            mRadioPathsPage.setOnClickListener(radioListener);
            mRadioCalendarPage.setOnClickListener(radioListener);
            mRadioSeasonsPage.setOnClickListener(radioListener);
        }
        else {
            mRadioSunPage = mParentActivity.findViewById(R.id.radioSunPage);
            mRadioMoonPage = mParentActivity.findViewById(R.id.radioMoonPage);

            mRadioSunPage.setOnClickListener(radioListener);
            mRadioMoonPage.setOnClickListener(radioListener);
        }

        mRadioPlacesPage.setOnClickListener(radioListener);
        mRadioMapPage.setOnClickListener(radioListener);
        mRadioLastPage.setOnClickListener(radioListener);

        mRadioDeviceFormFactorPhone         = mParentActivity.findViewById(R.id.radioLayoutPhone);
        mRadioDeviceFormFactorTablet        = mParentActivity.findViewById(R.id.radioLayoutTablet);

        mRadioDeviceFormFactorPhone.setOnClickListener(radioListener);
        mRadioDeviceFormFactorTablet.setOnClickListener(radioListener);

        // Lists are filled only after every button is found, so Check never meets an unassigned
        // entry.
        mRadioGroupGeoCoordLatLon = new ArrayList<RadioButton>();
        mRadioGroupGeoCoordLatLon.add(mRadioGeoCoordLatLonFormatDMS);
        mRadioGroupGeoCoordLatLon.add(mRadioGeoCoordLatLonFormatMinDec);
        mRadioGroupGeoCoordLatLon.add(mRadioGeoCoordLatLonFormatDegDec);
        
        mRadioGroupGeoCoordFormat = new ArrayList<RadioButton>();
        mRadioGroupGeoCoordFormat.add(mRadioGeoCoordFormatLatLon);
        mRadioGroupGeoCoordFormat.add(mRadioGeoCoordFormatUTM);
        mRadioGroupGeoCoordFormat.add(mRadioGeoCoordFormatMGRS);

        mJulianDateSampleTextView = mParentActivity.findViewById(R.id.jdSample);        
        mCheckBoxShowJulianDate = mParentActivity.findViewById(R.id.checkboxShowJD);
        // Checkbox lambdas write straight to the DataModel and skip updateFields, so a checkbox
        // click refreshes no samples.
        mCheckBoxShowJulianDate.setOnClickListener(v -> data.setShowJulianDate(mCheckBoxShowJulianDate.isChecked()));

        mCheckBoxShowDottedLines = mParentActivity.findViewById(R.id.checkboxShowDottedLines);
        mCheckBoxShowDottedLines.setOnClickListener(v -> data.setShowDottedLines(mCheckBoxShowDottedLines.isChecked()));

        mCheckBoxShowTimeOffsets = mParentActivity.findViewById(R.id.checkboxShowTimeOffsets);
        mCheckBoxShowTimeOffsets.setOnClickListener(v -> data.setShowTimeOffsets(mCheckBoxShowTimeOffsets.isChecked()));

        mCheckBoxShowNightLength = mParentActivity.findViewById(R.id.checkboxShowNightLength);
        mCheckBoxShowNightLength.setOnClickListener(v -> data.setShowNightLength(mCheckBoxShowNightLength.isChecked()));

        mCheckBoxShowSolarMidnight = mParentActivity.findViewById(R.id.checkboxShowSolarMidnight);
        mCheckBoxShowSolarMidnight.setOnClickListener(v -> data.setShowSolarMidnight(mCheckBoxShowSolarMidnight.isChecked()));

        mCheckBoxShowSunBelowHorizon = mParentActivity.findViewById(R.id.checkboxShowSunPathBelowHorizon);
        mCheckBoxShowSunBelowHorizon.setOnClickListener(v -> data.setShowSunPathBelowHorizon(mCheckBoxShowSunBelowHorizon.isChecked()));

        mCheckBoxShowMoonBelowHorizon = mParentActivity.findViewById(R.id.checkboxShowMoonPathBelowHorizon);
        mCheckBoxShowMoonBelowHorizon.setOnClickListener(v -> data.setShowMoonPathBelowHorizon(mCheckBoxShowMoonBelowHorizon.isChecked()));

        // Drops the last character of the resource string for the label, e.g. a 12-character
        // string shows its first 11; an empty string would throw StringIndexOutOfBoundsException.
        String str = mParentActivity.getString(R.string.nightLength);
        mCheckBoxShowNightLength.setText(str.substring(0, str.length()-1));            

        str = mParentActivity.getString(R.string.solarMidnight);
        mCheckBoxShowSolarMidnight.setText(str.substring(0, str.length()-1));            

        mRadioTimezoneLocal           = mParentActivity.findViewById(R.id.radioTimezoneLocal);
        mRadioTimezoneUTC             = mParentActivity.findViewById(R.id.radioTimezoneUTC);

        mRadioTimezoneLocal.setOnClickListener(radioListener);
        mRadioTimezoneUTC.setOnClickListener(radioListener);
        
        mRadioTimePrecisionHoursMinutes        = mParentActivity.findViewById(R.id.radioTimePrecisionHoursMinutes);
        mRadioTimePrecisionHoursMinutesSeconds = mParentActivity.findViewById(R.id.radioTimePrecisionHoursMinutesSeconds);
        
        mRadioTimePrecisionHoursMinutes.setOnClickListener(radioListener);
        mRadioTimePrecisionHoursMinutesSeconds.setOnClickListener(radioListener);
        
        mRightAscSampleTextView       = mParentActivity.findViewById(R.id.raFormatSample);        
        mRadioRightAscDegrees         = mParentActivity.findViewById(R.id.radioRaFormatDeg);
        mRadioRightAscHoursMinutesSeconds = mParentActivity.findViewById(R.id.radioRaFormatHMS);

        mRadioRightAscDegrees.setOnClickListener(radioListener);
        mRadioRightAscHoursMinutesSeconds.setOnClickListener(radioListener);

        // clearCheck reports -1 to the cleared group's own listener, which only sets mIsChecking
        // back to true; clearing the flag first keeps that nested call from clearing further
        // groups.
        if (mRadioGroupSort1 != null) {
            mRadioGroupSort1.setOnCheckedChangeListener((group, checkedId) -> {
                if (checkedId != -1) {
                    if (mIsChecking) {
                        mIsChecking = false;
                        mRadioGroupSort2.clearCheck();
                    }
                }
                // Reset on every call, including -1 calls, so the next real selection in any group
                // clears its siblings.
                mIsChecking = true;
            });
        }

        if (mRadioGroupSort2 != null) {
            mRadioGroupSort2.setOnCheckedChangeListener((group, checkedId) -> {
                if (checkedId != -1) {
                    if (mIsChecking) {
                        mIsChecking = false;
                        mRadioGroupSort1.clearCheck();
                    }
                }
                mIsChecking = true;
            });
        }

        // The three start page groups act as one choice: a selection in any one clears the other
        // two, as traced in the sort group listeners.
        if (mRadioGroupStartPage1 != null) {
            mRadioGroupStartPage1.setOnCheckedChangeListener((group, checkedId) -> {
                if (checkedId != -1) {
                    if (mIsChecking) {
                        mIsChecking = false;
                        mRadioGroupStartPage2.clearCheck();
                        mRadioGroupStartPage3.clearCheck();
                    }
                }
                mIsChecking = true;
            });
        }

        if (mRadioGroupStartPage2 != null) {
            mRadioGroupStartPage2.setOnCheckedChangeListener((group, checkedId) -> {
                if (checkedId != -1) {
                    if (mIsChecking) {
                        mIsChecking = false;
                        mRadioGroupStartPage1.clearCheck();
                        mRadioGroupStartPage3.clearCheck();
                    }
                }
                mIsChecking = true;
            });
        }

        if (mRadioGroupStartPage3 != null) {
            mRadioGroupStartPage3.setOnCheckedChangeListener((group, checkedId) -> {
                if (checkedId != -1) {
                    if (mIsChecking) {
                        mIsChecking = false;
                        mRadioGroupStartPage1.clearCheck();
                        mRadioGroupStartPage2.clearCheck();
                    }
                }
                mIsChecking = true;
            });
        }

        // Last step, since it reads every field assigned above; until it runs the controls may not
        // show the stored settings.
        updateFields();
    }

    /**
     * A field initializer, so it is set during construction, before create calls init and init
     * registers it on the buttons.
     */
    private final View.OnClickListener radioListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PlacesManager placesManager = PlacesManager.getInstance();
            PlaceFormatter placeFormatter = PlaceFormatter.getInstance();

            // The cast holds because init registers this listener only on RadioButtons.
            RadioButton button = (RadioButton)v;

            // isStartPageRadioButton both tests the id and stores the start page, so start page
            // clicks skip the id chain below.
            if (!isStartPageRadioButton(button)) {
                int id = button.getId();

                if (id == R.id.radioGeoCoordFormatUTM) {
                    placeFormatter.setGeoCoordFormat(GeoCoordinateFormatter.Format.UTM);
                } 
                else if (id == R.id.radioGeoCoordFormatMGRS) {
                    placeFormatter.setGeoCoordFormat(GeoCoordinateFormatter.Format.MGRS);
                } 
                else if (id == R.id.radioGeoCoordLatLonFormatDMS || id == R.id.radioGeoCoordFormatLatLon) {
                    placeFormatter.setGeoCoordFormat(GeoCoordinateFormatter.Format.DMS);
                } 
                else if (id == R.id.radioGeoCoordLatLonFormatMinDec) {
                    placeFormatter.setGeoCoordFormat(GeoCoordinateFormatter.Format.MinDec);
                } 
                else if (id == R.id.radioGeoCoordLatLonFormatDegDec) {
                    placeFormatter.setGeoCoordFormat(GeoCoordinateFormatter.Format.DegDec);
                } 
                else if (id == R.id.radioDistUnitSunKM) {
                    setDistUnitSun(DataModel.DistUnit.KM);
                } 
                else if (id == R.id.radioDistUnitSunMI) {
                    setDistUnitSun(DataModel.DistUnit.MI);
                } 
                else if (id == R.id.radioDistUnitSunAU) {
                    setDistUnitSun(DataModel.DistUnit.AU);
                } 
                else if (id == R.id.radioDistUnitMoonKM) {
                    setDistUnitMoon(DataModel.DistUnit.KM);
                } 
                else if (id == R.id.radioDistUnitMoonMI) {
                    setDistUnitMoon(DataModel.DistUnit.MI);
                } 
                else if (id == R.id.radioDistUnitMoonAU) {
                    setDistUnitMoon(DataModel.DistUnit.AU);
                } 
                else if (id == R.id.radioEotFormatDec) {
                    setEotFormat(DataModel.EOTFormat.Dec);
                } 
                else if (id == R.id.radioEotFormatMS) {
                    setEotFormat(DataModel.EOTFormat.MS);
                } 
                else if (id == R.id.radioLayoutPhone) {
                    mData.setDeviceFormFactor(DataModel.DeviceFormFactor.Phone);
                    mData.setStartPage(DataModel.StartPage.Overview);
                    // Restarts the activity so init runs again with the new layout; updateFields
                    // below still runs on this instance's views.
                    reloadActivity();
                }
                else if (id == R.id.radioLayoutTablet) {
                    mData.setDeviceFormFactor(DataModel.DeviceFormFactor.Tablet);
                    mData.setStartPage(DataModel.StartPage.Overview);
                    reloadActivity();
                }
                else if (id == R.id.radioTimezoneLocal) {
                    mData.setAlwaysUTC(false);
                }
                else if (id == R.id.radioTimezoneUTC) {
                    mData.setAlwaysUTC(true);
                }
                else if (id == R.id.radioTimePrecisionHoursMinutes) {
                    mData.setTimeFormatWithSeconds(false);
                }
                else if (id == R.id.radioTimePrecisionHoursMinutesSeconds) {
                    mData.setTimeFormatWithSeconds(true);
                }
                else if (id == R.id.radioRaFormatDeg) {
                    mData.setRightAscInDegrees(true);
                }
                else if (id == R.id.radioRaFormatHMS) {
                    mData.setRightAscInDegrees(false);
                }
                else if (id == R.id.radioSortByName) {
                    placesManager.setPlaceSortOrder(PlacesManager.PlaceSortOrder.Name);
                }
                else if (id == R.id.radioSortBySunrise) {
                    placesManager.setPlaceSortOrder(PlacesManager.PlaceSortOrder.Sunrise);
                }
                else if (id == R.id.radioSortBySunset) {
                    placesManager.setPlaceSortOrder(PlacesManager.PlaceSortOrder.Sunset);
                }
                else if (id == R.id.radioSortManually) {
                    placesManager.setPlaceSortOrder(PlacesManager.PlaceSortOrder.Manually);
                }
            }
            
            // Runs for every radio click, including start page clicks and unmatched ids, so all
            // controls and samples are synced from the stores again.
            updateFields();
        }
    };

    /**
     * Has a side effect: on a match it stores the start page before returning true; any other id
     * returns false and changes nothing.
     */
    private boolean isStartPageRadioButton(RadioButton button) {
        int id = button.getId();
    
        if (id == R.id.radioOverviewPage) {
            mData.setStartPage(DataModel.StartPage.Overview);
            return true;
        }
        else if (id == R.id.radioSunPage) {
            mData.setStartPage(DataModel.StartPage.Sun);
            return true;
        }
        else if (id == R.id.radioMoonPage) {
            mData.setStartPage(DataModel.StartPage.Moon);
            return true;
        }
        else if (id == R.id.radioPlacesPage) {
            mData.setStartPage(DataModel.StartPage.Places);
            return true;
        }
        else if (id == R.id.radioMapPage) {
            mData.setStartPage(DataModel.StartPage.Map);
            return true;
        }
        else if (id == R.id.radioLastPage) {
            mData.setStartPage(DataModel.StartPage.LastPage);
            return true;
        }
        else if (id == R.id.radioPathPage) {
            mData.setStartPage(DataModel.StartPage.Paths);
            return true;
        }
        else if (id == R.id.radioCalendarPage) {
            mData.setStartPage(DataModel.StartPage.Calendar);
            return true;
        }
        else if (id == R.id.radioSeasonsPage) {
            mData.setStartPage(DataModel.StartPage.Seasons);
            return true;
        }
        
        return false;
    }

    // Restarts the parent activity so that a changed device form factor takes effect.
    private void reloadActivity() {
        // mParentActivity is set in init, so this check only matters if the method is reached
        // before init.
        if (mParentActivity != null) {
            mParentActivity.finish();
            mParentActivity.startActivity(mParentActivity.getIntent());
        }
    }
    
    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so
     * getDistUnit in the following updateFields already sees the new unit.
     */
    private void setDistUnit(String key, DataModel.DistUnit unit) {
        SharedPreferences.Editor preferencesEditor = mPreferences.edit();
        preferencesEditor.putInt(key, EventDataFormatter.fromDistFormat(unit));
        preferencesEditor.apply();
    }

    private void setDistUnitMoon(DataModel.DistUnit unit) {
        setDistUnit("DIST_FORMAT_MOON", unit);
    }

    private void setDistUnitSun(DataModel.DistUnit unit) {
        setDistUnit("DIST_FORMAT_SUN", unit);
    }

    private void setEotFormat(DataModel.EOTFormat eotFormat) {
        SharedPreferences.Editor preferencesEditor = mPreferences.edit();
        // Stored as an int from EventDataFormatter.fromEotFormat, the reverse of the toEotFormat
        // call in getEotFormat.
        preferencesEditor.putInt("EOT_FORMAT", EventDataFormatter.fromEotFormat(eotFormat));
        preferencesEditor.apply();
    }

    /**
     * Everything here is gated on a non-null PlaceFormatter instance; if it is null, no control or
     * sample is updated, even those unrelated to coordinates.
     */
    public void updateFields() {
        PlaceFormatter placeFormatter = PlaceFormatter.getInstance();

        if (placeFormatter != null) {

            // For a lat/lon format both lists get a checked button, e.g. MinDec checks MinDec and
            // Lat/Lon and unchecks DMS, DegDec, UTM and MGRS; UTM and MGRS leave no lat/lon
            // sub-format checked.
            switch (placeFormatter.getGeoCoordFormat()) {

            case DMS:
                Check(mRadioGroupGeoCoordLatLon, mRadioGeoCoordLatLonFormatDMS);
                Check(mRadioGroupGeoCoordFormat, mRadioGeoCoordFormatLatLon);
                break;

            case MinDec:
                Check(mRadioGroupGeoCoordLatLon, mRadioGeoCoordLatLonFormatMinDec);
                Check(mRadioGroupGeoCoordFormat, mRadioGeoCoordFormatLatLon);
                break;

            case DegDec:
                Check(mRadioGroupGeoCoordLatLon, mRadioGeoCoordLatLonFormatDegDec);
                Check(mRadioGroupGeoCoordFormat, mRadioGeoCoordFormatLatLon);
                break;

            case UTM:
                Check(mRadioGroupGeoCoordLatLon, null);
                Check(mRadioGroupGeoCoordFormat, mRadioGeoCoordFormatUTM);
                break;

            case MGRS:
                Check(mRadioGroupGeoCoordLatLon, null);
                Check(mRadioGroupGeoCoordFormat, mRadioGeoCoordFormatMGRS);
                break;
            }

            // Only the matching button is set here; unlike the coordinate lists, its siblings are
            // not unchecked explicitly in this code.
            switch (getDistUnitSun()) {
            case KM:
                mRadioDistUnitSunKM.setChecked(true);
                break;
            case MI:
                mRadioDistUnitSunMI.setChecked(true);
                break;
            case AU:
                mRadioDistUnitSunAU.setChecked(true);
                break;
            }

            switch (getDistUnitMoon()) {
            case KM:
                mRadioDistUnitMoonKM.setChecked(true);
                break;
            case MI:
                mRadioDistUnitMoonMI.setChecked(true);
                break;
            case AU:
                mRadioDistUnitMoonAU.setChecked(true);
                break;
            }

            PlacesManager placesManager = PlacesManager.getInstance();

            // The sort order is shown only when the PlacesManager singleton exists, so the sort
            // buttons keep their previous state otherwise.
            if (placesManager != null) {
                switch (placesManager.getPlaceSortOrder()) {
                    case Name:
                        mRadioSortByName.setChecked(true);
                        break;
                    case Sunrise:
                        mRadioSortBySunrise.setChecked(true);
                        break;
                    case Sunset:
                        mRadioSortBySunset.setChecked(true);
                        break;
                    case Manually:
                        mRadioSortManually.setChecked(true);
                        break;
                }
            }

            // Start pages that belong to the other layout have null buttons, e.g. a stored Paths
            // on a phone checks no button in this switch.
            switch (mData.getStartPage()) {
                case Overview:
                    mRadioOverviewPage.setChecked(true);
                    break;
                case Sun:
                    if (mRadioSunPage != null) {
                        mRadioSunPage.setChecked(true);
                    }
                    break;
                case Moon:
                    if (mRadioMoonPage != null) {
                        mRadioMoonPage.setChecked(true);
                    }
                    break;
                case Places:
                    mRadioPlacesPage.setChecked(true);
                    break;
                case Map:
                    mRadioMapPage.setChecked(true);
                    break;
                case LastPage:
                    mRadioLastPage.setChecked(true);
                    break;
                case Paths:
                    if (mRadioPathsPage != null) {
                        mRadioPathsPage.setChecked(true);
                    }
                    break;
                case Calendar:
                    if (mRadioCalendarPage != null) {
                        mRadioCalendarPage.setChecked(true);
                    }
                    break;
                case Seasons:
                    if (mRadioSeasonsPage != null) {
                        mRadioSeasonsPage.setChecked(true);
                    }
                    break;
            }

            switch (getEotFormat())
            {
            case Dec:
                mRadioEotFormatDec.setChecked(true);
                break;
            case MS:
                mRadioEotFormatMS.setChecked(true);
                break;
            }
                
            // The form factor only shows the stored value; changing it happens in the click
            // listener, which also reloads the activity.
            switch(mData.getDeviceFormFactor()) {
            case Phone:
                mRadioDeviceFormFactorPhone.setChecked(true);
                break;
            case Tablet:
                mRadioDeviceFormFactorTablet.setChecked(true);
                break;   
            }
                
            if (mData.getAlwaysUTC()) {
                mRadioTimezoneUTC.setChecked(true);
            }
            else {
                mRadioTimezoneLocal.setChecked(true);
            }
            
            if (mData.getTimeFormatWithSeconds()) {
                mRadioTimePrecisionHoursMinutesSeconds.setChecked(true);
            }
            else {
                mRadioTimePrecisionHoursMinutes.setChecked(true);
            }
            
            if (mData.getRightAscInDegrees()) {
                mRadioRightAscDegrees.setChecked(true);
            }
            else {
                mRadioRightAscHoursMinutesSeconds.setChecked(true);
            }

            // The coordinate sample is formatted by the DataModel, while the equation-of-time and
            // distance samples come from the mDayEvents snapshot taken in init.
            mGeoFormatSampleTextView.setText(mData.getFormattedCurrentLatLon());
            mEotFormatSampleTextView.setText(mEventDataFormatter.formatEquationOfTime(mDayEvents.equationOfTime));
            // The sun and moon distances pass different flag pairs to formatDistance, so the two
            // samples are formatted differently beyond their unit.
            mDistUnitSunSampleTextView.setText(mEventDataFormatter.formatDistance(mDayEvents.sunDistance, true, true));
            mDistUnitMoonSampleTextView.setText(mEventDataFormatter.formatDistance(mDayEvents.moonDistance, false, false));

            mJulianDateSampleTextView.setText(mData.getCurrentJulianDateTime());
            // Formats a fixed value, so this sample changes only with the right ascension format
            // setting.
            mRightAscSampleTextView.setText(mData.formatRightAscention(285.7));

            // The checkboxes are re-synced from the DataModel on every update, even though their
            // own clicks never call updateFields.
            mCheckBoxShowJulianDate.setChecked(mData.getShowJulianDate());
            mCheckBoxShowDottedLines.setChecked(mData.getShowDottedLines());
            mCheckBoxShowTimeOffsets.setChecked(mData.showTimeOffsets());
            mCheckBoxShowNightLength.setChecked(mData.showNightLength());
            mCheckBoxShowSolarMidnight.setChecked(mData.showSolarMidnight());
            mCheckBoxShowSunBelowHorizon.setChecked(mData.showSunPathBelowHorizon());
            mCheckBoxShowMoonBelowHorizon.setChecked(mData.showMoonPathBelowHorizon());
        }
    }

}
