package org.selnolin.poultrymanager.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.adapter.ListAdapter;
import org.selnolin.poultrymanager.utils.Fonts;

/**
 * Base of the list fragments. A subclass sets listAdapter and the no-data texts in onCreate and
 * binds list in onCreateView; once the view exists, the list is loaded for the first time.
 */
public abstract class BaseListFragment extends Fragment implements AdapterView.OnItemClickListener {

    protected ListView list;
    protected ListAdapter<?> listAdapter;
    protected String noDataMsg;
    protected String noDataTip;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listAdapter.reloadData();
    }

    protected void setupNoDataView(View view) {
        TextView noDataMsgTextView = (TextView) view.findViewById(R.id.no_data_msg);
        noDataMsgTextView.setText(noDataMsg);
        TextView noDataTipTextView = (TextView) view.findViewById(R.id.no_data_tip);
        noDataTipTextView.setText(noDataTip);
        noDataMsgTextView.setTypeface(Fonts.roboto_bold_condensed(getActivity()));
        noDataTipTextView.setTypeface(Fonts.roboto_light(getActivity()));
    }
}
