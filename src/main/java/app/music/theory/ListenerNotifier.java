/*
 * Static entry points that take a NoteListener plus a note, a message or nothing. Every method
 * body is empty, so a call does nothing and the listener is never touched.
 */
package app.music.theory;

public final class ListenerNotifier {

    public static void notifyMessage(NoteListener listener, String message) {
    }

    public static void notifyNoteAdded(NoteListener listener, Note note) {
    }

    public static void notifyNoteRemoved(NoteListener listener, Note note) {
    }

    public static void notifyStopped(NoteListener listener) {
    }

    public static void notifyReady(NoteListener listener) {
    }

}
