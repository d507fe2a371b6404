/*
 * Room-mapped contact row with six nullable columns; equality is delegated to
 * DeepEquals.reflectEquals, while hashCode folds the same six fields by hand.
 */
package com.evvivel.core_db.model;

import androidx.room.ColumnInfo;

import app.format.DeepEquals;

public class ContactInfo2 {
    @ColumnInfo(name = "contact_id")
    private Integer contactId;

    @ColumnInfo(name = "email_address")
    private String emailAddress;

    @ColumnInfo(name = "first_name")
    private String firstName;

    @ColumnInfo(name = "last_name")
    private String lastName;

    @ColumnInfo(name = "phone_one")
    private String phoneOne;

    @ColumnInfo(name = "phone_two")
    private String phoneTwo;

    @Override
    public boolean equals(Object o) {
        // Anything that is not a ContactInfo2, null included, returns false without calling the
        // delegate; an IllegalAccessException is printed and also yields false.
        if(o instanceof ContactInfo2) try {
            return DeepEquals.reflectEquals(this, o);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Each null field adds 0 before the next multiply by 31; with contactId 5 and every string
        // null the result is 5 × 31^5 = 143145755.
        int result = contactId != null ? contactId.hashCode() : 0;
        result = 31 * result + (emailAddress != null ? emailAddress.hashCode() : 0);
        result = 31 * result + (firstName != null ? firstName.hashCode() : 0);
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        result = 31 * result + (phoneOne != null ? phoneOne.hashCode() : 0);
        result = 31 * result + (phoneTwo != null ? phoneTwo.hashCode() : 0);
        return result;
    }
}
