/*
 * A custom Android view that draws a music staff with a row of quiz questions and generates random
 * notes for them. Its setters write into the StaffConfig handed to the StaffRenderer. They then
 * either redraw or call refreshIfReady, which schedules InitStaffRunnable after layout once size,
 * density, line thickness, staff count and generator configuration are all present.
 * setConfiguration loads ExerciseSettings into the StaffState generator and derives per-staff note
 * ranges. nextNote uses that state to pick a clef and key, builds renderer.tokenCount questions,
 * gives them to the QuizController, redraws and runs updateListeners. onDraw reads the renderer's
 * precomputed layout and paints staff lines, clefs, key signature and then each note with its
 * ledger lines, octave sign, stem, accidental and label.
 */
package com.elrelix.noteStaff;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.music.theory.Accidental;
import app.music.theory.Clef;
import app.music.theory.Note;
import app.music.theory.Tonality;
import app.sheetmusic.model.NoteSpacing;
import app.sheetmusic.model.Question;
import app.sheetmusic.model.StaffColors;
import app.sheetmusic.model.StaffMode;
import app.sheetmusic.model.StaffSize;
import app.sheetmusic.ui.ExerciseSettings;
import app.sheetmusic.ui.InitStaffRunnable;
import app.sheetmusic.ui.QuizController;
import app.sheetmusic.ui.StaffConfig;
import app.sheetmusic.ui.StaffConstants;
import app.sheetmusic.ui.StaffLayout;
import app.sheetmusic.ui.StaffRenderer;
import app.sheetmusic.ui.StaffState;
import app.sheetmusic.ui.UpdateViewRunnable;
import app.ui.FloatPair;
import app.ui.IntPair;
import app.ui.KeyValueStore;
import app.ui.Pair2;
import app.view.GlobalLayoutRunner;

import com.elrelix.pianonotetrainer.R;
import common.util.Helpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class NoteStaffView extends View {
  public static final int DEFAULT_STAFF_INDEX = 0;

  public final StaffConfig staffConfig = new StaffConfig();
  /**
   * Holds the current question list and the selection within it; nextNote replaces the list, while
   * onDraw and getTokenNames only read it.
   */
  public final QuizController tokenSequence = new QuizController();
  /**
   * Run in registration order at the end of every nextNote call that gets past its early return.
   */
  public final ArrayList<Runnable> updateListeners = new ArrayList<Runnable>();
  /**
   * Generator state: clef ranges, accidental flags and ranges, tonalities and the random source;
   * refreshIfReady waits for its configured flag.
   */
  public final StaffState noteGenerator = new StaffState();
  public final StaffRenderer renderer;
  public final Animation rotationAnimation;
  public boolean incorrectNoteAnimation;

  /**
   * While deferUpdate is true, refreshIfReady only sets updatePending instead of scheduling the
   * staff initialization.
   */
  public boolean deferUpdate;
  public boolean updatePending;

  /**
   * Labels are chosen on every draw, so a redraw is enough and no layout rebuild is needed.
   */
  public void setShowNoteSigns(boolean showNoteSigns) {
    this.staffConfig.showNoteSigns = showNoteSigns;
    invalidate();
  }

  public void setNoteIndicator(boolean showIndicator) {
    this.staffConfig.showNoteIndicator = showIndicator;
    invalidate();
  }

  public void setIncorrectNoteAnimation(boolean showAnimation) {
    incorrectNoteAnimation = showAnimation;
  }

  /**
   * Density changes the note layout, so this goes through refreshIfReady rather than a plain
   * invalidate.
   */
  public void setNotesDensity(NoteSpacing density) {
    staffConfig.density = density;
    refreshIfReady();
  }

  public void setStaffSize(StaffSize staffSize) {
    staffConfig.size = staffSize;
    refreshIfReady();
  }

  public void setStaffLinesThickness(int staffLinesThickness) {
    // Converts dp to pixels with the display metrics; for example 1 dp on a screen with density
    // 2.0 becomes 2.0 px. A value of 0 or less keeps refreshIfReady from scheduling anything.
    staffConfig.lineThickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, staffLinesThickness, getResources().getDisplayMetrics());
    refreshIfReady();
  }

  /**
   * Does nothing until size, density, a positive line thickness, at least one staff and a
   * configured generator are all present, so calling it early from any setter is harmless.
   */
  public final void refreshIfReady() {
    boolean layoutReady = staffConfig.size != null;
    boolean scaleReady = staffConfig.density != null;
    boolean widthReady = staffConfig.lineThickness > 0;
    boolean staffReady = staffConfig.staffCount > 0;

    if (layoutReady && scaleReady && widthReady && staffReady && noteGenerator.configured) {
      if (deferUpdate) {
        updatePending = true;
      } else {
        // Runs InitStaffRunnable at once if no layout is pending, otherwise after the next global
        // layout.
        runWhenLaidOut(new InitStaffRunnable(this));
      }
    }
  }

  // Create a string specifying the staff mode, note ranges and accidentals used.
  public String getConfiguration() {
    StaffState generator = noteGenerator;
    StringBuilder builder = new StringBuilder();
    StaffMode mode = generator.mode;
    // Staff code 0 means a single staff; with several staves it is 1 for one note per question and
    // 2 otherwise, so two staves with two notes per question give "2".
    int staffCode = 0;
    if (mode.staves != 1) {
      staffCode = mode.tokens == 1 ? 1 : 2;
    }
    builder.append(staffCode);
    generator.appendRange(builder, Clef.TREBLE);
    generator.appendRange(builder, Clef.BASS);
    // Packs both flags into one digit with sharps in bit 1 and flats in bit 0: both give 3, sharps
    // only 2, flats only 1, neither 0.
    builder.append(((generator.sharpsEnabled ? 1 : 0) << 1) + (generator.flatsEnabled ? 1 : 0));
    generator.appendAccidentals(builder, Accidental.SHARP);
    generator.appendAccidentals(builder, Accidental.FLAT);
    return builder.toString();
  }

  /**
   * Joins each question's note names with '/' and ends each question with a space; every question
   * must hold at least one note, because getNote(0) is called unconditionally.
   */
  public String getTokenNames() {
    List<Question> questions = tokenSequence.questions;
    StringBuilder resultBuilder = new StringBuilder();
    for (Question q : questions) {
      resultBuilder.append(q.getNote(0).getSolfegeName());
      int noteCount = q.getNoteCount();
      for (int i = 1; i < noteCount; i++)
        resultBuilder.append('/').append(q.getNote(i).getSolfegeName());
      resultBuilder.append(" ");
    }
    return resultBuilder.toString();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    List<Question> questions = tokenSequence.questions;
    // Nothing is drawn until the renderer has built its layout and bitmaps.
    if (renderer.initialized) {
      // staff lines
      StaffConfig config = renderer.config;
      // With one staff, only the staff of the current clef is drawn, falling back to index 0 when
      // no clef is chosen yet.
      if (config.staffCount == 1) {
        Clef clef = config.clef;
        int staff = clef == null ? 0 : clef.index();
        canvas.drawLines(renderer.layout.staffLines[staff], renderer.staffLinePaint);
      } else {
        for (int staff = 0; staff < renderer.config.staffCount; staff++) {
          canvas.drawLines(renderer.layout.staffLines[staff], renderer.staffLinePaint);
        }
      }

      // clefs
      StaffConfig clefConfig = renderer.config;
      if (clefConfig.staffCount == 1) {
        Clef clef = clefConfig.clef;
        int staff;
        if (clef == null) {
          staff = 0;
        } else {
          staff = clef.index();
        }
        canvas.drawBitmap(renderer.clefBitmaps[staff], 10.0F, renderer.layout.clefTops[staff], renderer.paint);
      } else {
        for (int staff = 0; staff < renderer.config.staffCount; staff++) {
          canvas.drawBitmap(renderer.clefBitmaps[staff], 10.0F, renderer.layout.clefTops[staff], renderer.paint);
        }
      }

      // The key signature and the notes need both a chosen clef and at least one question.
      if (renderer.config.clef != null && questions != null && !questions.isEmpty()) {
        // key signature
        StaffConfig keyConfig = renderer.config;
        if (keyConfig.clef != null) {
          Tonality key = keyConfig.key;
          // Draws one accidental bitmap per key step at the position precomputed for this staff
          // and accidental type; a negative sign index means there is no bitmap to draw.
          if (key != null && key.steps > 0) {
            int accidentalIndex = key.accidental.getSignIndex();
            if (accidentalIndex >= 0) {
              StaffConfig signatureConfig = renderer.config;
              if (signatureConfig.staffCount == 1) {
                int staff = signatureConfig.clef.index();
                PointF[] positions = renderer.layout.keySignaturePositions[staff][accidentalIndex];
                for (int i = 0; i < renderer.config.key.steps; i++) {
                  canvas.drawBitmap(renderer.accidentalBitmaps[accidentalIndex], positions[i].x, positions[i].y, renderer.paint);
                }
              } else {
                for (int staff = 0; staff < renderer.config.staffCount; staff++) {
                  PointF[] positions = renderer.layout.keySignaturePositions[staff][accidentalIndex];
                  for (int i = 0; i < renderer.config.key.steps; i++) {
                    canvas.drawBitmap(renderer.accidentalBitmaps[accidentalIndex], positions[i].x, positions[i].y, renderer.paint);
                  }
                }
              }
            }
          }
        }

        // notes start after the key signature
        int keyAccidental = renderer.config.key.accidental.getSignIndex();
        // The key signature is as wide as one accidental times the number of steps, so three steps
        // of a 20 px sign take 60 px.
        int keyWidth = keyAccidental < 0 ? 0 : renderer.layout.accidentalSizes[keyAccidental].first * renderer.config.key.steps;
        StaffLayout layout = renderer.layout;
        float notesStart = layout.clefWidth + keyWidth;
        // Notes share the space after clef and key equally and sit centred in their slots: with
        // lineWidth 1000, notesStart 200 and 4 tokens, the step is 200 and the notes fall at x
        // 300, 500, 700 and 900.
        float noteStep = (layout.lineWidth - notesStart) / renderer.tokenCount;
        float noteX = noteStep / 2.0F + notesStart;
        for (int t = 0; t < questions.size(); t++) {
          Question question = questions.get(t);
          Paint notePaint;
          // The current question is highlighted only while the indicator is on.
          if (question.state != Question.AnswerState.CURRENT) {
            if (question.state == Question.AnswerState.CORRECT) {
              notePaint = renderer.correctPaint;
            } else if (question.state == Question.AnswerState.WRONG) {
              notePaint = renderer.wrongPaint;
            } else {
              notePaint = renderer.paint;
            }
          } else if (renderer.config.showNoteIndicator) {
            notePaint = renderer.highlightPaint;
          } else {
            notePaint = renderer.paint;
          }
          for (int n = 0; n < question.getNoteCount(); n++) {
            Note note = question.getNote(n);
            int staff = note.staff;
            // Position counts diatonic steps above the staff's bottom line; positions 0 to 8 lie
            // on the staff, which is why ledger lines start at 10 and at -2.
            int position = note.diatonicIndex - StaffConstants.bottomLineSteps[staff];
            // very high or low notes are drawn shifted by octaves with an octave sign
            int octaveShift = note.octave;
            if (octaveShift >= 7) {
              octaveShift -= 6;
              position -= StaffConstants.OCTAVE_STEPS * octaveShift;
            } else if (octaveShift > 0) {
              octaveShift = 0;
            } else {
              octaveShift--;
              position -= StaffConstants.OCTAVE_STEPS * octaveShift;
            }
            StaffLayout noteLayout = renderer.layout;
            // Each step is half a line spacing up from the bottom line, so with a spacing of 20
            // px, position 3 sits 30 px above it.
            float noteY = noteLayout.bottomLines[staff] - noteLayout.lineSpacing * position / 2.0F;
            FloatPair headSize = noteLayout.noteHeadSize;
            RectF headRect = renderer.noteRect;
            float halfWidth = headSize.first;
            float halfHeight = headSize.second;
            // noteHeadSize holds half the width and half the height. headRect, ledgerRect and
            // signRect below are all this same noteRect, so they all use these head bounds.
            headRect.set(noteX - halfWidth, noteY - halfHeight, halfWidth + noteX, halfHeight + noteY);

            // ledger lines above or below the staff
            RectF ledgerRect = renderer.noteRect;
            // Above the staff, position 10 needs one ledger line and position 13 needs 13 / 2 - 4
            // = 2, drawn upward from the top line.
            if (position >= 10) {
              for (int line = position / 2 - 4; line >= 1; line--) {
                StaffLayout ledgerLayout = renderer.layout;
                renderer.drawLedgerLine(ledgerRect, ledgerLayout.lineYs[staff] - ledgerLayout.lineSpacing * line, canvas);
              }
            } else if (position <= -2) {
              for (int line = position / 2; line < 0; line++) {
                StaffLayout ledgerLayout = renderer.layout;
                renderer.drawLedgerLine(ledgerRect, ledgerLayout.bottomLines[staff] - ledgerLayout.lineSpacing * line, canvas);
              }
            }

            RectF signRect = renderer.noteRect;
            // Sign bitmap 0 is for a shift of ±1 and bitmap 1 for ±2. A positive shift puts the
            // sign above the head, a negative one below it, with a margin of 1.2 times the gap.
            if (octaveShift != 0) {
              int signIndex = Math.abs(octaveShift) - 1;
              StaffLayout signLayout = renderer.layout;
              FloatPair signHeadSize = signLayout.noteHeadSize;
              IntPair signSize = signLayout.octaveSignSizes[signIndex];
              Bitmap signBitmap = renderer.octaveBitmaps[signIndex];
              int direction = Integer.signum(octaveShift);
              float gap = renderer.layout.octaveSignGap;
              float margin = 1.2F * gap;
              float signTop;
              if (direction > 0) {
                signTop = signRect.top - margin - signSize.second;
              } else {
                signTop = signRect.bottom + margin;
              }
              // A horizontal line runs from the head's left edge for two half-widths plus the gap,
              // and it ends in a short hook that turns back toward the note.
              float lineY = signSize.second / 2.0F + signTop;
              float lineLength = signHeadSize.first * 2.0F + gap;
              canvas.drawBitmap(signBitmap, signRect.left - signSize.first, signTop, renderer.paint);
              renderer.octavePath.reset();
              renderer.octavePath.moveTo(signRect.left, lineY);
              renderer.octavePath.rLineTo(lineLength, 0.0F);
              canvas.drawPath(renderer.octavePath, renderer.octaveLinePaint);
              float lineEnd = signRect.left + lineLength;
              canvas.drawLine(lineEnd, lineY, lineEnd, direction * signSize.second / 2.0F + lineY, renderer.paint);
            }

            // note head
            canvas.save();
            // The head is an oval tilted -25 degrees about its centre; save and restore keep the
            // rotation off the stem and later drawing.
            canvas.rotate(-25.0F, noteX, noteY);
            canvas.drawOval(renderer.noteRect, notePaint);
            canvas.restore();

            // stem goes down for high notes and up for low ones
            float stemEnd;
            float stemStart;
            float stemX;
            // From the middle line up (position 4 or more) the stem hangs down from the left edge;
            // lower notes get a stem rising from the right edge. Each stem is inset by half a line
            // thickness and starts a little off the head's centre.
            if (position >= 4) {
              RectF rect = renderer.noteRect;
              float left = rect.left;
              stemX = renderer.config.lineThickness / 2.0F + left;
              float centerY = rect.centerY();
              stemStart = renderer.noteRect.width() / 2.0F * StaffConstants.STEM_OFFSET_FACTOR / 2.0F + centerY;
              stemEnd = renderer.layout.stemLength + stemStart;
            } else {
              RectF rect = renderer.noteRect;
              stemX = rect.right - renderer.config.lineThickness / 2.0F;
              stemEnd = rect.centerY() - renderer.noteRect.width() / 2.0F * StaffConstants.STEM_OFFSET_FACTOR / 2.0F;
              stemStart = stemEnd - renderer.layout.stemLength;
            }
            canvas.drawLine(stemX, stemStart, stemX, stemEnd, notePaint);

            Question.AnswerState state = question.state;
            Accidental accidental = note.accidental;
            if (accidental != Accidental.NONE) {
              int accidentalIndex = accidental.getSignIndex();
              // Picks the accidental bitmap by the same states as the note paint.
              Bitmap bitmap = state != Question.AnswerState.CURRENT
                      ? state != Question.AnswerState.CORRECT ? state != Question.AnswerState.WRONG ? renderer.accidentalBitmaps[accidentalIndex] : renderer.wrongBitmaps[accidentalIndex] : renderer.correctBitmaps[accidentalIndex] : renderer.currentBitmaps[accidentalIndex];
              StaffLayout accidentalLayout = renderer.layout;
              IntPair size = accidentalLayout.accidentalSizes[accidentalIndex];
              // The accidental's right edge sits one head width left of the note centre, and it is
              // centred vertically on the note less a per-type offset.
              int left = Math.round(noteX - accidentalLayout.noteHeadSize.first * 2.0F - size.first);
              int top = Math.round(noteY - size.second / 2.0F - renderer.layout.accidentalYOffsets[accidentalIndex]);
              try {
                canvas.drawBitmap(bitmap, left, top, renderer.paint);
              } catch (RuntimeException e) {
                throw Helpers.asRuntimeException(e);
              }
            }

            // note name label for answered notes
            Paint labelPaint = null;
            // Answered notes get a name label: correct ones only when note signs are on, and wrong
            // ones only after at least two mistakes, drawn with the error paint.
            if (renderer.config.showNoteSigns && question.state == Question.AnswerState.CORRECT) {
              labelPaint = renderer.textPaint;
            } else if (question.state == Question.AnswerState.WRONG && question.mistakeCount >= 2) {
              labelPaint = renderer.errorTextPaint;
            }
            if (labelPaint != null) {
              // The note letter's index in the solfege list selects the matching notation name.
              String label = Note.notationNames.get(Note.solfegeNames.indexOf(note.letter));
              float noteTop = Math.min(stemStart, stemEnd) - renderer.noteRect.height() / 2.0F;
              StaffLayout labelLayout = renderer.layout;
              float[] topLines = labelLayout.lineYs;
              float baseY;
              float offset;
              float factor;
              // When the note's top lies below the top staff line, the label goes above the top
              // line, using twice the text descent. Otherwise it is placed against the bottom
              // line, using 1.5 times the ascent.
              if (noteTop > topLines[staff]) {
                baseY = topLines[staff];
                offset = renderer.textDescent;
                factor = 2.0F;
              } else {
                baseY = labelLayout.bottomLines[staff];
                offset = renderer.textAscent;
                factor = 1.5F;
              }
              canvas.drawText(label, noteX, baseY - offset * factor, labelPaint);
            }
          }
          noteX += noteStep;
        }
      }

      // Drawn last, so on a disabled view the background-colour rectangle covers everything
      // painted above.
      boolean isViewDisabled = !this.renderer.view.isEnabled();
      if (isViewDisabled) {
        this.renderer.clipRect.set(0.0f, 0.0f, this.renderer.view.getMeasuredWidth(), this.renderer.view.getMeasuredHeight());
        canvas.drawRect(this.renderer.clipRect, this.renderer.backgroundPaint);
      }
    }
  }

  /**
   * A null argument keeps the existing generator state but still recomputes the staff count and
   * ranges and calls refreshIfReady.
   */
  public void setConfiguration(ExerciseSettings settings) {
    StaffState generator = noteGenerator;
    int staff = 0;
    if (settings != null) {
      // All previous ranges, accidental settings and tonalities are cleared before the new
      // settings are read.
      KeyValueStore<Clef, Pair2<Note>> ranges = generator.clefRanges;
      ranges.map.clear();
      ranges.keys.clear();
      generator.accidentalRanges.clear();
      generator.tonalities.clear();
      generator.naturalKeyAdded = false;
      generator.sharpsEnabled = false;
      generator.flatsEnabled = false;
      generator.accidentalTypes = 0;
      // The mode is assigned inside the condition. A clef's key is appended to the keys list only
      // when put finds no previous entry, so the list that nextNote picks from at random has no
      // duplicates.
      if ((generator.mode = settings.clefMode).usesTreble()) {
        Clef clef = Clef.TREBLE;
        Pair2<Note> range = settings.upperRange;
        KeyValueStore<Clef, Pair2<Note>> clefRanges = generator.clefRanges;
        if (clefRanges.map.put(clef, range) == null) {
          clefRanges.keys.add(clef);
        }
      }
      if (generator.mode.usesBass()) {
        Clef clef = Clef.BASS;
        Pair2<Note> range = settings.lowerRange;
        KeyValueStore<Clef, Pair2<Note>> clefRanges = generator.clefRanges;
        if (clefRanges.map.put(clef, range) == null) {
          clefRanges.keys.add(clef);
        }
      }
      int sharps = settings.hasSharp ? 1 : 0;
      int flats = settings.hasFlat ? 1 : 0;
      generator.sharpsEnabled = sharps != 0;
      generator.flatsEnabled = flats != 0;
      // The count of enabled accidental types, 0 to 2, is later used as thresholds[types - 1] in
      // nextNote.
      generator.accidentalTypes = sharps + flats;
      // Accidental ranges are stored only for types set to random.
      if (settings.sharpsRandom) {
        generator.setAccidentalRange(Accidental.SHARP, settings.sharpRange);
      }
      if (settings.flatsRandom) {
        generator.setAccidentalRange(Accidental.FLAT, settings.flatRange);
      }
      // Set only when real settings were applied; refreshIfReady waits for it.
      generator.configured = true;
    }

    staffConfig.staffCount = noteGenerator.mode.staves;

    // note position ranges per staff, null for a staff without a range
    ArrayList<Pair2<Integer>> staffRanges = new ArrayList<>(StaffConstants.MAX_STAVES);
    // Index 1 maps to the bass range and every other index to treble. Each staff gets a pair of
    // diatonic indices, or null when its clef has no range.
    for (; staff < StaffConstants.MAX_STAVES; staff++) {
      Pair2<Note> range = noteGenerator.clefRanges.get(staff == 1 ? Clef.BASS : Clef.TREBLE);
      staffRanges.add(range == null ? null : new Pair2<>(range.first.diatonicIndex, range.second.diatonicIndex));
    }
    staffConfig.staffRanges = Collections.unmodifiableList(staffRanges);
    refreshIfReady();
  }

  public Question getCurrentStaffToken() {
    return tokenSequence.getCurrentQuestion();
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // The first sizing, from 0 by 0, does not trigger a refresh; only later size changes do.
    if (oldw != 0 || oldh != 0)
      refreshIfReady();

  }

  public final void runWhenLaidOut(Runnable action) {
    // No pending layout means the view is already measured, so the action runs synchronously;
    // otherwise GlobalLayoutRunner receives the view and the action for the next global layout.
    if (!isLayoutRequested()) {
      action.run(); // has been laid out previously
    } else {
      getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutRunner(this, action));
    }
  }

  public NoteStaffView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // The renderer shares staffConfig, so the setters above change what onDraw draws.
    renderer = new StaffRenderer(this, new StaffColors(context, attrs), staffConfig);
    rotationAnimation = AnimationUtils.loadAnimation(context, R.anim.staff_rotation);
  }

  public void generateWhenLaidOut() {
    // Defers UpdateViewRunnable until the view has been laid out, through runWhenLaidOut.
    runWhenLaidOut(new UpdateViewRunnable(this));
  }

  public final void nextNote() {
    final StaffState generator = noteGenerator;

    // Without any clef range the method returns early, keeping the previous questions, clef and
    // key and running no listeners.
    boolean canGenerate = (generator.clefRanges.size() > 0);
    if (canGenerate) {
      staffConfig.clef = generator.pickClef();
      Tonality noteKey;
      // The key is drawn uniformly from the configured tonalities, or is the natural key when
      // there are none.
      if (generator.tonalities.isEmpty()) {
        noteKey = Tonality.getNatural();
      } else {
        noteKey = generator.tonalities.get(generator.random.nextInt(generator.tonalities.size()));
      }
      staffConfig.key = noteKey;
    }
    else
      return; // no ranges - don't pick clef and key either

    final int sequenceLength = renderer.tokenCount;
    Clef clef = staffConfig.clef;
    Tonality key = staffConfig.key;

    ArrayList<Question> questions = new ArrayList<Question>(sequenceLength);
    if (clef != null && key != null) {
      // The piano's bounds, La0 and Do8, are created lazily once and shared through static fields.
      if (Note.lowest == null) {
        Note.lowest = new Note("La0");
      }
      Note lowest = Note.lowest;
      if (Note.highest == null) {
        Note.highest = new Note("Do8");
      }
      Note highest = Note.highest;
      for (int t = 0; t < sequenceLength; t++) {
        Question question = new Question();
        // Each question gets mode.tokens notes. With the BOTH clef, a single note takes a random
        // configured clef; with several notes, note 1 is bass and all others treble, so both
        // ranges must exist.
        for (int n = 0; n < generator.mode.tokens; n++) {
          Clef noteClef;
          if (clef != Clef.BOTH) {
            noteClef = clef;
          } else if (generator.mode.tokens == 1) {
            KeyValueStore<Clef, Pair2<Note>> clefRanges = generator.clefRanges;
            noteClef = clefRanges.keys.get(generator.random.nextInt(clefRanges.size()));
          } else if (n == 1) {
            noteClef = Clef.BASS;
          } else {
            noteClef = Clef.TREBLE;
          }
          Pair2<Note> range = generator.clefRanges.get(noteClef);
          // Picks a diatonic index uniformly within the inclusive range, so a range of 10 to 16
          // gives nextInt(7) + 10.
          int position = generator.random.nextInt(range.second.diatonicIndex - range.first.diatonicIndex + 1) + range.first.diatonicIndex;
          Accidental accidental;
          if (generator.sharpsEnabled || generator.flatsEnabled) {
            // A roll from 0 to 99 at or above thresholds[types - 1] gets an accidental. With one
            // type, that type is used. With two, the rolls above thresholds[1] split in half, so
            // if thresholds[1] were 60, rolls 60 to 79 give a sharp and 80 to 99 a flat.
            int roll = generator.random.nextInt(100);
            int[] thresholds = StaffConstants.ACCIDENTAL_THRESHOLDS;
            int types = generator.accidentalTypes;
            if (roll >= thresholds[types - 1]) {
              if (types == 1 ? generator.sharpsEnabled : roll - thresholds[1] < (100 - thresholds[1]) / 2) {
                accidental = Accidental.SHARP;
              } else {
                accidental = Accidental.FLAT;
              }
            } else {
              accidental = Accidental.NONE;
            }
          } else {
            accidental = Accidental.NONE;
          }
          // keep the note within the piano range
          Note note = new Note(position, key, accidental);
          // A note outside the piano's MIDI range is moved one diatonic step back toward it, only
          // once.
          if (note.midiCode < lowest.midiCode) {
            note = new Note(note.diatonicIndex + 1, key, accidental);
          } else if (note.midiCode > highest.midiCode) {
            note = new Note(note.diatonicIndex - 1, key, accidental);
          }
          // The staff index is what onDraw uses to choose the staff lines and bottom line for this
          // note.
          note.staff = noteClef.index();
          question.notes.add(note);
        }
        questions.add(question);
      }
    }

    tokenSequence.waitingForQuestion = false;
    // The old list is emptied in place, so anything still holding it sees it empty.
    List<Question> oldQuestions = tokenSequence.questions;
    if (oldQuestions != null) {
      oldQuestions.clear();
    }
    tokenSequence.questions = questions;
    // The first question becomes current whenever at least one was generated.
    if (questions.size() > 0) {
      tokenSequence.selectQuestion(0);
    }

    // The redraw is requested before the listeners run, and they run in registration order.
    invalidate();
    for( final Iterator<Runnable> it = updateListeners.iterator();  it.hasNext(); )
      it.next().run(); // fire listeners
  }
}
