package org.selnolin.poultrymanager.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Base of the app's list adapters: each reloads its rows from the database with reloadData and
 * tells a listener when a query starts and ends.
 */
public abstract class ListAdapter<T> extends ArrayAdapter<T> {

    public ListAdapter(Context context, int resourceId) {
        super(context, resourceId);
    }

    public abstract void reloadData();

    public interface BackgroundListQueryTaskListener {

        void onQueryTaskStarted();

        void onQueryTaskFinish();
    }
}
