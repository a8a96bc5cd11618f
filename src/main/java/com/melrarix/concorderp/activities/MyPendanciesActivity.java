/*
 * Bottom-aligned dialog-style screen that shows pending items in one or two tabs built from JSON
 * arrays passed as intent extras. The "values" extra feeds the first tab. When "values2" parses, a
 * second tab titled "Other" is added, using a different fragment type. Titles are set after
 * setupWithViewPager, because that call rebuilds the tabs from the pager adapter.
 */
package com.melrarix.concorderp.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melrarix.concorderp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.SlideUpSheetFragment;
import unnamed.BottomSheetModalFragment;
import unnamed.FragmentListPagerAdapter;

public class MyPendanciesActivity
        extends CommonBaseActivity
{
    public JSONArray values;
    public JSONArray values2;
    public String tabTitles[] = new String[]{"My"};
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ArrayList<Fragment> fragments;
    public FragmentListPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pendancies_fragment_layout);
        // Full width and only as tall as the content; onAttachedToWindow then pins the window to
        // the bottom of the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tablayout);
        fragments = new ArrayList<>();

        if (getIntent() != null)
        {
            if (getIntent().hasExtra("values"))
            {
                try
                {
                    // A malformed extra is reported and leaves values null, and the first tab's
                    // fragment still receives it.
                    values = new JSONArray(getIntent().getStringExtra("values"));
                } catch (JSONException e)
                {
                    reportJsonError(logTag, getIntent().getStringExtra("values"), e.toString());
                    e.printStackTrace();
                }
            }
            if (getIntent().hasExtra("values2"))
            {
                try
                {
                    values2 = new JSONArray(getIntent().getStringExtra("values2"));
                } catch (JSONException e)
                {
                    reportJsonError(logTag, getIntent().getStringExtra("values2"), e.toString());
                    e.printStackTrace();
                }
            }
        }
        // values2 decides both the tab titles and the fragment count, which keeps the two in step.
        if (values2 != null)
        {
            tabTitles = new String[]{"My", "Other"};
        }

        fragments.add(new SlideUpSheetFragment("asdad", values));
        if (values2 != null)
        {
            fragments.add(new BottomSheetModalFragment("asdaddf", values2));
        }

        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Bounded by both the title array and the actual tab count, so neither can be indexed past
        // its end.
        for (int i = 0; i < tabTitles.length && i < tabLayout.getTabCount(); i++)
        {
            tabLayout.getTabAt(i).setText(tabTitles[i]);
        }
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
