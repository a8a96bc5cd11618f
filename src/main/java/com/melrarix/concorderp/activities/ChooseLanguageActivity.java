/*
 * Lists the languages read from the language_list.json asset. When one is picked, its code is
 * stored in preferences, the locale of the app resources is updated, and the app restarts at
 * SplashScreen in a cleared task so every screen is rebuilt in the new language.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.LanguageAdapter;

public class ChooseLanguageActivity extends CommonBaseActivity {

    public String currentLanguage;
    public RecyclerView languageList;
    public LanguageAdapter languageAdapter;
    public String source;
    public Configuration newConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);
        currentLanguage = getPrefs().getString(AppConstants.languageCode, "");
        source = getIntent().getStringExtra(AppConstants.nextActivityName);
        languageAdapter = new LanguageAdapter(this, this::applyLanguage);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        languageList = findViewById(R.id.language_list);
        languageList.setLayoutManager(layoutManager);
        languageList.setAdapter(languageAdapter);
        // If the asset cannot be parsed or lacks the languages array, the exception is only
        // printed and the list stays empty.
        try {
            String tempString = readAssetFile("language_list.json");
            JSONObject fileObject = new JSONObject(tempString);
            JSONArray languagesArray = fileObject.getJSONArray(AppConstants.languages);
            languageAdapter.setItems(languagesArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter callback passes the chosen language code as an Object, which is cast to String
     * both for storing and for building the Locale.
     */
    private void applyLanguage(Object data)
    {
        getPrefs().edit().putString(AppConstants.languageCode, (String)data).apply();
        newConfig = new Configuration(getResources().getConfiguration());
        newConfig.locale = new Locale((String)data);
        getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());
        Intent intent = new Intent(this, SplashScreen.class);
        // Clearing the task removes every existing activity, so no screen keeps text from the old
        // locale.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();

    }
}
