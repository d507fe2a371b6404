/*
 * Reads a whole asset file as text and closes the stream; any failure, including a null path,
 * prints a trace and returns null.
 */
@file:JvmName("AssetTextReader")

package com.evvivel.enzo.utils

import android.content.res.AssetManager

fun readAssetText(assetManager: AssetManager, filePath: String?): String? {
    return try {
        assetManager.open(filePath!!).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
