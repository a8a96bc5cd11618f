/*
 * Shows tasks as swipeable pages with matching tabs: onCreate builds a TaskPagerAdapter on the
 * support fragment manager, attaches it to the ViewPager, and then links the TabLayout to that
 * pager.
 */
package com.melrarix.concorderp.activities;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melrarix.concorderp.R;

import unnamed.TaskPagerAdapter;

public class TaskList extends CommonBaseActivity {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TaskPagerAdapter pagerAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new TaskPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        // This call comes after setAdapter, because the tabs are built from the pager's adapter.
        tabLayout.setupWithViewPager(viewPager);
    }
}
