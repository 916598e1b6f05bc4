/*
 * Checks that the USB-MIDI parser turns packets into note-down and note-up events only when they
 * change which notes are held.
 */
package app.usb2;

import static org.junit.Assert.assertEquals;

import app.music.theory.StaffEvent;

import java.util.List;

import org.junit.Test;

public class MidiParserTest {
  /**
   * One parser per test instance, so the held notes carry over from one parse call to the next.
   */
  private final MidiParser parser = new MidiParser();

  /** The events of one USB-MIDI packet as "KIND code" words, or "none". */
  private String parse(int... bytes) {
    // Builds a 64-byte buffer zero-filled after the given bytes; the all-zero 4-byte groups that
    // follow produce no events.
    byte[] packet = new byte[64];
    for (int i = 0; i < bytes.length; i++) packet[i] = (byte) bytes[i];
    List<StaffEvent> events = parser.parseMessages(packet);
    // The parser returns null, not an empty list, when a packet yields no events.
    if (events == null) return "none";
    StringBuilder text = new StringBuilder();
    for (StaffEvent event : events) text.append(event.kind).append(' ').append(event.getNote().midiCode).append(';');
    return text.toString();
  }

  @Test
  public void heldNotesDecideWhichNoteEventsPass() {
    // Each event is 4 bytes: code index (9 note-on, 8 note-off), status byte, note, velocity; one
    // buffer carries both events.
    assertEquals("NOTE_DOWN 60;NOTE_DOWN 64;", parse(0x09, 0x90, 60, 100, 0x09, 0x90, 64, 90));
    // a repeated note-on of a held note, and a note-off of a note not held, give nothing
    assertEquals("none", parse(0x09, 0x90, 60, 80));
    assertEquals("none", parse(0x08, 0x80, 62, 0));
    // a note-on with velocity 0 releases like a note-off
    assertEquals("NOTE_UP 64;", parse(0x09, 0x90, 64, 0));
    assertEquals("NOTE_UP 60;", parse(0x08, 0x80, 60, 0));
    assertEquals("none", parse(0x08, 0x80, 60, 0));
    // Note 60 was released two packets earlier, so a fresh note-on passes again.
    assertEquals("NOTE_DOWN 60;", parse(0x09, 0x90, 60, 70));
  }
}
