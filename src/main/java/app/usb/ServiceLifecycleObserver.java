package app.usb;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.music.theory.NoteListener;
import app.usb2.MidiService;

// Adds or removes the owner as a note listener of the MIDI service on lifecycle events
public final class ServiceLifecycleObserver implements LifecycleEventObserver {
  public final UsbMidiApp app;
  public final LifecycleOwner owner;

  /**
   * ON_RESUME registers the owner as a listener; ON_PAUSE unregisters it. All other events are
   * ignored.
   */
  @Override
  public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
    switch(event) {
      case ON_RESUME: {
        MidiService midiService = app.midiService;
        // The owner is held as a LifecycleOwner but must also be a NoteListener, or this cast throws.
        NoteListener listener = (NoteListener) owner;
        midiService.listeners.add(listener);
        midiService.state.onListenerAdded(midiService, listener);
        break;
      }
      case ON_PAUSE: {
        MidiService midiService = app.midiService;
        NoteListener listener = (NoteListener) owner;
        midiService.listeners.remove(listener);
        // The state gets its timeout only when the last listener leaves.
        if(midiService.listeners.isEmpty()) midiService.state.onTimeout(midiService);
        break;
      }
    }
  }

  public ServiceLifecycleObserver(UsbMidiApp app, LifecycleOwner owner) {
    this.app = app;
    this.owner = owner;
  }
}
