/*
 * Filter that leaves querying and cursor handling to a FilterListener: performFiltering asks it
 * for a Cursor for the constraint, and publishResults hands the new Cursor back through
 * changeCursor.
 */
package unnamed;

import android.database.Cursor;
import android.widget.Filter;

class CursorFilter
extends Filter {
    FilterListener listener;

    CursorFilter(FilterListener filterListener) {
        this.listener = filterListener;
    }

    @Override
    public CharSequence convertResultToString(Object object) {
        return this.listener.convertToString((Cursor)object);
    }

    @Override
    protected Filter.FilterResults performFiltering(CharSequence charSequence) {
        Cursor cursor = this.listener.runQuery(charSequence);
        Filter.FilterResults filterResults = new Filter.FilterResults();
        // A null cursor is reported as zero results with null values rather than as a failure.
        if (cursor != null) {
            filterResults.count = cursor.getCount();
            filterResults.values = cursor;
        } else {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        Cursor cursor = this.listener.getCursor();
        Object object = filterResults.values;
        // A null result keeps the current cursor, and the same cursor is not set again.
        if (object != null && object != cursor) {
            this.listener.changeCursor((Cursor)object);
        }
    }

    static interface FilterListener {
        public void changeCursor(Cursor cursor);

        public Cursor getCursor();

        public Cursor runQuery(CharSequence constraint);

        public CharSequence convertToString(Cursor cursor);
    }
}
