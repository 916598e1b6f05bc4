package app.trainer;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.elrelix.pianonotetrainer.R;

/**
 * Handles loading sounds from raw files and setting up the pitch ratios.
 */
public class SoundPlayer {
    /**
     * The number of pitch ratios, one semitone apart
     */
    private static final int TONE_RANGE = 5;
    /**
     * Playback rate ratios from two semitones down to two semitones up
     */
    public static final float[] semitoneRatios = new float[TONE_RANGE];

    static {
        // Equal temperament: one semitone is a ratio of 2^(1/12), about 1.0595.
        final double halfToneStep = Math.pow(2, 1.0 / 12.0);
        for (int i = 0; i < TONE_RANGE; i++) {
            // Index i is i - 2 semitones. Index 0 is about 0.891, index 2 is exactly 1.0 and index
            // 4 is about 1.122.
            semitoneRatios[i] = (float) Math.pow(halfToneStep, (i - 2));
        }
    }

    /**
     * Direct access to the sound player instance
     */
    public static SoundPlayer instance = null;

    /**
     * The application context
     */
    public final Context context;

    /**
     * Standard Android sound pool
     */
    public final SoundPool soundPool;

    /**
     * Sample of each key, indexed by the note number minus 21.
     * <p/>
     * Positive cells hold the IDs of the loaded samples. A cell value of {@code -2n} marks a key
     * {@code n} keys above the previous loaded sample, a cell value of {@code -(2n + 1)} marks a key
     * {@code n} keys below the next loaded sample.
     */
    public final int[] sampleIds;

    /**
     * Whether or not the sounds should be played
     */
    public boolean soundEnabled;

    /**
     * Whether or not the sounds have been requested
     */
    public boolean loaded;

    /**
     * Whether or not all samples have finished loading
     */
    public boolean loadComplete;

    /**
     * Creates a new sound pool for playing the notes
     *
     * @param context Android context
     */
    public SoundPlayer(final Context context) {
        final SoundPool pool;
        // SoundPool.Builder and AudioAttributes need API 21, so older devices use the deprecated
        // constructor. Both paths allow 8 simultaneous streams.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //noinspection deprecation
            pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
        } else {
            final AudioAttributes attr = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .build();
            pool = new SoundPool.Builder()
                    .setMaxStreams(8)
                    .setAudioAttributes(attr)
                    .build();
        }
        // There is one cell per piano key: index 0 is note 21 and index 87 is note 108.
        sampleIds = new int[88];
        this.context = context.getApplicationContext();
        soundPool = pool;
    }

    /**
     * Enables or disables playing sounds
     *
     * @param enable Whether or not the sounds should be enabled
     */
    public void enableSounds(final boolean enable) {
        soundEnabled = enable;
        // Samples load at most once. Disabling only clears soundEnabled, and later enables skip
        // loading.
        if (!enable || loaded) {
            return;
        }
        // Sampled notes are 5 semitones apart, from 23 to 108. Note 108 maps to 108 - 21 = 87, the
        // last cell.
        final int[] sampledNotes = new int[]{
                23,
                28,
                33,
                38,
                43,
                48,
                53,
                58,
                63,
                68,
                73,
                78,
                83,
                88,
                93,
                98,
                103,
                108,
        };
        // This list must keep the same order and length as sampledNotes: entry i is the recording
        // for sampledNotes[i].
        final int[] sampleSounds = new int[]{
                R.raw.m023,
                R.raw.m028,
                R.raw.m033,
                R.raw.m038,
                R.raw.m043,
                R.raw.m048,
                R.raw.m053,
                R.raw.m058,
                R.raw.m063,
                R.raw.m068,
                R.raw.m073,
                R.raw.m078,
                R.raw.m083,
                R.raw.m088,
                R.raw.m093,
                R.raw.m098,
                R.raw.m103,
                R.raw.m108,
        };

        loadComplete = false;
        // The listener is set before any load call so that every completion callback reaches it.
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this, sampledNotes));
        // first, load the recorded samples
        for (int i = 0; i < sampledNotes.length; i++) {
            final int soundIndex = sampledNotes[i] - 21;
            if (soundIndex >= 0 && soundIndex < sampleIds.length) {
                // SoundPool.load returns a positive sound ID. The fill loop below treats only
                // positive cells as loaded samples.
                sampleIds[soundIndex] = soundPool.load(context, sampleSounds[i], 1);
            }
        }

        // then fill the cells in between with offsets from the nearest loaded sample
        final int maxIndex = sampleIds.length;
        // Each pass encodes the gap between one loaded sample (pitchLow, -1 before the first) and
        // the next (pitchHigh, -1 past the last).
        boolean hasNext = true;
        int pitchLow = -1;
        do {
            int pitchHigh = pitchLow;
            // Finds the next positive cell after pitchLow, or -1 if none remains.
            do {
                if (++pitchHigh >= maxIndex) {
                    pitchHigh = -1;
                    break;
                }
            }
            while (sampleIds[pitchHigh] <= 0);
            // This is reached only when no sample was loaded at all.
            if (pitchLow < 0 && pitchHigh < 0) {
                break;
            }
            if (pitchHigh < 0) {
                hasNext = false;
            }
            final int gapEnd;
            if (pitchHigh < 0) {
                gapEnd = maxIndex;
            } else {
                gapEnd = pitchHigh;
            }
            // indexAdd is the number of cells at the top of the gap that point down to pitchHigh.
            // Below the first sample all cells do, and above the last none do.
            final int indexAdd;
            if (pitchLow < 0) {
                indexAdd = gapEnd;
            } else if (pitchHigh < 0) {
                indexAdd = 0;
            } else {
                // Between two samples, the lower half (rounded up) points up. Example: samples at
                // 2 and 7 leave cells 3 to 6, and indexAdd = (7-2-1)/2 = 2. Cells 3 and 4 get -2
                // and -4; cells 6 and 5 get -3 and -5.
                indexAdd = (gapEnd - pitchLow - 1) / 2;
            }
            int stepsUp = 0;
            for (pitchLow++; pitchLow < gapEnd - indexAdd; pitchLow++) {
                stepsUp++;
                sampleIds[pitchLow] = -(stepsUp << 1);
            }
            int stepsDown = 0;
            for (pitchLow = gapEnd - 1; pitchLow >= gapEnd - indexAdd; pitchLow--) {
                stepsDown++;
                sampleIds[pitchLow] = -((stepsDown << 1) + 1);
            }
            // The next pass starts from the sample just reached. Past the last sample, hasNext is
            // already false.
            pitchLow = pitchHigh;
        }
        while (hasNext);

        // This is set only after every cell is filled. loadComplete is set separately by the
        // listener as samples finish.
        loaded = true;
    }

    /**
     * Pair of bounds
     */
    public static class Bounds {
        /**
         * Lower bound
         */
        public final int min;
        /**
         * Upper bound
         */
        public final int max;

        /**
         * Initializes the bounds
         *
         * @param min Lower bound
         * @param max Upper bound
         */
        public Bounds(final int min, final int max) {
            this.min = min;
            this.max = max;
        }
    }
}
