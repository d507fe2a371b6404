/*
 * Declares what the estimate editing screen can show or do: title, notes, PO number, client,
 * currency, line items, sections, tax, progress, prompts, save state and closing the screen. It
 * builds on the common estimate view. getSectionTitle is the only method here that returns a value
 * to the caller.
 */
package com.evvivel.andromeda.ui.estimates.edit;

import com.evvivel.andromeda.ui.estimates.common.EstimateCommonView;
import com.evvivel.core_db.model.LineModel;
import com.evvivel.core_db.model.SectionTextModel;

public interface EstimateEditView extends EstimateCommonView {

    void setTitle(String title);

    void setNotes(String notes);

    /**
     * Takes a list position rather than a currency code, so the caller must know the order of the
     * currency choices.
     */
    void showCurrency(int position);

    void showEmptyState();

    void editLine(LineModel line);

    void hideKeyboard();

    void showLineError(int position);

    void showDatePicker();

    void setClientId(long clientId);

    void setPoNumber(String poNumber);

    /**
     * The one read-back: returns the section title currently held by the view.
     */
    String getSectionTitle();

    void showSaved();

    void addLine(LineModel line);

    void hideProgress();

    void showSection(int position);

    void removeLine(LineModel model);

    void showProgress();

    void setTax(SectionTextModel model);

    /**
     * A rich section's edited content and heading, as RichSectionView reports them.
     */
    void showTax(SectionTextModel model, String content, String heading);

    void onDelete();

    /**
     * The cancel argument is the label text for the prompt's dismiss choice.
     */
    void showPrompt(String title, String message, String cancel);

    void finishScreen();

    void setSaveEnabled(boolean enabled);

    void openLine(LineModel line);

    void showMessage(String message);

    void setSelectedPosition(int position);
}
