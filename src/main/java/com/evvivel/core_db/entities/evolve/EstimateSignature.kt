/*
 * Declares the signatory name as an object embeddable in Room rows and readable from Gson JSON
 * under one key.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo

import com.google.gson.annotations.SerializedName

data class EstimateSignature (
		@ColumnInfo(name = "signatory_name")
		@SerializedName("signatory_name")
		var signatureName: String? = null
)
