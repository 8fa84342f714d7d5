/*
 * Draws a pinned section header over the top of a RecyclerView and pushes it up as the next header
 * scrolls into it. On every draw, onDrawOver asks the listener for the header of the first visible
 * item, has it build and bind a header view, and measures and lays that view out against the
 * list's width. It then looks for a visible child that overlaps the header's bottom edge. If that
 * child is itself a header, the pinned one is drawn shifted upward; otherwise it is drawn at the
 * top.
 */
package com.welbelia.lunasolcal;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class CalendarStickyHeaderItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Implemented by the adapter: maps an item to its section header position, creates a bound
     * header view for that position and tells whether a position is a header.
     */
    public interface StickyHeaderInterface {
        int getHeaderPositionForItem(int itemPosition);
        View createAndBindHeader(RecyclerView parent, int headerPosition);
        boolean isHeader(int itemPosition);
    }

    /**
     * Height of the last laid-out header, written by fixLayoutSize and read by getChildInContact,
     * so measuring must come first in onDrawOver.
     */
    private int mStickyHeaderHeight;
    private final StickyHeaderInterface mListener;

    CalendarStickyHeaderItemDecoration(StickyHeaderInterface listener) {
        mListener = listener;
    }

    private void drawHeader(Canvas c, View header) {
        c.save();
        c.translate(0, 0);
        header.draw(c);
        c.restore();
    }

    /**
     * The header is not attached to the list, so it must be measured and laid out by hand before
     * draw. The width is fixed to the list's width and the height is left unspecified, so the
     * header takes its own height. Any failure is printed and the header is left unmeasured.
     */
    private void fixLayoutSize(ViewGroup view, View header) {
        try {
            // Specs for parent (RecyclerView)
            int widthSpec = View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.UNSPECIFIED);

            // Specs for children (headers)
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, view.getPaddingLeft() + view.getPaddingRight(), header.getLayoutParams().width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, view.getPaddingTop() + view.getPaddingBottom(), header.getLayoutParams().height);

            header.measure(childWidthSpec, childHeightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), mStickyHeaderHeight = header.getMeasuredHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }

        // NO_POSITION means the top child has no adapter position, so there is no section to pin.
        int topChildPosition = parent.getChildPosition(topChild);
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }

        int headerPos = mListener.getHeaderPositionForItem(topChildPosition);
        View currentHeader = getHeaderViewForItem(headerPos, parent);
        if (currentHeader != null) {
            fixLayoutSize(parent, currentHeader);
            int contactPoint = currentHeader.getBottom();
            // Uses the header's bottom edge, at its laid-out size, as the line that the next
            // header pushes against.
            View childInContact = getChildInContact(parent, contactPoint, headerPos);

            if (childInContact != null && mListener.isHeader(parent.getChildPosition(childInContact))) {
                moveHeader(c, currentHeader, childInContact);
                return;
            }

            drawHeader(c, currentHeader);
        }
    }

    private View getHeaderViewForItem(int headerPosition, RecyclerView parent) {
        return mListener.createAndBindHeader(parent, headerPosition);
    }

    /**
     * Shifts the header so that its bottom meets the next header's top. Example: next header top
     * 30 and header height 50 give a translation of -20, so 20 pixels of the pinned header scroll
     * off.
     */
    private void moveHeader(Canvas c, View currentHeader, View nextHeader) {
        c.save();
        c.translate(0, nextHeader.getTop() - currentHeader.getHeight());
        currentHeader.draw(c);
        c.restore();
    }

    /**
     * Returns the first child whose vertical span covers contactPoint, or null. For header
     * children that are not at the very top, the bottom is extended by the pinned header's height
     * minus the child's own height, so a header shorter than the pinned one counts as touching
     * sooner.
     */
    private View getChildInContact(RecyclerView parent, int contactPoint, int currentHeaderPos) {
        View childInContact = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int heightTolerance = (currentHeaderPos != i && mListener.isHeader(parent.getChildPosition(child))) ? (mStickyHeaderHeight - child.getHeight()) : 0;

            //measure position
            int childTop = (child.getTop() > 0) ? (child.getBottom() + heightTolerance) : child.getBottom();

            //if child bottom position is greater than contact point, check if bounds cover the contact point
            if (childTop > contactPoint) {
                if (child.getTop() <= contactPoint) {
                    // This child overlaps the contactPoint
                    childInContact = child;
                    break;
                }
            }
        }
        return childInContact;
    }

}
