/*
 * Binds an activity's widget-settings controls to the shared WidgetLook kept by DataModel. The
 * controls are a text-color spinner, a background spinner, a transparency percentage field and a
 * checkbox for the visibility tendency arrow. create wires the listeners and then copies the
 * stored look into the controls. Each later change writes into the look from
 * DataModel.getDataModel(), marks the model dirty, saves it and asks Helpers to redraw the home
 * screen widgets. Transparency is edited as a percentage but stored as a level from 0 to 255,
 * converted by the two private helpers.
 */
package com.welbelia.lunasolcal;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welbelia.lunasolcallibrary.WidgetLook;

import java.text.NumberFormat;
import java.text.ParseException;

public class SettingsWidgetTab implements AdapterView.OnItemSelectedListener
{
    private TextView m_transparencyLabel;
    private EditText m_transparencyValue;
    private TextView m_transparencyPercent;
    private Spinner m_backgroundSpinner;
    private Spinner m_colorSpinner;
    private Activity m_activity;
    private TextView m_visibilityTendencySample;
    private CheckBox m_checkBoxShowArrow;

    /**
     * The only way to build an instance, because init is private. The activity's layout must
     * already contain the spinners, fields and checkbox, since init looks each of them up with
     * findViewById.
     */
    public static SettingsWidgetTab create(Activity activity, DataModel dataModel)
    {
        SettingsWidgetTab settingsWidgetTab = new SettingsWidgetTab();
        settingsWidgetTab.init(activity, dataModel);

        return settingsWidgetTab;
    }

    private void init(Activity activity, DataModel dataModel)
    {
        m_activity = activity;

        m_backgroundSpinner = m_activity.findViewById(R.id.spinnerBackground);
        // Spinner positions are list indices into the string array resources, and onItemSelected
        // turns them back with WidgetLook.idx2backgroundColor and colorIdx2colorEnum, so the array
        // order has to match those mappings.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(m_activity, R.array.backgrounds, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        m_backgroundSpinner.setAdapter(adapter);
        m_backgroundSpinner.setPopupBackgroundResource(R.color.black);
        // The listener is registered before the stored settings are restored, so the setSelection
        // calls further down can lead to onItemSelected running and saving the look again.
        m_backgroundSpinner.setOnItemSelectedListener(this);

        m_colorSpinner = m_activity.findViewById(R.id.spinnerColor);
        adapter = ArrayAdapter.createFromResource(m_activity, R.array.colors, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        m_colorSpinner.setAdapter(adapter);
        m_colorSpinner.setPopupBackgroundResource(R.color.black);
        m_colorSpinner.setOnItemSelectedListener(this);

        m_transparencyLabel = m_activity.findViewById(R.id.transparencyLabel);
        m_transparencyValue = m_activity.findViewById(R.id.transparencyValue);
        m_transparencyPercent = m_activity.findViewById(R.id.transparencyPercent);
        // The value is checked and stored only when the field loses focus, not on every keystroke.
        m_transparencyValue.setOnFocusChangeListener(
                (v, hasFocus) -> {
                    if (!hasFocus) {
                        CheckAndSaveTransparencyValue();
                    }
                });

        m_visibilityTendencySample = activity.findViewById(R.id.arrowSample);
        m_checkBoxShowArrow = activity.findViewById(R.id.checkboxShowVisibilityTendencyArrow);
        // The checkbox writes straight into the model and refreshes the sample text; no save or
        // widget update is done here.
        m_checkBoxShowArrow.setOnClickListener(v -> {
            DataModel.getDataModel().setShowVisibiltyTendencyArrow(m_checkBoxShowArrow.isChecked());
            updateVisibilityTendencySample();
        });

        // The checkbox state comes from the DataModel singleton, while the look below is restored
        // from the dataModel argument.
        DataModel dataModel2 = DataModel.getDataModel();
        m_checkBoxShowArrow.setChecked(dataModel2.showVisibiltyTendencyArrow());
        updateVisibilityTendencySample();

        // Restore settings saved by user.
        WidgetLook look = dataModel.getWidgetLook();
        if (look != null)
        {
            // Text color is stored as an enum id and has to be converted to a spinner index; the
            // background is already stored as an index.
            int textColorIdx = WidgetLook.colorEnum2colorIdx(look.getTextColorId());
            if (m_colorSpinner != null)
                m_colorSpinner.setSelection(textColorIdx);

            int backgroundColorIdx = look.getBackgroundColorIdx();
            if (m_backgroundSpinner != null)
                m_backgroundSpinner.setSelection(backgroundColorIdx);

            int transparencyLevel = look.getTransparencyLevel();
            // Level 255 gives 0 % and level 0 gives 100 %, so the field shows the inverse of the
            // stored level.
            int transparency = (int)transparencyLevel2Percent(transparencyLevel);
            if (m_transparencyValue != null)
                m_transparencyValue.setText(String.valueOf(transparency));

            // Hides the percentage field when the stored background is transparent.
            updateVisibility(look.getBackgroundColor());
        }

        // Redraws the widgets once after the controls have been restored.
        updateWidgets();
    }

    /**
     * Inverse of transparencyLevel2Percent: 0 % gives round(255.0) = 255 and 100 % gives 255 -
     * 254.99... rounded to 0.
     */
    private long percent2TransparencyLevel(int percentage)
    {
        return Math.round(255.0 - (float)percentage * 2.55);
    }

    private long transparencyLevel2Percent(int level)
    {
        return Math.round(100.0 - (float)level / 2.55);
    }

    /**
     * The percentage is hidden for a transparent background. INVISIBLE rather than GONE keeps the
     * row's space in the layout.
     */
    private void updateVisibility(WidgetLook.BackgroundColor backgroundColor)
    {
        int visibility = View.VISIBLE;
        if (backgroundColor == WidgetLook.BackgroundColor.BG_COLOR_TRANSPARENT)
            visibility = View.INVISIBLE;

        m_transparencyLabel.setVisibility(visibility);
        m_transparencyValue.setVisibility(visibility);
        m_transparencyPercent.setVisibility(visibility);
    }

    private void updateVisibilityTendencySample()
    {
        // Samsung devices get a different arrow character.
        String arrow =
                DataModel.getDataModel().showVisibiltyTendencyArrow()
                        ? (Build.MANUFACTURER.toLowerCase().contains("samsung") ? "\u2B08" : "\u2197")
                        : "";
        // The arrow is a format argument of the R.string.arrow_sample text. It is an empty string
        // when the arrow is switched off, so the text stays the same apart from the missing arrow.
        String label = String.format(m_activity.getString(R.string.arrow_sample), arrow);
        m_visibilityTendencySample.setText(label);
    }

    private void updateWidgets()
    {
        // The application context is passed, not the activity itself.
        Context context = m_activity.getApplicationContext();
        Helpers.updateWidgets(context);
    }

    /*!
    Read transparency value, clamp it to the range 0..100, adjust look and update widgets.
     */
    void CheckAndSaveTransparencyValue()
    {
        // Empty, unparseable or negative text all leave newVal at 0, which is stored as level 255.
        // The field text itself is not rewritten with the clamped value.
        String valueSt = m_transparencyValue.getText().toString();
        int newVal = 0;
        int len = valueSt.length();
        if (len > 0)
        {
            try
            {
                // The locale-dependent NumberFormat reads a leading number and ignores any
                // trailing text. For example "42abc" gives 42, "12.7" gives 12 through intValue,
                // and "150" is clamped to 100.
                NumberFormat format = NumberFormat.getInstance();
                Number number;
                number = format.parse(valueSt);
                int changedVal = number != null ? number.intValue() : 0;
                if (changedVal > 100)
                    newVal = 100;
                else if (changedVal >= 0)
                    newVal = changedVal;
            }
            catch (ParseException e)
            {
                // Use default 0, already set.
            }
        }
        DataModel dataModel = DataModel.getDataModel();
        WidgetLook look = dataModel.getWidgetLook();
        // Without a look nothing is saved, and the widgets are not redrawn.
        if (look != null)
        {
            int alpha = (int)percent2TransparencyLevel(newVal);
            look.setTransparencyLevel(alpha);
            dataModel.setDirtyFlag();

            dataModel.save();
            updateWidgets();
        }
    }

    /**
     * Both spinners share this listener, and parent tells them apart. The look is saved and the
     * widgets redrawn on every call while a look exists, even when parent matches neither spinner.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
    {
        DataModel dataModel = DataModel.getDataModel();
        WidgetLook look = dataModel.getWidgetLook();
        if (look != null)
        {
            if (parent == m_colorSpinner)
            {
                look.setTextColorId(WidgetLook.colorIdx2colorEnum(pos));
                dataModel.setDirtyFlag();
            }

            if (parent == m_backgroundSpinner)
            {
                WidgetLook.BackgroundColor backgroundColor = WidgetLook.idx2backgroundColor(pos);
                // The flag passed on is true exactly when the transparent background entry is
                // chosen.
                boolean normalBackground = backgroundColor == WidgetLook.BackgroundColor.BG_COLOR_TRANSPARENT;
                look.setTransparentBackgroundFlag(normalBackground);
                look.setBackgroundColor(backgroundColor);
                dataModel.setDirtyFlag();

                // Hides or shows the percentage field to match the new background.
                updateVisibility(backgroundColor);
            }

            dataModel.save();
            updateWidgets();
        }
    }

    /**
     * An empty selection leaves the look unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
}
