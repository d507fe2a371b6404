/*
 * Works only as a relay. onCreate launches the picker, and onActivityResult copies the choice into
 * the cache and finishes. startForResult lets a fragment open it and receive the path under its
 * own request code.
 */
package com.evvivel.andromeda.ui.logopicker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import java.io.File

/**
 * Opens the system image picker and returns the picked image as a local file path in ARG_IMG_URL,
 * ready for the logo upload.
 */
class LogoPickerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the picker is already open, so launching it again would show a second
        // one.
        if (savedInstanceState == null) {
            val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(pick, REQUEST_PICK)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && uri != null) {
            // The picked content is copied to the cache, since the uploader reads a file.
            val file = File(cacheDir, "logo_" + System.currentTimeMillis())
            contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
            }
            setResult(Activity.RESULT_OK, Intent().putExtra(ARG_IMG_URL, file.absolutePath))
        }
        // Any other outcome, such as a cancel or no data, finishes without setResult, so the
        // caller gets RESULT_CANCELED.
        finish()
    }

    companion object {
        const val ARG_IMG_URL = "ARG_IMG_URL"
        private const val REQUEST_PICK = 1

        fun startForResult(activity: Activity, fragment: Fragment, requestCode: Int) {
            fragment.startActivityForResult(Intent(activity, LogoPickerActivity::class.java), requestCode)
        }
    }
}
