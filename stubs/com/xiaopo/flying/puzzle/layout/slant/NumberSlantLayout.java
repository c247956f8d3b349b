// Stand-in for the puzzle-layout library com.xiaopo.flying.puzzle (not served by any registry): written for this project from its callers.
package com.xiaopo.flying.puzzle.layout.slant;

import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;

/** Slant layouts of 2 to 6 pieces. */
public class NumberSlantLayout extends SlantPuzzleLayout {
    public static final int FIRST = 2;
    public static final String[][] THEMES = {
            {"2", "11"},
            {"3", "12", "t12"},
            {"22", "13", "t13"},
            {"23", "t23"},
            {"33", "222"}};

    public NumberSlantLayout(int pieces, int theme) {
        super(THEMES, FIRST, pieces, theme);
    }

    /** Theme index within the piece count. */
    public int getTheme() {
        return theme;
    }
}
