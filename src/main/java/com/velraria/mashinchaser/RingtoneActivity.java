/*
 * Shows a grid of ringtone names and images from DataCollection and plays the raw sound at the
 * tapped position. Each tap first releases the current MediaPlayer and builds a fresh one, so only
 * one sound plays at a time and setDataSource always runs on a new, idle player.
 */
package com.velraria.mashinchaser;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.velraria.mashinchaser.adapter.AllAdapter;
import com.velraria.mashinchaser.util.DataCollection;

/**
 * Ringtone screen. A grid of the sounds in DataCollection; tapping entry i plays soundRingtone[i],
 * stopping the sound before it.
 */
public class RingtoneActivity extends Activity {

	MediaPlayer mpRingtone = new MediaPlayer();

	/**
	 * A released MediaPlayer can't be used again, so the field is replaced at once and always
	 * holds a fresh, unprepared player.
	 */
	private void clearSound() {
		mpRingtone.release();
		mpRingtone = new MediaPlayer();
	}

	@Override
	protected void onDestroy() {
		mpRingtone.release();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		clearSound();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ringtone);
		GridView gvRingtone = findViewById(R.id.lvGrid);
		gvRingtone.setAdapter(new AllAdapter(DataCollection.imShow, this, DataCollection.nameRingtone, 2));
		gvRingtone.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				playRingtone(position);
			}
		});
	}

	private void playRingtone(int position) {
		clearSound();
		// The grid position indexes soundRingtone directly, so the grid's entries and
		// soundRingtone must keep the same length and order.
		Uri uri = Uri.parse("android.resource://" + getPackageName() + "/"
				+ DataCollection.soundRingtone[position]);
		try {
			mpRingtone.setDataSource(getApplicationContext(), uri);
			mpRingtone.prepare();
			mpRingtone.start();
		} catch (Exception e) {
		}
	}
}
