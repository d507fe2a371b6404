/*
 * Holds one late-payment reminder linked to an invoice through the invoiceid column. It has Room
 * columns plus three @Ignore id fields that travel only through the Parcel. The delay and position
 * getters turn null into 0. writeToParcel writes delay and days as plain ints, so a null in either
 * comes back as 0 once the private Parcel constructor reads the fields back in the same order.
 * Equality compares all fields reflectively, and hashCode throws.
 */
package com.evvivel.core_db.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Ignore;

import app.format.DeepEquals;
import app.format.ParcelUtils;

public class LateReminderModel implements Parcelable {

    @ColumnInfo(name = "invoiceid")
    private Integer  invoiceId   = -1;
    @Ignore
    protected Integer  extraId;
    @Ignore
    private Integer  extraIdB;
    @ColumnInfo(name = "body")
    private String   body;
    @ColumnInfo(name = "created_at")
    private String   createdAt;
    @ColumnInfo(name = "delay")
    private Integer  delay;
    /**
     * This is a primitive field, so setEnabled must not receive null, because unboxing null throws
     * NullPointerException.
     */
    @ColumnInfo(name = "enabled")
    private boolean  enabled;
    @ColumnInfo(name = "position")
    private Integer  position;
    @ColumnInfo(name = "subject")
    private String   subject;
    @ColumnInfo(name = "updated_at")
    private String   updatedAt;
    @ColumnInfo(name = "days")
    private Integer  days;
    @ColumnInfo(name = "userid")
    private Integer  userId          = -1;
    @Ignore
    private Integer  extraIdA;

    public LateReminderModel() {
    }

    public String getBody() {
        return this.body;
    }

    public Integer getDays() {
        return this.days;
    }

    /**
     * Never returns null, so callers can do arithmetic on the delay directly.
     */
    public Integer getDelay() {
        return delay != null ? delay : 0;
    }

    public Integer getInvoiceId() {
        return this.invoiceId;
    }

    public Integer getPosition() {
        return this.position != null ? this.position : 0;
    }

    // Compares all fields reflectively
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LateReminderModel)) {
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

    public String getSubject() {
        return this.subject;
    }

    public String getUpdatedAt() {
        return this.updatedAt;
    }

    public Integer getUserId() {
        return this.userId;
    }

    /**
     * Any use as a key in a HashMap or HashSet throws this error.
     */
    @Override
    public int hashCode() {
        throw new AssertionError("HashCode() not defined");
    }

    public Boolean getEnabled() {
        return this.enabled;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDays(Integer days) {
        this.days = days;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setInvoiceId(Integer invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here, extraIdA before extraIdB with extraId last, must match the Parcel
     * constructor exactly, or every later field is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeNullableString(dest, body);
        ParcelUtils.writeNullableString(dest, createdAt);
        // Written as a plain int, so null is stored as 0. Days is handled the same way below.
        dest.writeInt(delay != null ? delay : 0);
        ParcelUtils.writeBoolean(dest, enabled);
        ParcelUtils.writeInteger(dest, extraIdA);
        ParcelUtils.writeInteger(dest, extraIdB);
        ParcelUtils.writeInteger(dest, position);
        ParcelUtils.writeNullableString(dest, subject);
        ParcelUtils.writeNullableString(dest, updatedAt);
        dest.writeInt(days != null ? days : 0);
        ParcelUtils.writeInteger(dest, userId);
        ParcelUtils.writeInteger(dest, invoiceId);
        ParcelUtils.writeInteger(dest, extraId);
    }

    /**
     * Private, so only CREATOR rebuilds reminders from a Parcel.
     */
    @Ignore
    private LateReminderModel(Parcel in) {
        this.body = ParcelUtils.readNullableString(in);
        this.createdAt = ParcelUtils.readNullableString(in);
        // Delay and days are always non-null after unparceling, even if they were null before
        // writing.
        this.delay = in.readInt();
        this.enabled = ParcelUtils.readBoolean(in);
        this.extraIdA = ParcelUtils.readInteger(in);
        this.extraIdB = ParcelUtils.readInteger(in);
        this.position = ParcelUtils.readInteger(in);
        this.subject = ParcelUtils.readNullableString(in);
        this.updatedAt = ParcelUtils.readNullableString(in);
        this.days = in.readInt();
        this.userId = ParcelUtils.readInteger(in);
        this.invoiceId = ParcelUtils.readInteger(in);
        this.extraId = ParcelUtils.readInteger(in);
    }

    public static final Creator<LateReminderModel> CREATOR = new Creator<LateReminderModel>() {
        @Override
        public LateReminderModel createFromParcel(Parcel in) {
            return new LateReminderModel(in);
        }

        @Override
        public LateReminderModel[] newArray(int size) {
            return new LateReminderModel[size];
        }
    };

}
