package com.welbelia.lunasolcal;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base class providing a method for updating all views of an activity.
 */
public abstract class UpdateableActivity extends AppCompatActivity {
    /**
     * Subclasses redraw every view of the activity from the current data.
     */
    public abstract void updateViews();
}
