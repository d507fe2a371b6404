/*
 * Copies account and setup objects to and from SharedPreferences string entries under fixed keys.
 * The two object types share the address, city, province/state, postal code, country and currency
 * keys, so saving either one changes what the other reads back for those fields. The services list
 * is flattened into one comma-terminated string on save and split back into a list on read. Each
 * field is written through its own editor with apply().
 */
package app.invoice.repository

import android.content.SharedPreferences
import android.text.TextUtils
import com.evvivel.api2.entities.masterlock.AccountInfo
import com.evvivel.api2.entities.masterlock.SetupPayload

class AccountPreferences(private val preferences: SharedPreferences) {



    /**
     * Every key is read with an empty-string default, so absent keys give "" rather than null.
     */
    fun readAccountInfo(): AccountInfo {
        val mCompanyInfo = AccountInfo()
        mCompanyInfo.name = preferences.getString("BUSINESS_NAME", "")
        mCompanyInfo.street = preferences.getString("ADDRESS", "")
        mCompanyInfo.city = preferences.getString("CITY", "")
        mCompanyInfo.province = preferences.getString("DEFAULT_PROVINCE_KEY", "")
        mCompanyInfo.code = preferences.getString("POSTAL_CODE", "")
        mCompanyInfo.businessPhone = preferences.getString("BUSINESS_PHONE", "")
        mCompanyInfo.mobilePhone = preferences.getString("MOBILE_PHONE", "")
        mCompanyInfo.taxNumber = preferences.getString("TAX_NUM", "")
        mCompanyInfo.taxName = preferences.getString("TAX_NAME", "")
        mCompanyInfo.currencyCode = preferences.getString("DEFAULT_CURRENCY_KEY", "")
        mCompanyInfo.id = preferences.getString("CURRENT_ACCOUNT_ID", "")
        mCompanyInfo.country = preferences.getString("DEFAULT_COUNTRY_KEY", "")
        return mCompanyInfo
    }

    fun readSetupPayload(): SetupPayload {
        val payload = SetupPayload()
        // Unlike the other fields, businessType defaults to null, so an absent key leaves it null.
        payload.businessType = preferences.getString("BUSINESS_TYPE", null)
        payload.street = preferences.getString("ADDRESS", "")
        payload.city = preferences.getString("CITY", "")
        // state reads the same key that AccountInfo.province uses.
        payload.state = preferences.getString("DEFAULT_PROVINCE_KEY", "")
        payload.code = preferences.getString("POSTAL_CODE", "")
        payload.country = preferences.getString("DEFAULT_COUNTRY_KEY", "")
        payload.currencyCode = preferences.getString("DEFAULT_CURRENCY_KEY", "")
        // companyName uses COMPANY_NAME, a different key from the BUSINESS_NAME read by
        // readAccountInfo.
        payload.companyName = preferences.getString("COMPANY_NAME", "")
        payload.email = preferences.getString("EMAIL", "")
        payload.firstName = preferences.getString("FIRST_NAME", "")
        payload.lastName = preferences.getString("LAST_NAME", "")
        val services = ArrayList<String>()
        // The "" default means a missing key yields an empty string here.
        val servicesStr = preferences.getString("SERVICE", "")!!
        // "a,b," splits to ["a","b",""] and the trailing empty piece is dropped, giving ["a","b"];
        // "" becomes an empty array.
        val strings = servicesStr.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (str in strings) {
            // This drops empty inner pieces: "a,,b" keeps only "a" and "b".
            if (!TextUtils.isEmpty(str) && "," != str) {
                services.add(str)
            }
        }
        payload.services = services
        return payload


    }

    /**
     * Writes the same twelve keys that readAccountInfo reads, one apply() per field.
     */
    fun saveAccountInfo(companyInfo: AccountInfo) {
        preferences.edit().putString("BUSINESS_NAME", companyInfo.name).apply()
        preferences.edit().putString("ADDRESS", companyInfo.street).apply()
        preferences.edit().putString("CITY", companyInfo.city).apply()
        preferences.edit().putString("DEFAULT_PROVINCE_KEY", companyInfo.province).apply()
        preferences.edit().putString("POSTAL_CODE", companyInfo.code).apply()
        preferences.edit().putString("BUSINESS_PHONE", companyInfo.businessPhone).apply()
        preferences.edit().putString("MOBILE_PHONE", companyInfo.mobilePhone).apply()
        preferences.edit().putString("TAX_NUM", companyInfo.taxNumber).apply()
        preferences.edit().putString("TAX_NAME", companyInfo.taxName).apply()
        preferences.edit().putString("DEFAULT_CURRENCY_KEY", companyInfo.currencyCode).apply()
        preferences.edit().putString("CURRENT_ACCOUNT_ID", companyInfo.id).apply()
        preferences.edit().putString("DEFAULT_COUNTRY_KEY", companyInfo.country).apply()

    }

    fun saveSetupPayload(payload: SetupPayload) {
        preferences.edit().putString("ADDRESS", payload.street).apply()
        preferences.edit().putString("BUSINESS_TYPE", payload.businessType).apply()
        preferences.edit().putString("CITY", payload.city).apply()
        preferences.edit()
                .putString("DEFAULT_PROVINCE_KEY", payload.state).apply()
        preferences.edit().putString("POSTAL_CODE", payload.code).apply()
        preferences.edit()
                .putString("DEFAULT_CURRENCY_KEY", payload.currencyCode).apply()
        preferences.edit()
                .putString("DEFAULT_COUNTRY_KEY", payload.country).apply()
        preferences.edit().putString("COMPANY_NAME", payload.companyName).apply()
        preferences.edit().putString("EMAIL", payload.email).apply()
        preferences.edit().putString("FIRST_NAME", payload.firstName).apply()
        preferences.edit().putString("LAST_NAME", payload.lastName).apply()
        // companyName is also stored under CURRENT_BUSINESS_NAME, which neither read method uses.
        preferences.edit()
                .putString("CURRENT_BUSINESS_NAME", payload.companyName).apply()

        val stringBuilder = StringBuilder()
        // A null services list throws here, after every field above has already been applied.
        for (service in payload.services!!) {
            // Each service is followed by a comma, so ["a","b"] is stored as "a,b," and an empty
            // list as "".
            stringBuilder.append(service).append(",")
        }
        preferences.edit().putString("SERVICE", stringBuilder.toString()).apply()

    }


}
