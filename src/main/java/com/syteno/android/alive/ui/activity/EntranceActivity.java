package com.syteno.android.alive.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.syteno.android.alive.ui.activity.base.AppManager;
import com.syteno.android.alive.util.BackFlowManager;

/**
 * Entry point for URI intents. It forwards the data and always finishes without showing anything.
 */
public class EntranceActivity extends Activity {

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    Uri data = intent.getData();

    if (data != null) {
      // With no tracked activities, the splash screen starts and receives the URI. Otherwise the
      // running app handles it.
      if (AppManager.getInstance().size() == 0) {
        // The activity has already finish or not start yet
        Intent intentProxy =  new Intent(this, SplashScreenActivity.class);
        intentProxy.setData(data);
        startActivity(intentProxy);
      } else {
        // The activity is still alive
        BackFlowManager.getInstance().dispatchMessage(data);
      }
    }

    finish(); // The entrance should be finished directly
  }
}
