// Stand-in for the puzzle-layout library com.xiaopo.flying.puzzle (not served by any registry): written for this project from its callers.
package com.xiaopo.flying.puzzle.layout.straight;

import com.xiaopo.flying.puzzle.PuzzleLayout;

/** Straight layouts of 2 to 9 pieces: the areas are rectangles. */
public class NumberStraightLayout extends PuzzleLayout {
    public static final int FIRST = 2;
    public static final String[][] THEMES = {
            {"2", "11"},
            {"3", "111", "12", "21", "t12", "t21"},
            {"22", "4", "1111", "13", "t13", "31"},
            {"23", "32", "t23", "14", "t14"},
            {"33", "222", "123", "t123"},
            {"34", "232", "133", "t34"},
            {"44", "233", "2222", "t233"},
            {"333", "234", "t234"}};

    public NumberStraightLayout(int pieces, int theme) {
        super(THEMES, FIRST, pieces, theme, 0f);
    }

    /** Theme index within the piece count. */
    public int getTheme() {
        return theme;
    }
}
