/*
 * Provides stateless static helpers for tinting and recycling bitmaps, turning any throwable into
 * an unchecked exception, visiting a view tree, and hooking a screen up to the MIDI service.
 */
package common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import app.usb.ServiceLifecycleObserver;
import app.usb.UsbMidiApp;

/**
 * Small static helpers shared by the staff, the views and the screens.
 */
public final class Helpers {
    private Helpers() {
    }

    /** A new bitmap of the same size, drawn from the source through the paint (its tint). */
    public static Bitmap tinted(Bitmap source, Paint paint) {
        // ARGB_8888 gives the copy its own alpha channel, so transparent parts of the source stay
        // transparent after the paint is applied.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    /** Recycles the source unless one of the derived bitmaps is the source itself. */
    public static void recycleIfUnused(Bitmap source, Bitmap... derived) {
        for (Bitmap bitmap : derived) {
            // Compares by identity: if any derived bitmap is the very same object as the source,
            // recycling it would break that bitmap too; with no derived bitmaps the source is
            // always recycled.
            if (bitmap == source) return;
        }
        source.recycle();
    }

    /** The exception itself when it is unchecked, else wrapped in a RuntimeException. */
    public static RuntimeException asRuntimeException(Throwable e) {
        // Unchecked exceptions pass through with their own type and stack; checked exceptions and
        // Errors become the cause of a new RuntimeException.
        if (e instanceof RuntimeException) return (RuntimeException) e;
        return new RuntimeException(e);
    }

    /** Applies the consumer to the view and to every descendant that is an instance of the class. */
    public static void forEachDescendant(View view, Class<?> type, Consumer consumer) {
        // Tests the view itself first, then recurses depth-first in child order; a view that is
        // not a group ends the recursion.
        if (type.isInstance(view)) consumer.accept(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                forEachDescendant(group.getChildAt(i), type, consumer);
            }
        }
    }

    /** Makes the owner, a note listener, a listener of the MIDI service while it is resumed. */
    public static void registerNoteListener(LifecycleOwner owner) {
        // A Fragment supplies its context through requireContext, which throws if the fragment is
        // not attached; any other owner must itself be a Context, such as an activity, or the cast
        // throws.
        Context context = owner instanceof Fragment ? ((Fragment) owner).requireContext() : (Context) owner;
        // The cast requires the application object to be a UsbMidiApp.
        UsbMidiApp app = (UsbMidiApp) context.getApplicationContext();
        // The observer receives this owner's lifecycle events from now on, including the ones that
        // bring it up to the owner's current state.
        owner.getLifecycle().addObserver(new ServiceLifecycleObserver(app, owner));
    }
}
