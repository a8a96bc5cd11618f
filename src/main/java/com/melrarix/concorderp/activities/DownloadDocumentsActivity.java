/*
 * Lists the file URLs passed in the intent's documents extra, a JSON array of strings, in a
 * vertical RecyclerView inside a title-less window that spans the full width and wraps its content
 * height. Each row shows the URL's last path segment and attaches onDownloadClicked to its
 * download button. A malformed array is reported through reportJsonError, and the list keeps
 * whatever entries were read before the failure.
 */
package com.melrarix.concorderp.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.AppConstants;
import unnamed.SimpleListAdapter;
import unnamed.ViewHolder;

public class DownloadDocumentsActivity extends CommonBaseActivity {
    public ArrayList<String> fileUrls;
    public RecyclerView recyclerView;
    public String tag = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; requesting a window feature after content is set throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_download_documents);

        fileUrls = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(getIntent().getStringExtra(AppConstants.documents));
            for (int i = 0; i < jsonArray.length(); i++) {
                fileUrls.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            reportJsonError(tag, getIntent().getStringExtra(AppConstants.documents), e.toString());
        }

        // Set after the content view so the window spans the screen width and is only as tall as
        // its list.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        SimpleListAdapter<String> simpleListAdapter = new SimpleListAdapter<String>(this, fileUrls, R.layout.dynamic_layout_documents_download) {
            @Override
            public void bind(ViewHolder holder, String fileName) {
                holder.setText(R.id.file_name, Uri.parse(fileName).getLastPathSegment());
                holder.getView(R.id.download).setOnClickListener(DownloadDocumentsActivity::onDownloadClicked);
            }
        };
        recyclerView.setAdapter(simpleListAdapter);
    }

    private static void onDownloadClicked(View view) {
        // The download button has no action
    }


}
