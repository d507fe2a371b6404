/*
 * Stateless helpers used across the app. They turn SparseArray values into a list, build an
 * internal client from saved preferences, and launch camera or gallery pickers for a fragment.
 * They also resolve a picked image URI to a File, show or hide the soft keyboard, and open other
 * apps or their store page. Camera and gallery results return to the fragment's onActivityResult
 * with request codes 1441 and 1443, so callers must check those codes. Preference writes go to the
 * default SharedPreferences through apply, which saves in the background.
 */
package com.evvivel.andromeda.util

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.util.SparseArray
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import app.format.Logger
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.R
import com.evvivel.core_db.model.ClientModel
import java.io.File

object AppUtils {
    /**
     * Exposes the singleton object as a property. It returns the same object, not a new one.
     */
    val instance: AppUtils get() = this

    @JvmStatic
    fun <C> toList(array: SparseArray<C>?): List<C> {
        if (array == null) return emptyList()
        val arrayList = ArrayList<C>(array.size())
        val length = array.size()
        for (i in 0 until length) arrayList.add(array.valueAt(i))
        return arrayList
    }

    @JvmStatic
    fun clientFromPreferences(sharedPreferences: SharedPreferences, internalPrefix: String): ClientModel {
        // Missing names become empty strings. With prefix "Internal" and a stored business name
        // "Shop", the organization is "Internal (Shop)". With no business name stored, it is
        // "Internal ()".
        val client = ClientModel()
        client.setFirstName(sharedPreferences.getString("CURRENT_FIRST_NAME", "") ?: "")
        client.setLastName(sharedPreferences.getString("CURRENT_LAST_NAME", "") ?: "")
        client.setOrganization(internalPrefix + " (" + sharedPreferences.getString("CURRENT_BUSINESS_NAME", "") + ")")
        client.internal = true
        client.setId(-1)
        return client
    }

    @JvmStatic
    fun launchCamera(fragment: Fragment, uri: Uri?, dialog: MaterialDialog?) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The camera app writes the full-size photo to this uri. When uri is null, the camera
        // usually returns only a small thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        fragment.startActivityForResult(intent, 1441)

        // Dismissed after the launch, so the dialog is gone when the user returns.
        dialog?.dismiss()
    }

    @JvmStatic
    fun showImagePicker(context: Context, fragment: Fragment, uri: Uri?) {
        val dialog = MaterialDialog.Builder(context)
                .customView(R.layout.dialog_image_picker, false)
                .canceledOnTouchOutside(true)
                .cancelable(true)
                .autoDismiss(true)
                .show()

        // The builder above sets customView, so the !! holds. Both ids must exist in
        // dialog_image_picker.
        val takePhoto = dialog.customView!!.findViewById<TextView>(R.id.item_take_photo)
        val pickFromGallery = dialog.customView!!.findViewById<TextView>(R.id.item_pick_gallery)

        takePhoto.setOnClickListener { launchCamera(fragment, uri, dialog) }

        pickFromGallery.setOnClickListener {
            val pickPhoto = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            // The result's data carries the picked image URI, which uriToFile can turn into a
            // File.
            fragment.startActivityForResult(pickPhoto, 1443)

            dialog.dismiss()
        }
    }

    private fun recordAppVersion(context: Context) {
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // Stores the integer versionCode. If the lookup of the app's own package fails, the
            // error is logged and nothing is written.
            val version = pInfo.versionCode
            val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
            editor.putInt("last_recorded_app_version", version)
            editor.apply()
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.log("AppUtils", e.message)
        }

    }

    fun uriToFile(contentResolver: ContentResolver, data: Intent): File? {
        // Throws if the result intent carries no URI.
        val selectedImageUri = data.data!!

        val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)

        // If a row is found, its stored path decides the result, and a null path returns null.
        // Only a null cursor, or one with no rows, reaches the fallback below.
        val cursor = contentResolver.query(selectedImageUri, filePathColumn, null, null, null)
        if (cursor != null) {
            if (cursor.count != 0)
                if (cursor.moveToFirst()) {
                    try {
                        val filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                        return if (filePath != null)
                            File(filePath)
                        else
                            null
                    } finally {
                        // Runs on both return paths, so the cursor is closed after the path is
                        // read.
                        cursor.close()
                    }
                }
        }

        // Without a media store row, fall back to the path of the URI itself
        val filePath = if (data.data != null) data.data!!.path else return null
        return if (filePath != null)
            File(filePath)
        else
            null
    }

    fun hideKeyboard(context: Context?, v: View?) {
        if (context != null) {
            val service = context.getSystemService(Context.INPUT_METHOD_SERVICE)

            // Needs the view's window token. With no view, or no input service, nothing happens.
            if (service is InputMethodManager && v != null) {

                service.hideSoftInputFromWindow(v.windowToken, 0)
            }

        }
    }

    fun markReaderAnnouncementSeen(context: Context) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putBoolean("hasSeenReaderAnnouncement", true)
        editor.apply()

        // Records the current app version along with the announcement flag.
        recordAppVersion(context)
    }

    fun launchPackage(context: Context, packageName: String?): Boolean {
        val packageManager = context.packageManager
        var result = false
        try {
            // A null package name throws here. The catch below then leaves the result false.
            val i = packageManager.getLaunchIntentForPackage(packageName!!)
            if (i != null) {
                i.addCategory(Intent.CATEGORY_LAUNCHER)
                context.startActivity(i)
                // True only when the package has a launch intent and startActivity did not throw.
                result = true
            }
        } catch (e: Exception) {
            // ignore exception
        }

        return result
    }

    fun openPlayStore(context: Context, packageName: String) {
        try {
            // The market scheme opens the store app. If no app handles it, the store web page is
            // opened instead.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)))
        } catch (anfe: android.content.ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)))
        }

    }

    fun showKeyboard(context: Context?, v: View?) {
        if (context != null) {
            val service = context.getSystemService(Context.INPUT_METHOD_SERVICE)

            if (service is InputMethodManager && v != null) {

                // SHOW_IMPLICIT is a soft request, so the system may choose not to show the
                // keyboard.
                service.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
            }

        }
    }
}
