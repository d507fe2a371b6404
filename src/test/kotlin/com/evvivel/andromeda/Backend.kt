package com.evvivel.andromeda

import api.request.ApiServices
import backend.BackendServer

/** The backend stand-in, started once for the test run; the app reaches it through the base-URL setting. */
object Backend {
    val server: BackendServer by lazy {
        BackendServer.start(0).also { System.setProperty(ApiServices.BASE_URL_PROPERTY, it.baseUrl()) }
    }
}
