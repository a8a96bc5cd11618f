/*
 * When created, it sets its layout and calls appendInFile once with a null view, which passes a
 * fixed string to AppLogger.log and ignores its View argument.
 */
package com.melrarix.concorderp.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.melrarix.concorderp.R;

import org.jetbrains.annotations.Nullable;

import unnamed.AppLogger;

public final class DemoKotlinActivity extends AppCompatActivity {
   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_demo_kotlin);
      this.appendInFile(null);
   }

   public final void appendInFile(@Nullable View view) {
      AppLogger.log("jordan lee");
   }
}
