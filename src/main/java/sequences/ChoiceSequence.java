/*
 * Yields values through one of two iterators, chosen by the constructor used. With a
 * SequenceSource, this object is given to a MappedSourceIterator. Without one, the shared default
 * function becomes the source and a ChoiceSequenceIterator is used. Each iterator() call creates a
 * fresh iterator over this object.
 */
package sequences;

import defaults.DefaultFunction;

import functions.UnaryFunction;

import iterators.MappedSourceIterator;

import sources.SequenceSource;

import java.util.Iterator;

public final class ChoiceSequence implements Sequence {
    // 0: values come from the default function, 1: values come from a source
    public final int mode;
    public final Object source;
    public final UnaryFunction mapper;

    public ChoiceSequence(SequenceSource sequenceSource, DispatchLambda dispatchLambda) {
        this.mode = 1;
        this.source = sequenceSource;
        this.mapper = dispatchLambda;
    }

    public ChoiceSequence(DispatchLambda dispatchLambda) {
        this.mode = 0;
        DefaultFunction defaultFunction = DefaultFunction.INSTANCE;
        this.source = defaultFunction;
        this.mapper = dispatchLambda;
    }

    @Override // sequences.Sequence
    public final Iterator iterator() {
        switch (this.mode) {
            case 0:
                // Mode 0 is set only by the one-argument constructor.
                return new ChoiceSequenceIterator(this);
            default:
                return new MappedSourceIterator(this);
        }
    }
}
