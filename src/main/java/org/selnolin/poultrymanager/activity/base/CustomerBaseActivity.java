/*
 * Base screen for a customer list with an add panel that an edit/done pair of menu items toggles.
 * onCreate binds the list and panels before the parent's onCreate runs. The menu handler switches
 * edit mode and reloads the adapter. The adapter's background query calls back to hide the list
 * while it loads. Edit mode is also published through the static CustomUtils.isItemEdit flag,
 * which onDestroy clears.
 */
package org.selnolin.poultrymanager.activity.base;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.adapter.ListAdapter;
import org.selnolin.poultrymanager.adapter.support.CustomerAdapter;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.Fonts;

public abstract class CustomerBaseActivity extends  BaseListActivity  implements ListAdapter.BackgroundListQueryTaskListener{

	private  LinearLayout addItemView;
	private Menu menu;
	protected  LinearLayout noDataView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Views are found and the adapter is attached before super.onCreate, so the subclass must
		// set listAdapter before this runs. A non-null listAdapter must be a CustomerAdapter, or
		// the cast below throws ClassCastException.
		setContentView(R.layout.activity_two_item_entry);
		list = (ListView) findViewById(R.id.list);
		
		noDataView = (LinearLayout) findViewById(R.id.no_data_layout);
		addItemView = (LinearLayout) findViewById(R.id.add_customer_layout);
		addItemView.setVisibility(View.INVISIBLE);
		setupNoDataView();
		if (listAdapter != null) {
			list.setAdapter(listAdapter);
			list.setOnItemClickListener(this);
			((CustomerAdapter) listAdapter)
			.setBackgroundListQueryTaskListener(this);
		}
		list.setEmptyView(findViewById(R.id.no_data_layout));
		super.onCreate(savedInstanceState);
	}
	


	protected void setupNoDataView() {
		TextView noDataMsgTextView = (TextView) findViewById(R.id.no_data_msg);
		noDataMsgTextView.setText(noDataMsg);
		TextView noDataTipTextView = (TextView) findViewById(R.id.no_data_tip);
		noDataTipTextView.setText(noDataTip);
		noDataMsgTextView.setTypeface(Fonts.roboto_bold_condensed(this));
		noDataTipTextView.setTypeface(Fonts.roboto_light(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.item, menu);
		// The menu is kept so the edit and done branches can swap which of the two items is
		// visible.
		this.menu = menu;
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.edit_item:
			addItemView.setVisibility(View.VISIBLE);			
			MenuItem menuDone = menu.findItem(R.id.done_edit_item);
			item.setVisible(false);
			menuDone.setVisible(true);
			listAdapter.reloadData();
			listAdapter.notifyDataSetChanged();
			CustomUtils.isItemEdit = true;
			break;
		case R.id.done_edit_item:
			addItemView.setVisibility(View.INVISIBLE);
			// onQueryTaskFinish only shows the list again, so leaving edit mode brings back the
			// placeholder that onQueryTaskStarted hid.
			noDataView.setVisibility(View.VISIBLE);
			MenuItem menuEdit = menu.findItem(R.id.edit_item);
			item.setVisible(false);
			menuEdit.setVisible(true);
			listAdapter.reloadData();
			listAdapter.notifyDataSetChanged();
			CustomUtils.isItemEdit = false;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}	
		return handled;
	}

	public void onQueryTaskStarted() {
		list.setVisibility(View.INVISIBLE);
		noDataView.setVisibility(View.INVISIBLE);
	}

	public void onQueryTaskFinish() {
		list.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag is static, so it is reset here to keep edit mode from carrying over to the next
		// screen that reads it.
		CustomUtils.isItemEdit = false;
	}

}
