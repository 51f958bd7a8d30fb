/*
 * Runs a sound-effect screen with gun, tunnel and car buttons. Each press starts a chain of raw
 * sounds on the shared mpOther player, and each sound's completion listener either starts the next
 * one or re-enables buttons. The flags firstRun, firstRunCar and statusInsert, together with
 * clickGun, decide which chain a press starts. defaultData resets them, and resetAll sets them
 * once a car insert ends. The first gun press reveals the car button, and a grid pick fades a car
 * in and plays a four-step insert. After that, gun and tunnel unlock the weapon, idle and attack
 * sequences, and an ad is scheduled 30 seconds after each insert.
 */
package com.velraria.mashinchaser;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizLogLevel;
import com.velraria.mashinchaser.adapter.AllAdapter;
import com.velraria.mashinchaser.util.AppController;
import com.velraria.mashinchaser.util.AppController.TrackerName;
import com.velraria.mashinchaser.util.DataCollection;

import java.io.IOException;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.ArrayList;

public class MashinChaserHenshinActivity extends Activity {
	
	ImageView btnCar, imCar, imGun, imTunel,btnReset;
	RelativeLayout btnTunnel, btnGun;
	GridView gvCar;
	/**
	 * firstRun means the next gun press plays break_up. statusInsert means a car insert has
	 * finished. firstRunCar means the next pick inserts without the out-car step. statusGridActive
	 * means the car grid is open.
	 */
	Boolean firstRun=true, statusGridActive=false, statusInsert=false, firstRunCar=true;
	/**
	 * Holds the resource URI last built by any sound method; each one overwrites it before
	 * loading.
	 */
	Uri mUri;
	/**
	 * Each handler and runnable pair is replaced when used, so removeCallbacks only reaches the
	 * pair stored here at that moment.
	 */
	private Handler myHandlerAds, myHandlerTunel, myHandlerGun;
	private Runnable myRunnableAds, myRunnableTunel, myRunnableGun;
	/**
	 * Flips between 0 and 1 on each gun press made while no car is inserted; soundNoCar reads it
	 * to choose between two sounds.
	 */
	int clickGun=0;
	String LOG_TAG = "AdsHenshinBelt";
	/**
	 * Plays one effect at a time: every sound method releases it and makes a new player before
	 * loading, which cuts off the effect before.
	 */
	MediaPlayer mpOther = new MediaPlayer();
	/**
	 * Carries only the looping idle sound, kept apart from mpOther so effects can start without
	 * ending the loop; soundAttact and clearSound stop it.
	 */
	MediaPlayer mpWaiting = new MediaPlayer();
	 /**
	  * Static list of live instances for finishAll; onCreate adds to it and onDestroy removes from
	  * it.
	  */
	 private static ArrayList<MashinChaserHenshinActivity> activities =
		        new ArrayList<MashinChaserHenshinActivity>();
	    AdView adView;
	    /**
	     * Kept so the logo button can pass the same bundle when it re-runs onCreate.
	     */
	    Bundle bunSaved;
	    
	    /**
	     * Finishes every instance still listed; each one then leaves the list in its own
	     * onDestroy.
	     */
	    public static void finishAll() {
	        for (Activity activity : activities) {
		          activity.finish();
		        }
		      }

	/**
	 * Stops both players and swaps in fresh unprepared ones, which also drops their completion
	 * listeners, so no queued step or idle loop runs afterwards.
	 */
	private void clearSound() {
		if (mpOther.isPlaying()) {
			mpOther.reset();
		}
		mpOther.release();
		mpOther = new MediaPlayer();

		if (mpWaiting.isPlaying()) {
			mpWaiting.reset();
		}
		mpWaiting.release();
		mpWaiting = new MediaPlayer();

	}

	/**
	 * Returns to the start state: no car chosen, gun not yet fired, car button hidden until
	 * break_up ends, and tunnel disabled until the idle loop enables it.
	 */
	private void defaultData() {
		btnTunnel.setEnabled(false);
		firstRun = true;
		statusInsert = false;
		selectCar = 0;
		selectTempCar = 0;
		statusGridActive = false;
		firstRunCar = true;
		clickGun=0;
		imTunel.setImageResource(R.drawable.im_tunel_normal);
		imGun.setImageResource(R.drawable.im_gun_normal);
		btnCar.setImageResource(R.drawable.ic_car_viral_bat);
		
		btnCar.setVisibility(View.GONE);
		gvCar.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() { 
		// A pending ad is cancelled in both branches, so closing the grid also drops it.
		myHandlerAds.removeCallbacks(myRunnableAds);
		// With the grid open, back only closes it and the activity stays.
		if (statusGridActive) {
			gvCar.setVisibility(View.GONE);
			statusGridActive=false;
		}else{
			clearSound();
			super.onBackPressed();
			// Leaves through ExitActivity started in a new task, which at once sends the task to
			// the back and finishes.
			final Intent intent = new Intent(this, ExitActivity.class);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP| Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * The logo button calls this again, which reapplies defaultData, releases and rebuilds the
	 * players and handlers, rewires every listener and requests a new banner.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bunSaved = savedInstanceState;
		// The logo calls onCreate again, so the screen is registered only once.
		if (!activities.contains(this)) {
			activities.add(this);
		}
		// setDefaultUncaughtExceptionHandler is static, so this sets the handler for every thread
		// in the process, not only the current one.
		Thread.currentThread().setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler());
		// On a re-run this inflates fresh views, so each findViewById below replaces the old
		// references and every listener must be set again.
		setContentView(R.layout.layout_break_gunner);
		btnTunnel = findViewById(R.id.btn_tunel);
		btnGun = findViewById(R.id.btn_gun);
		btnCar = findViewById(R.id.btn_car);
		imTunel = findViewById(R.id.im_tunel);
		imCar = findViewById(R.id.im_car);
		imGun = findViewById(R.id.im_gun);
		gvCar = findViewById(R.id.lvGrid);
		btnReset = findViewById(R.id.iv_logo);
		
		// Must run after the views are found, because it touches btnTunnel, the images, btnCar and
		// gvCar.
		defaultData();
		// A grid position indexes showImage, and the same index is later used for carInsert and
		// both insert sound arrays, so each array needs an entry for every position.
		AllAdapter adapCar = new AllAdapter(DataCollection.showImage, this, DataCollection.nameCar, 0);
		gvCar.setAdapter(adapCar);
		gvCar.setVisibility(View.GONE);

		alphaShow = AnimationUtils.loadAnimation(this, R.anim.alpha_show);
		alphaOff = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
		alphaShow.setAnimationListener(alphaShowCarAnimList);
		alphaOff.setAnimationListener(alphaOffAnimList);
		// Runs on the car image at start the same fade-out animation that outCar uses.
		imCar.startAnimation(alphaOff);

		btnCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opening the picker cancels a pending ad, so it cannot appear over the grid.
				statusGridActive=true;
				myHandlerAds.removeCallbacks(myRunnableAds);
				gvCar.setVisibility(View.VISIBLE);
			}
		});
		gvCar.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				statusGridActive=false;
				selectCar = position;
				btnCar.setImageResource(DataCollection.showImage[selectCar]);
				gvCar.setVisibility(View.GONE);
				
				// All three buttons stay off until resetAll, which re-enables car and gun once the
				// insert sequence finishes.
				btnCar.setEnabled(false);
				btnGun.setEnabled(false);
				btnTunnel.setEnabled(false);
				// Stops the idle loop and any sound still playing, so neither re-enables a button.
				clearSound();
				
				// The first pick inserts directly; later picks first fade out the previous car and
				// play out_car.
				if (firstRunCar) {
					insertCar();
				}else {
					outCar();
				}

			}
		
		});
		
		// Releasing here cuts off any sound from before a logo re-run; the new players have no
		// listeners, so no old chain continues.
		mpOther.release();
		mpOther = new MediaPlayer();
		mpWaiting.release();
		mpWaiting = new MediaPlayer();
		
		// These no-op runnables give onBackPressed, the car button and the logo a non-null pair to
		// cancel before resetAll schedules a real ad.
		myHandlerAds = new Handler();
		myRunnableAds = new Runnable() {
			
			@Override
			public void run() {
			}
		};
		myHandlerTunel = new Handler();
		myRunnableTunel = new Runnable() {
			
			@Override
			public void run() {
				
			}
		};
		myHandlerGun = new Handler();
		myRunnableGun = new Runnable() {
			
			@Override
			public void run() {
				
			}
		};
		adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        btnReset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancels the pending ad and re-runs onCreate, which resets the state and rebuilds
				// the screen in place.
				myHandlerAds.removeCallbacks(myRunnableAds);
				onCreate(bunSaved);
			}
		});
		
		
		
		btnTunnel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				btnGun.setEnabled(false);
				btnTunnel.setEnabled(false);
				imTunel.setImageResource(R.drawable.im_tunel_click);
				// A fresh handler on each press restores the normal tunnel image after 500 ms;
				// posts from earlier presses still run and restore it too.
				myHandlerTunel = new Handler();
				myRunnableTunel = new Runnable() {
					
					@Override
					public void run() {
						imTunel.setImageResource(R.drawable.im_tunel_normal);						
					}
				};
				myHandlerTunel.postDelayed(myRunnableTunel,500);
				// With a car inserted, the tunnel plays the three-step attack; otherwise it plays
				// a no-car sound chosen by clickGun, which re-enables both buttons when it ends.
				if (statusInsert) {
					soundAttact(0);
				}else {
					soundNoCar(false);
				}
			}
		});
		btnGun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnGun.setEnabled(false);
				btnTunnel.setEnabled(false);
				imGun.setImageResource(R.drawable.im_gun_click);
				myHandlerGun = new Handler();
				myRunnableGun = new Runnable() {
					
					@Override
					public void run() {
						imGun.setImageResource(R.drawable.im_gun_normal);						
					}
				};
				myHandlerGun.postDelayed(myRunnableGun,500);
				// The first gun press plays break_up, whose completion reveals the car button;
				// resetAll also clears firstRun, so after an insert this branch never runs.
				if (firstRun) {
					firstRun = false;
					soundBreakUp();
				} else {
					if (statusInsert) {
						soundGunWithCar();
					} else {
						soundNoCar(true);
						// soundNoCar has already read clickGun, so the flip affects the next
						// press. Example: from 0, this press plays animate and flips to 1, and the
						// next plays torneng and flips back to 0.
						if (clickGun==0) {
							clickGun=1;
						}else {
							clickGun=0;
						}
					}

				}
			}
		});
		
		RelativeLayout btnShare = findViewById(R.id.rl_share);
		RelativeLayout btnRingtone = findViewById(R.id.rl_ringtone);
		
		btnShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goToShare();
			}
		});
		btnRingtone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goToRingtone();
			}
		});
		
		//analytic
		 Tracker t = ((AppController) getApplication()).getTracker(
			        TrackerName.APP_TRACKER);
			    // Records a screen view and turns on advertising-ID collection for this tracker.
			    t.setScreenName("Break Gunner");
			    t.send(new HitBuilders.AppViewBuilder().build());
			    t.enableAdvertisingIdCollection(true);
	}
	private void goToRingtone() {
		Intent ringtone = new Intent(this, RingtoneActivity.class);
		startActivity(ringtone);
		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
	}
	private void goToShare() {
		// Plain-text share offered through a chooser, so the user picks the target app.
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "Check out ~ Break Gunner Mashin Chaser Henshin ~ : http://share.example/app or visit to http://studio.example";
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Drive Henshin Belt");
		startActivity(Intent.createChooser(sharingIntent, "Share using"));
	}
	@Override
	public void onDestroy() {
	  // Releasing both players keeps any completion listener from firing after destroy.
	  super.onDestroy();
	  activities.remove(this);
	  myHandlerAds.removeCallbacks(myRunnableAds);
	  mpOther.release();
	  mpWaiting.release();
	  AdBuddiz.onDestroy();
	  if (adView != null) {
	        adView.destroy();
	    }
	}

	@Override
	public void onPause() {
		if (adView!=null) {
            adView.pause();
        }
		super.onPause();
	}
	@Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

	private void waitingTunelClick() {
		// Re-enabling here on every pass keeps the tunnel usable for as long as the idle sound
		// loops.
		btnTunnel.setEnabled(true);
		// Each pass replaces mpWaiting, so each completion starts a new player that plays idle
		// again.
		mpWaiting.release();
		mpWaiting = new MediaPlayer();
		mUri = Uri.parse("android.resource://" + getPackageName() + "/"
				+ R.raw.idle);

		try {
			mpWaiting.setDataSource(getApplicationContext(), mUri);
			mpWaiting.prepare();
			
			// loops the waiting sound until the tunnel button is pressed
			mpWaiting.setOnCompletionListener(new OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					waitingTunelClick();
				}
			});
			mpWaiting.start();
		} catch (Exception e) {
		}
	}

	/**
	 * clickGun 0 gives animate for the gun or tunal for the tunnel, and 1 gives torneng or
	 * plittle; tunnel presses read clickGun but never flip it.
	 */
	private void soundNoCar(Boolean gun) {
		mpOther.release();
		mpOther = new MediaPlayer();
		switch (clickGun) {
		case 0:
			if (gun) {
				mUri = Uri.parse("android.resource://" + getPackageName() + "/"
						+ R.raw.animate); // animate
			}else {
				mUri = Uri.parse("android.resource://" + getPackageName() + "/"
						+ R.raw.tunal); // tunal
			}
			break;
		case 1:
			if (gun) {
				mUri = Uri.parse("android.resource://" + getPackageName() + "/"
						+ R.raw.torneng); // torneng
			}else {
				mUri = Uri.parse("android.resource://" + getPackageName() + "/"
						+ R.raw.plittle); // plittle
			}
			break;
			
		}
		// If loading throws, the exception is dropped and the listener never runs, so the buttons
		// the caller disabled stay disabled.
		try {
			mpOther.setDataSource(getApplicationContext(), mUri);
			mpOther.prepare();
			mpOther.setOnCompletionListener(new OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					btnGun.setEnabled(true);
					btnTunnel.setEnabled(true);
				}
			});
			mpOther.start();
		} catch (Exception e) {
		}
	}

	private void soundBreakUp() {
		mpOther.release();
		mpOther = new MediaPlayer();
		mUri = Uri.parse("android.resource://" + getPackageName() + "/"
				+ R.raw.break_up); // BreakUp
		try {
			mpOther.setDataSource(getApplicationContext(), mUri);
			mpOther.prepare();
			mpOther.setOnCompletionListener(new OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					btnGun.setEnabled(true);
					btnTunnel.setEnabled(true);
					// The only place the car button becomes visible.
					btnCar.setVisibility(View.VISIBLE);
				}
			});
			mpOther.start();
		} catch (Exception e) {
		}
	}

	private void outCar() {
		// selectTempCar still holds the previously inserted car while selectCar already holds the
		// new pick. Example: with car 2 in and 5 picked, this fades out carInsert[2], then
		// insertCar switches to 5.
		imCar.setImageResource(DataCollection.carInsert[selectTempCar]);
		imCar.startAnimation(alphaOff);

		mpOther.release();
		mpOther = new MediaPlayer();
		mUri = Uri.parse("android.resource://" + getPackageName() + "/"
				+ R.raw.out_car); // Out car

		try {
			mpOther.setDataSource(getApplicationContext(), mUri);
			mpOther.prepare();
			mpOther.setOnCompletionListener(new OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					// The new car goes in only after out_car has ended.
					insertCar();
				}
			});
			mpOther.start();
		} catch (Exception e) {
		}
	}

	int selectCar = 0;
	int selectTempCar = 0;
	Animation alphaShow, alphaOff;

	AnimationListener alphaShowCarAnimList = new AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			
		}
	};

	AnimationListener alphaOffAnimList = new AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {

		}
	};

	private void soundGunWithCar() {
		mpOther.release();
		mpOther = new MediaPlayer();
		mUri = Uri.parse("android.resource://" + getPackageName() + "/"
				+ R.raw.weapon_ready);
		try {
			mpOther.setDataSource(getApplicationContext(), mUri);
			mpOther.prepare();
			// Completion starts the idle loop, which is what enables the tunnel.
			mpOther.setOnCompletionListener(new OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					waitingTunelClick();
				}
			});
			mpOther.start();
		} catch (Exception e) {
		}
	}

	// plays the insert sequence step by step; the last step ends in resetAll()
	private void soundInsertCar(final int id) {
		mpOther.release();
		mpOther = new MediaPlayer();

		// Steps 0 and 1 are the same for every car; steps 2 and 3 take the picked car's intro and
		// finish sounds by selectCar.
		switch (id) {
		case 0:
			mUri = Uri.parse("android.resource://" + getPackageName() + "/"
					+ R.raw.proggess);
			break;
		case 1:
			mUri = Uri.parse("android.resource://" + getPackageName() + "/2131099655");
			break;
		case 2:
			mUri = Uri.parse("android.resource://" + getPackageName() + "/"
					+ DataCollection.soundInsertCarIntro[selectCar]);
			break;
		case 3:
			mUri = Uri.parse("android.resource://" + getPackageName() + "/"
					+ DataCollection.soundInsertCarFinish[selectCar]);
			break;
		}

		try {
			mpOther.setDataSource(getApplicationContext(), mUri);
			mpOther.prepare();
			mpOther.setOnCompletionListener(new OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Each completion starts the next step on a new player; a release of mpOther,
					// as clearSound on a new pick does, ends the chain here.
					switch (id) {
					case 0:
						soundInsertCar(1);
						break;
					case 1:
						soundInsertCar(2);
						break;
					case 2:
						soundInsertCar(3);
						break;
					case 3:
						// Only the end of step 3 reaches resetAll, which marks the car as
						// inserted.
						resetAll();
						break;

					}
				}
			});
			mpOther.start();
		} catch (Exception e) {
		}
	}

	private void soundAttact(final int id) {
		// Stopping the idle loop ends its calls to waitingTunelClick, so the tunnel stays disabled
		// after the attack.
		if (mpWaiting.isPlaying()) {
			mpWaiting.reset();
		}
		mpWaiting.release();

		mpWaiting = new MediaPlayer();
		mpOther.release();
		mpOther = new MediaPlayer();

		// id 0 plays attack1, 1 the picked car's intro sound and 2 attack2; the same id steers the
		// completion switch below.
		switch (id) {
		case 0:
			mUri = Uri.parse("android.resource://" + getPackageName() + "/"
					+ R.raw.attack1);
			break;
		case 1:
			mUri = Uri.parse("android.resource://" + getPackageName() + "/"
					+ DataCollection.soundInsertCarIntro[selectCar]);
			break;
		case 2:
			mUri = Uri.parse("android.resource://" + getPackageName() + "/"
					+ R.raw.attack2);
			break;
		}

		try {
			mpOther.setDataSource(getApplicationContext(), mUri);
			mpOther.prepare();
			mpOther.setOnCompletionListener(new OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					switch (id) {
					case 0:
						soundAttact(1);
						break;
					case 1:
						soundAttact(2);
						break;
					// The last step starts nothing and enables no button; the gun comes back when
					// a later insert ends in resetAll.
					case 2:
						
						break;
					
					}
				}
			});
			mpOther.start();
		} catch (Exception e) {
		}
	}

	private void insertCar() {
		// Saving the pick here lets a later outCar fade out this car after selectCar has moved on.
		selectTempCar = selectCar;
		imCar.setImageResource(DataCollection.carInsert[selectCar]);
		imCar.setVisibility(View.VISIBLE);
		imCar.startAnimation(alphaShow);

		soundInsertCar(0);
	}

	private void resetAll() {
		// Clearing firstRun keeps the next gun press from playing break_up, and clearing
		// firstRunCar sends later picks through outCar.
		firstRun = false;
		firstRunCar = false;
		statusInsert = true;
		// The tunnel is not enabled here; it comes on when a gun press with the car in reaches the
		// idle loop.
		btnCar.setEnabled(true);
		btnGun.setEnabled(true);
		
		//show ads
		myHandlerAds = new Handler();
		myRunnableAds = new Runnable() {
			
			@Override
			public void run() {
				showAds();
			}
		};
		// 1000*30 ms is 30 s; the car button, the logo and back each cancel it through
		// myHandlerAds.
		myHandlerAds.postDelayed(myRunnableAds, 1000*30);
	}
	private void showAds() {
		// Ads
		// OPTIONAL: log level. 
		AdBuddiz.setLogLevel(AdBuddizLogLevel.Info);		
		// REQUIRED: AdBuddiz initialization
		AdBuddiz.setPublisherKey("YOUR_ADBUDDIZ_PUBLISHER_KEY");
		// OPTIONAL: prefetch ad, for instant display when there is an opportunity
		AdBuddiz.cacheAds(this);
		// REQUIRED: show ad
		AdBuddiz.showAd(this);
	}
	
	// writes a heap dump on OutOfMemoryError, prints the stack trace and passes the throwable on to
	// the handler that was there before, which ends the app
		public static class MyUncaughtExceptionHandler implements
				UncaughtExceptionHandler {

			private final UncaughtExceptionHandler previous;

			// Each create installs a new handler, so one taking over from another keeps its predecessor.
			public MyUncaughtExceptionHandler() {
				UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
				previous = current instanceof MyUncaughtExceptionHandler
						? ((MyUncaughtExceptionHandler) current).previous : current;
			}

			@Override
			public void uncaughtException(Thread thread, Throwable ex) {

				// Exact class match, so only an OutOfMemoryError itself, not a subclass, triggers
				// the heap dump.
				if (ex.getClass().equals(java.lang.OutOfMemoryError.class))
				{
					try {
						Debug.dumpHprofData("/sdcard/dump.hprof");
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				ex.printStackTrace();
				// With no earlier handler, the trace is printed and nothing more happens here.
				if (previous != null) {
					previous.uncaughtException(thread, ex);
				}
			}
		}

	
	
}
