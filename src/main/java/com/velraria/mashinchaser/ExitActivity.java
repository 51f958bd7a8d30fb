/*
 * Blank activity that, on creation, runs its own back handling, which moves the task to the back
 * and finishes it.
 */
package com.velraria.mashinchaser;

import android.app.Activity;
import android.os.Bundle;

public class ExitActivity extends Activity{
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		moveTaskToBack(true);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onBackPressed();
	}
}
