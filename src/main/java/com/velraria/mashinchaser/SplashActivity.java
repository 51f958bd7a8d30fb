/*
 * Shows the splash layout and, after 3000 ms, opens the main screen with a slide transition and
 * finishes itself. Back cancels that pending launch and leaves through ExitActivity instead.
 */
package com.velraria.mashinchaser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class SplashActivity extends Activity{
	private Handler myHandler;
	private Runnable myRunnable;
	@Override
	public void onBackPressed() {
		// Cancelling first keeps the delayed launch from opening the main screen after the user
		// has left.
		myHandler.removeCallbacks(myRunnable);
		super.onBackPressed();
		final Intent intent = new Intent(this, ExitActivity.class);
		intent.addCategory(Intent.CATEGORY_HOME);
		// FLAG_ACTIVITY_CLEAR_TASK clears the task that ExitActivity starts in before it runs.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP| Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_NO_ANIMATION| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
	
	private void clearSound() {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_splass);
		
		myHandler = new Handler();
		myRunnable = new Runnable() {
			
			@Override
			public void run() {
				startActivity(new Intent(SplashActivity.this, MashinChaserHenshinActivity.class));
				overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
				SplashActivity.this.finish();
			}
		};
		
		myHandler.postDelayed(myRunnable, 3000);
	}

	@Override
	protected void onDestroy() {
		// A destroyed splash, say on rotation, leaves no launch behind.
		myHandler.removeCallbacks(myRunnable);
		super.onDestroy();
	}
}
