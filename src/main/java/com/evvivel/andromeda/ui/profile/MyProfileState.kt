/*
 * Holds the editable profile fields and carries them through a Parcel so they survive activity
 * recreation. The primary constructor takes the owner and super-user flags directly. When a Me is
 * given, it also copies the first name, last name, email and password flag from it, and the other
 * fields start at their defaults. The Parcel constructor calls the primary one with a null Me,
 * then overwrites the fields in exactly the order writeToParcel writes them, so the two must
 * change together.
 */
package com.evvivel.andromeda.ui.profile

import android.os.Parcel
import android.os.Parcelable
import com.evvivel.api2.entities.masterlock.Me

open class MyProfileState(me: Me?, owner: Boolean, superUser: Boolean) : Parcelable {
    var firstName: String = ""
    var lastName: String = ""
    var email: String = ""
        /**
         * Only code inside the class can set email: the init block from the Me, or the Parcel
         * constructor.
         */
        private set
    var isVerified = false
    var phone: String = ""
    var title: String = ""
    var isActive = false
    var company = ""
    var avatarUrl = ""
    var nickname = ""
    /**
     * Stays true unless the Me's profile reports a non-null hasPassword.
     */
    var hasPassword = true

    var isOwner: Boolean = owner
    var isSuperUser = superUser

    init {
        me?.also {
            it.firstName?.also { firstName = it }
            it.lastName?.also { lastName = it }
            it.email?.also { email = it }
            it.profile?.hasPassword?.also { hasPassword = it }
        }
    }

    constructor(parcel: Parcel) : this(null, parcel.readByte() != 0.toByte(), parcel.readByte() != 0.toByte()) {
        parcel.readString()?.also { firstName = it }
        parcel.readString()?.also { lastName = it }
        parcel.readString()?.also { email = it }
        (parcel.readValue(Boolean::class.java.classLoader) as? Boolean)?.also { isVerified = it }
        parcel.readString()?.also { phone = it }
        parcel.readString()?.also { title = it }
        (parcel.readValue(Boolean::class.java.classLoader) as? Boolean)?.also { isActive = it }
        parcel.readString()?.also { company = it }
        parcel.readString()?.also { avatarUrl = it }
        parcel.readString()?.also { nickname = it }
        hasPassword = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Example: isOwner true and isSuperUser false write the bytes 1 then 0, which the Parcel
        // constructor reads back as true and false.
        parcel.writeByte((if (isOwner) 1 else 0).toByte())
        parcel.writeByte((if (isSuperUser) 1 else 0).toByte())
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(email)
        parcel.writeValue(isVerified)
        parcel.writeString(phone)
        parcel.writeString(title)
        parcel.writeValue(isActive)
        parcel.writeString(company)
        parcel.writeString(avatarUrl)
        parcel.writeString(nickname)
        parcel.writeByte((if (hasPassword) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MyProfileState> {
        override fun createFromParcel(parcel: Parcel): MyProfileState {
            return MyProfileState(parcel)
        }

        override fun newArray(size: Int): Array<MyProfileState?> {
            return arrayOfNulls(size)
        }
    }
}
