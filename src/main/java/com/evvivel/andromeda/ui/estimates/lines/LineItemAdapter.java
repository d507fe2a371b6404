/*
 * Adapter that shows estimate line items between a header and a footer, taking list storage and
 * click handling from HeaderFooterAdapter. Each bound row shows the name, the description, a total
 * of subtotal times balance rounded for the line's currency, and a rate text made of the grouped
 * balance, the rate_at string and the subtotal. The zero-decimal check on the line's currency code
 * is made once per bind and steers how both amounts are rounded and formatted.
 */
package com.evvivel.andromeda.ui.estimates.lines;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvivel.andromeda.R;
import com.evvivel.andromeda.ui.common.list.HeaderFooterAdapter;
import com.evvivel.core_db.model.LineModel;
import app.format.BigDecimalUtils;
import app.format.CurrencyUtils;

import java.math.BigDecimal;
import java.util.List;

public class LineItemAdapter extends HeaderFooterAdapter<LineModel, LineViewHolder> {

    /**
     * Read only when a row view is inflated; setItemsEnabled does not rebind, so rows that already
     * exist keep the state they were created with.
     */
    private transient boolean enabled = true;

    /**
     * Package-private, so only code in this package can build the adapter.
     */
    LineItemAdapter(List<LineModel> items,
                    ItemClickListener<LineModel> itemClickListener,
                    Context context) {

        super(items, itemClickListener, context);
    }

    /**
     * A null subtotal or balance counts as zero, so missing data shows a zero total instead of
     * throwing. For example, subtotal 12.50 times balance 3 gives 37.50, which roundAmount then
     * rounds before it is formatted with the line's code.
     */
    private String formatAmount(LineModel line, boolean isZeroDecimal) {
        BigDecimal subTotal = line.getSubtotal() == null ? BigDecimal.ZERO : line.getSubtotal();
        BigDecimal balance = line.getBalance() == null ? BigDecimal.ZERO : line.getBalance();
        BigDecimal total = subTotal.multiply(balance);
        total = CurrencyUtils.roundAmount(total, isZeroDecimal, 2);

        return CurrencyUtils.formatRounded(total, line.getCode2());
    }

    /**
     * Builds "balance rate_at subtotal"; for example, balance 3 and subtotal 12.50 give the
     * grouped "3", then the rate_at text, then 12.50 formatted for the line's currency.
     */
    private String formatRate(LineModel line, boolean isZeroDecimal) {
        BigDecimal subTotal = line.getSubtotal() == null ? BigDecimal.ZERO : line.getSubtotal();
        BigDecimal balance = line.getBalance() == null ? BigDecimal.ZERO : line.getBalance();
        String rateAt = getContext().getResources().getString(R.string.rate_at);
        String formattedAmount;
        // Zero-decimal currencies go through formatMoneyDigits with 0 and 2 as its digit
        // arguments; all others use formatCurrency.
        if (isZeroDecimal) {
            formattedAmount = CurrencyUtils.formatMoneyDigits(subTotal, line.getCode2(), 0, 2);
        } else {
            formattedAmount = CurrencyUtils.formatCurrency(subTotal, line.getCode2());
        }
        return BigDecimalUtils.formatWithGrouping(balance) + " " + rateAt + " " + formattedAmount;
    }

    /**
     * Inflates item_line without attaching it, so the parent is used only for layout params; the
     * current enabled flag is applied before the holder is built.
     */
    @Override
    public LineViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_line, parent, false);
        itemView.setEnabled(enabled);

        return new LineViewHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(LineViewHolder holder, LineModel item) {
        // Worked out once here and passed to both formatters, so total and rate always agree on
        // the currency's decimals.
        boolean isZeroDecimal = CurrencyUtils.isZeroDecimalCurrency(item.getCode2());

        holder.getTitleView().setText(item.getName());
        holder.getDescriptionView().setText(item.getDescription());
        holder.getTotalView().setText(formatAmount(item, isZeroDecimal));
        holder.getRateView().setText(formatRate(item, isZeroDecimal));
    }

    public void setItemsEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
