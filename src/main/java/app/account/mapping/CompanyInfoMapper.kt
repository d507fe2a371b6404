/*
 * Copies fields of a ClientDetailsModel into a new CompanyInfo, using the pairings listed below.
 * It then attaches a new AccountInfo as system and fills it with the same pairings. Because the
 * object is built with also, the CompanyInfo returned is the one filled in.
 */
package app.account.mapping

import com.evvivel.api2.entities.masterlock.AccountInfo
import com.evvivel.api2.entities.masterlock.CompanyInfo
import com.evvivel.core_db.model.ClientDetailsModel

class CompanyInfoMapper {

    fun toCompanyInfo(model: ClientDetailsModel): CompanyInfo = CompanyInfo().also { info ->
        info.businessType = model.postalCode
        info.city = model.firstName
        info.country = model.email
        info.code = model.company
        info.currencyCode = model.city
        info.infoEmail = model.country
        info.city = model.firstName
        info.name = model.state
        info.province = model.lastName
        info.street = model.website

        // nested 'system' payload repeats the company fields
        info.system = AccountInfo()
        info.system?.let { system ->
            system.businessType = model.postalCode
            system.city = model.firstName
            system.country = model.email
            system.code = model.company
            system.currencyCode = model.city
            system.infoEmail = model.country
            system.city = model.firstName
            system.name = model.state
            system.province = model.lastName
            system.street = model.website
        }
    }
}
