/*
 * Declares the create and edit actions for an estimate, linked to an EstimateEditView through
 * EstimateBaseView. It covers loading, saving and refreshing, and header fields such as subject,
 * client, currency and issue date. It also covers toggles for sending, discount and tax,
 * read-only, loading and dirty state, and adding, moving, selecting and removing lines and
 * sections by position.
 */
package com.evvivel.andromeda.ui.estimates.edit;

import androidx.annotation.StringRes;

import com.evvivel.andromeda.ui.estimates.common.EstimateBaseView;
import com.evvivel.core_db.model.EstimateModel;
import com.evvivel.core_db.model.LineModel;

import java.util.Date;

public interface EstimateModifyActions extends EstimateBaseView<EstimateEditView> {

    void load();

    void setSubject(String value);

    void setClientName(String value);

    void setCurrency(String currency);

    void setIssueDate(Date date);

    void onCreateClicked();

    void save();

    void refresh();

    void setSendEnabled(boolean enabled);

    void setDiscountEnabled(boolean enabled);

    void setTaxEnabled(boolean enabled);

    void setEditable2(boolean editable);


    void setReadOnly(boolean isReadOnly);

    void showAddLine();

    void onBackPressed2();

    void setTaxInclusive(boolean isChecked);

    void updateLine(LineModel line);

    void moveLine(int position);

    void removeSection(int position);

    void selectLine(int position);

    void setPosition(int newPos);

    void setFooter(String footer);

    void setDirty(boolean dirty);

    /**
     * The position argument places the new custom line within the list.
     */
    void addCustomLine(String name, String description, int position);

    void setLoading(boolean loading);

    void setDiscountInPercent(boolean isChecked);

    void clearDueDate();

    void bindEstimate(EstimateModel estimate);

    /**
     * Takes a string resource id, unlike the view's setTitle, which takes plain text.
     */
    void setTitle(@StringRes int titleId);
}
