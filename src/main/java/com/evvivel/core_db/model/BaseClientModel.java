/*
 * Holds the client columns that Room maps by the names given in ColumnInfo, along with fields
 * marked Ignore that are not stored in the table. Some properties have two accessor pairs that
 * write the same field: getId and getServerId share id, and getEmail and getEmailAddress share
 * emailAddress. Strings start out empty rather than null, and getFullName builds a display name
 * when none has been set.
 */
package com.evvivel.core_db.model;

import androidx.room.ColumnInfo;
import androidx.room.Ignore;

/**
 * The client columns that ClientModel and SyncableModel share. The "id" column is the server id.
 */
public class BaseClientModel {
    /**
     * Written by both setId and setServerId, so a change made through one is seen through the
     * other.
     */
    @ColumnInfo(name = "id")
    private int id;
    @ColumnInfo(name = "userid")
    private int userId;
    @ColumnInfo(name = "organization")
    private String organization = "";
    @ColumnInfo(name = "fname")
    private String firstName = "";
    @ColumnInfo(name = "lname")
    private String lastName = "";
    @ColumnInfo(name = "email")
    private String emailAddress = "";
    @ColumnInfo(name = "bus_phone")
    private String businessPhone = "";
    @ColumnInfo(name = "username")
    private String username = "";
    /**
     * Not a column; when nonempty it takes precedence over the name getFullName would otherwise
     * build.
     */
    @Ignore
    private String fullName = "";
    @Ignore
    private String faxNumber = "";
    /**
     * Public and not persisted: language defaults to "en", vatName to empty and internal to false
     * until they are set.
     */
    @Ignore
    public String language = "en";
    @Ignore
    public String vatName = "";
    @Ignore
    public boolean internal = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getServerId() {
        return id;
    }

    public void setServerId(int serverId) {
        this.id = serverId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /**
     * An alias for emailAddress, returning the same value as getEmailAddress.
     */
    public String getEmail() {
        return emailAddress;
    }

    public void setEmail(String email) {
        this.emailAddress = email;
    }

    public String getBusinessPhone() {
        return businessPhone;
    }

    public void setBusinessPhone(String businessPhone) {
        this.businessPhone = businessPhone;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * The full name that was set, or else the first and last names joined by a space.
     */
    public String getFullName() {
        // A null or empty fullName falls through to the built name.
        if (fullName != null && !fullName.isEmpty()) {
            return fullName;
        }
        // Null parts count as empty, and trim removes the joining space when one part is missing.
        // For example, first "Jo" with last null gives "Jo", and both empty give "".
        String first = firstName == null ? "" : firstName;
        String last = lastName == null ? "" : lastName;
        return (first + " " + last).trim();
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFaxNumber() {
        return faxNumber;
    }

    public void setFaxNumber(String faxNumber) {
        this.faxNumber = faxNumber;
    }
}
