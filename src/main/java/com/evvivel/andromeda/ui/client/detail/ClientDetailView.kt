package com.evvivel.andromeda.ui.client.detail

import com.evvivel.andromeda.ui.common.Presenter
import android.content.res.Resources
import app.di.DependencyProvider
import app.format.StringUtils
import app.invoice.repository.ClientRepository
import app.mapping.ConnectivityManager2
import app.net.response.ResultCallbacks
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.RegionNameResolver
import com.evvivel.core_db.model.ClientModel
import okhttp3.ResponseBody
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Response

interface ClientDetailView : Presenter {
    fun showNoPhoneAppMessage()
    fun onCallClicked()
    fun showNoMapAppMessage()
    fun showNoEmailAppMessage()
    fun onPhoneNumberClicked(phoneNumber: String)
    fun onViewCreditsClicked()
    fun onStop()
    fun onDeleteClicked()
    fun showClientId()
    fun onEmailClicked(email: String)
    fun onAddressClicked(address: String)
    fun onViewDetached()
    fun onEditClicked()
}
