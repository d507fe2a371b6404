/*
 * Turns the server's gateway connection list into GatewayModel entries. fetchGatewayList resolves
 * the account id and makes the request. getGateways, fetchGateways and canEnableOnlinePayments all
 * build on it and treat a null list as no gateways.
 */
package app.invoice.repository

import android.content.Context
import api.request.ApiRequestManager
import app.abilities.MeManager
import com.evvivel.core_db.entities.evolve.GatewayList
import com.evvivel.core_db.model.GatewayModel
import kotlinx.coroutines.CoroutineScope

class GatewayRepository(
    private val apiRequestManager: ApiRequestManager,
    private val meManager: MeManager,
    appContext: Context
) : BaseRepository(meManager, appContext) {

    /** The account's gateway connections as the server lists them; null when they cannot be read. */
    suspend fun fetchGatewayList(accountId: String?, scope: CoroutineScope): GatewayList? {
        // A given accountId is used as is; otherwise the cached one is fetched. If that is missing
        // too, resetRequestError runs and null is returned.
        val id = accountId ?: meManager.fetchAccountId() ?: return null.also { resetRequestError(apiRequestManager, TAG) }
        return requestOrDefault(apiRequestManager, { apiRequestManager.evolveHttp.getGateways(id) }, null) { it }
    }

    /** One model per connected gateway (fbpay, stripe, paypal). */
    suspend fun getGateways(scope: CoroutineScope): List<GatewayModel> {
        val list = fetchGatewayList(null, scope) ?: return emptyList()
        val gateways = ArrayList<GatewayModel>()
        // One connection may add up to three models, in the order fbpay, stripe, paypal.
        list.gatewayConnections?.forEach { connection ->
            connection.fbpay?.let {
                // A missing tosAccepted counts as false.
                gateways.add(GatewayModel(name = "fbpay", connectionId = it.id, tosAccepted = it.tosAccepted ?: false,
                    achEnabled = it.bankTransferEnabled, currencies = it.currencies?.toTypedArray()))
            }
            connection.stripe?.let {
                gateways.add(GatewayModel(name = "stripe", connectionId = it.id,
                    achEnabled = it.bankTransferEnabled, currencies = it.currencies?.filterNotNull()?.toTypedArray()))
            }
            connection.paypal?.let {
                gateways.add(GatewayModel(name = "paypal", connectionId = it.id, currencies = it.currencies?.toTypedArray()))
            }
        }
        return gateways
    }

    suspend fun fetchGateways(scope: CoroutineScope): List<GatewayModel> = getGateways(scope)

    /** True when the server lists the account's gateway connections, so one can be set up. */
    suspend fun canEnableOnlinePayments(scope: CoroutineScope): Boolean =
        fetchGatewayList(null, scope)?.gatewayConnections != null

    companion object {
        private const val TAG = "GatewayRepository"
    }
}
