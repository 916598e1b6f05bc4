package app.music.theory;

/**
 * Receives note selection and highlighting, end and reset of a run, and text messages.
 */
public interface NoteListener
{
    void onNoteSelected(Note note);
    void onNoteHighlighted(Note currentNote);
    void onFinished();
    void onReset();
    void onMessage(String message);
}
