/*
 * Shows HTML passed in the launching Intent inside a WebView and lets the user share an image
 * captured from the surrounding ScrollView. Pressing the share button opens a progress dialog and
 * captures the view to a File on an IO thread through the inherited saveViewAsJpeg. Back on the
 * main thread, the file is wrapped in a FileProvider content URI and sent through a chooser. When
 * one of two listed messaging packages is installed, the Intent is pinned to it. The dialog is
 * dismissed on both the success and the error path.
 */
package com.melrarix.concorderp.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ScrollView
import android.widget.Toast
import androidx.core.content.FileProvider
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.melrarix.concorderp.R
import java.io.File
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

class WebviewActivity : CommonBaseActivity() {

    private lateinit var webView: WebView
    private lateinit var scrollView: ScrollView
    private lateinit var shareButton: FloatingActionButton


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        webView = findViewById(R.id.webview)
        scrollView = findViewById(R.id.scollView)
        shareButton = findViewById(R.id.share)
        // The page loads only when the "html" extra is present; with a null base URL, relative
        // references in the markup have no real origin to resolve against.
        intent.getStringExtra("html")?.let {
            webView.loadDataWithBaseURL(null, it, "text/html", "UTF-8", null)
        }
        shareButton.setOnClickListener {
            onShareClick(it)
        }
    }

    @SuppressLint("CheckResult")
    private fun onShareClick(view: View){
        showProgressDialog("Please wait...Generating Reciept")
        // Capture runs on the IO scheduler, and results are observed on the main thread because
        // the Toasts, the dialog and startActivity must run there; an exception thrown while
        // capturing skips doOnSuccess and reaches the error consumer instead.
        Single.fromCallable {
            captureReceiptPdf()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                dismissProgressDialog()
                if (it == null) {
                    Toast.makeText(this, "Error capturing screenshot", Toast.LENGTH_SHORT).show()
                }
                val packageManager: PackageManager = this.packageManager
                try {
                    // The authority must match a provider declared as the package name plus
                    // ".fileprovider"; getUriForFile throws when the file lies outside that
                    // provider's configured paths, and the catch below turns that into a Toast.
                    val fileUri: Uri = FileProvider.getUriForFile(
                        this,
                        this.applicationContext.packageName + ".fileprovider",
                        it
                    )

                    "File URI: $fileUri"
                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND
                    intent.type = "image/*"
                    intent.putExtra(Intent.EXTRA_TEXT, "pdf")
                    intent.putExtra(Intent.EXTRA_STREAM, fileUri)     // Add the URI to the Intent
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // Grant temporary read permission to the received app

                    // Check if WhatsApp is installed (optional)
                    if (isAppInstalled(packageManager, "com.whatsapp")) {
                        intent.setPackage("com.whatsapp") // Specify WhatsApp as the desired app
                    } else if (isAppInstalled(packageManager, "com.whatsapp.w4b")) {
                        intent.setPackage("com.whatsapp.w4b") // Try WhatsApp Business
                    }

                    // Show the chooser for the share intent
                    startActivity(Intent.createChooser(intent, "Share receipt"))

                } catch (e: Exception) {
                    e.printStackTrace()
                    "Error occurred while sharing: ${e.message}"
                    Toast.makeText(
                        this,
                        "Error occurred: ${e.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }.subscribe({}, { e ->
                e.printStackTrace()
                dismissProgressDialog()
                Toast.makeText(this, "Error capturing screenshot", Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * Captures the ScrollView that hosts the WebView, under the name "pdf", through the base-class
     * helper; the returned File is what the share URI points to.
     */
    private fun captureReceiptPdf(): File {
        return saveViewAsJpeg(scrollView, "pdf")
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, so reaching the
     * assignment is what marks it installed; on newer Android versions the answer also depends on
     * the app's package-visibility declarations.
     */
    private fun isAppInstalled(packageManager: PackageManager, packageName: String): Boolean {
        var installed = false
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
            installed = true
        } catch (e: PackageManager.NameNotFoundException) {
            // Package is not installed
        }
        return installed
    }
}
