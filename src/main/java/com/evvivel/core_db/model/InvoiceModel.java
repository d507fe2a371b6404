/*
 * Holds one invoice as Room reads it: its own columns, a late fee embedded under the late_fee_
 * prefix, and payments, payment schedules, gateways and late reminders joined by matching their
 * invoiceid column to this row's id. Money state flows from payments to status:
 * updatePaymentStatus sums payments into paidAmount and caps it at amount, recalculateTotals
 * derives outstandingAmount from the two, and the status may then move to paid or partial. The
 * invoice number doubles as the summary, so setSummary and getSummary read and write the same
 * field. Instances cross component boundaries as a Parcel, written after the base class's fields
 * in one fixed order that the Parcel constructor reads back.
 */
package com.evvivel.core_db.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Ignore;
import androidx.room.Relation;
import androidx.room.TypeConverters;

import app.format.BigDecimalUtils;
import app.format.DeepEquals;
import app.format.Logger;
import app.format.ParcelUtils;

import com.evvivel.core_db.entities.converters.BigDecimalConverter;
import com.evvivel.core_db.entities.converters.ShortDateConverter;
import com.evvivel.core_db.entities.evolve.AllowedGateway;
import com.evvivel.core_db.entities.evolve.LateReminder;
import com.evvivel.core_db.entities.evolve.Payment;
import com.evvivel.core_db.entities.evolve.PaymentSchedule;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class InvoiceModel extends InvoiceEstimateBaseModel {
    @ColumnInfo(name = "id")
    private Integer              id;
    @ColumnInfo(name = "recurring_id")
    private Integer              recurringId;
    @ColumnInfo(name = "paid_amount")
    @TypeConverters(value = BigDecimalConverter.class)
    private BigDecimal           paidAmount           = BigDecimal.ZERO;
    @ColumnInfo(name = "outstanding_amount")
    @TypeConverters(value = BigDecimalConverter.class)
    private BigDecimal           outstandingAmount    = BigDecimal.ZERO;
    @ColumnInfo(name = "due_date")
    @TypeConverters(value = ShortDateConverter.class)
    private Date                 dueDate;
    @ColumnInfo(name = "date_paid")
    @TypeConverters(value = ShortDateConverter.class)
    private Date                 datePaid;
    /**
     * Has no default, so it stays null until Room or setPayments fills it. hasPayments treats null
     * as having no payments.
     */
    @Relation(entity = Payment.class, parentColumn = "id", entityColumn = "invoiceid")
    private List<Payment2>       payments;
    @Relation(entity = PaymentSchedule.class, parentColumn = "id", entityColumn = "invoiceid")
    private List<PaymentScheduleModel>       paymentSchedules     = new ArrayList<>();
    @Ignore
    private List<PaymentScheduleModel>       paymentScheduleModels = new ArrayList<>();
    @Relation(entity = AllowedGateway.class, parentColumn = "id", entityColumn = "invoiceid")
    private List<GatewayModel>   gateways;
    @Relation(entity = LateReminder.class, parentColumn = "id", entityColumn = "invoiceid")
    private List<LateReminderModel>                                                 lateReminders = new ArrayList<>();
    @Embedded(prefix = "late_fee_")
    private LateFeeModel         lateFee;
    @ColumnInfo(name = "invoice_number")
    protected String             invoiceNumber;

    /**
     * Sets only the language. The paid and outstanding amounts keep their zero defaults, and the
     * due date stays null, so getDueDate falls back to the creation date plus 30 days.
     */
    public InvoiceModel() {
        language = "en";
    }

    /**
     * Converts an estimate into a draft invoice. The summary, which is the invoice number, is
     * cleared so the invoice gets its own number. The outstanding amount starts at the estimate's
     * full amount because nothing has been paid yet.
     */
    @Ignore
    public InvoiceModel(EstimateModel estimateModel) {
        super(estimateModel);
        setSummary(null);
        notes = "";
        outstandingAmount = estimateModel.amount;
        v3Status = "draft";
        createDate = new Date();
        terms = "";
    }

    @Override
    public List<LineModel> getLines() {
        return lines;
    }

    /**
     * Unlike the estimate constructor, this sets the amount to zero and stores today as an
     * explicit due date, so the 30-day fallback in getDueDate does not apply.
     */
    public static InvoiceModel createDraft() {
        InvoiceModel invoiceModel = new InvoiceModel();
        invoiceModel.setSummary(null);
        invoiceModel.v3Status = "draft";
        invoiceModel.createDate = new Date();
        invoiceModel.notes = "";
        invoiceModel.terms = "";
        invoiceModel.amount = BigDecimal.ZERO;
        invoiceModel.dueDate = new Date();
        invoiceModel.language = "en";
        return invoiceModel;
    }

    @Override
    public String getSummary() {
        return invoiceNumber;
    }

    public BigDecimal getOutstandingAmount() {
        return outstandingAmount == null ? BigDecimal.ZERO : outstandingAmount;
    }

    public List<PaymentScheduleModel> getPaymentScheduleModels() {
        return paymentScheduleModels;
    }

    @Override
    public String getV3Status() {
        return v3Status;
    }

    // Falls back to 30 days after the creation date
    public Date getDueDate() {
        if(dueDate == null){
            Calendar dueDateCalendar = Calendar.getInstance();
            dueDateCalendar.setTimeInMillis(getCreateDate().getTime());
            dueDateCalendar.add(Calendar.DAY_OF_MONTH, 30);
            return new Date(dueDateCalendar.getTimeInMillis());
        }
        return dueDate;
    }

    /**
     * Returns a new list that is empty when there are no lines. A line is kept only if its expense
     * id is positive or it has time entries. For example, a line with expense id 0 and no time
     * entries is left out.
     */
    public List<LineModel> getBillableLines() {
        List<LineModel> billableLines = new ArrayList<>();
        List<LineModel> lines = getLines();
        if (lines == null) {
            return billableLines;
        }
        for (LineModel line : lines) {
            if ((line.getExpenseId() != null && line.getExpenseId() > 0) || line.hasTimeEntries()) {
                billableLines.add(line);
            }
        }
        return billableLines;
    }

    @Nullable
    public LateFeeModel getLateFee() {
        return lateFee;
    }

    public List<LateReminderModel> getLateReminders() {
        return lateReminders;
    }

    public BigDecimal getPaidAmount() {
        return paidAmount == null ? BigDecimal.ZERO : paidAmount;
    }

    public List<PaymentScheduleModel> getPaymentSchedules() {
        return paymentSchedules;
    }

    public List<Payment2> getPayments() {
        return payments;
    }

    public Integer getRecordId() {
        return id;
    }

    @NonNull
    public String getDerivedStatus() {
        // Gives "paid" when something is paid and it covers the amount, "partial" when both are
        // non-zero and the paid amount is less, and otherwise the stored status. For example, paid
        // 40 on an amount of 100 gives "partial", and paid 0 falls through to v3Status.
        if (getPaidAmount().compareTo(BigDecimal.ZERO) != 0 && getPaidAmount().compareTo(getAmount()) >= 0) {
            return "paid";
        } else if (getPaidAmount().compareTo(BigDecimal.ZERO) != 0 && getAmount().compareTo(BigDecimal.ZERO) != 0) {
            return "partial";
        } else {
            return getV3Status();
        }
    }

    /**
     * Works from the stored v3Status, not from getDerivedStatus. A null status makes the switch
     * throw NullPointerException, which is logged and turned into "DRAFT". Any status other than
     * partial or paid is upper-cased using the default locale.
     */
    public String getStatusLabel() {
        try {
            switch (getV3Status()) {
                case "partial":
                    return "PARTIALLY PAID";
                case "paid":
                    return "PAID IN FULL";
                default:
                    return getV3Status().toUpperCase();
            }
        } catch(NullPointerException e){
            Logger.error(e.getMessage());
            return "draft".toUpperCase();
        }
    }

    @Override
    public void setTaxes(List<AttachmentModel> taxes) {
        super.setTaxes(taxes);
    }

    public boolean hasPayments() {
        return (payments != null) && (payments.size() > 0);
    }

    /**
     * Changes the status only from draft. Every other status, including sent, stays as it is.
     */
    public void markOverdue() {
        if ("draft".equals(v3Status)) {
            v3Status = "overdue";
        }
    }

    /**
     * Like markOverdue, this moves only a draft forward and leaves other statuses untouched.
     */
    public void markSent() {
        if ("draft".equals(v3Status)) {
            v3Status = "sent";
        }
    }

    /**
     * A line that is actually removed moves to extraLines, which getDeletedLines exposes. A line
     * that is not found is not recorded.
     */
    public void removeLine(LineModel lineModel) {
        if (getLines() == null) {
            return;
        }
        if (getLines().remove(lineModel)) {
            extraLines.add(lineModel);
        }
    }

    public void setOutstandingAmount(BigDecimal amt) {
        outstandingAmount = amt == null ? BigDecimal.ZERO : amt;
    }

    /**
     * Despite its name, this stores the given value as the currency code.
     */
    public void setReference(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDatePaid(Date paidDate) {
        this.datePaid = paidDate;
    }

    /**
     * Returns the record id, the same value as getRecordId.
     */
    @Override
    public Integer getCount() {
        return id;
    }

    public void setPaymentScheduleModels(List<PaymentScheduleModel> paymentScheduleModels) {
        this.paymentScheduleModels = paymentScheduleModels;
    }

    /**
     * Runs after the base class has refreshed amount. The outstanding amount is amount minus paid
     * amount, rounded to cents. For example, an amount of 100.00 with 40 paid gives 60.00. When
     * paidAmount is null, the whole amount is outstanding, copied through its plain string form.
     */
    @Override
    public void recalculateTotals() {
        super.recalculateTotals();

        if (paidAmount != null) {
            outstandingAmount = amount.subtract(paidAmount, MathContext.DECIMAL64);
            outstandingAmount = BigDecimalUtils.roundToCents(outstandingAmount);
        } else {
            outstandingAmount = new BigDecimal(amount.toPlainString());
        }
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public void setGateways(List<GatewayModel> gateways) {
        this.gateways = gateways;
    }

    // Compares all fields reflectively
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof InvoiceModel)) {
            return false;
        } else {
            try {
                return DeepEquals.reflectEquals(this, object);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Any use as a key in a HashMap or HashSet throws this error.
        throw new AssertionError("HashCode() not defined");
    }

    @Override
    public List<AttachmentModel> getTaxes() {
        return taxes;
    }

    public void setLateFee(@Nullable LateFeeModel lateFee) {
        this.lateFee = lateFee;
    }

    public void setLateReminders(List<LateReminderModel> lateReminders) {
        this.lateReminders = lateReminders;
    }

    public void setPaidAmount(BigDecimal amount) {
        this.paidAmount = amount == null ? BigDecimal.ZERO : amount;
    }

    public void setPaymentSchedules(List<PaymentScheduleModel> paymentSchedules) {
        this.paymentSchedules = paymentSchedules;
    }

    public void setPayments(List<Payment2> payments) {
        this.payments = payments;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public static InvoiceModel getModelForCreation() { return createDraft(); }

    /**
     * Requires payments and amount to be set, because both are dereferenced without checks. For
     * example, with an amount of 100 and payments of 30 and 90, the sum of 120 is capped to 100,
     * the outstanding amount becomes 0, and the status becomes paid. With a single payment of 30,
     * the status becomes partial only if the due date is still in the future; otherwise it stays
     * unchanged. An empty payment list resets paid to zero and leaves the status alone.
     */
    public void updatePaymentStatus() {
        paidAmount = BigDecimal.ZERO;
        for (Payment2 payment : payments) {
            paidAmount = paidAmount.add(payment.getAmount(), MathContext.DECIMAL64);
        }
        if(paidAmount.compareTo(amount) > 0){
            paidAmount = amount;
        }
        recalculateTotals();
        if (payments.size() > 0) {
            if (amount.compareTo(paidAmount) <= 0) {
                v3Status = "paid";
            } else if (paidAmount.compareTo(BigDecimal.ZERO) > 0 && getDueDate().getTime() > new Date().getTime()) {
                v3Status = "partial";
            }
        }
    }

    @Override
    public void setLines(List<LineModel> lines) {
        super.setLines(lines);
    }

    /**
     * The summary and the invoice number are one field, so this overwrites the number.
     */
    @Override
    public void setSummary(String summary) {
        this.invoiceNumber = summary;
    }

    /**
     * The write order must match the Parcel constructor field for field. The invoice number goes
     * in through getSummary. Payments are not written, so an unparceled copy has null payments.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        ParcelUtils.writeInteger(dest, id);
        ParcelUtils.writeInteger(dest, recurringId);
        ParcelUtils.writeBigDecimal(dest, paidAmount);
        ParcelUtils.writeBigDecimal(dest, outstandingAmount);
        ParcelUtils.writeDate(dest, dueDate);
        ParcelUtils.writeDate(dest, datePaid);
        ParcelUtils.writeNullableString(dest, v3Status);
        ParcelUtils.writeNullableString(dest, getSummary());
        ParcelUtils.writeTypedList(dest, paymentSchedules);
        ParcelUtils.writeTypedList(dest, gateways);
        ParcelUtils.writeTypedList(dest, lateReminders);
        dest.writeParcelable(lateFee, flags);
    }


    /**
     * Copies at different depths. Gateways get a new list holding the same elements, and payment
     * schedules are rebuilt one by one through their own copy constructor. Payments, late
     * reminders and the late fee share the source's objects, so changing them through either
     * invoice affects both. A null source reminder list leaves this copy's empty default in place.
     */
    @Ignore
    public InvoiceModel(InvoiceModel m) {
        super(m);
        this.id = m.id;
        this.recurringId = m.recurringId;
        this.paidAmount = m.paidAmount;
        this.outstandingAmount = m.outstandingAmount;

        this.datePaid = m.datePaid;
        this.createDate = m.createDate;
        this.dueDate = m.dueDate;
        this.setDueOffsetDays(m.getDueOffsetDays());

        this.amount = m.amount;
        this.province = m.province;
        this.currencyCode = m.currencyCode;

        this.gateways = m.gateways == null ? new ArrayList<GatewayModel>() : new ArrayList<>(m.gateways);
        this.lateFee = m.lateFee;
        this.invoiceNumber = m.invoiceNumber;
        this.payments = m.payments;

        if (m.paymentSchedules != null) {
            for (PaymentScheduleModel paymentScheduleModel : m.paymentSchedules) {
                this.paymentSchedules.add(new PaymentScheduleModel(paymentScheduleModel));
            }
        }

        if (m.lateReminders != null) {
            this.lateReminders = m.lateReminders;
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, after the base class's fields.
     * The late fee is read with its own class loader so the nested Parcelable can be rebuilt.
     */
    @Ignore
    protected InvoiceModel(Parcel in) {
        super(in);
        id = ParcelUtils.readInteger(in);
        recurringId = ParcelUtils.readInteger(in);
        paidAmount = ParcelUtils.readBigDecimal(in);
        outstandingAmount = ParcelUtils.readBigDecimal(in);
        dueDate = ParcelUtils.readDate(in);
        datePaid = ParcelUtils.readDate(in);
        v3Status = ParcelUtils.readNullableString(in);
        setSummary(ParcelUtils.readNullableString(in));
        paymentSchedules = ParcelUtils.readTypedList(in, new ArrayList<PaymentScheduleModel>(), PaymentScheduleModel.CREATOR);
        gateways = ParcelUtils.readTypedList(in, new ArrayList<GatewayModel>(), GatewayModel.CREATOR);
        lateReminders = ParcelUtils.readTypedList(in, new ArrayList<LateReminderModel>(), LateReminderModel.CREATOR);

        lateFee = in.readParcelable(LateFeeModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<InvoiceModel> CREATOR = new Parcelable.Creator<InvoiceModel>() {
        @Override
        public InvoiceModel createFromParcel(Parcel in) {
            return new InvoiceModel(in);
        }

        @Override
        public InvoiceModel[] newArray(int size) {
            return new InvoiceModel[size];
        }
    };

    // Names the invoice screens read: the same fields under their screen-side names.
    public Integer getServerId() { return id; }
    public void setServerId(Integer id) { this.id = id; }
    public Integer getInvoiceId() { return id; }
    public void setInvoiceId(Integer id) { this.id = id; }
    public String getNumber() { return invoiceNumber; }
    public void setNumber(String number) { invoiceNumber = number; }
    public void setCurrencyCode(String currencyCode) { this.currencyCode = currencyCode; }
    /**
     * Discount, discount amount and deposit map onto the base class's discount value, discount
     * total and deposit percentage.
     */
    public BigDecimal getDiscount() { return getDiscountValue(); }
    public void setDiscount(BigDecimal discount) { setDiscountValue(discount); }
    public BigDecimal getDiscountAmount() { return getDiscountTotalAmount(); }
    public void setDiscountAmount(BigDecimal amount) { setDiscountTotalAmount(amount); }
    public BigDecimal getDeposit() { return getDepositPercentage(); }
    public void setDeposit(BigDecimal deposit) { setDepositPercentage(deposit); }
    public Integer getClientId() { return customerId; }
    public void setClientId(Integer clientId) { customerId = clientId; }
    public String getOrganization() { return currentOrganization; }
    public String getStreet1() { return street; }
    public String getState() { return province; }
    public String getCode() { return postalCode; }
    public String getPostOfficeNumber() { return poNumber; }
    public String getStatus() { return v3Status; }
    public String getStatusLiteral() { return v3Status; }
    public Date getDateIssued() { return createDate; }
    public void setDateIssued(Date date) { createDate = date; }
    public Date getIssueDate() { return createDate; }
    public void setUpdatedAt(Date date) { updated = date; }
    public String getLogo() { return getLogoSrc(); }
    public void setLogo(String logo) { setImageLogoSrc(logo); }
    public void setClient(ClientModel client) { copyFromClient(client); }
    /**
     * Attachments are stored as the taxes list, and deleted attachments are read from the compound
     * taxes list.
     */
    public List<AttachmentModel> getAttachments() { return getTaxes(); }
    public void setAttachments(List<AttachmentModel> attachments) { setTaxes(attachments); }
    public List<AttachmentModel> getDeletedAttachments() { return getCompoundTaxes(); }
    /**
     * Filled by removeLine.
     */
    public List<LineModel> getDeletedLines() { return extraLines; }
    public List<LineModel> getExpenseAndTimeLines() { return getBillableLines(); }
    public List<PaymentScheduleModel> getDeletedPaymentSchedules() { return paymentScheduleModels; }
    public void setDeletedPaymentSchedules(List<PaymentScheduleModel> schedules) { paymentScheduleModels = schedules; }
}
