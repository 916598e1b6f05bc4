/*
 * An event that carries a kind and an optional payload. The payload is null, a Note or a String,
 * depending on the constructor used. getNote returns the payload only when it is a Note, otherwise
 * null.
 */
package app.music.theory;

public class StaffEvent
{
    public enum EventKind
    {
        MESSAGE, ERROR, NOTE_UP, NOTE_DOWN, CONNECTED, DISCONNECTED
    }

    public final EventKind kind;
    public final Object payload;

    public StaffEvent(EventKind kind)
    {
        this.kind = kind;
        this.payload = null;
    }

    public StaffEvent(EventKind kind, Note note)
    {
        this.kind = kind;
        this.payload = note;
    }

    public StaffEvent(EventKind kind, String message)
    {
        this.kind = kind;
        this.payload = message;
    }

    public Note getNote() {
        return payload instanceof Note? (Note) payload: null;
    }
}
