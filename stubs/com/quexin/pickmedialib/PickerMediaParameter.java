// Stand-in for the pickmedialib library (not served by any registry): written for this project from its callers.
package com.quexin.pickmedialib;

import java.io.Serializable;

/** What the picker is asked for: how many pictures (min..max) and the request code to hand back. */
public class PickerMediaParameter implements Serializable {

    private int min = 1;
    private int max = 1;
    private int requestCode;

    /** Pick pictures (the only kind this picker offers). */
    public PickerMediaParameter picture() {
        return this;
    }

    public PickerMediaParameter min(int min) {
        this.min = min;
        return this;
    }

    public PickerMediaParameter max(int max) {
        this.max = max;
        return this;
    }

    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
