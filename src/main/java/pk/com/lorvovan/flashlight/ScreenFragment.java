/*
 * Turns the screen into a light whose brightness and colour follow touch gestures. On creation it
 * records the system brightness level and mode, forces manual mode when it may write system
 * settings, and seeds screen_brightness from the recorded level. Vertical drags then step that
 * value by 4 within 0 to 255 and write it to Settings.System, while horizontal flings cycle the
 * background through a colour array. Both gestures stay blocked until the first-run tutorial is
 * dismissed. The back button returns to the host through OnFragmentInteractionListener, first
 * showing an interstitial ad when one is loaded and six hours have passed since the last.
 */
package pk.com.lorvovan.flashlight;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.concurrent.TimeUnit;

import pk.com.lorvovan.flashlight.Analytics.MyApplication;

public class ScreenFragment extends Fragment {
    private static final String TAG = ScreenFragment.class.getSimpleName();
    /**
     * Pixels the finger must travel vertically past the anchor before a brightness step; the test
     * is strictly greater than, so exactly 5 does nothing.
     */
    private static final float VERTICAL_MIN_DISTANCE = 5;
    /**
     * Horizontal drift from where the touch went down, in pixels, at or beyond which a vertical
     * move no longer changes brightness.
     */
    private static final float VERTICAL_DEFLECTION_THRESHOLD = 45;
    /**
     * Minimum gap, in whole elapsed hours, between interstitial ads; see isInterstitialAdReady.
     */
    private static final int HOURS_UNTIL_NEXT_AD = 6;
    /**
     * Bounds for screen_brightness, matching the 0 to 255 range of the Settings.System brightness
     * value it is written to.
     */
    private static final int MAX_BRIGHTNESS = 255;
    private static final int MIN_BRIGHTNESS = 0;
    /**
     * Size of each brightness step, and also the distance the touch anchor is placed behind the
     * finger after a step.
     */
    private static final int BRIGHTNESS_ADJUSTER = 4;
    /**
     * Host activity, set in onAttach and cleared in onDetach, so back navigation does nothing
     * while detached.
     */
    private OnFragmentInteractionListener mListener;
    private View mView;
    private ContentResolver cResolver;
    private Context mContext;
    /**
     * Brightness level captured by getDefaultSettings; restoreDefaultSettings writes it back, and
     * both init and restore copy it into screen_brightness.
     */
    private float curBrightnessValue = 0;
    /**
     * Brightness mode captured alongside the level; only when it was automatic does the code
     * switch to manual and later switch back.
     */
    private int curBrightnessMode;
    private GestureDetectorCompat mDetector;
    private Handler handler;
    private View topBottomInst, leftRightInst;
    /**
     * False in memory until the tutorial's second button is pressed on a first run, or loaded as
     * true from preferences on later runs; gates both drags and flings.
     */
    private boolean ranBefore = false;
    private InterstitialAd mInterstitialAd;
    /**
     * Whether this app may write system settings; when false, a brightness step opens the
     * permission screen instead of writing.
     */
    private boolean writeSettingsPermissionGranted = false;
    /**
     * Set by drag steps during one touch, then reported and cleared on ACTION_UP, so each gesture
     * logs at most one event per direction.
     */
    private boolean brightnessIncreased = false, brightnessDecreased = false;
    private long startupTime = 0;

    public static ScreenFragment newInstance() {
        return new ScreenFragment();
    }

    public ScreenFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other host fails fast with an exception at
        // attach time.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Same check for the older Activity overload, which older platforms call instead of the
        // Context one.
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mContext and cResolver are set only here; every later settings, preferences and ad call
        // depends on them.
        mContext = getActivity();
        cResolver = mContext.getContentResolver();

        // On API 23 and up, writing system settings needs a grant from the user. Without it the
        // user is sent to the settings screen, and onResume reads the defaults once it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(mContext)) {
                requestWriteSettingsPermission();
                // Returning early leaves the level and mode unread and screen_brightness at 0;
                // onResume fills them in once the grant is seen.
                return;
            }
            else {
                writeSettingsPermissionGranted = true;
            }
        }
        else {
            writeSettingsPermissionGranted = true;
        }

        // Order matters: the saved level and mode must be read before initializeBrightnessSettings
        // switches the mode to manual. Otherwise restoreDefaultSettings would not know to bring
        // back automatic mode.
        getDefaultSettings();
        initializeBrightnessSettings(cResolver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_screen, container, false);
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        // Force the inflated root to fill its parent in both directions.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mView.setLayoutParams(params);

        ImageButton backButton = mView.findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an eligible ad, going back waits until the ad is closed, through the
                // AdListener set in initialize; otherwise the host is told at once.
                if (isInterstitialAdReady()) {
                    showInterstitialAd();
                } else
                    onButtonPressed();
            }
        });

        // Posting with no delay defers setup until after this method returns and the view is in
        // place; init skips if mView is null.
        startRunnable(init, 0);

        // The listener is attached from the start, but it returns false until initialize creates
        // the detector.
        mView.setOnTouchListener(onTouchListener);

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView("Screen Fragment");
        // Covers returning from the permission screen: defaults are read and manual mode set only
        // the first time the grant is seen, because the flag then stays true.
        if (!writeSettingsPermissionGranted && Settings.System.canWrite(mContext)) {
            writeSettingsPermissionGranted = true;
            getDefaultSettings();
            initializeBrightnessSettings(cResolver);
        }
    }

    public void onButtonPressed() {
        // Null after onDetach, so a late click or ad close is ignored.
        if (mListener != null) {
            mListener.onBackButtonClick();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private float mLastTouchX;
    private float mLastTouchY;
    private int mActivePointerId;
    /**
     * Working brightness level, 0 to 255, that drags change and write to settings.
     */
    private int screen_brightness;

    /**
     * Turns single-finger vertical drags into brightness steps: ACTION_DOWN sets the anchor, each
     * ACTION_MOVE compares the finger with it, and ACTION_UP reports analytics. Every event is
     * then passed to the gesture detector, whose result decides whether the view keeps receiving
     * the gesture.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int action = MotionEventCompat.getActionMasked(event);
            try {
                // Events with two or more pointers change nothing here but still reach the
                // detector below.
                if (event.getPointerCount() == 1) {
                    switch (action) {
                        case MotionEvent.ACTION_DOWN: {
                            final int pointerIndex = MotionEventCompat.getActionIndex(event);
                            final float x = MotionEventCompat.getX(event, pointerIndex);
                            final float y = MotionEventCompat.getY(event, pointerIndex);

                            // Remember where we started (for dragging)
                            mLastTouchX = x;
                            mLastTouchY = y;
                            // Save the ID of this pointer (for dragging)
                            mActivePointerId = MotionEventCompat.getPointerId(event, 0);
                            break;
                        }

                        case MotionEvent.ACTION_MOVE: {
                            // Find the index of the active pointer and fetch its position
                            final int pointerIndex =
                                    MotionEventCompat.findPointerIndex(event, mActivePointerId);

                            // If the remembered pointer is not in this event, both coordinates
                            // fall back to 0.
                            final float x = pointerIndex >= 0 ? MotionEventCompat.getX(event, pointerIndex) : 0;
                            final float y = pointerIndex >= 0 ? MotionEventCompat.getY(event, pointerIndex) : 0;

                            float difX = Math.abs(x - mLastTouchX);
                            // Signed: positive when the finger has moved down from the anchor,
                            // which dims; negative when it moved up, which brightens.
                            float difY = y - mLastTouchY;

                            if (ranBefore) {
                                if (difY > 0 && difY > VERTICAL_MIN_DISTANCE) {
                                    if (difX < VERTICAL_DEFLECTION_THRESHOLD) {

                                        // The anchor trails the finger by 4 px instead of jumping
                                        // to it. Example: anchor 500, finger at 507 gives difY 7,
                                        // so brightness drops from 100 to 96 and the anchor
                                        // becomes 503; the next step needs difY above 5, so the
                                        // finger only has to pass 508.
                                        mLastTouchY = y - BRIGHTNESS_ADJUSTER;

                                        // At 0 the break leaves the switch without writing or
                                        // flagging anything; a step from 2 would clamp to 0.
                                        if (screen_brightness > MIN_BRIGHTNESS) {
                                            screen_brightness = screen_brightness - BRIGHTNESS_ADJUSTER;
                                            if (screen_brightness < MIN_BRIGHTNESS)
                                                screen_brightness = MIN_BRIGHTNESS;
                                        } else
                                            break;

                                        // Without the grant the level still changes in memory but
                                        // is not written, and each such step launches the
                                        // permission screen.
                                        if (writeSettingsPermissionGranted) {
                                            setScreenBrightnessLevel(screen_brightness);
                                            brightnessDecreased = true;
                                        } else
                                            requestWriteSettingsPermission();
                                    }
                                }
                                if (difY < 0 && difY < -VERTICAL_MIN_DISTANCE) {
                                    if (difX < VERTICAL_DEFLECTION_THRESHOLD) {

                                        mLastTouchY = y + BRIGHTNESS_ADJUSTER;

                                        if (screen_brightness < MAX_BRIGHTNESS) {
                                            screen_brightness = screen_brightness + BRIGHTNESS_ADJUSTER;
                                            // Clamp the top end: a step from 253 gives 257, stored
                                            // as 255; at 255 the else branch breaks before any
                                            // write.
                                            if (screen_brightness > MAX_BRIGHTNESS)
                                                screen_brightness = MAX_BRIGHTNESS;
                                        } else
                                            break;

                                        if (writeSettingsPermissionGranted) {
                                            setScreenBrightnessLevel(screen_brightness);
                                            brightnessIncreased = true;
                                        } else
                                            requestWriteSettingsPermission();
                                    }
                                }
                            }
                            break;
                        }

                        case MotionEvent.ACTION_UP: {
                            // record analytics if brightness increased or decreased
                            if (brightnessIncreased)
                                MyApplication.getInstance().trackEvent("Brightness", "Increased", "");
                            if (brightnessDecreased)
                                MyApplication.getInstance().trackEvent("Brightness", "Decreased", "");
                            brightnessIncreased = false;
                            brightnessDecreased = false;
                            break;
                        }
                    }
                }
            } catch (RuntimeException e) {
                // A runtime failure in the brightness logic is reported, and the event still goes
                // to the detector.
                MyApplication.getInstance().trackException(e);
            }

            // Before initialize runs the detector is null, and returning false for ACTION_DOWN
            // means the rest of that gesture is not delivered here.
            if (mDetector != null) {
                // For ACTION_DOWN the detector returns what MyGestureListener.onDown returns, and
                // true there is what keeps ACTION_MOVE and ACTION_UP arriving at this listener.
                return mDetector.onTouchEvent(event);
            } else
                return false;
        }
    };

    /**
     * Cycles the layout's background through the colours in R.array.screen_colors on horizontal
     * flings, tracking the position in colorIndex.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_MIN_DISTANCE = 100;
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;
        private final int[] colors;
        private int colorIndex = 0;
        final RelativeLayout mainLayout;

        public MyGestureListener(View view) {
            mainLayout = view.findViewById(R.id.illumniScreen);
            colors = getResources().getIntArray(R.array.screen_colors);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            super.onDown(e);
            // Claims every ACTION_DOWN so the detector follows the gesture through to a fling.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            boolean result = false;

            if (ranBefore) {
                try {
                    float diffY = e2.getY() - e1.getY();
                    float diffX = e2.getX() - e1.getX();
                    // Only horizontally dominant flings count. Example: diffX -150, diffY 30,
                    // velocityX -800 passes both thresholds of 100 and calls onSwipeLeft.
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                            if (diffX > 0) {
                                onSwipeRight();
                            } else {
                                onSwipeLeft();
                            }
                        }
                        // True for any horizontally dominant fling, even one too short or slow to
                        // change the colour.
                        result = true;
                    }
                } catch (Exception e) {
                    MyApplication.getInstance().trackException(e);
                }
            }
            return result;
        }

        public void onSwipeRight() {
            // Steps backwards with wraparound: from index 0 it moves to the last colour.
            colorIndex--;
            if (colorIndex < 0)
                colorIndex = colors.length - 1;
            mainLayout.setBackgroundColor(colors[colorIndex]);
            MyApplication.getInstance().trackEvent("Color", "Changed", "Color changed on swipe right.");
        }

        public void onSwipeLeft() {
            // Steps forwards; past the last colour it wraps to index 0.
            colorIndex++;
            if (colorIndex >= colors.length)
                colorIndex = 0;
            mainLayout.setBackgroundColor(colors[colorIndex]);
            MyApplication.getInstance().trackEvent("Color", "Changed", "Color changed on swipe left.");
        }
    }

    private Runnable init = new Runnable() {
        @Override
        public void run() {
            if (mView != null)
                initialize(mView);
        }
    };

    /**
     * Returns true when the tutorial flag was already stored. On a first run the tutorial shows and
     * the flag is saved at once, so the tutorial shows only once even if it is left unfinished.
     * ranBefore stays false in memory until the second Got It button is pressed, and until then
     * brightness drags and colour flings are blocked.
     */
    private boolean hasRunBefore(View view) {
        SharedPreferences prefs = mContext.getSharedPreferences("fragment_screen", Context.MODE_PRIVATE);
        ranBefore = prefs.getBoolean("RanBefore", false);
        if (!ranBefore) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("RanBefore", true);
            editor.apply();

            // Relies on initialize having looked up both tutorial views before calling this.
            topBottomInst.setVisibility(View.VISIBLE);
            leftRightInst.setVisibility(View.INVISIBLE);

            // Got It button clicked
            ImageButton btnGotIt1 = view.findViewById(R.id.btnGotIt1);
            btnGotIt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    topBottomInst.setVisibility(View.INVISIBLE);
                    leftRightInst.setVisibility(View.VISIBLE);
                }
            });

            // Got It button clicked
            ImageButton btnGotIt2 = view.findViewById(R.id.btnGotIt2);
            btnGotIt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    leftRightInst.setVisibility(View.INVISIBLE);
                    topBottomInst.setVisibility(View.INVISIBLE);
                    ranBefore = true;
                }
            });
        }
        return ranBefore;
    }

    private void startRunnable(Runnable runnable, long millis) {
        // Created lazily on the calling thread, so its looper is the main one when first called
        // from onCreateView.
        if (handler == null)
            handler = new Handler();
        handler.postDelayed(runnable, millis);
    }

    private void initialize(View view) {

        Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "aller.light.ttf");

        TextView txtSwipeUp = view.findViewById(R.id.txtViewSwipeUp);
        setFontFace(txtSwipeUp, typeFace);

        TextView txtSwipeDown = view.findViewById(R.id.txtViewSwipeDown);
        setFontFace(txtSwipeDown, typeFace);

        TextView txtViewSwipeLeftRight = view.findViewById(R.id.txtViewSwipeLeftRight);
        setFontFace(txtViewSwipeLeftRight, typeFace);

        // Must be assigned before hasRunBefore, which shows or hides these views.
        topBottomInst = view.findViewById(R.id.topBottomInst);
        leftRightInst = view.findViewById(R.id.leftRightInst);

        if (hasRunBefore(view)) {
            topBottomInst.setVisibility(View.INVISIBLE);
            leftRightInst.setVisibility(View.INVISIBLE);
        }

        mDetector = new GestureDetectorCompat(mContext, new MyGestureListener(view));

        // Find the adView and load an ad
        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Setting up interstitial Ad
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

        // Creating a request for interstitial ad
        AdRequest adRequestIntrl = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestIntrl);

        // Set an AdListener on the InterstitialAd.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Go back once the interstitial is closed
                super.onAdClosed();
                // Closing the interstitial performs the back navigation deferred by the back
                // button.
                onButtonPressed();
            }
        });
    }


    private void initializeBrightnessSettings(ContentResolver cResolver) {
        try {
            // If the device is on Auto mode, switch to Manual mode
            if (curBrightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }

            screen_brightness = (int) curBrightnessValue;

        } catch (RuntimeException e) {
            MyApplication.getInstance().trackException(e);
        }
    }

    // Read the current brightness level and mode
    private void getDefaultSettings() {
        try {
            curBrightnessValue = getCurrentBrightnessLevel();
            curBrightnessMode = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            MyApplication.getInstance().trackException(e);
        }
    }

    public void restoreDefaultSettings() {
        try {
            Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, (int) curBrightnessValue);
            if (curBrightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
                Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            screen_brightness = (int) curBrightnessValue;
        } catch (RuntimeException e) {
            MyApplication.getInstance().trackException(e);
        }
    }

    private void setScreenBrightnessLevel(int brightnessLevel) {
        try {
            // The mode is checked on every step, so manual mode is restored if it was switched
            // back to automatic since start-up.
            if (Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
            Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, brightnessLevel);
        } catch (Settings.SettingNotFoundException | RuntimeException e) {
            MyApplication.getInstance().trackException(e);
        }
    }

    private int getCurrentBrightnessLevel() {
        int currBrightness = 0;
        try {
            currBrightness = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException | RuntimeException e) {
            MyApplication.getInstance().trackException(e);
        }
        // 0 when the setting cannot be read, which would then seed screen_brightness and be
        // written back on restore.
        return currBrightness;
    }

    private void setFontFace(TextView view, Typeface tf) {
        if (view != null) {
            view.setTypeface(tf);
        }
    }

    // request write settings permission
    private void requestWriteSettingsPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // A package: URI opens this app's own entry on the write-settings permission screen.
        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }



    public boolean isInterstitialAdReady() {
        boolean isReady = false;
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {

            // Check the condition before showing an interstitial ad
            SharedPreferences prefs = mContext.getSharedPreferences("fragment_screen", Context.MODE_PRIVATE);
            long adLastShown = prefs.getLong("ad_last_shown_onscreen", 0);
            // The first eligible check only stamps the time and returns false, so the first ad
            // waits a full six hours. toHours truncates: 5 h 59 min gives 5, not yet; 6 h gives 6,
            // ready.
            if (adLastShown == 0) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("ad_last_shown_onscreen", System.currentTimeMillis());
                editor.apply();
                isReady = false;
            } else {
                long diff = System.currentTimeMillis() - adLastShown;
                if (TimeUnit.MILLISECONDS.toHours(diff) >= HOURS_UNTIL_NEXT_AD)
                    isReady = true;
                else
                    isReady = false;
            }
        }
        return isReady;
    }

    public void showInterstitialAd() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            //Start timer to check when the next ad should be shown
            SharedPreferences prefs = mContext.getSharedPreferences("fragment_screen", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Restamp on show so the six-hour wait restarts; the readiness check reads this same
            // key.
            editor.putLong("ad_last_shown_onscreen", System.currentTimeMillis());
            editor.apply();
        }
    }

    private void removeCallbacks() {
        if (handler != null)
            handler.removeCallbacks(init);
    }

    /**
     * Implemented by the host activity, as onAttach enforces; called for back navigation.
     */
    public interface OnFragmentInteractionListener {
        void onBackButtonClick();
    }
}
