// Stand-in for the RxLife library (not served by any registry): written for this project from its
// callers.
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/** A lifecycle scope: answers are dropped once its owner is destroyed. */
public class RxLife {
    private final LifecycleOwner owner;

    private RxLife(LifecycleOwner owner) {
        this.owner = owner;
    }

    /** The scope of owner, answering on the main thread. */
    public static RxLife toMain(LifecycleOwner owner) {
        return new RxLife(owner);
    }

    boolean isDestroyed() {
        return owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
    }
}
