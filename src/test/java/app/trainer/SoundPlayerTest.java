/*
 * Checks that the sound player maps each of the first keys either to a loaded sample id or to an
 * encoded offset from the nearest sample.
 */
package app.trainer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {
    @Test
    public void everyKeyPointsToItsNearestSample() {
        SoundPlayer player = new SoundPlayer(RuntimeEnvironment.getApplication());
        player.enableSounds(true);
        int[] ids = player.sampleIds;
        // samples at keys 2 (note 23) and 7 (note 28): -2n is n above the one below, -(2n+1) n below the one above
        assertArrayEquals(new int[] {-5, -3, ids[2], -2, -4, -5, -3, ids[7]}, Arrays.copyOf(ids, 8));
        // Positive ids mark the keys that have their own loaded sample; index 87 also shows the
        // table covers 88 keys.
        assertTrue(ids[2] > 0 && ids[7] > 0 && ids[87] > 0);
    }
}
