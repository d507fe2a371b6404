/*
 * Keeps expense receipt images as files in the receipts directory and mirrors them with the
 * server. Each file gets one row in the Receipt table pointing to its URI. Downloads and uploads
 * delete the expense's old row before inserting, so these methods leave one row per expense.
 * removeReceiptFile clears only the local copy; deleteReceipt clears it only after the server
 * accepts.
 */
package app.invoice.repository

import android.content.Context
import android.graphics.Bitmap
import api.request.ApiRequestManager
import app.abilities.MeManager
import app.mapping.ImageParts
import app.mapping.ReceiptFiles.getReceiptsDir
import com.evvivel.core_db.db.dao.ReceiptDao
import com.evvivel.core_db.entities.evolve.Receipt
import com.evvivel.core_db.model.ReceiptFinder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/**
 * Receipt images of expenses: kept as receipts/receipt_<expense id>.jpg and listed in the Receipt table.
 */
class ReceiptRepository(
    private val apiRequestManager: ApiRequestManager,
    private val meManager: MeManager,
    private val receiptDao: ReceiptDao,
    private val context: Context
) : BaseRepository(meManager, context) {

    /**
     * For example, expense 17 maps to receipt_17.jpg.
     */
    private fun receiptFile(expenseId: Int) = File(getReceiptsDir(context), "receipt_$expenseId.jpg")

    fun getReceiptFile(expenseServerId: Int): File? = ReceiptFinder(expenseServerId, getReceiptsDir(context)).findReceiptFile()

    /** Downloads the receipt image into the receipts directory. */
    suspend fun downloadReceipt(serverId: Int, scope: CoroutineScope): File? {
        val accountId = meManager.fetchAccountId() ?: return null.also { resetRequestError(apiRequestManager, TAG) }
        return requestOrDefault(apiRequestManager, { apiRequestManager.evolveHttp.getReceiptImage(accountId, serverId.toLong()) }, null) { body ->
            val file = receiptFile(serverId)
            // The body is streamed into the file, overwriting any earlier one, and use closes both
            // streams.
            body.byteStream().use { input -> FileOutputStream(file).use { input.copyTo(it) } }
            receiptDao.deleteByExpenseId(serverId)
            // The row stores the file as a URI string, not a path.
            receiptDao.insert(Receipt(serverId, file.toURI().toString()))
            file
        }
    }

    suspend fun getReceiptFromApi(id: Int, scope: CoroutineScope): File? = downloadReceipt(id, scope)

    /** Stores the bitmap as the expense's receipt file and uploads it. */
    suspend fun uploadReceipt(bitmap: Bitmap, expenseId: Int, scope: CoroutineScope): Boolean {
        val file = receiptFile(expenseId)
        // The JPEG at quality 90 and its row are written before the account check, so the local
        // receipt stays even when the upload is never sent or fails.
        withContext(Dispatchers.IO) {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            receiptDao.deleteByExpenseId(expenseId)
            receiptDao.insert(Receipt(expenseId, file.toURI().toString()))
        }
        val accountId = meManager.fetchAccountId() ?: return false.also { resetRequestError(apiRequestManager, TAG) }
        return requestOrDefault(apiRequestManager, {
            // The expense id goes both into the path and as the text part beside the image.
            apiRequestManager.evolveHttp.putReceiptImage(accountId, expenseId.toLong(), expenseId.toString(), ImageParts.createImagePart(file))
        }, false) { true }
    }

    /** Removes the local receipt file and its row. */
    suspend fun removeReceiptFile(receiptId: Int, scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            // The server copy is untouched; the id serves as the expense id for both the file
            // lookup and the row removal.
            getReceiptFile(receiptId)?.delete()
            receiptDao.deleteByExpenseId(receiptId)
        }
    }

    /** Deletes the receipt on the server and locally. */
    suspend fun deleteReceipt(expenseId: Int?, scope: CoroutineScope): Boolean {
        if (expenseId == null) return false
        val accountId = meManager.fetchAccountId() ?: return false.also { resetRequestError(apiRequestManager, TAG) }
        return requestOrDefault(apiRequestManager, { apiRequestManager.evolveHttp.deleteReceiptImage(accountId, expenseId.toLong()) }, false) {
            getReceiptFile(expenseId)?.delete()
            receiptDao.deleteByExpenseId(expenseId)
            true
        }
    }

    companion object {
        private const val TAG = "ReceiptRepository"
    }
}
