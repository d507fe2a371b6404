/*
 * Report of expense groups under a title and subtitle, turned into tab-indented plain text by
 * toString.
 */
package com.evvivel.core_db.model;

import java.util.List;

public class ExpenseReport extends BaseModel {

    private List<ExpenseGroup> items;

    private String title;

    private String subtitle;

    public List<ExpenseGroup> getItems() {
        return items;
    }

    public void setItems(List<ExpenseGroup> items) {
        this.items = items;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // An unset title or subtitle is printed as the text null.
        sb.append(title).append('\n').append(subtitle);

        // items and each group's children must be non-null or this loop throws
        // NullPointerException. A group named Food with amount 12.50 appends a blank line, then
        // "\tFood\t12.50 " and the amount holder's name.
        for (ExpenseGroup item : items) {
            sb.append('\n').append('\n').append('\t').append(item.getNameHolder().getName()).append('\t').append(item.getAmountHolder().getAmount()).append(' ').append(item.getAmountHolder().getName());

            for (ItemWithAmountModel model : item.getChildren()) {
                sb.append('\n').append('\t').append('\t').append(model.getNameHolder().getName()).append('\t').append(model.getAmountHolder().getAmount()).append(' ').append(item.getAmountHolder().getName());
            }
        }

        return sb.toString();
    }
}
