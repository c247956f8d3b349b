// Stand-in for the puzzle-layout library com.xiaopo.flying.puzzle (not served by any registry): written for this project from its callers.
package com.xiaopo.flying.puzzle.j;

import com.xiaopo.flying.puzzle.i.a.a;

/** Slant layouts of 2 to 6 pieces: the inner lines are tilted, so areas are quadrilaterals. */
public class d_2 extends a {
    public static final int FIRST = 2;
    public static final String[][] THEMES = {
            {"2", "11"},
            {"3", "12", "t12"},
            {"22", "13", "t13"},
            {"23", "t23"},
            {"33", "222"}};

    public d_2(int pieces, int theme) {
        super(THEMES, FIRST, pieces, theme, .2f);
    }
}
