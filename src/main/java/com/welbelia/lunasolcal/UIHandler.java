package com.welbelia.lunasolcal;

import android.view.MenuItem;

/**
 * Interface to be implemented for each view, handling UI related data.
 */
interface UIHandler {

    /**
     * Get the layout that the UIHandler expects to work with.
     */
    int getLayout();

    /**
     * Retrieve current tab index, if applicable
     */
    int getCurrentTabIdx();

    /**
     * Update the current tab index
     */
    void setCurrentTabIdx(int index);

    /**
     * Get a tweet string
     */
    String getTweet(DataModel data);

    /**
     * Get the email title.
     */
    String getEmailTitle(DataModel data);

    /**
     * Get the email message
     */
    String getEmailMessage(DataModel data);

    /**
     * Initialize all view variables - only called once.
     */
    void onCreate();

    /**
     * UI and data specific functionality to create.
     */
    void updateFields();

    /**
     * The handler has started the Places view Activity and wants the UI update.
     */
    void showPlaces();

    /**
     * The handler has started the Moon Details view Activity and wants the UI update.
     */
    void showDetailsMoon();

    /**
     * The handler has started the Sun Details view Activity and wants the UI update.
     */
    void showDetailsSun();

    /**
     * Update the view - called when favorites have been updated.
     */
    void updateFavorites();

    /**
     * Set the current date to today
     */
    void today();

    /**
     * Activity onResume() callback.
     */
    void onResume();

    /**
     * Activity onPause() callback.
     */
    void onPause();

    /**
     * Activity onStop() callback.
     */
    void onStop();

    /**
     * Show home screen.
     */
    void showHomeScreen();

    /**
     * Handle context menu item selection.
     */
    boolean handleContextItemSelected(MenuItem item);
}
