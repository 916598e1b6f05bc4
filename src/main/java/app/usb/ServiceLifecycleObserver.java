package app.usb;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.music.theory.NoteListener;
import app.usb2.MidiService;

// Adds or removes the owner as a note listener of the MIDI service on lifecycle events
public final class ServiceLifecycleObserver implements LifecycleEventObserver {
  public final UsbMidiApp app;
  public final LifecycleOwner service;

  /**
   * Ordinal 2 registers the service as a listener; ordinal 3 unregisters it. All other events are
   * ignored.
   */
  @Override
  public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
    UsbMidiApp app = this.app;
    LifecycleOwner service = this.service;
    switch(event.ordinal()) {
      case 2: {
        MidiService midiService = app.midiService;
        // The service is held as a LifecycleOwner but must also be a NoteListener, or this cast throws.
        NoteListener listener = (NoteListener) service;
        midiService.listeners.add(listener);
        midiService.state.onListenerAdded(midiService, listener);
        break;
      }
      case 3: {
        MidiService midiService = app.midiService;
        NoteListener listener = (NoteListener) service;
        midiService.listeners.remove(listener);
        // The state gets its timeout only when the last listener leaves.
        if(midiService.listeners.isEmpty()) midiService.state.onTimeout(midiService);
        break;
      }
    }
  }

  public ServiceLifecycleObserver(UsbMidiApp app, LifecycleOwner service) {
    this.app = app;
    this.service = service;
  }
}
