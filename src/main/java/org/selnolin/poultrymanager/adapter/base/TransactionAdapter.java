/*
 * Abstract list adapter that shows either sales or expenses, chosen once by the isSale constructor
 * flag. getView inflates trans_list_entry rows, reads the Sale or Expense from each Transaction
 * and fills in date, amount, item, entity, payment type and the transaction's running subtotal.
 * The ViewHolder setters format amounts with decimalFormat, which getView rebuilds before calling
 * them. Data loading is left to subclasses.
 */
package org.selnolin.poultrymanager.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.adapter.ListAdapter;
import org.selnolin.poultrymanager.database.Expense;
import org.selnolin.poultrymanager.database.Sale;
import org.selnolin.poultrymanager.model.Transaction;
import org.selnolin.poultrymanager.utils.DateUtils;

public abstract class TransactionAdapter extends ListAdapter<Transaction> {

    protected BackgroundListQueryTaskListener backgroundListQueryTaskListener;
    /**
     * Assigned in getView before any amount setter runs. The ViewHolder setters read it, so they
     * depend on getView having run at least once.
     */
    private DecimalFormat decimalFormat;
    /**
     * Fixed at construction. When true, every item must carry a Sale; when false, every item must
     * carry an Expense. getView dereferences whichever applies without a null check.
     */
    private boolean isSale;

    /**
     * An inner class, so its setters can reach the adapter's decimalFormat, isSale and getContext.
     */
    public class ViewHolder {

        private TextView tvTransDate;

        private TextView tvTransAmount;

        private TextView tvRunningTotal;

        private TextView tvTransItem;

        private TextView tvTransEntity;

        private TextView tvTransType;

        public ViewHolder(View view) {

            tvTransDate = (TextView) view.findViewById(R.id.trans_date);
            tvTransAmount = (TextView) view.findViewById(R.id.trans_amount);
            tvRunningTotal = (TextView) view.findViewById(R.id.running_total);
            tvTransItem = (TextView) view.findViewById(R.id.trans_item);
            tvTransEntity = (TextView) view.findViewById(R.id.trans_entity);
            tvTransType = (TextView) view.findViewById(R.id.trans_type);

        }

        /**
         * parseDBToUI turns the stored long date into the display string.
         */
        public void setTransDate(Long saleDate) {

            tvTransDate.setText(DateUtils.parseDBToUI(saleDate));
        }

        public void setTransAmount(Double saleAmt) {

            // With the pattern "###,###.00", 1234.5 becomes "1,234.50", but 0.5 becomes ".50"
            // because no integer digit is required.
            tvTransAmount.setText(decimalFormat.format(saleAmt));

            // Only sale amounts are recoloured. isSale is fixed per adapter, so expense rows never
            // receive the green colour and keep the layout's colour.
            if (isSale)
                tvTransAmount.setTextColor(getContext().getResources().getColor(R.color.Green));
        }

        public void setRunningTotal(Double runningTot) {

            tvRunningTotal.setText(decimalFormat.format(runningTot));
        }

        public void setTransItem(String item) {

            tvTransItem.setText(item);
        }

        public void setTransEntity(String entity) {

            tvTransEntity.setText(entity);
        }

        public void setTransType(String saleType) {

            tvTransType.setText(saleType);
        }
    }


    public TransactionAdapter(Context context, int resourceId, boolean isSale) {

        super(context, resourceId);
        this.isSale = isSale;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;//view lookup cache stored in tag

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.trans_list_entry, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Locale locale = new Locale("en", "UK");
        decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(locale);
        decimalFormat.applyPattern("###,###.00");

        if (isSale) {
            Sale sale = getItem(position).getSale();
            viewHolder.setTransDate(sale.getSaleDate());
            viewHolder.setTransAmount(sale.getSaleAmount());
            viewHolder.setTransItem(sale.getSaleItem());
            // Appends the sale id to the entity, for example "Shop : 12".
            viewHolder.setTransEntity(sale.getSaleEntity()+ " : " + sale.getId());
            viewHolder.setTransType(sale.getSalePymtType());
        } else {
            Expense exp = getItem(position).getExpense();
            viewHolder.setTransDate(exp.getExpDate());

            // A non-null other expense is added to the base amount: 100 plus 20 shows "120.00".
            // When it is null, only the base amount is shown.
            if (exp.getExpOtherExp() != null) {
                viewHolder.setTransAmount(exp.getExpOtherExp() + exp.getExpAmount());
            } else {
                viewHolder.setTransAmount(exp.getExpAmount());
            }
            viewHolder.setTransItem(exp.getExpItem());
            viewHolder.setTransEntity(exp.getExpEntity());
            viewHolder.setTransType(exp.getExpPymtType());
        }
        // The subtotal comes precomputed on each Transaction; this adapter does not accumulate it.
        viewHolder.setRunningTotal(getItem(position).getSubTotal());
        //Set different color background for even and odd items
        if (position % 2 != 0) {
            convertView.setBackgroundResource(R.drawable.bg_list_odd);
        } else {
            // Clears any striped background left on a recycled view that is now an even row.
            convertView.setBackgroundResource(0);
        }

        return convertView;
    }


    /**
     * Only stored here; subclasses decide when to call the listener.
     */
    public void setBackgroundListQueryTaskListener(BackgroundListQueryTaskListener backgroundListQueryTaskListener) {

        this.backgroundListQueryTaskListener = backgroundListQueryTaskListener;
    }
}
