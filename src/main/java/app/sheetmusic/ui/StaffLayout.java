/*
 * Computes the pixel geometry of the staves from the available size and a StaffConfig. The
 * constructor derives top and bottom paddings for each clef, in line spacings, from its note
 * range. It then picks a line spacing that fits them, or the size's minimum line count, into the
 * height, places each clef's top line and fills its five staff-line segments. recalculate places
 * the key-signature signs later and runs only once the caller has filled in clefSizes and
 * accidentalSizes. With one staff every clef shares the same vertical area; otherwise the clefs
 * are stacked.
 */
package app.sheetmusic.ui;

import static app.sheetmusic.ui.StaffConstants.accidentalCount;
import static app.sheetmusic.ui.StaffConstants.accidentalOffsets;
import static app.sheetmusic.ui.StaffConstants.bottomLineSteps;
import static app.sheetmusic.ui.StaffConstants.clefCount;
import static app.sheetmusic.ui.StaffConstants.keySignatureSteps;
import static app.sheetmusic.ui.StaffConstants.noteNameCount;
import static app.sheetmusic.ui.StaffConstants.staffPaddings;

import android.graphics.PointF;

import app.ui.FloatPair;
import app.ui.IntPair;
import app.ui.Pair2;

public class StaffLayout {
        public final StaffConfig config;
        public final float[] lineYs = new float[clefCount];
        public final float[] bottomLines = new float[clefCount];
        public final float[] clefTops = new float[clefCount];
        public final int lineWidth;
        public final int availableHeight;
        public final IntPair[] clefSizes = new IntPair[clefCount];
        public final float[] ledgerWidths = new float[clefCount];
        public final IntPair[] accidentalSizes = new IntPair[accidentalCount];
        public final PointF[][][] keySignaturePositions = new PointF[clefCount][accidentalCount][noteNameCount];
        public final float[][] staffLines = new float[clefCount][40];
        public final float[] accidentalYOffsets = new float[accidentalCount];
        public final IntPair[] octaveSignSizes = new IntPair[2];
        public float lineSpacing;
        public int roundedSpacing;
        public float halfSpacing;
        /**
         * Space between a note head and its octave sign, half a line spacing.
         */
        public float octaveSignGap;
        public float spanHeight;
        public float noteScale;
        public float stemLength;
        public FloatPair noteHeadSize;
        /**
         * Where the notes may start: right of the widest clef, set once the clef sizes are known.
         */
        public float clefWidth;

        public StaffLayout(int lineWidth,
                    int availableHeight,
                    StaffConfig config) {
            this.lineWidth = lineWidth;
            this.availableHeight = availableHeight;
            this.config = config;

            // Row 0 of staffPaddings serves a single staff and row 1 stacked staves; in a row, [0]
            // is the lowest allowed padding and [1] a margin added to the padding taken from the
            // range.
            float[] staffPadding = staffPaddings[config.staffCount == 1 ? 0 : 1];
            float[] topPadding = new float[clefCount];
            float[] bottomPadding = new float[clefCount];
            // Shared rows take the largest row extent, starting from twice the first padding value
            // plus 4. Stacked rows sum their extents from 0.
            float totalExtents = config.staffCount == 1 ? (staffPaddings[0][0]*2 + 4) : 0;

            for (int i = 0; i < clefCount; i++) {
                Pair2<Integer> range = this.config.staffRanges.get(i);
                // A clef with no range keeps zero paddings here and adds nothing to totalExtents.
                if (range == null) {
                    continue;
                }

                int lowHeight = range.first;
                int highHeight = range.second;

                int offset = 0;
                // At most one clamp applies: a high end above 48 is cut to 48 and adds 2 to the
                // top padding; otherwise a low end below 7 is raised to 7.
                if (highHeight > 48) {
                    offset = 2;
                    highHeight = 48;
                } else if (lowHeight < 7) {
                    lowHeight = 7;
                }

                // Height differences are halved. Each padding is never below staffPadding[0].
                topPadding[i] = Math.max(staffPadding[0],
                                         (highHeight - bottomLineSteps[i])/2f - 4 + staffPadding[1] + offset);
                // For instance, with bottomLineSteps[i] = 10, range 4..30 and staffPadding {1,
                // 0.5}: low becomes 7, top = max(1, 20/2 - 4 + 0.5) = 6.5, and bottom = max(1, 3/2
                // + 0.5) = 2.
                bottomPadding[i] = Math.max(staffPadding[0],
                                            (bottomLineSteps[i] - lowHeight)/2f + staffPadding[1] + 0);

                // The 4 counts the four spacings between a staff's top and bottom line.
                if (this.config.staffCount == 1) {
                    totalExtents = Math.max(totalExtents,
                                            topPadding[i] + 4 + bottomPadding[i]);
                } else {
                    totalExtents += topPadding[i] + 4 + bottomPadding[i];
                }
            }

            if (this.config.staffCount == 1) {
                // Single staff: each padding is raised to half of the lines the size needs beyond
                // the staff's own five, plus one half; MEDIUM gives (22 - 5 + 1) / 2 = 9.
                float padding = (this.config.size.minLines-5+1)/2f;
                for (int i = 0; i < clefCount; i++) {
                    topPadding[i] = Math.max(topPadding[i], padding);
                    bottomPadding[i] = Math.max(bottomPadding[i], padding);
                }
            } else {
                // Stacked staves: half the shortfall between minLines and the summed extents,
                // rounded, goes to the top of the first staff and the bottom of the last, and the
                // max stops a negative offset from shrinking them; minLines 22 and extents 16 give
                // 3.
                int offset = Math.round((this.config.size.minLines - totalExtents)/2f);
                topPadding[0] = Math.max(topPadding[0], topPadding[0] + offset);
                bottomPadding[clefCount-1] = Math.max(bottomPadding[clefCount-1], bottomPadding[clefCount-1] + offset);
            }

            // Pixels per spacing: a height of 880 with MEDIUM and extents of 16 divides by 22,
            // giving 40, so spanHeight is 160 and halfSpacing is 20.
            lineSpacing = (float)this.availableHeight/Math.max(totalExtents, this.config.size.minLines);
            roundedSpacing = Math.round(lineSpacing);
            spanHeight = 4*lineSpacing;
            halfSpacing = lineSpacing/2;
            octaveSignGap = halfSpacing;

            float y = 0;
            for (int i = 0; i < clefCount; i++) {
                lineYs[i] = y + lineSpacing*topPadding[i];

                // On a shared staff each clef's area starts again at 0; stacked, the next staff
                // starts below this staff's four spacings and its bottom padding.
                if (this.config.staffCount == 1) {
                    y = 0;
                } else {
                    y = lineYs[i] + lineSpacing*(bottomPadding[i]+4);
                }

                // bottomLines holds the bottom staff line, four spacings below the top line.
                bottomLines[i] = lineYs[i] + spanHeight;
            }

            stemLength = 3*lineSpacing;
            // A note head's half width is 1.25 times its half height.
            float offset = (lineSpacing-this.config.lineThickness)/2;
            noteHeadSize = new FloatPair(1.25f*offset, offset);

            // each staff line is stored as x0, y0, x1, y1
            for (int row = 0; row < clefCount; row++) {
                int posCol = 0;
                // Five lines one spacing apart fill the first 20 of the row's 40 floats, each
                // running from x 0 to lineWidth.
                for (int i = 0; i < 5; i++) {
                    staffLines[row][posCol] = 0;
                    staffLines[row][posCol+1] = staffLines[row][posCol+3] = lineYs[row] + i*lineSpacing;
                    staffLines[row][posCol+2] = this.lineWidth;
                    posCol += 4;
                }
            }
        }

        /**
         * Does nothing until accidental and clef sizes have been filled in.
         */
        public final void recalculate() {
            if (accidentalSizes[0] == null || clefSizes[0] == null) {
                return;
            }

            for (int row = 0; row < clefCount; row++) {
                int x = clefSizes[row].first;

                // The same bottom staff line stored in bottomLines.
                float baseline = lineYs[row] + spanHeight;

                for (int col = 0; col < accidentalCount; col++) {
                    // Signs start 20 pixels right of the clef bitmap's width and advance by the
                    // sign width.
                    float offsetX = x + 20;

                    // accidentalOffsets is in spacings, so this shift scales with the staff size.
                    float yOffset = accidentalOffsets[col]*lineSpacing;
                    // Signs are centred on the bottom staff line. Each step raises them by half a
                    // spacing.
                    float y = baseline - accidentalSizes[col].second/2f;

                    for (int accIdx = 0; accIdx < noteNameCount; accIdx++) {
                        // keySignatureSteps gives, for each clef, sign kind and position, how many
                        // half spacings the sign is raised; 3 steps at spacing 40 lift it by 60
                        // pixels.
                        PointF pt = new PointF(offsetX,
                                               y - keySignatureSteps[row][col][accIdx]*halfSpacing - yOffset);
                        keySignaturePositions[row][col][accIdx] = pt;
                        offsetX += accidentalSizes[col].first;
                    }
                }
            }
        }

        /**
         * Scales the height and derives the width from the aspect pair (width, height) by integer
         * division, which truncates: height 100, factor 0.5 and aspect (3, 4) give 50 high and 3 *
         * 50 / 4 = 37 wide.
         */
        public static IntPair scaleSize(int height, float factor, IntPair aspect) {
            int scaledHeight = Math.round(factor * height);
            int scaledWidth  = aspect.first * scaledHeight / aspect.second;
            return new IntPair(scaledWidth, scaledHeight);
        }
    } // end of class StaffLayout
