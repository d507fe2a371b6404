/*
 * Holds the data shared by invoice-like documents: customer name and address copied from a client,
 * money fields, dates, presentation settings and line items, mapped to Room columns through type
 * converters. Fields marked @Ignore are not filled by Room, so after a database load lines, taxes
 * and the derived subtotal and tax amount start empty or zero until something sets them or
 * recalculateTotals runs. The Parcel constructor and writeToParcel are a pair that must read and
 * write the same fields in the same order. The copy constructor copies lines one by one but shares
 * several other lists with its source.
 */
package com.evvivel.core_db.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Ignore;
import androidx.room.TypeConverters;

import app.format.DeepEquals;
import app.format.InvoiceTotals;
import app.format.ParcelUtils;

import com.evvivel.core_db.entities.converters.BigDecimalConverter;
import com.evvivel.core_db.entities.converters.PresentationConverter;
import com.evvivel.core_db.entities.converters.StringToFormatWithoutTimeZoneDateConverter;
import com.evvivel.core_db.entities.converters.StringToShortDateConverter;
import com.evvivel.core_db.entities.evolve.InvoicePresentation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Abstract base for the Room-mapped models. The enabled flag backs the Selectable contract and is
 * not stored, parcelled or copied.
 */
@SuppressWarnings("unused")
public abstract class InvoiceEstimateBaseModel implements Parcelable, Selectable {

    /**
     * Nullable, and neither parcelled nor copied by the copy constructor.
     */
    @ColumnInfo(name = "due_offset_days")
    private Integer dueOffsetDays;

    /**
     * Starts as an empty string, but setDepositStatus and the Parcel constructor can still leave
     * it null.
     */
    @ColumnInfo(name = "deposit_status")
    private String depositStatus = "";
    /**
     * Stored in one presentation column through PresentationConverter. The object is created here,
     * so both constructors write into it instead of replacing it; only the logo source and theme
     * primary color survive a Parcel round trip.
     */
    @ColumnInfo(name = "presentation")
    @TypeConverters(PresentationConverter.class)
    InvoicePresentation presentation = new InvoicePresentation();
    /**
     * The getter maps a null value to zero, while the setter stores null as given.
     */
    @ColumnInfo(name = "deposit_amount_amount")
    @TypeConverters(BigDecimalConverter.class)
    BigDecimal depositAmount = BigDecimal.ZERO;
    /**
     * Grand total, overwritten by recalculateTotals; setAmount turns null into zero.
     */
    @ColumnInfo(name = "amount")
    @TypeConverters(BigDecimalConverter.class)
    protected BigDecimal amount = BigDecimal.ZERO;
    /**
     * Represents the discount entered for the invoice
     */
    @ColumnInfo(name = "discount_value")
    @TypeConverters(BigDecimalConverter.class)
    protected BigDecimal discountValue = BigDecimal.ZERO;
    /**
     * Setter and getter pass null through unchanged, so callers of getDeposit may receive null.
     */
    @ColumnInfo(name = "deposit_percentage")
    @TypeConverters(BigDecimalConverter.class)
    protected BigDecimal depositPercentage = BigDecimal.ZERO;
    /**
     * Derived by recalculateTotals and kept only in memory. It is copied by the copy constructor
     * but not parcelled.
     */
    @Ignore
    private BigDecimal subtotalAmount = BigDecimal.ZERO;

    /**
     * Persisted discount result from recalculateTotals. It is not written to the Parcel, so a
     * model read from one keeps the initial zero here.
     */
    @ColumnInfo(name = "discount_total_amount")
    @TypeConverters(BigDecimalConverter.class)
    private BigDecimal discountTotalAmount = BigDecimal.ZERO;
    /**
     * Receives the adjustments part of the computed totals; memory only and not parcelled.
     */
    @Ignore
    private BigDecimal taxAmount = BigDecimal.ZERO;

    /**
     * Input of recalculateTotals. Room does not fill it, and the copy constructor gives each line
     * its own LineModel.
     */
    @Ignore
    protected List<LineModel> lines = new ArrayList<>();
    /**
     * Parcelled right after lines; the copy constructor shares this same list object with the
     * source.
     */
    @Ignore
    protected List<LineModel> extraLines = new ArrayList<>();
    /**
     * Exposed through getTaxes and getAttachments; neither stored by Room nor parcelled.
     */
    @Ignore
    protected List<AttachmentModel> taxes = new ArrayList<>();
    /**
     * Private and only set by its initializer, so every instance, copies and parcelled ones
     * included, starts with an empty list that callers change through the returned reference.
     */
    @Ignore
    private List<AttachmentModel> compoundTaxes = new ArrayList<>();
    @Ignore
    private boolean enabled = false;

    @ColumnInfo(name = "estimateid")
    protected Integer estimateId;
    @ColumnInfo(name = "customerid")
    protected Integer customerId;
    @ColumnInfo(name = "staff_id")
    protected Integer staffId;

    @ColumnInfo(name = "currency_code")
    protected String currencyCode;
    @ColumnInfo(name = "language")
    protected String language;
    @ColumnInfo(name = "v3_status")
    protected String v3Status;

    /**
     * Uses the short date converter, whereas createdAt uses a full format without a time zone.
     * getDate and getDateIssued both read this field.
     */
    @ColumnInfo(name = "create_date")
    @TypeConverters(StringToShortDateConverter.class)
    protected Date createDate;
    @ColumnInfo(name = "created_at")
    @TypeConverters(StringToFormatWithoutTimeZoneDateConverter.class)
    protected Date createdAt;
    /**
     * Not a Room column, yet it is parcelled and copied.
     */
    @Ignore
    protected String pendingNote;
    @ColumnInfo(name = "po_number")
    String poNumber;
    @ColumnInfo(name = "notes")
    protected String notes;
    @ColumnInfo(name = "terms")
    protected String terms;
    @ColumnInfo(name = "current_organization")
    protected String currentOrganization;
    @ColumnInfo(name = "fname")
    protected String firstName;
    @ColumnInfo(name = "lname")
    protected String lastName;
    @ColumnInfo(name = "street")
    protected String street;
    @ColumnInfo(name = "city")
    protected String city;
    @ColumnInfo(name = "province")
    protected String province;
    @ColumnInfo(name = "country")
    protected String country;
    @ColumnInfo(name = "code")
    protected String postalCode;
    @ColumnInfo(name = "vat_name")
    String vatName;
    @ColumnInfo(name = "vat_number")
    String vatNumber;
    @ColumnInfo(name = "updated")
    @TypeConverters(StringToShortDateConverter.class)
    protected Date updated;

    /**
     * Not a Room column; parcelled as an Integer list and shared by reference in copies.
     */
    @Ignore
    private List<Integer> linkedIds;

    /**
     * Stored and copied but not parcelled.
     */
    @ColumnInfo(name = "vis_state")
    private String visState;

    /**
     * Also exposed as the number through getNumber and setNumber; not stored by Room and not
     * parcelled.
     */
    @Ignore
    private String summary;

    /**
     * Stored and copied but not parcelled.
     */
    @ColumnInfo(name = "template")
    private String template;

    /**
     * A null client leaves the model untouched. Otherwise the client's server id becomes
     * customerId and each name, address, currency and language field is overwritten, nulls
     * included; VAT fields, staff and money fields are left alone.
     */
    public void copyFromClient(ClientModel client) {
        if (client == null) {
            return;
        }
        this.customerId = client.getServerId();
        this.firstName = client.getFirstName();
        this.lastName = client.getLastName();
        this.currentOrganization = client.getOrganization();
        this.street = client.getStreet();
        this.city = client.getCity();
        this.province = client.getProvince();
        this.country = client.getCountry();
        this.postalCode = client.getPostalCode();
        this.currencyCode = client.getCurrencyCode();
        this.language = client.getLanguage();
    }

    /**
     * Returns the live list, so changes made by the caller land in this model.
     */
    public List<AttachmentModel> getCompoundTaxes() {
        return compoundTaxes;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public Integer getDueOffsetDays() {
        return dueOffsetDays;
    }

    public String getDepositStatus() {
        return depositStatus;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getCurrentOrganization() {
        return currentOrganization;
    }

    public void setCurrentOrganization(String currentOrganization) {
        this.currentOrganization = currentOrganization;
    }

    /**
     * Joins first and last name with a space only when both are non-empty, and falls back to the
     * organization only when neither name part is present. For example "First" and "Last" give
     * "First Last", a null first name with "Last" gives "Last", and both empty with organization
     * "Org" give "Org". The result is never null, at worst an empty string.
     */
    public String getClientName() {
        StringBuilder clientNameBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(firstName)) {
            clientNameBuilder.append(firstName);
            if (!TextUtils.isEmpty(lastName)) {
                clientNameBuilder.append(" ");
            }
        }

        if (!TextUtils.isEmpty(lastName)) {
            clientNameBuilder.append(lastName);
        }

        if (clientNameBuilder.length() == 0
                && currentOrganization != null && !currentOrganization.isEmpty()) {
            clientNameBuilder.append(currentOrganization);
        }

        return clientNameBuilder.toString();
    }

    /**
     * True when getClientName yields any text, so an organization alone is enough.
     */
    public boolean hasClientName() {
        String clientName = getClientName();
        return clientName != null && !clientName.isEmpty();
    }

    /**
     * Reads the raw field, so a string of spaces counts as an organization.
     */
    public boolean hasOrganization() {
        String organization = getCurrentOrganization();
        return organization != null && !organization.isEmpty();
    }

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setDueOffsetDays(Integer dueOffsetDays) {
        this.dueOffsetDays = dueOffsetDays;
    }

    public void setDepositStatus(String depositStatus) {
        this.depositStatus = depositStatus;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = (amount != null) ? amount : BigDecimal.ZERO;
    }

    public BigDecimal getDiscountValue() {
        // Falls back to zero for a null field, so arithmetic callers need no null check.
        return discountValue != null ? discountValue : BigDecimal.ZERO;
    }

    public void setDiscountValue(BigDecimal discount) {
        this.discountValue = discount != null ? discount : BigDecimal.ZERO;
    }

    public BigDecimal getDepositPercentage() {
        return depositPercentage;
    }

    public void setDepositPercentage(BigDecimal depositPercentage) {
        this.depositPercentage = depositPercentage;
    }

    public BigDecimal getDepositAmount() {
        return depositAmount != null ? depositAmount : BigDecimal.ZERO;
    }

    public void setDepositAmount(BigDecimal depositAmount) {
        this.depositAmount = depositAmount;
    }

    public String getStreet() {
        // The address getters map null to an empty string, while the aliases getStreet1, getState
        // and getCode return the raw, possibly null, fields.
        return street != null ? street : "";
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city != null ? city : "";
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province != null ? province : "";
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCountry() {
        return country != null ? country : "";
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPostalCode() {
        return postalCode != null ? postalCode : "";
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setVatName(String vatName) {
        this.vatName = vatName;
    }

    public void setVatNumber(String vatNumber) {
        this.vatNumber = vatNumber;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public String getV3Status() {
        return v3Status;
    }

    public void setV3Status(String v3Status) {
        this.v3Status = v3Status;
    }

    public void setVisState(String visState) {
        this.visState = visState;
    }

    public BigDecimal getDiscountTotalAmount() {
        return discountTotalAmount;
    }

    public void setDiscountTotalAmount(BigDecimal discountTotalAmount) {
        this.discountTotalAmount = discountTotalAmount;
    }

    public List<AttachmentModel> getTaxes() {
        // Recreates the list after setTaxes(null), so this getter never returns null; the list
        // handed out is the model's own.
        if (taxes == null) {
            taxes = new ArrayList<>();
        }
        return taxes;
    }

    public void setTaxes(List<AttachmentModel> taxes) {
        this.taxes = taxes;
    }

    InvoiceEstimateBaseModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side without the other shifts every later read. Fields not written there,
     * such as taxes, summary, template, visState, dueOffsetDays and the derived totals, keep their
     * initial values.
     */
    protected InvoiceEstimateBaseModel(Parcel in) {
        estimateId = ParcelUtils.readInteger(in);
        depositStatus = ParcelUtils.readNullableString(in);
        customerId = ParcelUtils.readInteger(in);
        staffId = ParcelUtils.readInteger(in);
        amount = ParcelUtils.readBigDecimal(in);
        discountValue = ParcelUtils.readBigDecimal(in);
        depositPercentage = ParcelUtils.readBigDecimal(in);
        depositAmount = ParcelUtils.readBigDecimal(in);
        currencyCode = ParcelUtils.readNullableString(in);
        language = ParcelUtils.readNullableString(in);
        v3Status = ParcelUtils.readNullableString(in);
        createDate = ParcelUtils.readDate(in);
        createdAt = ParcelUtils.readDate(in);
        pendingNote = ParcelUtils.readNullableString(in);
        poNumber = ParcelUtils.readNullableString(in);
        notes = ParcelUtils.readNullableString(in);
        terms = ParcelUtils.readNullableString(in);
        currentOrganization = ParcelUtils.readNullableString(in);
        firstName = ParcelUtils.readNullableString(in);
        lastName = ParcelUtils.readNullableString(in);
        street = ParcelUtils.readNullableString(in);
        city = ParcelUtils.readNullableString(in);
        province = ParcelUtils.readNullableString(in);
        country = ParcelUtils.readNullableString(in);
        postalCode = ParcelUtils.readNullableString(in);
        vatName = ParcelUtils.readNullableString(in);
        vatNumber = ParcelUtils.readNullableString(in);
        updated = ParcelUtils.readDate(in);
        lines = ParcelUtils.readTypedList(in, new ArrayList<>(), LineModel.CREATOR);
        // A list read back as empty is swapped for a new ArrayList; a null result stays null.
        if (lines != null && lines.isEmpty()) {
            lines = new ArrayList<>();
        }
        extraLines = ParcelUtils.readTypedList(in, new ArrayList<>(), LineModel.CREATOR);
        linkedIds = ParcelUtils.readIntegerList(in);
        // Only these two presentation values travel in the Parcel; the rest of the presentation
        // keeps the defaults from the field initializer.
        presentation.setImageLogoSrc(ParcelUtils.readNullableString(in));
        presentation.setThemePrimaryColor(ParcelUtils.readNullableString(in));
    }

    /**
     * Strings, numbers and dates are copied by reference; Date is mutable, so changing a date
     * object obtained from a getter affects both models. extraLines and linkedIds are shared with
     * the source, taxes get a fresh list, and presentation values go into this instance's own
     * presentation.
     */
    InvoiceEstimateBaseModel(final InvoiceEstimateBaseModel toClone) {
        estimateId = toClone.estimateId;
        depositStatus = toClone.depositStatus;
        customerId = toClone.customerId;
        staffId = toClone.staffId;
        amount = toClone.amount;
        discountValue = toClone.discountValue;
        depositPercentage = toClone.depositPercentage;
        currencyCode = toClone.currencyCode;
        language = toClone.language;
        v3Status = toClone.v3Status;
        createDate = toClone.createDate;
        createdAt = toClone.createdAt;
        pendingNote = toClone.pendingNote;
        poNumber = toClone.poNumber;
        notes = toClone.notes;
        terms = toClone.terms;
        currentOrganization = toClone.currentOrganization;
        firstName = toClone.firstName;
        lastName = toClone.lastName;
        street = toClone.street;
        city = toClone.city;
        province = toClone.province;
        country = toClone.country;
        postalCode = toClone.postalCode;
        vatName = toClone.vatName;
        vatNumber = toClone.vatNumber;
        updated = toClone.updated;
        subtotalAmount = toClone.subtotalAmount;
        discountTotalAmount = toClone.discountTotalAmount;
        depositAmount = toClone.depositAmount;
        taxAmount = toClone.taxAmount;
        linkedIds = toClone.linkedIds;
        extraLines = toClone.extraLines;
        taxes = new ArrayList<>();
        visState = toClone.visState;

        // Taxes are carried over only when the source is an InvoiceModel; any other source leaves
        // the copy with an empty tax list.
        if (toClone instanceof InvoiceModel && toClone.taxes != null) {
            taxes.addAll(toClone.taxes);
        }

        if (lines == null) {
            lines = new ArrayList<>();
        }
        if (toClone.lines != null) {
            // Each line is wrapped in a new LineModel built from the source line, so the two
            // models hold different line objects.
            for (LineModel line : toClone.lines) {
                lines.add(new LineModel(line));
            }
        }

        // Copied value by value into this object's own presentation, so later presentation changes
        // on either model do not reach the other.
        presentation.setThemePrimaryColor(toClone.presentation.getThemePrimaryColor());
        presentation.setImageBannerPosition(toClone.presentation.getImageBannerPosition());
        presentation.setImageLogoSrc(toClone.presentation.getImageLogoSrc());
        presentation.setImageBannerSrc(toClone.presentation.getImageBannerSrc());
        presentation.setThemeLayout(toClone.presentation.getThemeLayout());
        presentation.setThemeFontName(toClone.presentation.getThemeFontName());
        summary = toClone.summary;
        template = toClone.template;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Two models are equal when DeepEquals.reflectEquals finds their fields equal by reflection, so
     * any field added to this class or a subclass takes part in equality. If the reflective access
     * fails, the models compare as unequal rather than throwing.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof InvoiceEstimateBaseModel) {
            try {
                // field-by-field comparison through reflection
                return DeepEquals.reflectEquals(this, o);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Always throws AssertionError, so instances cannot go into a HashMap, HashSet or any other
     * structure that hashes them, even though equals is overridden.
     */
    @Override
    public int hashCode() {
        throw new AssertionError("HashCode() not defined");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same sequence the Parcel constructor reads; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeInteger(dest, estimateId);
        ParcelUtils.writeNullableString(dest, depositStatus);
        ParcelUtils.writeInteger(dest, customerId);
        ParcelUtils.writeInteger(dest, staffId);
        ParcelUtils.writeBigDecimal(dest, amount);
        ParcelUtils.writeBigDecimal(dest, discountValue);
        ParcelUtils.writeBigDecimal(dest, depositPercentage);
        ParcelUtils.writeBigDecimal(dest, depositAmount);
        ParcelUtils.writeNullableString(dest, currencyCode);
        ParcelUtils.writeNullableString(dest, language);
        ParcelUtils.writeNullableString(dest, v3Status);
        ParcelUtils.writeDate(dest, createDate);
        ParcelUtils.writeDate(dest, createdAt);
        ParcelUtils.writeNullableString(dest, pendingNote);
        ParcelUtils.writeNullableString(dest, poNumber);
        ParcelUtils.writeNullableString(dest, notes);
        ParcelUtils.writeNullableString(dest, terms);
        ParcelUtils.writeNullableString(dest, currentOrganization);
        ParcelUtils.writeNullableString(dest, firstName);
        ParcelUtils.writeNullableString(dest, lastName);
        ParcelUtils.writeNullableString(dest, street);
        ParcelUtils.writeNullableString(dest, city);
        ParcelUtils.writeNullableString(dest, province);
        ParcelUtils.writeNullableString(dest, country);
        ParcelUtils.writeNullableString(dest, postalCode);
        ParcelUtils.writeNullableString(dest, vatName);
        ParcelUtils.writeNullableString(dest, vatNumber);
        ParcelUtils.writeDate(dest, updated);
        ParcelUtils.writeTypedList(dest, lines);
        ParcelUtils.writeTypedList(dest, extraLines);
        ParcelUtils.writeIntegerList(dest, linkedIds);
        ParcelUtils.writeNullableString(dest, presentation.getImageLogoSrc());
        ParcelUtils.writeNullableString(dest, presentation.getThemePrimaryColor());
    }

    /**
     * Computes totals from the current lines, discountValue and currencyCode through InvoiceTotals
     * and overwrites four fields; call it after any change to lines or discount so amount stays
     * consistent. Only amount and discountTotalAmount are Room columns, while subtotalAmount and
     * taxAmount, which holds the adjustments, live only in memory.
     */
    public void recalculateTotals() {
        InvoiceTotals.Totals totals = InvoiceTotals.calculateTotals(lines, discountValue, currencyCode);
        this.subtotalAmount = totals.subtotal;
        this.discountTotalAmount = totals.discount;
        this.taxAmount = totals.adjustments;
        this.amount = InvoiceTotals.totalOf(totals);
    }

    public String getPoNumber() {
        return poNumber;
    }

    public void setPoNumber(String poNumber) {
        this.poNumber = poNumber;
    }

    /**
     * Turns an empty theme color into null, so callers only need to test for null.
     */
    public String getThemeColor() {
        if (presentation.getThemePrimaryColor() != null && !presentation.getThemePrimaryColor().isEmpty()) {
            return presentation.getThemePrimaryColor();
        }
        return null;
    }

    public boolean isModernLayout() {
        return presentation.isModernLayout();
    }

    public void setLines(List<LineModel> lines) {
        this.lines = lines;
    }

    public List<LineModel> getLines() {
        return lines;
    }

    public List<LineModel> getExtraLines() {
        return extraLines;
    }

    public void setEstimateId(Integer id) {
        this.estimateId = id;
    }

    public String getLogoSrc() {
        return presentation.getImageLogoSrc();
    }

    public void setImageLogoSrc(String imageLogoSrc) {
        presentation.setImageLogoSrc(imageLogoSrc);
    }

    public String getLogoUrl(boolean omitFinger) {
        return presentation.getLogoURL(omitFinger);
    }

    public Integer getEstimateId() {
        return estimateId;
    }

    public void setImageBannerPosition(Long imageBannerPosition) {
        presentation.setImageBannerPosition(imageBannerPosition);
    }

    public Long getImageBannerPosition() {
        return presentation.getImageBannerPosition();
    }

    public String getImageBannerSrc() {
        return presentation.getImageBannerSrc();
    }

    public void setImageBannerSrc(String imageBannerSrc) {
        presentation.setImageBannerSrc(imageBannerSrc);
    }

    public void setThemePrimaryColor(@Nullable String themePrimaryColor) {
        this.presentation.setThemePrimaryColor(themePrimaryColor);
    }

    public String getThemeLayout() {
        return presentation.getThemeLayout();
    }

    public void setThemeLayout(String themeLayout) {
        presentation.setThemeLayout(themeLayout);
    }

    public String getThemeFontName() {
        return presentation.getThemeFontName();
    }

    public void setThemeFontName(String themeFontName) {
        presentation.setThemeFontName(themeFontName);
    }

    /**
     * Replaces the whole presentation object; every presentation getter and setter here then acts
     * on the new one.
     */
    public void setPresentation(InvoicePresentation presentation) {
        this.presentation = presentation;
    }

    // The names the screens and repositories use for the fields above.
    public Integer getServerId() { return getCount(); }
    public String getOrganization() { return currentOrganization; }
    public void setOrganization(String organization) { this.currentOrganization = organization; }
    public Date getDate() { return createDate; }
    public void setDate(Date date) { this.createDate = date; }
    public String getStatus() { return getV3Status(); }
    public void setStatus(String status) { this.v3Status = status; }
    public void setCurrencyCode(String currencyCode) { this.currencyCode = currencyCode; }
    /**
     * getDiscount and getDiscountAmount differ: the first is the entered discount value, the
     * second the total computed by recalculateTotals.
     */
    public BigDecimal getDiscount() { return getDiscountValue(); }
    public void setDiscount(BigDecimal discount) { setDiscountValue(discount); }
    public BigDecimal getDiscountAmount() { return getDiscountTotalAmount(); }
    public void setDiscountAmount(BigDecimal discountAmount) { setDiscountTotalAmount(discountAmount); }
    /**
     * Returns the percentage, not depositAmount, and may be null.
     */
    public BigDecimal getDeposit() { return getDepositPercentage(); }
    public List<AttachmentModel> getAttachments() { return getTaxes(); }
    public void setAttachments(List<AttachmentModel> attachments) { setTaxes(attachments); }
    public Integer getClientId() { return customerId; }
    public void setClientId(Integer clientId) { this.customerId = clientId; }
    /**
     * The number is kept in summary, so setNumber and setSummary write the same field.
     */
    public String getNumber() { return getSummary(); }
    public void setNumber(String number) { setSummary(number); }
    /**
     * Unlike getStreet, getProvince and getPostalCode, these three return null for unset fields.
     */
    public String getStreet1() { return street; }
    public String getState() { return province; }
    public String getCode() { return postalCode; }

    /**
     * getDate, getDateIssued and their setters all share createDate.
     */
    public Date getDateIssued() { return createDate; }
    public void setDateIssued(Date dateIssued) { this.createDate = dateIssued; }
    /**
     * Both return live lists, extraLines and compoundTaxes, so caller changes reach this model.
     */
    public List<LineModel> getDeletedLines() { return extraLines; }
    public List<AttachmentModel> getDeletedAttachments() { return getCompoundTaxes(); }
}
