// Stand-in for the puzzle-layout library com.xiaopo.flying.puzzle (not served by any registry): written for this project from its callers.
package com.xiaopo.flying.puzzle.i.a;

import com.xiaopo.flying.puzzle.PuzzleLayout;

/** Straight layouts of 2 to 4 pieces, and the base of the slant kind: the callers read every theme index through u() or w(). */
public class a extends PuzzleLayout {
    public static final int FIRST = 2;
    public static final String[][] THEMES = {
            {"2", "11"},
            {"3", "111", "12", "21", "t12", "t21"},
            {"22", "4", "1111", "13", "t13", "31"}};

    public a(int pieces, int theme) {
        super(THEMES, FIRST, pieces, theme, 0f);
    }

    protected a(String[][] table, int first, int pieces, int theme, float slant) {
        super(table, first, pieces, theme, slant);
    }

    /** Theme index within the piece count. */
    public int u() {
        return theme;
    }
}
