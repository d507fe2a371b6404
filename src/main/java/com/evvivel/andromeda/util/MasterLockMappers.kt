/*
 * Builds the API's Me and CompanyInfo entities from a stored client details model through the
 * account mappers, then stamps in values the mappers do not take as input.
 */
package com.evvivel.andromeda.util

import app.account.mapping.CompanyInfoMapper
import app.account.mapping.UserMeMapper
import com.evvivel.api2.entities.masterlock.CompanyInfo
import com.evvivel.api2.entities.masterlock.Me
import com.evvivel.core_db.model.ClientDetailsModel

object MasterLockMappers {
    @JvmStatic
    fun createMe(syncTime: Long, userModel: ClientDetailsModel): Me {
        return UserMeMapper().apply {
            // This sets syncTime on the caller's own model, so the change stays visible after the
            // call, and it happens before toMe reads the model.
            userModel.syncTime = syncTime
        }.toMe(userModel)
    }

    @JvmStatic
    fun createCompanyInfo(userModel: ClientDetailsModel, accountId: String): CompanyInfo = CompanyInfoMapper().toCompanyInfo(userModel).apply {
        // Every id field is overwritten with accountId, including the nested system ones when
        // system is non-null.
        this.id = accountId
        this.accountid = accountId
        this.system?.id = accountId
        this.system?.accountid = accountId
    }
}
