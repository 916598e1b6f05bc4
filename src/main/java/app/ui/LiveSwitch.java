package app.ui;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

/**
 * Serves as a reactive mediator between an input event
 * and an output event.
 */
public class LiveSwitch<I,O> {

    public final MutableLiveData<I> currentId = new MutableLiveData<>();
    public final LiveData<O> output;

    /**
     * output is fed by currentId through outputFunc.
     */
    public LiveSwitch(Function<I,LiveData<O>> outputFunc) {
        output = Transformations.switchMap(currentId, outputFunc);
    }
}
