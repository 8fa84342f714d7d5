/*
 * Turns press and hold into repeated clicks through a main-thread Handler; down, up and cancel all
 * drop any pending repeat, so at most one is queued.
 */
package com.welbelia.lunasolcal;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clicks once on touch and, while the view is held, again after the initial interval and then
 * at every repeat interval.
 */
class RepeatListener implements View.OnTouchListener {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mInitialInterval;
    private final int mRepeatInterval;
    private final View.OnClickListener mClickListener;
    private View mTouchedView;

    private final Runnable mRepeater = new Runnable() {
        @Override
        public void run() {
            // Rescheduling before the click keeps the interval steady even when the click is slow.
            // Example: initial 400 ms and repeat 100 ms give clicks at 0, 400, 500 and 600 ms
            // until release.
            mHandler.postDelayed(this, mRepeatInterval);
            mClickListener.onClick(mTouchedView);
        }
    };

    RepeatListener(int initialInterval, int repeatInterval, View.OnClickListener clickListener) {
        mInitialInterval = initialInterval;
        mRepeatInterval = repeatInterval;
        mClickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mHandler.removeCallbacks(mRepeater);
                mTouchedView = view;
                mTouchedView.setPressed(true);
                mHandler.postDelayed(mRepeater, mInitialInterval);
                mClickListener.onClick(view);
                // Returning true for down, up and cancel consumes the gesture, so the view's own
                // click handling does not fire as well; other actions return false.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacks(mRepeater);
                view.setPressed(false);
                mTouchedView = null;
                return true;
        }
        return false;
    }
}
