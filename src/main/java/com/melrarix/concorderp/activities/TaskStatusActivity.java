/*
 * Shows the fixed task-status layout on top of the shared base-activity behaviour, with no logic
 * of its own.
 */
package com.melrarix.concorderp.activities;

import android.os.Bundle;

import com.melrarix.concorderp.R;

public class TaskStatusActivity extends CommonBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_status);
    }
}
