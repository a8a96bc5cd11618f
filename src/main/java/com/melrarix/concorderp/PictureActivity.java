/*
 * Inflates activity_picture and exposes its img view through the public imageView field; nothing
 * here puts an image into it.
 */
package com.melrarix.concorderp;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class PictureActivity extends AppCompatActivity {
    public ImageView imageView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        // Must follow setContentView, because before the layout is inflated the lookup finds no
        // view and returns null.
        imageView=findViewById(R.id.img);
    }
}
