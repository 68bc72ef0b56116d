package pk.com.lorvovan.flashlight.Strobe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The strobe slider of activity_main: positions 0 to 10, read by MainActivity.
 */
public class StrobeSeekBar extends SeekBar {
    public StrobeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
