package com.melrarix.concorderp.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.android.volley.toolbox.ImageRequest;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class DownloadCompanyLogoService extends IntentService{
    public RequestQueue requestQueue;
    public SharedPreferences prefs;
    private static RequestQueue sharedRequestQueue;

    public final String logTag = DownloadCompanyLogoService.class.getSimpleName() + ":";
    public DownloadCompanyLogoService() {
        super("DownloadCompanyLogoService");
    }
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            synchronized (DownloadCompanyLogoService.class) {
                if (sharedRequestQueue == null) {
                    sharedRequestQueue = Volley.newRequestQueue(getApplicationContext());
                }
                requestQueue = sharedRequestQueue;
            }
        }
        return requestQueue;
    }

    public SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        }
        return prefs;
    }
    @Override
    public void onHandleIntent(Intent intent) {
        System.out.println(logTag + "onHandleIntent");
        if (intent == null)
            return;
        String logo_url = intent.getStringExtra("logo_url");
        ImageRequest request = new ImageRequest(logo_url, response -> saveLogo(response),
                0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, DownloadCompanyLogoService::onLogoError);
        getRequestQueue().add(request);
    }



    // Saves a faded copy of the logo to the cache dir and stores its path in the preferences
    private void saveLogo(Bitmap response) {
        System.out.println(logTag + "onResponse");
        // Paint alpha runs from 0 to 255, so 30 draws the logo at about 12% opacity (30/255).
        Bitmap bitmap = withAlpha(response, 30);
        // The file name is fixed, so each download replaces the previous logo.
        File file = new File(getCacheDir(), "company_logo.png");
        if (file.exists()) {
            System.out.println(logTag + "fileexists");
            file.delete();
        }else{
            System.out.println(logTag + "fildowsnoteexists");
        }
        OutputStream fOutput = null;
        try {
            fOutput = new BufferedOutputStream(new FileOutputStream(file));
        } catch (FileNotFoundException e) {
            System.out.println(logTag + "FileNotFoundException");
            e.printStackTrace();
        }
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutput);
        try {
            fOutput.close();
        } catch (IOException e) {
            System.out.println(logTag + "IOException");
            e.printStackTrace();
            file.delete();
            getPrefs().edit().remove("company_logo_path").apply();
            return;
        }
        // The path is stored only after writing. Readers should load the file from this key, not
        // from a fixed name.
        getPrefs().edit().putString("company_logo_path", file.getAbsolutePath()).apply();
    }

    /**
     * Left empty, so a failed download keeps the previous file and preference.
     */
    public static void onLogoError(VolleyError error) {
    }
    // Returns a copy of the bitmap drawn with the given alpha
    public static Bitmap withAlpha(Bitmap srcBitmap, int alpha) {
        Bitmap transparentBitmap = Bitmap.createBitmap(srcBitmap.getWidth(),
                srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(transparentBitmap);
        // The canvas starts fully transparent, so only the faded source pixels show.
        canvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        paint.setAlpha(alpha);
        canvas.drawBitmap(srcBitmap, 0, 0, paint);
        return transparentBitmap;
    }
}
