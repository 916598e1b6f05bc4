package app.trainer;

import android.media.SoundPool;

/**
 * Event handler for detecting when all sounds have been loaded
 */
public class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    /**
     * The sound player instance
     */
    public final SoundPlayer player;

    /**
     * Array of notes to load
     */
    public final int[] sampledNotes;

    /**
     * The number of loaded sounds
     */
    public int loadedCount;

    /**
     * Initializes the load listener
     *
     * @param player   The sound player instance
     * @param sampledNotes Array of notes to load
     */
    public SoundLoadListener(final SoundPlayer player, final int[] sampledNotes) {
        this.player = player;
        this.sampledNotes = sampledNotes;
        loadedCount = 0;
    }

    @Override
    public void onLoadComplete(final SoundPool soundPool, final int sampleId, final int status) {
        // The status is not checked, so each callback counts once, whether the load succeeded or
        // failed.
        loadedCount++;
        // Using >= rather than == keeps loadComplete true if more callbacks arrive than
        // sampledNotes has entries.
        if (loadedCount >= sampledNotes.length) {
            player.loadComplete = true;
        }
    }
}
