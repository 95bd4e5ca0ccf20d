package org.selnolin.poultrymanager.activity.base;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import org.selnolin.poultrymanager.adapter.ListAdapter;

/**
 * Base of the list screens. A subclass sets list, listAdapter and the no-data texts before this
 * onCreate runs; it then loads the list for the first time.
 */
public abstract class BaseListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    protected ListView list;
    protected ListAdapter<?> listAdapter;
    protected String noDataMsg;
    protected String noDataTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listAdapter.reloadData();
    }
}
