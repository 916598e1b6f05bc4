/*
 * Exercises the note staff the way the session screen does: it inflates the staff's layout in a
 * landscape activity, applies display settings and a staff string, then inspects the generated
 * questions, the renderer and the drawn pixels. Native graphics mode makes the canvas actually
 * paint, so counting pixels of the answer colours shows whether an answer is drawn. Each staff
 * string starts with the clef mode's ordinal, followed by three-digit MIDI ranges and digit
 * options, and the tests check that each setting shows up in the notes, staves and keys. The last
 * test fixes the exact best-time key that the staff returns for two settings.
 */
package com.elrelix.noteStaff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;

import app.music.theory.Accidental;
import app.music.theory.Note;
import app.music.theory.Tonality;
import app.sheetmusic.model.NoteSpacing;
import app.sheetmusic.model.Question;
import app.sheetmusic.model.StaffMode;
import app.sheetmusic.model.StaffSize;
import app.sheetmusic.ui.ExerciseSettings;
import app.sheetmusic.ui.QuizController;
import app.sheetmusic.ui.RedrawAfterCallback;
import app.sheetmusic.ui.StaffRenderer;

import com.elrelix.pianonotetrainer.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A fixed landscape size and density give the staff a known, non-zero area to lay out and draw
 * into.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoteStaffViewTest {
    /** The staff of the session screen's layout, laid out and given the settings the screen applies. */
    private static NoteStaffView staff(String configuration) {
        // A plain activity is enough; setup takes it to resumed so that its content gets a layout
        // pass.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_note_staff);
        NoteStaffView view = activity.findViewById(R.id.note_staff_view);
        view.setStaffSize(StaffSize.MEDIUM);
        view.setNotesDensity(NoteSpacing.AVERAGE);
        view.setStaffLinesThickness(2);
        view.setNoteIndicator(true);
        view.setShowNoteSigns(true);
        view.setConfiguration(new ExerciseSettings(configuration));
        // Runs the layout pass and any work posted within 100 ms, so the staff has a size and its
        // first questions before it is inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return view;
    }

    private static int pixels(NoteStaffView view, int color) {
        // Draws the whole view offscreen at its own size; only exact colour matches count, so
        // blended edge pixels are not counted.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] argb = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(argb, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int count = 0;
        for (int pixel : argb) if (pixel == color) count++;
        return count;
    }

    /** Each note's diatonic position lies in its staff's range: staff 0 treble, staff 1 bass. */
    private static void assertInRanges(NoteStaffView view, int trebleLow, int trebleHigh, int bassLow, int bassHigh) {
        // Questions come from the staff's token sequence, the same list the quiz scores.
        for (Question question : view.tokenSequence.questions) {
            for (Note note : question.notes) {
                // The range ends arrive as MIDI codes and are converted to diatonic positions, so
                // notes are compared by where they are written on the staff rather than by pitch.
                int low = new Note(note.staff == 0 ? trebleLow : bassLow).diatonicIndex;
                int high = new Note(note.staff == 0 ? trebleHigh : bassHigh).diatonicIndex;
                assertTrue(note + " on staff " + note.staff, note.diatonicIndex >= low && note.diatonicIndex <= high);
            }
        }
    }

    @Test
    public void staffGeneratesDrawsAndScoresAnswers() throws Exception {
        // two staves, treble Do4-Si4 and bass Do3-Si3, sharps and flats, keys of 1 to 3 sharps or flats
        NoteStaffView view = staff("30600710480593113113");
        StaffRenderer renderer = view.renderer;
        assertTrue(renderer.initialized);
        // Reflects over the renderer's public fields: once it is initialized, every Paint and
        // every element of every Bitmap array must exist.
        for (Field field : StaffRenderer.class.getFields()) {
            Object value = field.get(renderer);
            if (field.getType() == Paint.class) assertNotNull(field.getName(), value);
            if (field.getType() == Bitmap[].class) for (Bitmap bitmap : (Bitmap[]) value) assertNotNull(field.getName(), bitmap);
        }
        QuizController quiz = view.tokenSequence;
        List<Question> questions = quiz.questions;
        // The medium staff at this size must hold more than three questions, one per rendered
        // token.
        assertTrue(renderer.tokenCount > 3);
        assertEquals(renderer.tokenCount, questions.size());
        assertInRanges(view, 60, 71, 48, 59);
        assertEquals(Question.AnswerState.CURRENT, questions.get(0).state);
        // The token buffer starts with the current question's first MIDI code, the note expected
        // next.
        assertEquals(questions.get(0).getNote(0).midiCode, quiz.tokenBuffer.elements[0]);
        // Every allowed key has 1 to 3 sharps or flats, so the chosen key always has steps.
        assertTrue(renderer.config.key.steps > 0);

        int correctColor = renderer.colors.correctColor;
        int wrongColor = renderer.colors.wrongColor;
        // Nothing has been answered yet, so neither answer colour appears in the drawing.
        assertEquals(0, pixels(view, correctColor));
        assertEquals(0, pixels(view, wrongColor));

        AtomicInteger wrong = new AtomicInteger();
        AtomicInteger right = new AtomicInteger();
        quiz.onWrong = wrong::incrementAndGet;
        // The wrapper redraws the view after counting; the loop below runs it once per answered
        // question.
        quiz.onCorrect = new RedrawAfterCallback(view, right::incrementAndGet);
        quiz.markIncorrect();
        assertEquals(Question.AnswerState.WRONG, questions.get(0).state);
        assertEquals(1, wrong.get());
        // Drawn after markIncorrect, so the first question now shows in the wrong colour.
        assertTrue(pixels(view, wrongColor) > 0);

        // answered as the session screen scores a full match: the question turns correct, the next one is current
        for (int i = 0; i < questions.size(); i++) {
            // Marks the question and moves on the way the session screen does on a full match,
            // without sending any notes.
            quiz.getCurrentQuestion().state = Question.AnswerState.CORRECT;
            quiz.selectQuestion(quiz.currentIndex + 1);
            if (i == 0) {
                assertEquals(Question.AnswerState.CURRENT, questions.get(1).state);
                assertEquals(questions.get(1).getNote(0).midiCode, quiz.tokenBuffer.elements[0]);
                // By the second question the first one is drawn in the correct colour.
                assertTrue(pixels(view, correctColor) > 0);
            }
            // Run by hand after each selection, so right ends up at one per question.
            quiz.onCorrect.run();
        }
        assertEquals(questions.size(), right.get());
        // after the last answer (and the indicator's short delay) a new set of questions is shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A different list object shows the questions were regenerated rather than reused.
        assertNotSame(questions, quiz.questions);
        assertEquals(renderer.tokenCount, quiz.questions.size());
        assertEquals(Question.AnswerState.CURRENT, quiz.questions.get(0).state);
        // Once the new set is in, the staff is no longer waiting for questions.
        assertFalse(quiz.waitingForQuestion);
    }

    @Test
    public void clefModesPickTheirStavesAndRanges() {
        // treble only, bass only: every note on the one staff, inside its range
        NoteStaffView view = staff("00640760360480004004");
        // A single-clef mode shows one staff.
        assertEquals(1, view.staffConfig.staffCount);
        for (Question q : view.tokenSequence.questions) assertEquals(0, q.getNote(0).staff);
        assertInRanges(view, 64, 76, 36, 48);
        // Mode 1 (BASS): only one staff is shown, yet its notes carry staff index 1.
        view.setConfiguration(new ExerciseSettings("10640760360480004004"));
        for (Question q : view.tokenSequence.questions) assertEquals(1, q.getNote(0).staff);
        assertInRanges(view, 64, 76, 36, 48);
        // random: one staff per set of questions, each clef in turn
        Set<Integer> staves = new HashSet<>();
        // Mode 2 (ANY_RANDOM) still shows one staff at a time.
        view.setConfiguration(new ExerciseSettings("20640760360480004004"));
        assertEquals(1, view.staffConfig.staffCount);
        // Each nextNote builds a new set; 40 sets are enough for both staves to appear across them
        // while each set stays on one staff.
        for (int i = 0; i < 40; i++) {
            view.nextNote();
            Set<Integer> inSet = new HashSet<>();
            for (Question q : view.tokenSequence.questions) inSet.add(q.getNote(0).staff);
            assertEquals(1, inSet.size());
            staves.addAll(inSet);
        }
        assertEquals(2, staves.size());
        // two staves with both notes: a treble and a bass note per question
        view.setConfiguration(new ExerciseSettings("40640760360480004004"));
        assertEquals(2, view.staffConfig.staffCount);
        for (Question q : view.tokenSequence.questions) {
            assertEquals(2, q.getNoteCount());
            assertEquals(0, q.getNote(0).staff);
            assertEquals(1, q.getNote(1).staff);
        }
        assertInRanges(view, 64, 76, 36, 48);
    }

    @Test
    public void accidentalsAndKeysFollowTheSettings() {
        // sharps only, no key changes: notes are natural or sharp in C major
        NoteStaffView view = staff("00600720480602004004");
        Set<Accidental> seen = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            view.nextNote();
            assertEquals(Tonality.getNatural(), view.staffConfig.key);
            for (Question q : view.tokenSequence.questions) {
                Note note = q.getNote(0);
                seen.add(note.accidental);
                // A note's MIDI code equals its natural letter and octave plus the accidental's
                // shift, e.g. a sharp Fa4 is 65 + 1 = 66.
                assertEquals(new Note(note.letter, note.octave).midiCode + note.accidental.shift, note.midiCode);
            }
        }
        // Across 20 sets both naturals and sharps must appear, and never a flat.
        assertEquals(Set.of(Accidental.NONE, Accidental.SHARP), seen);
        // key ranges 0-2 sharps and 0-2 flats: the natural key once, then each signature
        view.setConfiguration(new ExerciseSettings("00600720480600102102"));
        // Expects the natural key first, then sharp keys ascending, then flat keys ascending; the
        // natural key is listed once even though both ranges start at 0.
        assertEquals(List.of(Tonality.getNatural(), Tonality.of(Accidental.SHARP, 1), Tonality.of(Accidental.SHARP, 2),
                Tonality.of(Accidental.FLAT, 1), Tonality.of(Accidental.FLAT, 2)), view.noteGenerator.tonalities);
        // a natural note takes the key signature: Fa4 in 1 sharp is 66, Si4 in 2 flats is 70
        assertEquals(66, new Note(new Note("Fa4").diatonicIndex, Tonality.of(Accidental.SHARP, 1), Accidental.NONE).midiCode);
        // Si4 is 71 and a two-flat key lowers Si, so it sounds at 70.
        assertEquals(70, new Note(new Note("Si4").diatonicIndex, Tonality.of(Accidental.FLAT, 2), Accidental.NONE).midiCode);
        // A one-flat key alters only Si, so Mi4 keeps 64.
        assertEquals(64, new Note(new Note("Mi4").diatonicIndex, Tonality.of(Accidental.FLAT, 1), Accidental.NONE).midiCode);
        // enharmonic spellings are one note, in hashed collections as well
        assertEquals(1, new HashSet<>(Arrays.asList(new Note("Do#4"), new Note("Reb4"))).size());
    }

    @Test
    public void staffStringsParseToTheModeTheyWereSavedWith() {
        // the configuration screen writes the mode's ordinal first: each code parses back to that mode
        for (StaffMode mode : StaffMode.values()) {
            ExerciseSettings settings = new ExerciseSettings(mode.ordinal() + "0600710480593125004");
            assertEquals(mode, settings.clefMode);
            // The first three-digit group is the low end of the treble range (60), and the fourth
            // is the high end of the bass range (59).
            assertEquals(60, settings.upperRange.first.midiCode);
            assertEquals(59, settings.lowerRange.second.midiCode);
            // The option digits after the ranges are asserted field by field: both accidentals,
            // random sharps from 2, fixed flats up to 4.
            assertTrue(settings.hasSharp && settings.hasFlat && settings.sharpsRandom && !settings.flatsRandom);
            assertEquals(2, (int) settings.sharpRange.first);
            assertEquals(4, (int) settings.flatRange.second);
        }
        // the best-time key of a staff keeps only the ranges its clefs use, after the staff count
        NoteStaffView view = staff("10600710480593125004");
        // Bass only: zeros stand where the treble range would be, and the bass range 048059 is
        // kept.
        assertEquals("000000004805932500", view.getConfiguration());
        view.setConfiguration(new ExerciseSettings("30600710480590004004"));
        // Two staves with no accidental options: both ranges are kept, and all trailing option
        // digits are zero.
        assertEquals("106007104805900000", view.getConfiguration());
    }
}
