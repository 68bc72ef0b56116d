/*
 * Runs the flashlight screen: a power button toggles the camera LED, and a seek bar chooses steady
 * light, a timed strobe or an SOS pattern, while a fragment offers a screen light. Strobe and SOS
 * are Runnables that re-post themselves on one shared Handler, reading isSwitchOn, isFlashOn,
 * strobeDelay and sosIndex; removeCallbacks stops both loops. onCreate hands setup to the init
 * Runnable, which wires views, ads, sound and the notification, then replays the launch intent
 * through onNewIntent. Lifecycle methods register battery updates, dispose the camera on stop, and
 * re-light on resume if the switch was left on.
 */
package pk.com.lorvovan.flashlight;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.concurrent.TimeUnit;

import pk.com.lorvovan.flashlight.Analytics.MyApplication;
import pk.com.lorvovan.flashlight.CameraManager.CameraFactory;
import pk.com.lorvovan.flashlight.CameraManager.Flashlight;
import pk.com.lorvovan.flashlight.SoundManager.SoundPlayer;
import pk.com.lorvovan.flashlight.Strobe.StrobeSeekBar;

public class MainActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback, ScreenFragment.OnFragmentInteractionListener {
	private static final String TAG = MainActivity.class.getSimpleName();
	private static final int REQUEST_CAMERA = 0;
	private static final int HOURS_UNTIL_NEXT_AD = 6; //Display interstitial ad after every 6 hours only.
	/**
	 * Indexed by seek bar position. Positions 1 to 9 give the time in ms between LED flips, so
	 * position 1 keeps the light on 4000 ms and off 4000 ms. Position 0 means steady light and 10
	 * means SOS; both are handled before this table is read, so the 0 and -1 entries are not used
	 * as delays.
	 */
	private static final int[] STROBE_INTERVALS = new int[] { 0, 4000, 3500, 3000, 2000, 1500, 1000, 500, 350, 250, -1 };
	/**
	 * Indexed by sosIndex. Each entry sets how long the LED stays on and also the dark gap before
	 * that flash, so the three 500 entries between the 250 groups form the longer flashes.
	 */
	private static final int[] SOS = new int[] { 250, 250, 250, 500, 500, 500, 250, 250, 250 };
	/**
	 * isSwitchOn is the power button state, while isFlashOn tracks the LED itself, which the
	 * strobe and SOS loops flip while the switch stays on.
	 */
	private boolean isSwitchOn = false;
	private boolean isFlashOn = false;
	private boolean isSosModeOn = false;
	private boolean isSoundOn=true;
	private boolean isActivityStarted = false;
	private boolean isBatteryReceiverRegistered = false;
	private int strobeDelay = 0;
	/**
	 * Last seek bar position acted on; toggleSwitch reads it to restart the strobe or SOS when the
	 * power is switched back on.
	 */
	private int prevIndex = 0;
	private int sosIndex = 0;
	private Handler handler;
	private Context mContext;
	private TextView tvBatteryLevel;
	private Flashlight flashlight;
	private ImageButton powerButton;
    private View flashlight_layout;
	private View fragmentContainer;
	private ImageView screenBtnLED;
	private InterstitialAd mInterstitialAd;  
	
	private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context ctxt, Intent intent) {
			// Shows the battery broadcast's level extra followed by a percent sign; 0 is shown if
			// the extra is missing.
			int level = intent.getIntExtra("level", 0);
			if(tvBatteryLevel!=null){
				tvBatteryLevel.setText(String.valueOf(level) + "%");
			}
		}
	};
	
	private View.OnClickListener btnPowerClickHandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			toggleSwitch();
		}
	};
	
	private View.OnClickListener btnScreenClickHandler = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			enableDisableScreenButtonLED(true);
			loadScreenFragment();
		}
	};

    ScreenFragment screenFragment;
	
	private View.OnClickListener btnSoundClickHandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {			
			ImageView imageView=(ImageView)v;
			
			// The stored preference, not the field, decides which way to flip. The new value is
			// saved with apply and copied into isSoundOn, which toggleSwitch and the seek bar
			// check before playing sounds.
			SharedPreferences prefs = getPreferences(MODE_PRIVATE);
			isSoundOn = prefs.getBoolean("IsSoundModeOn", true);
			SharedPreferences.Editor editor = prefs.edit();
			
			if(isSoundOn){
				imageView.setImageResource(R.drawable.sound_btn_off);
				isSoundOn=false;
				editor.putBoolean("IsSoundModeOn", false);
				editor.apply();
				MyApplication.getInstance().trackEvent("Sound", "Off", "Sound is turned off.");
			}
			else{ 
				SoundPlayer.playSound(mContext, R.raw.sound_toggle);
				imageView.setImageResource(R.drawable.sound_btn_on);
				isSoundOn=true;
				editor.putBoolean("IsSoundModeOn", true);
				editor.apply();
				MyApplication.getInstance().trackEvent("Sound", "On", "Sound is turned on.");
			}
		}
	};
	
	private SeekBar.OnSeekBarChangeListener seekBarChangedHandler = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar sb) {			
		}

		@Override
		public void onStartTrackingTouch(SeekBar sb) {
		}

		@Override
		public void onProgressChanged(SeekBar sb, int sliderPos, boolean fromUser) {
			if(isSoundOn){
				SoundPlayer.playSound(mContext, R.raw.switch_strobe);
			}
			
			// Acts only on a new position. prevIndex also records the chosen mode for
			// toggleSwitch.
			if(sliderPos!= prevIndex){
				prevIndex = sliderPos;
				switch(sliderPos){
					case 0:
						turnOffTheStrobing();						
						break;						
					case 10:
						turnOnTheSos();
						break;
					default:
						// For example, position 7 sets strobeDelay to 500, so the LED flips every
						// 500 ms.
						strobeDelay = STROBE_INTERVALS[sliderPos];
						turnOnTheStrobing();
						break;
				}
			}
		}
	};
	
	/**
	 * Flips the LED and re-posts itself after strobeDelay, so it runs until removeCallbacks drops
	 * the pending post. An exception that escapes before the re-post is reported and ends the
	 * loop.
	 */
	private Runnable strobeFlash = new Runnable(){
		public void run(){			
			try {
				if(flashlight!=null){
					if(isFlashOn)
						turnOffTheFlash();
					else
						turnOnTheFlash();
					startRunnable(this , strobeDelay);
				}
			}catch (Exception e) {
                MyApplication.getInstance().trackException(e);
			}
		}
	};
	
	/**
	 * Trace from turnOnTheSos (LED off, index 0): the LED turns on and the next run comes in
	 * SOS[0] = 250 ms. It then turns off, the index becomes 1, and the gap is SOS[1] = 250 ms.
	 * After the on-step at index 8, the off-step moves the index to 9, which wraps to 0 and waits
	 * 1000 + 250 ms.
	 */
	private Runnable startSos = new Runnable() {
		public void run() {
			if(flashlight!=null){
				int pause = 0;
				if(isFlashOn){
					turnOffTheFlash();
					sosIndex++;
				}
				else{
					turnOnTheFlash();
				}
				// After all 9 entries the index wraps and the next round comes 1000 ms later.
				if(sosIndex>= SOS.length){
					sosIndex=0;
					pause = 1000;
				}
				startRunnable(this, pause + SOS[sosIndex]);
				// If SOS mode was cleared meanwhile, the run just posted is removed, so the loop
				// ends here.
				if(!isSosModeOn)handler.removeCallbacks(this);
			}
		}	
	};
	
	/**
	 * Posted from onCreate, so setup runs in a later main-thread message. Replaying getIntent
	 * through onNewIntent lets a launch from the notification act on its "DO" extra the same way a
	 * later intent would.
	 */
	private Runnable init = new Runnable() {
		@Override
		public void run() {
			initialize();
			onNewIntent(getIntent());
		}
	};

	private long startup = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Start time for the home screen speed metric; onResume reports it once and resets it to
		// 0.
		startup = System.currentTimeMillis();

		//Finish right away when started with the EXIT extra.
		if(getIntent().getBooleanExtra("EXIT", false)){
			this.finish();
		}else{
			setContentView(R.layout.activity_main);
	        flashlight_layout = findViewById(R.id.main_layout);
			mContext = this;
			powerButton = findViewById(R.id.powerButton);
			// Stays disabled until onStart or the permission callback confirms both a flash and
			// CAMERA permission.
			powerButton.setEnabled(false);
			CameraFactory cameraFactory = new CameraFactory(mContext);
			if(flashlight==null)
				flashlight = cameraFactory.getCamera(Build.VERSION.SDK_INT);
			
			startRunnable(init, 0);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

        isActivityStarted = true;

		try {
			// Without a flash the button stays disabled and only a toast is shown. Without
			// permission, onRequestPermissionsResult enables the button once the user grants it.
			boolean canContinue = flashlight.hasFlashlight();

			if (canContinue) {
                //Check for runtime permissions.
                int permissionCheck = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    requestCameraPermission();
                } else {
                    powerButton.setEnabled(true);
                }
			}
			else{
                Toast.makeText(this, "Sorry, you device does not have any camera.", Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
            MyApplication.getInstance().trackException(e);
		}

	}
	
	@Override
	protected void onResume() { 
		super.onResume();
		// onStop disposed the camera, so a switch left on must be re-lit. Clearing both flags
		// sends toggleSwitch down its turn-on branch, which also restarts strobe or SOS from
		// prevIndex. This covers a switch only marked on by onNewIntent before the activity
		// started.
		if(isSwitchOn){
			isSwitchOn=false; isFlashOn=false;
			toggleSwitch();
		}

		MyApplication.getInstance().trackScreenView("Home Screen");
			
		registerBatteryReceiver();
		
		if(mAdView!=null)mAdView.resume();

		// startup is above 0 only on the first resume after onCreate, so the speed is reported
		// once.
		if(startup > 0){
			long totalTime = System.currentTimeMillis() - startup;
			MyApplication.getInstance().trackSpeed("Home Screen Speed", totalTime, "Startup time of Home Screen", "Time took to display home screen");
			startup = 0;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(mAdView!=null){
			mAdView.pause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

        isActivityStarted = false;
		
		unregisterBatteryReceiver();
		
		// The loops stop with the camera. Clearing SOS mode lets onResume's toggleSwitch start
		// either loop again.
		removeCallbacks();
		isSosModeOn = false;
		if(flashlight!=null)
			flashlight.dispose();

		// Returns the screen button dot to grey, matching a hidden screen fragment.
		final ImageView ivDot = findViewById(R.id.ivScreenDot);
		if(ivDot != null)
			ivDot.setImageResource(R.drawable.grey_btn_dot);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			if(flashlight!=null)
				flashlight.dispose();

			if(mAdView!=null){
				mAdView.destroy();
			}
			
			SoundPlayer.release();
			unregisterBatteryReceiver();
		}
		catch(RuntimeException er){
            MyApplication.getInstance().trackException(er);
		}
	}

	@Override
	public void onBackPressed() {
		// Checks in order. With the main screen visible and an ad due, the ad is shown, and its
		// onAdClosed listener finishes the activity. With the fragment visible, the fragment's ad
		// is shown or the fragment is hidden. Otherwise the default back action runs.
		if(flashlight_layout.getVisibility() == View.VISIBLE && isInterstitialAdReady()){
			showInterstitialAd();
		}
		else if(fragmentContainer.getVisibility() == View.VISIBLE && screenFragment != null){
            //Let the screen fragment show its interstitial ad if one is ready, otherwise hide the fragment.
            if(screenFragment.isInterstitialAdReady())
                screenFragment.showInterstitialAd();
            else
                hideScreenFragment();
        }
		else{	
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

        //Refresh button colors
        this.getWindow().getDecorView().invalidate();

		// Intents without extras, or with an unknown "DO" value, change nothing.
		Bundle b = intent.getExtras();
		if(b!=null){
			String action = b.getString("DO");
			if(action!=null && action.equals("FLASH_ON")){
				// FLASH_ON brings the main screen back over the screen fragment before lighting.
				if(flashlight_layout != null && flashlight_layout.getVisibility() == View.INVISIBLE){
                    flashlight_layout.setVisibility(View.VISIBLE);
                }

                if(fragmentContainer != null && fragmentContainer.getVisibility() == View.VISIBLE){
					fragmentContainer.setVisibility(View.INVISIBLE);
                }
                // Before onStart the switch is only marked on, and onResume turns the light on. A
                // light that is already on stays on.
                if(isActivityStarted && !isSwitchOn)
                    toggleSwitch();
                else
                    isSwitchOn=true;
				MyApplication.getInstance().trackEvent("Notification", "Flash On", "Flashlight turned on from notification button.");
			}
			else if(action!=null && action.equals("LOAD_SCREEN_FRAGMENT")){
				loadScreenFragment();
			}
		}
    }

	/**
	 * Callback received when a permissions request has been completed.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only one permission is requested, so a single granted result is required. An empty
		// array, as from a cancelled request, counts as denied.
		if (requestCode == REQUEST_CAMERA) {
			// Request for camera permission.
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                powerButton.setEnabled(true);
			} else {
				// Permission request was denied.
				// Show the user that the required permission is no granted (aka camera)
				Snackbar snackbar = Snackbar.make(flashlight_layout, R.string.permissions_not_granted, Snackbar.LENGTH_SHORT);
				snackbar.show();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private void requestCameraPermission() {
		// When a rationale is due, the request waits until the user taps OK on an indefinite
		// Snackbar; otherwise the system dialog is requested at once.
		if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
			//Show explanation to user and ask for permission.
			Snackbar snackbar = Snackbar.make(flashlight_layout, R.string.permission_camera_rationale, Snackbar.LENGTH_INDEFINITE);
			snackbar.setAction(R.string.ok, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.CAMERA}, REQUEST_CAMERA);
				}
			}).show();
		} else {
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, REQUEST_CAMERA);
		}
	}

	/**
	 * Turning on sets isSwitchOn before turnOnTheFlash, which does nothing while the switch is
	 * off. The mode is then resumed from prevIndex: 1 to 9 with a positive delay restarts the
	 * strobe, and 10 calls turnOnTheSos. Turning off removes the pending strobe and SOS runs
	 * before darkening the LED.
	 */
	private void toggleSwitch()
	{
		if(!isSwitchOn){				
			if(isSoundOn)
				SoundPlayer.playSound(mContext, R.raw.light_click);
				powerButton.setImageResource(R.drawable.btn_on);
				isSwitchOn = true;
			
				if(!isFlashOn){
					turnOnTheFlash();
					if(prevIndex>0 && prevIndex < 10 && strobeDelay>0){
						removeCallbacks();
						startRunnable(strobeFlash, strobeDelay);
					}
					else if(prevIndex == 10){
						turnOnTheSos();
					}
					MyApplication.getInstance().trackEvent("Flashlight", "Turned On", "Flashlight turned on from power switch.");
				}
				
			}
			else{				
				if(isSoundOn)
				SoundPlayer.playSound(mContext, R.raw.light_click);
				powerButton.setImageResource(R.drawable.btn_off);
				isSwitchOn = false;				
				
				removeCallbacks();
				
				turnOffTheFlash();
				// Clearing SOS mode lets turnOnTheSos start it again next time.
				isSosModeOn = false;
				
				MyApplication.getInstance().trackEvent("Flashlight", "Turned Off", "Flashlight turned off from power switch.");
			}
	}
	
	/**
	 * Guarded by the switch, so the strobe and SOS loops light the LED only while the power is on.
	 * isFlashOn changes only after the camera call returns, so after a failure the next step tries
	 * again.
	 */
	private void turnOnTheFlash(){
		if(isSwitchOn){
			try {
				flashlight.turnOn();
				isFlashOn = true;
			}
			catch(RuntimeException er){
                MyApplication.getInstance().trackException(er);
			}
		}
	}
	
	/**
	 * Unguarded, so the LED can be turned off whatever the switch state.
	 */
	private void turnOffTheFlash(){
		try{
			flashlight.turnOff();
			isFlashOn = false;
		}
		catch(RuntimeException er){
            MyApplication.getInstance().trackException(er);
		}
	}
	
	/**
	 * With the switch off, nothing starts; strobeDelay is already stored, and toggleSwitch starts
	 * the strobe when the power comes on.
	 */
	private void turnOnTheStrobing(){
		if(isSwitchOn){
			isSosModeOn=false;
			removeCallbacks();
			startRunnable(strobeFlash, strobeDelay);
			MyApplication.getInstance().trackEvent("Strobe", "On", "Strobe is turned on.");
		}
	}
	
	/**
	 * Stops both loops. The light stays steadily on if the switch is on. Clearing SOS mode lets
	 * turnOnTheSos start it again when 10 is chosen next.
	 */
	private void turnOffTheStrobing(){
		removeCallbacks();
		isSosModeOn = false;
		turnOnTheFlash();
		MyApplication.getInstance().trackEvent("Strobe", "Off", "Strobe is turned off.");
	}
	
	/**
	 * The isSosModeOn guard keeps a repeated selection from restarting the pattern. Each start
	 * begins dark at index 0, with the first flash 1000 ms later.
	 */
	private void turnOnTheSos() {
		if(!isSosModeOn){
			isSosModeOn = true;
			sosIndex = 0;
			turnOffTheFlash();
			removeCallbacks();
			startRunnable(startSos, 1000);
			MyApplication.getInstance().trackEvent("Strobe", "SOS", "SOS mode is on.");
		}
	}

	/**
	 * The Handler is created on first use on the calling thread, which here is the main thread,
	 * and is shared by init and both loops.
	 */
	private void startRunnable(Runnable runnable, long delay){
		if (handler == null) {
			handler = new Handler();
		}
		handler.postDelayed(runnable, delay);
	}
	
	/**
	 * Only the two loop Runnables are removed; a pending init post is not.
	 */
	private void removeCallbacks(){
		if(handler!=null){
			handler.removeCallbacks(strobeFlash);
			handler.removeCallbacks(startSos);
		}
	}
	 
	/**
	 * On first run, records RanBeforeMain and turns sound on. On every call it loads isSoundOn and
	 * sets the sound button image to match.
	 */
	private boolean isFirstTime()
	{
	    boolean firstTime = false;
	    SharedPreferences preferences = getPreferences(MODE_PRIVATE);
	    boolean ranBefore = preferences.getBoolean("RanBeforeMain", false);
	    if (!ranBefore) {
	      // first time
	      SharedPreferences.Editor editor = preferences.edit();
	      editor.putBoolean("RanBeforeMain", true);
	      editor.putBoolean("IsSoundModeOn", true);
	      editor.apply();
	      firstTime = true;
	    }
	    
	    isSoundOn=preferences.getBoolean("IsSoundModeOn", true);
	    ImageView btnSound = findViewById(R.id.btnSound);
	    if(isSoundOn){
	    	btnSound.setImageResource(R.drawable.sound_btn_on);
	    }
	    else{
	    	btnSound.setImageResource(R.drawable.sound_btn_off);
	    }
	    
	    return firstTime;
	}
	
	private void registerBatteryReceiver(){
		// The flag records a successful registration, so unregisterBatteryReceiver only undoes one
		// that happened.
		if(batteryInfoReceiver!=null){
			registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			isBatteryReceiverRegistered = true;
		}
	}
	
	private void unregisterBatteryReceiver(){
		try{
			if(isBatteryReceiverRegistered){
				unregisterReceiver(batteryInfoReceiver);
				// The flag stops a second unregister (onStop, then onDestroy); onResume registers
				// again.
				isBatteryReceiverRegistered = false;
			}
		}
		catch(RuntimeException er){
            MyApplication.getInstance().trackException(er);
		}
	}
	
	/**
	 * The first check after install only stores the current time and returns false, starting the
	 * wait. Later, an ad last shown 7 hours ago gives toHours = 7 >= 6 and returns true, while 5 h
	 * 59 min gives 5 and returns false.
	 */
	public boolean isInterstitialAdReady(){
		boolean returnValue = false;
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()){
			SharedPreferences mPrefs = getSharedPreferences("main_activity", MODE_PRIVATE);
			long adLastShown = mPrefs.getLong("ad_last_shown", 0L);
			
			if(adLastShown == 0L){
				//No value stored yet (fresh install or cleared data), so store the
				//current time as the reference for the last shown value.
				SharedPreferences.Editor editor = mPrefs.edit();
				editor.putLong("ad_last_shown", System.currentTimeMillis());
				editor.apply(); 
				returnValue = false;
			    
		    } else{
		    	long diff = System.currentTimeMillis() - adLastShown;
				if(TimeUnit.MILLISECONDS.toHours(diff) >= HOURS_UNTIL_NEXT_AD)
					returnValue = true;

		    }
		}
        return returnValue;
    }
	
	/**
	 * Saving the show time restarts the 6-hour wait checked by isInterstitialAdReady.
	 */
	private void showInterstitialAd(){
        if (mInterstitialAd.isLoaded()) {
        	mInterstitialAd.show();
        	SharedPreferences mPrefs = getSharedPreferences("main_activity", MODE_PRIVATE);
        	SharedPreferences.Editor editor = mPrefs.edit();
			editor.putLong("ad_last_shown", System.currentTimeMillis()); 
			editor.apply(); 
        } 
    }

	private AdView mAdView;
	
	/**
	 * Runs once from the init Runnable, after setContentView, so every findViewById here sees the
	 * main layout. Each call posts a fresh LedNotification, replacing the earlier one under the
	 * same id.
	 */
	private void initialize(){
		//Creating LED notification
		new LedNotification(mContext);

        fragmentContainer = findViewById(R.id.fragmentContainer);

		StrobeSeekBar seekBarStrobe = findViewById(R.id.seekBarStrobe);
		if(seekBarStrobe!=null)
			seekBarStrobe.setOnSeekBarChangeListener(seekBarChangedHandler);
		
		tvBatteryLevel = findViewById(R.id.tvBatteryLevel);
		
		registerBatteryReceiver();
		
		powerButton.setOnClickListener(btnPowerClickHandler);
		
		Button btnScreen = findViewById(R.id.btnScreen);
		btnScreen.setOnClickListener(btnScreenClickHandler);
		
		ImageView btnSound = findViewById(R.id.btnSound);
		btnSound.setOnClickListener(btnSoundClickHandler);
		isFirstTime();

		mAdView = findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	    
	    //Interstitial ad unit ID
	 	mInterstitialAd = new InterstitialAd(this); 
	 	mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id)); 
	    // Create ad request. 
	    AdRequest adRequestIntrl = new AdRequest.Builder().build();
	    // Begin loading your interstitial.
	    mInterstitialAd.loadAd(adRequestIntrl);
	    // Closing the interstitial ends the activity, which is how a back press that shows an ad
	    // still leaves the screen.
	    mInterstitialAd.setAdListener(new AdListener() {
	          public void onAdClosed() {
	              super.onAdClosed();
	              MainActivity.this.finish();
	          } 
	     });

	    
	 	SoundPlayer.initSounds(mContext);		
 		
		//Check if we have to display rating dialog
 		AppRater.app_launched(mContext, android.R.style.Theme_Holo_Dialog_NoActionBar_MinWidth);
	}
	
	/**
	 * The fragment is created and added once, then kept; later calls only swap which container is
	 * visible.
	 */
	private void loadScreenFragment(){
		if(screenFragment == null){
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            screenFragment = ScreenFragment.newInstance();
            fragmentTransaction.add(R.id.fragmentContainer, screenFragment);
            fragmentTransaction.commit();
        }
        if(fragmentContainer!=null){
			fragmentContainer.setVisibility(View.VISIBLE);
			flashlight_layout.setVisibility(View.INVISIBLE);
		}
	}

    @Override
	public void onBackButtonClick() {
		hideScreenFragment();
	}

	
	/**
	 * Resets the fragment's settings each time it is hidden, so the next showing starts from
	 * defaults.
	 */
	private void hideScreenFragment(){
		if (fragmentContainer != null) {
			fragmentContainer.setVisibility(View.INVISIBLE);
            flashlight_layout.setVisibility(View.VISIBLE);
			enableDisableScreenButtonLED(false);
            if(screenFragment!=null)screenFragment.restoreDefaultSettings();
		}
	}
	
	/**
	 * The dot view is looked up once and cached; it glows green while the screen fragment is shown
	 * and turns grey when hidden.
	 */
	private void enableDisableScreenButtonLED(boolean enable){
		if(screenBtnLED==null){
			screenBtnLED = findViewById(R.id.ivScreenDot);
		}
		
		if(screenBtnLED!=null){
			screenBtnLED.setImageResource(enable ? R.drawable.green_glow_dot : R.drawable.grey_btn_dot);
		}
	}
}
