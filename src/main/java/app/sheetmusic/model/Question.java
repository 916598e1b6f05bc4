/*
 * One quiz question: the notes to play, with the list's initial capacity set to the clef count,
 * its answer state and how many wrong answers it has had. QuizController sets the state and raises
 * mistakeCount, and copies the notes out by index.
 */
package app.sheetmusic.model;

import static app.sheetmusic.ui.StaffConstants.clefCount;

import app.music.theory.Note;

import java.util.ArrayList;
import java.util.List;

public class Question {
    public enum AnswerState {
        NOT_PLAYED, CURRENT, CORRECT, WRONG
    }

    public int mistakeCount;
    public final List<Note> notes = new ArrayList<>(clefCount);
    public AnswerState state = AnswerState.NOT_PLAYED;

    public Note getNote(int index) {
        return notes.get(index);
    }

    public int getNoteCount() {
        return notes.size();
    }
}
