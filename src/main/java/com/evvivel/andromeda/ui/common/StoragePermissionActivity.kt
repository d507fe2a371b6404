/*
 * Gates storage access behind the write-storage runtime permission. A caller asks
 * hasStoragePermission. If it returns false, the system dialog appears, and once the user grants
 * the permission, onRequestPermissionsResult calls loadContent, so the work continues there.
 */
package com.evvivel.andromeda.ui.common

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Request code that ties the permission result back to this class's own request.
 */
private const val STORAGE_PERMISSION_REQUEST = 7321

/**
 * Toolbar screen that picks files from storage: asks for the storage permission when it is
 * missing and calls loadContent once it is granted.
 */
abstract class StoragePermissionActivity<ContentFragment : Fragment> : ToolbarActivity<ContentFragment>() {

    /**
     * Runs after the user grants the storage permission that hasStoragePermission asked for.
     */
    abstract fun loadContent()

    /**
     * True when the permission is held; otherwise it is requested and false is returned.
     */
    fun hasStoragePermission(): Boolean {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true
        }
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), STORAGE_PERMISSION_REQUEST)
        // The caller should stop here, since the answer arrives later in
        // onRequestPermissionsResult.
        return false
    }

    fun canPickLogo(): Boolean = hasStoragePermission()

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array, as after an interrupted dialog, or a denial leaves loadContent
        // uncalled. Only the first entry is checked because only one permission is requested.
        if (requestCode == STORAGE_PERMISSION_REQUEST && grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContent()
        }
    }
}
