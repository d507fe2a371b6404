/*
 * An ItemWithAmountModel that also lists child items; ExpenseReport.toString prints each child one
 * tab deeper than its group.
 */
package com.evvivel.core_db.model;

import java.util.List;

public class ExpenseGroup extends ItemWithAmountModel {

    private List<ItemWithAmountModel> children;

    public List<ItemWithAmountModel> getChildren() {
        return children;
    }

    public void setChildren(List<ItemWithAmountModel> children) {
        this.children = children;
    }
}
