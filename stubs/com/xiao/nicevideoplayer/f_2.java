// Stand-in for the NiceVideoPlayer library (not served by any registry): written for this project from its callers.
package com.xiao.nicevideoplayer;

/** The player manager: knows the player that last started; b() releases it. */
public class f_2 {

    private static final f_2 INSTANCE = new f_2();
    private NiceVideoPlayer current;

    public static f_2 a() {
        return INSTANCE;
    }

    void setCurrent(NiceVideoPlayer player) {
        if (current != null && current != player) {
            current.release();
        }
        current = player;
    }

    /** Stops and releases the current player. */
    public void b() {
        if (current != null) {
            current.release();
            current = null;
        }
    }
}
