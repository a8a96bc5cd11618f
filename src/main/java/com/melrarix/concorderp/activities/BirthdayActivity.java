/*
 * Shows a birthday screen with a burst of confetti and a greeting for the employee named in the
 * launching intent. The greeting is looked up in the birthdaywishes.json asset under the stored
 * client id; when that id is not present, the title keeps its layout text and no slide-in
 * animation runs.
 */
package com.melrarix.concorderp.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.melrarix.concorderp.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;

public class BirthdayActivity extends CommonBaseActivity {
    public KonfettiView konfettiView;
    public TextView titleView;
    public String wishMessage;
    public String employeeName;
    public String wishKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday);
        titleView = findViewById(R.id.title);
        employeeName = getIntent().getStringExtra(AppConstants.employeeName);
        konfettiView = findViewById(R.id.viewKonfetti);
        // Red, blue and yellow rectangles and circles fly in any direction from 0 to 359 degrees
        // at speed 1 to 5, fade out, and live 5000 ms. They come from a band 50 px above the top
        // edge, streaming 300 particles per second for 3000 ms.
        konfettiView.build()
                .addColors(Color.RED, Color.BLUE, Color.YELLOW)
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(5000L)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .setPosition(konfettiView.getWidth() / 2, konfettiView.getWidth() + 50f, -50f, -50f)
                .streamFor(300, 3000L);
        wishKey = getPrefs().getString(AppConstants.clientIdKey, "");
        try {
            JSONObject json = new JSONObject(readAssetFile("birthdaywishes.json"));
                if (json.has(wishKey)) {
                    wishMessage = json.getString(wishKey);
                    // The greeting is "Dear", the employee name, then the wish on the next line.
                    titleView.setText(getString(R.string.dear) + " " + employeeName + "\n" + wishMessage);
                    Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
                    titleView.startAnimation(slideIn);
                }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8; an
     * IOException is logged and null is returned.
     */
    @Override
    public String readAssetFile(String fileName) {
        try {
            InputStream is = getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            return new String (buffer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }



}
