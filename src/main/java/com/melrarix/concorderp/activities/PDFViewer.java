/*
 * Displays the PDF named by the "pdf_link" extra, reusing a copy saved under external storage when
 * that copy is newer than the document's date and otherwise downloading it first. onCreate works
 * out the local file and decides between showing and downloading. DownloadTask then runs
 * downloadFile off the main thread before showing the result or a failure toast. The fields
 * pdfFile and pdfLink are set in onCreate and then read by the background download, the
 * post-execute step and the share action, which hands the same local file to other apps through a
 * FileProvider URI.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.pdfview.PDFView;
import com.melrarix.concorderp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.util.Date;
import java.util.Objects;

import unnamed.DateFormatCache;
import unnamed.AppLogger;

public class PDFViewer extends CommonBaseActivity {

    public PDFView pdfView;
    public File pdfFile, storageDir;
    public String pdfLink, fileName;
    public HttpURLConnection conn;
    public Date pdfDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfviewer);

        pdfLink = getIntent().getStringExtra("pdf_link");
        pdfView = findViewById(R.id.pdf_view);
        // Without a "file_name" extra, the name is built from the current time in milliseconds, so
        // no earlier copy matches and the document is always downloaded.
        fileName = System.currentTimeMillis() + ".pdf";
        if (getIntent().hasExtra("file_name"))
            fileName = getIntent().getStringExtra("file_name");

        findViewById(R.id.share).setOnClickListener(this::onNavigationClicked);
        //Directory path to store the downloaded pdf
        storageDir = new File(Environment.getExternalStorageDirectory().getPath() + "/com.melrarix.concorderp/");
        if (!storageDir.exists())
            storageDir.mkdirs();

        System.out.println("Code ===>30   and  " + Build.VERSION.SDK_INT);

        //Create storagedir if it does not exist
        if (!storageDir.exists())
            storageDir.mkdirs();

        pdfFile = new File(storageDir, fileName);
        try {
            if (getIntent().hasExtra("pdf_date"))
                pdfDate = DateFormatCache.getFormat("yyyy-MM-dd HH:mm:ss").parse(Objects.requireNonNull(getIntent().getStringExtra("pdf_date")));
            else
                pdfDate = new Date();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The cached copy is used only if it exists and was modified after pdfDate. Without a
        // "pdf_date" extra, pdfDate is the current time, which is later than any existing file's
        // modification time, so the PDF is downloaded again.
        if (pdfFile.exists() && pdfDate.before(new Date(pdfFile.lastModified()))) {

            pdfView.fromFile(pdfFile).show();
            AppLogger.log("Latest file exist");

        } else {

            new DownloadTask().execute();
            AppLogger.log("Latest file not exist..Downloading");
        }


    }

    private void onNavigationClicked(View view) {
        Intent intentShareFile = new Intent();
        intentShareFile.setAction(Intent.ACTION_SEND);
        intentShareFile.putExtra(Intent.EXTRA_TEXT, pdfFile.getName());
        // The authority must match a FileProvider declared for this package with that suffix, and
        // the file must lie in a path that provider exposes; otherwise getUriForFile throws
        // IllegalArgumentException.
        intentShareFile.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", pdfFile));
        intentShareFile.setType("application/pdf");
        // Grants the receiving app temporary read access to the content URI; without it, the
        // target could not open the shared file.
        intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(Intent.createChooser(intentShareFile, "Share"));
    }

    public class DownloadTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            findViewById(R.id.pb).setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... voids) {
            downloadFile();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            findViewById(R.id.pb).setVisibility(View.GONE);
            // The file's existence is the only success signal, because downloadFile deletes it on
            // any exception.
            if (pdfFile.exists())
                pdfView.fromFile(pdfFile).show();
            else
                Toast.makeText(PDFViewer.this, "Could not download the PDF", Toast.LENGTH_LONG).show();
        }

    }

    public void downloadFile() {
        try {
            //Delete previous file if exists
            if (pdfFile.exists())
                pdfFile.getCanonicalFile().delete();

            System.out.println("Dataaa----> " + pdfFile);
            System.out.println("Link----> " + pdfLink);

            URL url = new URL(pdfLink);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(false);
            conn.connect();
            try (InputStream is = conn.getInputStream();
                 FileOutputStream fos = new FileOutputStream(pdfFile)) {
                // 1048576 is 1024 × 1024, a one-mebibyte buffer. read returns -1 at end of stream,
                // which ends the loop.
                int bufferSize = 1048576;
                byte[] buffer = new byte[bufferSize];
                int len1;
                while ((len1 = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len1);
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An HTTP error status makes getInputStream throw, so this path also covers server
            // errors and removes any partly written file.
            pdfFile.delete();
        }
    }
}
