/*
 * CursorAdapter that creates its row views and drop-down views by inflating a layout resource,
 * leaving the binding of cursor data to subclasses. Both layouts start as the same resource.
 */
package unnamed;

import androidx.cursoradapter.widget.CursorAdapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class InflatingCursorAdapter extends CursorAdapter {

    private int dropDownLayoutResource;
    private int layoutResource;
    private LayoutInflater layoutInflater;

    public InflatingCursorAdapter(Context context, int layoutResource, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
        this.layoutResource = layoutResource;
        this.dropDownLayoutResource = layoutResource;
        // The inflater is looked up once through the layout inflater service name and reused by
        // every later newView and newDropDownView call.
        this.layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Passing attachToRoot false applies the parent's layout parameters but returns the view
        // unattached, for the adapter's caller to place.
        return this.layoutInflater.inflate(this.layoutResource, parent, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        return this.layoutInflater.inflate(this.dropDownLayoutResource, parent, false);
    }

}
