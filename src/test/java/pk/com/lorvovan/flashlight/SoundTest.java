/*
 * Checks that the sound button switches click sounds off and on and stores the choice under
 * IsSoundModeOn in the activity's preferences. It also checks that turning sound on plays the
 * toggle sound, and that a stored off applies at the next start. Played sounds are read from the
 * SoundPool that SoundPlayer holds in a static field.
 */
package pk.com.lorvovan.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import pk.com.lorvovan.flashlight.SoundManager.SoundPlayer;

/** The sound button, its stored choice, and the clicks it lets through. */
public class SoundTest extends AppTestBase {

    @Test
    public void soundButtonTurnsClicksOffAndOn() throws Exception {
        start();
        click(R.id.btnSound);
        assertEquals(R.drawable.sound_btn_off, imageOf(R.id.btnSound));
        assertFalse(activity.getPreferences(0).getBoolean("IsSoundModeOn", true));
        click(R.id.powerButton);
        // With sound off, a power click must play nothing.
        assertFalse(sounds().wasResourcePlayed(R.raw.light_click));

        click(R.id.btnSound);
        assertEquals(R.drawable.sound_btn_on, imageOf(R.id.btnSound));
        assertTrue(activity.getPreferences(0).getBoolean("IsSoundModeOn", false));
        // Turning sound back on plays the toggle sound itself.
        assertTrue(sounds().wasResourcePlayed(R.raw.sound_toggle));
        click(R.id.powerButton);
        assertTrue(sounds().wasResourcePlayed(R.raw.light_click));
    }

    @Test
    public void storedChoiceAppliesAtNextStart() throws Exception {
        start();
        click(R.id.btnSound);
        controller.pause().stop().destroy();

        // A new activity reads the stored off choice.
        start();
        assertEquals(R.drawable.sound_btn_off, imageOf(R.id.btnSound));
        click(R.id.powerButton);
        assertFalse(sounds().wasResourcePlayed(R.raw.light_click));
    }

    private static ShadowSoundPool sounds() {
        // Reads SoundPlayer's private static pool by reflection so the shadow can report which
        // resources were played.
        return shadowOf((SoundPool) ReflectionHelpers.getStaticField(SoundPlayer.class, "soundPool"));
    }
}
