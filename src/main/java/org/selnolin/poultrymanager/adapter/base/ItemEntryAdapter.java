/*
 * Abstract list adapter for item entries. It inflates item_list_entry rows, shows each item's name
 * with a 1-based number and shows the delete icon only while the global edit flag is set. Odd rows
 * are striped. Data loading is left to subclasses, which can use the listener stored here.
 */
package org.selnolin.poultrymanager.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.adapter.ListAdapter;
import org.selnolin.poultrymanager.model.ItemEntry;
import org.selnolin.poultrymanager.utils.CustomUtils;

public abstract class ItemEntryAdapter extends ListAdapter<ItemEntry> {

    /**
     * Only stored here, through setBackgroundListQueryTaskListener. Subclasses decide when to call
     * it.
     */
    protected BackgroundListQueryTaskListener backgroundListQueryTaskListener;

    public class ViewHolder {

        private TextView tvItemName;

        private TextView tvItemPosition;

        private ImageView btnDeleteItem;

        public ViewHolder(View view) {

            tvItemName = (TextView) view.findViewById(R.id.item_name);
            tvItemPosition = (TextView) view.findViewById(R.id.item_position);
            btnDeleteItem = (ImageView) view.findViewById(R.id.btn_delete_item);
        }

        public void setItemName(String itemName) {

            tvItemName.setText(itemName);
        }

        public void setItemPosition(int itemPosition) {

            // Converts the 0-based position into a 1-based label, so position 0 shows "1.".
            tvItemPosition.setText(Integer.toString(itemPosition + 1) + ".");
        }
    }

    public ItemEntryAdapter(Context context, int resourceId) {

        super(context, resourceId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;//view lookup cache stored in tag

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_list_entry, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.setItemName(getItem(position).getItemName());
        viewHolder.setItemPosition(position);
        // The flag is read only when a row is bound. After CustomUtils.isItemEdit changes, visible
        // rows update only when the list redraws them. INVISIBLE keeps the icon's space, so the
        // row layout does not shift.
        viewHolder.btnDeleteItem.setVisibility(CustomUtils.isItemEdit ? View.VISIBLE : View.INVISIBLE);

        //Set different color background for even and odd items
        if (position % 2 != 0) {
            convertView.setBackgroundResource(R.drawable.bg_list_odd);
        } else {
            // Resource 0 removes the background. This is needed because a recycled view may still
            // carry the striped odd-row background.
            convertView.setBackgroundResource(0);
        }
        return convertView;
    }

    public void setBackgroundListQueryTaskListener(BackgroundListQueryTaskListener backgroundListQueryTaskListener) {

        this.backgroundListQueryTaskListener = backgroundListQueryTaskListener;
    }

}
