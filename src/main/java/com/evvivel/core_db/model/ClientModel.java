/*
 * Holds a client's contact, address, tax and billing details as a Room row with its related late
 * reminders, and carries them between Android components as a Parcelable. Room fills the stored
 * columns, puts the embedded late fee under a late_fee_ prefix, and loads reminders whose userid
 * matches the client's id column; fields marked @Ignore live only in memory. writeToParcel and the
 * Parcel constructor must keep the same field order, because a parcel holds bare values with no
 * names. Many getters are aliases that route to a few fields or to the base class's name and email
 * accessors.
 */
package com.evvivel.core_db.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Ignore;
import androidx.room.Relation;
import androidx.room.TypeConverters;
import androidx.core.content.ContextCompat;

import app.format.DateUtils;
import app.format.DeepEquals;
import app.format.ParcelUtils;

import com.evvivel.core_db.entities.converters.IntegerListConverter;
import com.evvivel.core_db.entities.converters.StringBigDecimalMapConverter;
import com.evvivel.core_db.entities.converters.StringToFormatWithoutTimeZoneDateConverter;
import com.evvivel.core_db.entities.evolve.LateReminder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A Model that contains information about a client. The information that it records are names, email
 * address, phone numbers, address, and tax/vat number.
 */

@TypeConverters(StringBigDecimalMapConverter.class)
public class ClientModel extends BaseClientModel implements Parcelable {
    /**
     * Stored under the column name mobPhone, not the field name, so raw queries must use mobPhone.
     */
    @ColumnInfo(name = "mobPhone")
    public String mobilePhone = "";
    /**
     * Room stores the late fee's own columns in this same row, each prefixed with late_fee_, and
     * leaves the field null when all of those columns are null; it is not written to the parcel.
     */
    @Embedded(prefix = "late_fee_")
    @Nullable
    public LateFeeModel lateFee;
    @ColumnInfo(name = "avatar_photo")
    @Ignore
    public String avatarPhoto = "";
    @ColumnInfo(name = "home_phone")
    public String homePhone = "";
    @ColumnInfo(name = "p_country")
    public String country = "";
    @ColumnInfo(name = "p_city")
    public String city = "";
    @ColumnInfo(name = "currency_code")
    public String currencyCode = "";
    @ColumnInfo(name = "p_province")
    public String province = "";
    @ColumnInfo(name = "p_street")
    public String street = "";
    @ColumnInfo(name = "p_code")
    public String postalCode = "";
    @ColumnInfo(name = "vat_name")
    public String vatName = "";
    @ColumnInfo(name = "vat_number")
    public String vatNumber = "";
    /**
     * Defaults to "en" only for a client built with the no-argument constructor; the Parcel
     * constructor overwrites it with whatever was written, null included.
     */
    @ColumnInfo(name = "language")
    public String language = "en";
    @ColumnInfo(name = "note")
    public String note = "";
    @ColumnInfo(name = "is_deleted")
    @Ignore
    public boolean deleted = false;
    @ColumnInfo(name = "is_new")
    @Ignore
    public boolean isNew = false;
    @ColumnInfo(name = "internal")
    @Ignore
    public boolean internal = false;
    /**
     * Persisted by Room and kept by the copy constructor, but not written to the parcel, so a
     * parcelled client reads back with the default 0.
     */
    @ColumnInfo(name = "vis_state")
    public Integer visState = 0;
    @Ignore
    public Date createdDate = DateUtils.fromUnixSeconds(0L);
    /**
     * The converter turns the Date into a formatted string without a time zone for the column and
     * back again on load.
     */
    @ColumnInfo(name = "updated")
    @TypeConverters(StringToFormatWithoutTimeZoneDateConverter.class)
    public Date updated = DateUtils.fromUnixSeconds(0L);
    @Ignore
    @ColumnInfo(name = "existing_contact_ids")
    @TypeConverters(IntegerListConverter.class)
    public ArrayList<Integer> existingContactIds = new ArrayList<>();
    /**
     * Key-to-amount map stored in one column through the class-level StringBigDecimalMapConverter.
     */
    @ColumnInfo(name = "credit_balance")
    public HashMap<String, BigDecimal> creditBalance = new HashMap<>();
    @Ignore
    public ArrayList<ContactInfo2> items = new ArrayList<>();

    /**
     * Room fills this after loading the client by selecting LateReminder rows whose userid equals
     * this row's id, mapping each to a LateReminderModel.
     */
    @Relation(
            parentColumn = "id",
            entityColumn = "userid",
            entity = LateReminder.class)
    public List<LateReminderModel> lateReminders = new ArrayList<>();

    /**
     * In-memory index of contact items by integer key; it is parcelled with writeSerializable, so
     * its keys and values must be Serializable.
     */
    @Ignore
    public HashMap<Integer, ContactInfo2> itemsById = new HashMap<>();
    /**
     * Android uses this to rebuild clients from a parcel through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<ClientModel> CREATOR = new Parcelable.Creator<ClientModel>() {
        @Override
        public ClientModel createFromParcel(Parcel in) {
            return new ClientModel(in);
        }

        @Override
        public ClientModel[] newArray(int size) {
            return new ClientModel[size];
        }
    };

    public ClientModel() {
    }

    /**
     * Copies field by field, but the collections (itemsById, existingContactIds, items,
     * creditBalance, lateReminders) and the dates are shared references, so changing one through
     * the copy also changes it in source.
     */
    public ClientModel(ClientModel source) {
        this.createdDate = source.createdDate;
        setServerId(source.getServerId());
        setOrganization(source.getOrganization());
        setFirstName(source.getFirstName());
        setLastName(source.getLastName());
        setUserId(source.getUserId());
        setEmailAddress(source.getEmailAddress());
        setFullName(source.getFullName());
        setUsername(source.getUsername());

        this.mobilePhone = source.mobilePhone;
        this.avatarPhoto = source.avatarPhoto;
        setBusinessPhone(source.getBusinessPhone());
        this.homePhone = source.homePhone;

        this.country = source.country;
        this.province = source.province;
        this.city = source.city;
        this.street = source.street;
        this.postalCode = source.postalCode;
        this.vatName = source.vatName;
        this.vatNumber = source.vatNumber;
        this.currencyCode = source.currencyCode;
        this.itemsById = source.itemsById;
        this.existingContactIds = source.existingContactIds;
        this.items = source.items;
        this.note = source.note;
        this.updated = source.updated;
        this.isNew = source.isNew;
        this.creditBalance = source.creditBalance;
        this.deleted = source.deleted;
        this.lateFee = source.lateFee;
        this.lateReminders = source.lateReminders;
        setFaxNumber(source.getFaxNumber());
        this.internal = source.internal;
        this.language = source.language;
        this.visState = source.visState;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; swapping or dropping one read
     * shifts every later value onto the wrong field.
     */
    protected ClientModel(Parcel in) {
        setServerId(in.readInt());
        final String organization = in.readString();
        final String email = in.readString();
        final String firstName = in.readString();
        final String lastName = in.readString();

        // Organization, email and names fall back to "" when the parcel held null, so later
        // isEmpty checks on them work; the other strings may stay null.
        setOrganization(organization != null ? organization : "");
        setEmailAddress(email != null ? email : "");
        setFirstName(firstName != null ? firstName : "");
        setLastName(lastName != null ? lastName : "");
        this.mobilePhone = in.readString();
        this.avatarPhoto = in.readString();
        setBusinessPhone(in.readString());
        this.homePhone = in.readString();

        this.country = in.readString();
        this.city = in.readString();
        this.currencyCode = in.readString();
        this.province = in.readString();
        this.street = in.readString();
        this.postalCode = in.readString();
        this.vatName = in.readString();
        this.vatNumber = in.readString();
        this.language = in.readString();

        // Unchecked cast of the serialized map; it comes back null if null was written.
        this.itemsById = (HashMap<Integer, ContactInfo2>) in.readSerializable();
        this.existingContactIds = new ArrayList<>();
        // readList appends into the list it is given, so a fresh empty list is made first.
        in.readList(this.existingContactIds, Integer.class.getClassLoader());

        this.items = new ArrayList<>();
        in.readList(this.items, ContactInfo2.class.getClassLoader());
        this.creditBalance = (HashMap<String, BigDecimal>) in.readSerializable();

        final long createdDateAsLong = in.readLong();
        // -1 is the marker writeToParcel uses for a null date, so it turns back into null rather
        // than a Date.
        this.createdDate = createdDateAsLong == -1 ? null : new Date(createdDateAsLong);

        final long updatedAsLong = in.readLong();
        this.updated = updatedAsLong != -1 ? new Date(updatedAsLong) : null;

        this.note = in.readString();
        this.deleted = in.readByte() != 0;
        this.isNew = in.readByte() != 0;
        // Read last because writeToParcel writes the reminders last.
        lateReminders = ParcelUtils.readTypedList(in, new ArrayList<>(), LateReminderModel.CREATOR);
    }

    @Nullable
    public LateFeeModel getLateFee() {
        return lateFee;
    }

    public void setLateFee(@Nullable LateFeeModel lateFee) {
        this.lateFee = lateFee;
    }

    public List<LateReminderModel> getLateReminders() {
        return lateReminders;
    }

    public void setLateReminders(List<LateReminderModel> lateReminders) {
        this.lateReminders = lateReminders;
    }

    public String getAvatarPhoto() {
        return avatarPhoto;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    /**
     * A null map yields a new empty map that is not stored, so entries put into that returned map
     * are lost.
     */
    public HashMap<String, BigDecimal> getCreditBalance() {
        if (creditBalance == null) {
            return new HashMap<>();
        }

        return creditBalance;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getEmail() {
        return getEmailAddress();
    }

    public String getHomePhone() {
        return homePhone;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Uses compareTo rather than equals so any scale of zero is dropped; for example {"A": 0.00,
     * "B": 5} gives {"B": 5}.
     */
    public HashMap<String, BigDecimal> getNonZeroCreditBalance() {
        final HashMap<String, BigDecimal> result = new HashMap<>();
        for (final Map.Entry<String, BigDecimal> entry : getCreditBalance().entrySet()) {
            if (entry.getValue().compareTo(BigDecimal.ZERO) != 0) {
                result.put(entry.getKey(), entry.getValue());
            }
        }

        return result;
    }

    public String getNote() {
        return note;
    }

    /**
     * Prefers the organization; the full name is used only when the organization is an empty
     * string.
     */
    public String getDisplayName() {
        if (!getOrganization().isEmpty()) {
            return getOrganization();
        } else {
            return getFullName();
        }
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getProvince() {
        return province;
    }

    public String getStreet() {
        return street;
    }

    public String getVatName() {
        return vatName;
    }

    public String getVatNumber() {
        return vatNumber;
    }

    public boolean isNew() {
        return isNew;
    }

    // The names the screens use for the internal flag, the name and the organization.
    public boolean isInternal() { return internal; }
    public String getName() { return getFullName(); }
    public String getOrganizationName() { return getOrganization(); }
    public String getOrgNameOrTitle() { return getDisplayName(); }
    public String getLanguageCode() { return language; }
    public void setLanguageCode(final String languageCode) { this.language = languageCode; }
    public String getCurrency() { return currencyCode; }
    public String getContactName() { return getFullName(); }
    public String getContactEmail() { return getEmail(); }
    public HashMap<String, BigDecimal> getCredits() { return getCreditBalance(); }
    /**
     * True when either the organization or, failing that, the full name is non-empty.
     */
    public boolean hasDisplayName() { return !getDisplayName().isEmpty(); }
    /**
     * Email serves as the name of last resort for callers that need one.
     */
    public String getFallbackName() { return getEmail(); }

    // The avatar: a palette colour by user id (internal clients get the given colour), the photo
    // and the initials of the names, else of the organization.
    @ColorInt
    public int getAvatarColor(Context context, @ColorRes int internalColor) {
        // Internal clients use the resource colour the caller passes; all others get a colour from
        // AvatarColor keyed on the user id, so one user always maps to the same colour.
        return internal ? ContextCompat.getColor(context, internalColor) : AvatarColor.avatarColor(context, getUserId());
    }
    public int getColor(Context context, @ColorRes int internalColor) { return getAvatarColor(context, internalColor); }
    public int colorFor(Context context, @ColorRes int internalColor) { return getAvatarColor(context, internalColor); }
    public int avatarColor(Context context, @ColorRes int internalColor) { return getAvatarColor(context, internalColor); }
    public String getAvatarUrl() { return avatarPhoto; }
    public String photo() { return avatarPhoto; }
    public String avatarText() { return getInitials(); }
    /**
     * Takes the first letter of each trimmed name; for example first " ann " and last "Lee" give
     * "aL", and with both names blank and organization "Orbit" it gives "O"; with everything empty
     * it returns "".
     */
    public String getInitials() {
        final String first = getFirstName() == null ? "" : getFirstName().trim();
        final String last = getLastName() == null ? "" : getLastName().trim();
        final String initials = (first.isEmpty() ? "" : first.substring(0, 1)) + (last.isEmpty() ? "" : last.substring(0, 1));
        if (initials.isEmpty() && getOrganization() != null && !getOrganization().isEmpty()) {
            return getOrganization().substring(0, 1);
        }
        return initials;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public void setCountry(final String country) {
        this.country = country;
    }

    public void setCurrencyCode(final String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setEmail(final String email) {
        setEmailAddress(email);
    }

    public void setHomePhone(final String phone) {
        this.homePhone = phone;
    }

    public void setLanguage(final String language) {
        this.language = language;
    }

    public void setNew(final boolean aNew) {
        this.isNew = aNew;
    }

    public void setNote(final String note) {
        this.note = note;
    }

    /**
     * Any ClientModel is compared field by field through DeepEquals.reflectEquals; if reflection
     * throws IllegalAccessException the two count as unequal.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (other instanceof ClientModel) {
            try {
                return DeepEquals.reflectEquals(this, other);
            } catch (final IllegalAccessException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public void setPostalCode(final String postalCode) {
        this.postalCode = postalCode;
    }

    public void setProvince(final String province) {
        this.province = province;
    }

    public void setStreet(final String street) {
        this.street = street;
    }

    /**
     * Always throws, so a ClientModel cannot be a HashMap key or HashSet element.
     */
    @Override
    public int hashCode() {
        throw new AssertionError("HashCode() not defined");
    }

    public void setVatName(final String vatName) {
        this.vatName = vatName;
    }

    public void setVatNumber(final String vatNumber) {
        this.vatNumber = vatNumber;
    }

    @Override
    @NonNull
    public String toString() {
        // Shows only the server id, names and email address.
        return "ClientModel: " + "serverId: " + getServerId() + " f_name: " + getFirstName() + " l_name: " + getLastName() + " email: " + getEmailAddress();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the contract for the Parcel constructor; lateFee, internal, visState and
     * several base-class fields are not written at all.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(getServerId());
        dest.writeString(getOrganization());
        dest.writeString(getEmailAddress());
        dest.writeString(getFirstName());
        dest.writeString(getLastName());
        dest.writeString(this.mobilePhone);
        dest.writeString(this.avatarPhoto);
        dest.writeString(getBusinessPhone());
        dest.writeString(this.homePhone);
        dest.writeString(this.country);
        dest.writeString(this.city);
        dest.writeString(this.currencyCode);
        dest.writeString(this.province);
        dest.writeString(this.street);
        dest.writeString(this.postalCode);
        dest.writeString(this.vatName);
        dest.writeString(this.vatNumber);
        dest.writeString(this.language);
        dest.writeSerializable(this.itemsById);
        dest.writeList(this.existingContactIds);
        dest.writeList(this.items);
        // Written as Serializable, so the map's values must stay Serializable.
        dest.writeSerializable(this.creditBalance);
        // -1 marks a missing date
        dest.writeLong(this.createdDate != null ? this.createdDate.getTime() : -1);
        dest.writeLong(this.updated != null ? this.updated.getTime() : -1);
        dest.writeString(this.note);
        dest.writeByte((byte) (this.deleted ? 1 : 0));
        dest.writeByte((byte) (this.isNew ? 1 : 0));
        // Reminders go last and are written through ParcelUtils, which the constructor mirrors
        // with ParcelUtils.readTypedList.
        ParcelUtils.writeTypedList(dest, lateReminders);
    }
}
