/*
 * Extends the shared invoice/estimate base with estimate-only state: the estimate number,
 * outstanding amount, signature and proposal flags, a UI status, and the text sections Room loads
 * by estimateid. Several base hooks are pointed at these fields: the summary is the estimate
 * number, the count is the estimate id and the v3 status is the UI status. Parcelling writes the
 * base fields first and then a fixed tail of estimate fields. The copy constructor makes deep
 * copies of the sections but shares the other references.
 */
package com.evvivel.core_db.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Ignore;
import androidx.room.Relation;
import androidx.room.TypeConverters;

import app.format.DeepEquals;
import app.format.ParcelUtils;

import com.evvivel.core_db.entities.converters.BigDecimalConverter;
import com.evvivel.core_db.entities.evolve.Section;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A Model that represents an estimate/proposal. The information that it records are estimate number,
 * outstanding amount, status, signature and section fields.
 */
public class EstimateModel extends InvoiceEstimateBaseModel {
    /**
     * Nullable Boolean; the is-getters treat null as false.
     */
    @ColumnInfo(name = "invoiced")
    private Boolean invoiced = Boolean.FALSE;
    @ColumnInfo(name = "require_client_signature")
    private Boolean requireClientSignature = Boolean.FALSE;
    @ColumnInfo(name = "estimate_number")
    protected String estimateNumber;
    /**
     * Never null through the setter, which turns null into zero.
     */
    @ColumnInfo(name = "outstanding_amount")
    @TypeConverters(BigDecimalConverter.class)
    private BigDecimal outstandingAmount = BigDecimal.ZERO;
    /**
     * In-memory only; the copy constructor shares this list with its source instead of copying it.
     */
    @Ignore
    private List<SectionTextModel> pendingSections = new ArrayList<>();
    @ColumnInfo(name = "rich_proposal")
    private Boolean richProposal;
    @ColumnInfo(name = "signatory_name")
    private String signatoryName;
    @ColumnInfo(name = "ui_status")
    private String uiStatus;
    /**
     * Room loads the Section rows whose estimateid matches this estimate's estimateid and maps
     * each to a SectionTextModel.
     */
    @Relation(parentColumn = "estimateid", entityColumn = "estimateid", entity = Section.class)
    protected List<SectionTextModel> sections;
    /**
     * Android uses this to rebuild estimates from a parcel through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<EstimateModel> CREATOR = new Parcelable.Creator<EstimateModel>() {
        @Override
        public EstimateModel createFromParcel(Parcel in) {
            return new EstimateModel(in);
        }

        @Override
        public EstimateModel[] newArray(int size) {
            return new EstimateModel[size];
        }
    };

    public EstimateModel() {
    }

    @Override
    public List<LineModel> getLines() {
        return super.getLines();
    }

    @Override
    public String getSummary() {
        return estimateNumber;
    }

    /**
     * Returns a new list, so adding to or removing from it leaves the estimate's own lines
     * unchanged; with no lines it is empty.
     */
    public List<LineModel> getBillableLines() {
        final List<LineModel> billableLines = new ArrayList<>();
        final List<LineModel> lines = getLines();
        if (lines == null) {
            return billableLines;
        }

        for (LineModel line : lines) {
            // && binds before ||, so a line qualifies with a positive expense id or with time
            // entries; for example expense id 0 with no time entries is left out, while a null
            // expense id with time entries is kept.
            if (line.getExpenseId() != null && line.getExpenseId() > 0 || line.hasTimeEntries()) {
                billableLines.add(line);
            }
        }
        return billableLines;
    }

    /**
     * Creates and stores an empty list on first use, so callers can add to the returned list
     * directly.
     */
    public List<SectionTextModel> getSections() {
        if (sections == null) {
            sections = new ArrayList<>();
        }

        return sections;
    }

    /**
     * Answers with the UI status field, not the base class's v3Status, which markAccepted keeps in
     * step.
     */
    @Override
    public String getV3Status() {
        return uiStatus;
    }
    public Integer getEstimateId2() {
        return this.estimateId;
    }

    public String getSignatoryName() {
        return signatoryName;
    }
    /**
     * True only for a non-null, non-empty signatory name.
     */
    public boolean hasSignatory() {
        return getSignatoryName() != null && !this.getSignatoryName().isEmpty();
    }

    public String getSignature() { return signatoryName; }
    /**
     * Null-safe form of the signature flag; null reads as not required.
     */
    public boolean isSignatureRequired() { return requireClientSignature != null && requireClientSignature; }

    public Boolean isInvoiced() {
        return invoiced != null && invoiced;
    }

    public Boolean isRichProposal() {
        return richProposal != null && richProposal;
    }

    /**
     * Unlike isSignatureRequired, returns the raw Boolean, which can be null after
     * setRequireClientSignature(null).
     */
    public Boolean isRequireClientSignature() {
        return requireClientSignature;
    }

    /**
     * Sets both status fields, so getV3Status and the base's v3Status agree on "accepted".
     */
    public void markAccepted() {
        this.v3Status = "accepted";
        this.uiStatus = "accepted";
    }

    /**
     * Removes the first line equal to removeLine; with no line list it does nothing.
     */
    public void removeLine(LineModel removeLine) {
        if (getLines() == null) {
            return;
        }
        getLines().remove(removeLine);
    }

    public void setOutstandingAmount(BigDecimal outstandingAmount) {
        this.outstandingAmount = (outstandingAmount == null) ? BigDecimal.ZERO : outstandingAmount;
    }

    public void setReference(String reference) {
        this.currencyCode = reference;
    }

    public void setUiStatus(String uiStatus) {
        this.uiStatus = uiStatus;
    }

    @Override
    public void setTaxes(List<AttachmentModel> taxes) {
        super.setTaxes(taxes);
    }

    public void setInvoiced(Boolean invoiced) {
        this.invoiced = invoiced;
    }

    public void setRichProposal(Boolean isRichProposal) {
        this.richProposal = isRichProposal;
    }

    public void setSections(List<SectionTextModel> sections) {
        this.sections = sections;
    }

    public void setSignatoryName(String signatoryName) {
        this.signatoryName = signatoryName;
    }

    public void setRequireClientSignature(Boolean required) {
        this.requireClientSignature = required;
    }

    /**
     * The count for an estimate is its estimate id.
     */
    @Override
    public Integer getCount() {
        return estimateId;
    }

    /**
     * Any EstimateModel is compared field by field through DeepEquals.reflectEquals; an
     * IllegalAccessException makes the result false.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (other instanceof EstimateModel) {
            try {
                return DeepEquals.reflectEquals(this, other);
            } catch (final IllegalAccessException e) {
                e.printStackTrace();
                return false;
            }
        }

        return false;
    }

    @Override
    public List<AttachmentModel> getTaxes() {
        return super.getTaxes();
    }

    /**
     * Always throws, so an EstimateModel cannot be used in hash-based collections.
     */
    @Override
    public int hashCode() {
        throw new AssertionError("HashCode() not defined");
    }

    @Override
    public void setLines(List<LineModel> lineModels) {
        super.setLines(lineModels);
    }

    @Override
    public void setSummary(String estimateNumber) {
        this.estimateNumber = estimateNumber;
    }

    /**
     * Base fields come first, then this fixed tail; the Parcel constructor must read the same
     * values in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils.writeInteger(dest, estimateId);
        ParcelUtils.writeBigDecimal(dest, outstandingAmount);
        ParcelUtils.writeBoolean(dest, richProposal);
        ParcelUtils.writeBoolean(dest, invoiced);
        ParcelUtils.writeBoolean(dest, requireClientSignature);
        ParcelUtils.writeNullableString(dest, signatoryName);
        ParcelUtils.writeNullableString(dest, estimateNumber);
    }

    /**
     * Fields here are set after super(source) has copied the base fields; the amounts, statuses
     * and flags are assigned by reference.
     */
    @Ignore
    public EstimateModel(@NonNull final EstimateModel source) {
        super(source);

        this.estimateId = source.estimateId;
        this.outstandingAmount = source.outstandingAmount;
        this.createDate = source.createDate;
        this.amount = source.amount;
        this.province = source.province;
        this.uiStatus = source.uiStatus;
        // sections has no initializer and is still null at this point, so the copy always starts
        // with its own new list.
        if (sections == null) {
            sections = new ArrayList<>();
        }

        if (source.sections != null) {
            // Each section is copied through SectionTextModel's copy constructor, so editing the
            // copy's sections does not touch the source's.
            for (SectionTextModel section : source.getSections()) {
                sections.add(new SectionTextModel(section));
            }
        }
        this.pendingSections = source.pendingSections;
        this.requireClientSignature = source.requireClientSignature;
        this.invoiced = source.invoiced;
        this.richProposal = source.richProposal;
        this.signatoryName = source.signatoryName;
        this.estimateNumber = source.estimateNumber;
        this.customerId = source.customerId;
    }

    /**
     * Mirrors writeToParcel: the base reads first, then estimate id, outstanding amount, the three
     * flags, signatory name and estimate number.
     */
    @Ignore
    protected EstimateModel(Parcel in) {
        super(in);

        estimateId = ParcelUtils.readInteger(in);
        outstandingAmount = ParcelUtils.readBigDecimal(in);
        richProposal = ParcelUtils.readBoolean(in);
        invoiced = ParcelUtils.readBoolean(in);
        requireClientSignature = ParcelUtils.readBoolean(in);
        signatoryName = ParcelUtils.readNullableString(in);
        // The last value in the parcel is the estimate number, stored through setSummary.
        setSummary(ParcelUtils.readNullableString(in));
    }
}
