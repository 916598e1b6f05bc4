package app.usb2;

import app.music.theory.Note;
import app.music.theory.StaffEvent;
import app.ui.IntSlotArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A stateful way to convert byte messages received over USB into human-readable MIDI ones.
 * Keep reusing the same parser between multiple incoming messages.
 */
public class MidiParser {
  public final List<StaffEvent> messages = new ArrayList<>();
  /**
   * Holds currently held note codes in slots, with -1 marking a free slot.
   */
  public final IntSlotArray noteBuffer = new IntSlotArray(88);

  /**
   * Read a single packet of incoming USB MIDI messages.
   * Only note-on and note-off messages are taken into account.
   *
   * @param dataBytes USB packet to read
   * @return parsed note events, or null if there are none
   */
  public List<StaffEvent> parseMessages(byte[] dataBytes) {
    // Ending two bytes early keeps cursor + 2 in bounds. A 64-byte packet gives length 62, so the
    // last read is at index 63.
    int cursor = -1, length = dataBytes.length - 2;
    boolean foundMessage = false;
    parsing:
    while (++cursor < length) {
      // A status byte must appear within 6 bytes, or parsing of the packet stops.
      int lim = Math.min(length, cursor + 6);
      // Skip to the next status byte
      while ((cursor < lim) && ((dataBytes[cursor] & 0x80) == 0)) cursor++;
      if (cursor >= lim) break;

      // The low nibble, the channel, is ignored. Statuses other than note-on and note-off are
      // skipped.
      int code = dataBytes[cursor] & 0xf0;
      switch (code) {
        case 0x90: case 0x80:
          byte noteCode = dataBytes[cursor + 1];
          byte velocity = dataBytes[cursor + 2];
          // Note code 0 is ignored.
          if ( noteCode == 0 ) break;
          // A note-on with velocity 0 counts as note-off, as in the MIDI standard.
          StaffEvent.EventKind kind = ((code == 0x80) || (velocity == 0))
            ? StaffEvent.EventKind.NOTE_UP
            : StaffEvent.EventKind.NOTE_DOWN;

          if(kind == StaffEvent.EventKind.NOTE_DOWN) {
            // Remember the held note in the first free slot, skip it if it's already held
            boolean added = true;
            int freeSlot = -1;
            for (int i = 0; i < noteBuffer.size; i++) {
              int slot = noteBuffer.slots[i];
              if (slot == noteCode) {
                added = false;
                break;
              }
              if (freeSlot < 0 && slot < 0) freeSlot = i;
            }
            // A repeated note-on for a held note yields no event.
            if(!added) break;
            if (freeSlot < 0) freeSlot = noteBuffer.size++;
            noteBuffer.slots[freeSlot] = noteCode;
          }

          if(kind == StaffEvent.EventKind.NOTE_UP) {
            // Forget the released note, skip it if it wasn't held
            boolean removed = false;
            for (int i = 0; i < noteBuffer.size; i++) {
              if (noteBuffer.slots[i] != noteCode) continue;
              noteBuffer.slots[i] = -1;
              // Releasing the last used slot trims trailing free slots. Slots [60, -1, 64] with
              // size 3 become size 1 after releasing 64.
              if (i >= noteBuffer.size - 1) {
                // Drop the freed slots at the end
                while (noteBuffer.size > 0 && noteBuffer.slots[noteBuffer.size - 1] < 0) noteBuffer.size--;
              }
              removed = true;
              break;
            }
            // A note-off for a note not held yields no event.
            if(!removed) break;
          }
          if(!foundMessage) {
            messages.clear();
            foundMessage = true;
          }

          // A repeated note stops parsing of this packet
          boolean alreadyListed = false;
          for(int i = 0; i < messages.size(); i++){
            if(messages.get(i).getNote().midiCode == noteCode) {
              alreadyListed = true;
              break;
            }
          }
          if(!alreadyListed) messages.add(new StaffEvent(kind, new Note(noteCode)));
          else break parsing;
      }
    }
    return foundMessage ? messages : null;
  }
}
