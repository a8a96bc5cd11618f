/*
 * An RxJava observer that receives a screenshot file of a GRN receipt and shares it. onNext and
 * onError first dismiss the progress dialog that GrnSuccessActivity showed. onError or a null file
 * shows a toast. For a file, it gets a content URI from the app's FileProvider authority, package
 * name plus ".fileprovider". It sends that URI with the receipt text in an ACTION_SEND intent,
 * aimed at WhatsApp or WhatsApp Business when installed, through a chooser. onSubscribe and
 * onComplete do nothing, so the subscription is not kept for disposal.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ShareReceiptObserver implements Observer<File> {
   /**
    * The observer uses this activity for the dialog, the receipt text, the package check and
    * starting the share.
    */
   private final GrnSuccessActivity activity;

   public ShareReceiptObserver(GrnSuccessActivity activity) {
      this.activity = activity;
   }


   @Override
   public void onSubscribe(Disposable d) {
   }

   @Override
   public void onNext(File file) {
      activity.dismissProgressDialog();
      // A null file ends here with a message instead of building an intent.
      if (file == null) {
         Toast.makeText(activity.getApplicationContext(), "Error capturing screenshot", Toast.LENGTH_SHORT).show();
         return;
      }

      PackageManager packageManager = activity.getPackageManager();
      Intent sendIntent;
      try {
         // Get a URI using FileProvider
         Uri fileUri = FileProvider.getUriForFile(activity.getApplicationContext(),
               activity.getApplicationContext().getPackageName() + ".fileprovider", file);

         sendIntent = new Intent();
         sendIntent.setAction(Intent.ACTION_SEND);
         // The generic image type lets any image-capable share target accept the file.
         sendIntent.setType("image/*");
         // The receipt text goes along as a caption next to the image.
         sendIntent.putExtra(Intent.EXTRA_TEXT, activity.receiptText.getText().toString());
         sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
         // Without this flag the receiving app could not open the content URI.
         sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

         // Check if WhatsApp or WhatsApp Business is installed
         if (GrnSuccessActivity.isPackageInstalled(activity, packageManager, "com.whatsapp")) {
            // With a package set, the share goes only to that app. The consumer app is preferred
            // when both are installed. If neither is installed, any app that handles the send
            // intent is offered.
            sendIntent.setPackage("com.whatsapp");
         } else if (GrnSuccessActivity.isPackageInstalled(activity, packageManager, "com.whatsapp.w4b")) {
            sendIntent.setPackage("com.whatsapp.w4b");
         }

         // Start the chooser intent to share the file
         activity.startActivity(Intent.createChooser(sendIntent, "Share receipt"));

      } catch (Exception e) {
         // Catches, for example, getUriForFile rejecting a file outside the provider's configured
         // paths, or no app accepting the intent.
         e.printStackTrace();
         Toast.makeText(activity.getApplicationContext(), "Error occurred: " + e.getMessage(), Toast.LENGTH_SHORT).show();
      }

   }

   @Override
   public void onError(Throwable e) {
      activity.dismissProgressDialog();
      // The throwable's message is not shown; the user sees a fixed text.
      Toast.makeText(activity.getApplicationContext(), "Error Occured", Toast.LENGTH_SHORT).show();
   }

   @Override
   public void onComplete() {
   }
}
