package app.music.theory;

/**
 * Receives the notes pressed and released, the device getting ready or stopping, and text
 * messages.
 */
public interface NoteListener
{
    void onNoteAdded(Note note);
    void onNoteRemoved(Note currentNote);
    void onStopped();
    void onReady();
    void onMessage(String message);
}
