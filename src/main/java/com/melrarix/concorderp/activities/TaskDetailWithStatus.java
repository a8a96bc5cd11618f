/*
 * Shows a full-screen, three-tab view of task lists. The pager holds the task, overdue and
 * completed list fragments in that order, and the tab strip takes its tabs from the pager. The
 * header offers back navigation and a button that replaces this screen with the add-task entry
 * screen.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melrarix.concorderp.R;

import unnamed.TabsPagerAdapter;
import unnamed.TaskListFragment;
import unnamed.OverdueTaskListFragment;
import unnamed.CompletedTaskListFragment;

public class TaskDetailWithStatus extends CommonBaseActivity  {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TabsPagerAdapter pagerAdapter;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_task_detail_with_status);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);

        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager(), this) ;
        pagerAdapter.addFragment(new TaskListFragment());
        pagerAdapter.addFragment(new OverdueTaskListFragment());
        pagerAdapter.addFragment(new CompletedTaskListFragment());

        viewPager.setAdapter(pagerAdapter);
        // A limit of count - 1, here 2, keeps all three pages alive, so switching tabs never
        // recreates a fragment.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        tabLayout.setupWithViewPager(viewPager);
        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);
        findViewById(R.id.task_entry).setOnClickListener(this::openAddTask);

    }

        private void onNavigationClicked(View view) {
      onBackPressed();
}

/**
 * Finishes this screen after starting the entry screen, so pressing back there does not return
 * here.
 */
private void openAddTask(View view) {
    Intent intent = new Intent(TaskDetailWithStatus.this, TaskAddEntryActivity2.class);
    startActivity(intent);
    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    finish();
}

}
