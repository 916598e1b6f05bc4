/*
 * Holds the paints, bitmaps and reusable shapes for drawing a staff, along with scroll and
 * selection state. Bitmap loading depends on the shared StaffLayout: layout must be set and its
 * clefSizes and accidentalSizes filled before loadClefBitmap or loadAccidentalBitmap runs, since
 * each scales its decoded resource to those sizes. The three tint paints must also exist before
 * accidentals load, because every sign gets current, correct and wrong copies. measureDrawables
 * reports the native pixel size of resources.
 */
package app.sheetmusic.ui;

import static app.sheetmusic.ui.StaffConstants.accidentalCount;
import static app.sheetmusic.ui.StaffConstants.clefCount;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import app.music.theory.Accidental;
import app.music.theory.Clef;
import app.sheetmusic.model.StaffColors;
import app.ui.IntPair;
import common.util.Helpers;

public class StaffRenderer {

    public final View view;
    public final Context context;
    public final StaffColors colors;
    public final StaffConfig config;

    /**
     * Clef bitmaps are indexed by Clef.index(). The accidental bitmap arrays are indexed by
     * Accidental.getSignIndex().
     */
    public final Bitmap[] clefBitmaps = new Bitmap[clefCount];
    public final Bitmap[] accidentalBitmaps = new Bitmap[accidentalCount];
    public final Bitmap[] currentBitmaps = new Bitmap[accidentalCount];
    public final Bitmap[] correctBitmaps = new Bitmap[accidentalCount];
    public final Bitmap[] wrongBitmaps = new Bitmap[accidentalCount];
    public final Bitmap[] octaveBitmaps = new Bitmap[2];

    public StaffLayout layout;
    public Paint backgroundPaint;
    public Paint staffLinePaint;
    public Paint textPaint;
    public Paint highlightPaint;
    public Paint correctPaint;
    public Paint wrongPaint;
    public Paint currentTintPaint;
    public Paint correctTintPaint;
    public Paint wrongTintPaint;
    public Paint errorTextPaint;
    public Paint octaveLinePaint;
    public Paint paint;
    public float textAscent;
    public float textDescent;

        public float scrollOffset;
        public float lastY;
        public boolean answered;
        /**
         * The first question starts as the selected one.
         */
        public int selectedIndex = 0;
        /**
         * How many questions fit across the staff.
         */
        public int tokenCount;
        /**
         * False until every paint and bitmap is built.
         */
        public boolean initialized;

        public final RectF noteRect = new RectF();
        public final RectF clipRect = new RectF();
        public final Path octavePath = new Path();

        public StaffRenderer(View view, StaffColors colors, StaffConfig config) {
            this.view = view;
            this.context = view.getContext();
            this.colors = colors;
            this.config = config;
        }

        /**
         * The line reaches half a spacing past the area's left and right edges, at pixel row y.
         */
        public final void drawLedgerLine(RectF area, float y, Canvas canvas) {
            canvas.drawLine(area.left - layout.halfSpacing,
                            y, area.right + layout.halfSpacing, y,
                            staffLinePaint);
        }

        /**
         * Decodes the resource and scales it to the accidental size for this sign. It then builds
         * three tinted copies: current, correct and wrong. createScaledBitmap may return the source
         * itself when the size already matches, so the decoded bitmap is passed along with every
         * derived copy.
         */
        public final void loadAccidentalBitmap(Accidental accidental, int resourceId) {
            // The same index is used for layout.accidentalSizes and all four accidental bitmap
            // arrays, so they stay aligned per sign.
            final int index = accidental.getSignIndex();

            Bitmap bitmap = BitmapFactory.decodeResource(view.getResources(), resourceId);

            IntPair size = layout.accidentalSizes[index];
            accidentalBitmaps[index] = Bitmap.createScaledBitmap(bitmap, size.first, size.second, true);

            currentBitmaps[index] = Helpers.tinted(accidentalBitmaps[index], currentTintPaint);
            correctBitmaps[index] = Helpers.tinted(accidentalBitmaps[index], correctTintPaint);
            wrongBitmaps[index] = Helpers.tinted(accidentalBitmaps[index], wrongTintPaint);

            Helpers.recycleIfUnused(bitmap, accidentalBitmaps[index],
              currentBitmaps[index],
              correctBitmaps[index],
              wrongBitmaps[index]);
        }

        public final void loadClefBitmap(Clef clef, int resourceId) {
            final int index = clef.index();

            Bitmap bitmap = BitmapFactory.decodeResource(view.getResources(), resourceId);

            IntPair size = layout.clefSizes[index];
            try {
                clefBitmaps[index] = Bitmap.createScaledBitmap(bitmap, size.first, size.second, true);
            } catch (IllegalArgumentException e) {
                // createScaledBitmap throws IllegalArgumentException when the target width or
                // height is 0 or less; it is rethrown unchecked through Helpers.
                throw Helpers.asRuntimeException(e);
            }

            // The scaled bitmap may be the decoded one itself, so both are passed.
            Helpers.recycleIfUnused(bitmap, clefBitmaps[index]);
        }

        public final IntPair[] measureDrawables(int... resourceIds) {
            IntPair[] sizes = new IntPair[resourceIds.length];

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            for (int i = 0; i < resourceIds.length; i++) {
                // Each resource is fully decoded just to read its width and height, then recycled
                // at once; sizes[i] belongs to resourceIds[i], and no arguments give an empty
                // array.
                Bitmap bitmap = BitmapFactory.decodeResource(view.getResources(), resourceIds[i]);
                sizes[i] = new IntPair(bitmap.getWidth(), bitmap.getHeight());
                bitmap.recycle();
            }

            return sizes;
        }
    }
