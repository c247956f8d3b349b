// Stand-in for the puzzle-layout library com.xiaopo.flying.puzzle (not served by any registry): written for this project from its callers.
package com.xiaopo.flying.puzzle.slant;

import com.xiaopo.flying.puzzle.PuzzleLayout;

/** Layouts whose inner lines are tilted, so areas are quadrilaterals. */
public class SlantPuzzleLayout extends PuzzleLayout {
    protected SlantPuzzleLayout(String[][] table, int first, int pieces, int theme) {
        super(table, first, pieces, theme, .2f);
    }
}
