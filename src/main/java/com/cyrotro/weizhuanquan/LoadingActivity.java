package com.cyrotro.weizhuanquan;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;

import com.cyrotro.weizhuanquan.util.Constants;

public class LoadingActivity extends Activity {
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width and height are stored in these fields.
		Constants.screenWidth = dm.widthPixels;
		Constants.screenHeight = dm.heightPixels;
		
		// Launch runs after a 1000 ms delay.
		handler.postDelayed(new LaunchRunnable(this), 1000);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.loading, menu);
		return true;
	}

}
