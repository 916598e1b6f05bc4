package app.ui;

import a.k.m;
import a.k.q;

import androidx.lifecycle.LiveData;

/**
 * Serves as a reactive mediator between an input event
 * and an output event.
 */
public class LiveSwitch<I,O> {

    public final m<I> trigger = new m<>();
    public final LiveData<O> output;

    /**
     * output is result, fed by trigger through outputFunc.
     */
    public LiveSwitch(a.c.a.c.a_2<I,LiveData<O>> outputFunc) {
        a.k.k<O> result = new a.k.k<>();
        result.l(trigger, new q(outputFunc, result));
        output = result;
    }
}
