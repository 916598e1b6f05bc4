/*
 * Uses the view's measured size for its first layout pass. It picks a clef, builds a StaffLayout,
 * scales the clef, accidental and octave-sign drawables to the staff, creates every paint the
 * renderer uses, and loads the scaled bitmaps. Layout fields are filled in stages, with
 * recalculate called after the clef sizes and again after the accidental sizes. Only at the end is
 * initialized set, the first note requested and a redraw asked for.
 */
package app.sheetmusic.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.TypedValue;

import app.music.theory.Accidental;
import app.music.theory.Clef;
import app.ui.ColorPaint;
import app.ui.IntPair;
import app.ui.TintPaint;
import common.util.Helpers;

import com.elrelix.noteStaff.NoteStaffView;
import com.elrelix.pianonotetrainer.R;

public final class InitStaffRunnable implements Runnable {
    public final NoteStaffView staffView;

    public InitStaffRunnable(NoteStaffView staffView) {
        this.staffView = staffView;
    }

    @Override
    public final void run() {
        NoteStaffView view = this.staffView;
        // The clef is set before nextNote runs at the end of this method.
        view.staffConfig.clef = view.noteGenerator.pickClef();
        StaffRenderer renderer = view.renderer;
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        // Stored on the renderer, so later reads of renderer.layout, such as lineSpacing below,
        // see this same instance.
        StaffLayout metrics = new StaffLayout(measuredWidth, measuredHeight, renderer.config);
        renderer.layout = metrics;

        // clef symbols
        IntPair[] clefSizes = renderer.measureDrawables(R.drawable.treble_clef_200, R.drawable.bass_clef_100);
        // Reset, then grown to the widest clef, each padded by 20 px and scaled by 1.2; e.g. a 100
        // px wide clef gives (100 + 20) * 1.2 = 144.
        metrics.clefWidth = 0.0F;
        for (int i = 0; i < clefSizes.length; i++) {
            // Index 0 is treble and 1 is bass, matching the drawable order above and Clef.index().
            // Each size comes from the rounded span height and that clef's scale factor.
            metrics.clefSizes[i] = StaffLayout.scaleSize(Math.round(metrics.spanHeight),
                    StaffConstants.clefScales[i], clefSizes[i]);
            // Starts at lineYs[i], moves down clefOffsets line spacings, then up by a clefSpacings
            // share of the clef height. E.g. treble with spacing 20 and height 180 gives lineY +
            // 60 - 117.
            metrics.clefTops[i] = metrics.lineYs[i] + StaffConstants.clefOffsets[i] * metrics.lineSpacing
                    - StaffConstants.clefSpacings[i] * metrics.clefSizes[i].second;
            metrics.clefWidth = Math.max(metrics.clefWidth, (metrics.clefSizes[i].first + 20) * 1.2F);
        }
        metrics.recalculate();

        // accidental symbols
        // Index 0 is sharp and 1 flat, matching Accidental.getSignIndex.
        IntPair[] accidentalSizes = renderer.measureDrawables(R.drawable.sharp_100, R.drawable.flat_100);
        for (int i = 0; i < accidentalSizes.length; i++) {
            metrics.accidentalSizes[i] = StaffLayout.scaleSize(metrics.roundedSpacing,
                    StaffConstants.accidentalScales[i], accidentalSizes[i]);
            metrics.accidentalYOffsets[i] = StaffConstants.accidentalOffsets[i] * metrics.lineSpacing;
        }
        metrics.recalculate();

        // octave marks
        IntPair[] octaveSizes = renderer.measureDrawables(R.drawable.eight_va_100, R.drawable.fifteen_va_55);
        for (int i = 0; i < octaveSizes.length; i++) {
            metrics.octaveSignSizes[i] = StaffLayout.scaleSize(metrics.roundedSpacing, 1.0F, octaveSizes[i]);
        }

        float lineSpacing = renderer.layout.lineSpacing;
        StaffConfig config = renderer.config;
        // How many tokens fit across the width, each taking lineSpacing times the density ratio;
        // e.g. 1080 / (20 * 3) = 18, with the cast truncating any fraction.
        renderer.tokenCount = (int) (measuredWidth / (lineSpacing * config.density.ratio));
        float lineThickness = config.lineThickness;
        renderer.staffLinePaint = new ColorPaint(renderer.colors.lineColor, lineThickness);
        renderer.paint = new ColorPaint(renderer.colors.noteColor, lineThickness);
        renderer.correctPaint = new ColorPaint(renderer.colors.correctColor, lineThickness);
        renderer.wrongPaint = new ColorPaint(renderer.colors.wrongColor, lineThickness);
        renderer.highlightPaint = new ColorPaint(renderer.colors.selectedColor, lineThickness);
        renderer.correctTintPaint = new TintPaint(renderer.colors.correctColor);
        renderer.wrongTintPaint = new TintPaint(renderer.colors.wrongColor);
        renderer.currentTintPaint = new TintPaint(renderer.colors.selectedColor);
        renderer.octaveLinePaint = new ColorPaint(renderer.colors.lineColor, lineThickness);
        // Stroke style, so that the dash effect set next is applied to the drawn line.
        renderer.octaveLinePaint.setStyle(Paint.Style.STROKE);
        // The octave sign's line is dashed: 3 px drawn, then 2 px skipped.
        renderer.octaveLinePaint.setPathEffect(new DashPathEffect(new float[]{3.0F, 2.0F}, 0.0F));
        renderer.backgroundPaint = new Paint();
        renderer.backgroundPaint.setColor(renderer.colors.backgroundColor);
        renderer.textPaint = new Paint();
        renderer.textPaint.setColor(renderer.colors.selectedColor);
        // 32 dp in pixels, capped at 1.2 line spacings; e.g. at density 3 that is 96 px, but with
        // spacing 20 it becomes 24.
        renderer.textPaint.setTextSize(Math.min(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32.0F,
                renderer.context.getResources().getDisplayMetrics()), renderer.layout.lineSpacing * 1.2F));
        renderer.textPaint.setTextAlign(Paint.Align.CENTER);
        renderer.textPaint.setShadowLayer(1.0F, 1.0F, 1.0F, Color.GRAY);
        // Read after the size is set, because ascent and descent depend on it.
        renderer.textAscent = renderer.textPaint.ascent();
        renderer.textDescent = renderer.textPaint.descent();
        // Copies every text setting; only the color then differs.
        renderer.errorTextPaint = new Paint(renderer.textPaint);
        renderer.errorTextPaint.setColor(renderer.colors.wrongColor);

        renderer.loadClefBitmap(Clef.TREBLE, R.drawable.treble_clef_200);
        renderer.loadClefBitmap(Clef.BASS, R.drawable.bass_clef_100);
        renderer.loadAccidentalBitmap(Accidental.SHARP, R.drawable.sharp_100);
        renderer.loadAccidentalBitmap(Accidental.FLAT, R.drawable.flat_100);
        int[] octaveDrawables = {R.drawable.eight_va_100, R.drawable.fifteen_va_55};
        for (int i = 0; i < octaveDrawables.length; i++) {
            // Each octave sign is decoded at full size and scaled to the size measured above.
            // createScaledBitmap can return the source itself when the size already matches, which
            // is why both bitmaps are handed to recycleIfUnused.
            Bitmap bitmap = BitmapFactory.decodeResource(renderer.context.getResources(), octaveDrawables[i]);
            IntPair size = renderer.layout.octaveSignSizes[i];
            renderer.octaveBitmaps[i] = Bitmap.createScaledBitmap(bitmap, size.first, size.second, true);
            Helpers.recycleIfUnused(bitmap, renderer.octaveBitmaps[i]);
        }
        // Set only once every paint and bitmap exists; nextNote then shows the first note and
        // invalidate asks for a draw.
        renderer.initialized = true;
        view.nextNote();
        view.invalidate();
    }
}
