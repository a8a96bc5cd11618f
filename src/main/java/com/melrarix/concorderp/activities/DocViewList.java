/*
 * Shows activity_doc_view_list as its content view and adds no behaviour beyond the inherited base
 * activity.
 */
package com.melrarix.concorderp.activities;

import android.os.Bundle;

import com.melrarix.concorderp.R;

public class DocViewList extends CommonBaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_view_list);
    }
}
