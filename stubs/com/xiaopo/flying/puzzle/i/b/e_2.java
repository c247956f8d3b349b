// Stand-in for the puzzle-layout library com.xiaopo.flying.puzzle (not served by any registry): written for this project from its callers.
package com.xiaopo.flying.puzzle.i.b;

import com.xiaopo.flying.puzzle.PuzzleLayout;

/** Straight layouts of 5 to 9 pieces. */
public class e_2 extends PuzzleLayout {
    public static final int FIRST = 5;
    public static final String[][] THEMES = {
            {"23", "32", "t23", "14", "t14"},
            {"33", "222", "123", "t123"},
            {"34", "232", "133", "t34"},
            {"44", "233", "2222", "t233"},
            {"333", "234", "t234"}};

    public e_2(int pieces, int theme) {
        super(THEMES, FIRST, pieces, theme, 0f);
    }

    /** Theme index within the piece count. */
    public int w() {
        return theme;
    }
}
