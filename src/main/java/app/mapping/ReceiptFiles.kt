/*
 * Returns the receipts folder under the app's private files directory and creates it on first use.
 */
package app.mapping

import android.content.Context

import java.io.File

object ReceiptFiles {

@JvmStatic
fun getReceiptsDir(appContext: Context): File {
    val filesDir = appContext.filesDir
    val receiptsDir = File(filesDir, "receipts")
    if (!receiptsDir.exists()) {
        receiptsDir.mkdir()
    }
    return receiptsDir
}
}
