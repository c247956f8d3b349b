// Stand-in for the puzzle-layout library com.xiaopo.flying.puzzle (not served by any registry): written for this project from its callers.
package com.xiaopo.flying.puzzle;

import com.xiaopo.flying.puzzle.layout.slant.NumberSlantLayout;
import com.xiaopo.flying.puzzle.layout.straight.NumberStraightLayout;

public class PuzzleUtils {
    /** type 0: slant layout; otherwise straight. */
    public static PuzzleLayout getPuzzleLayout(int type, int pieceSize, int theme) {
        if (type == 0) return new NumberSlantLayout(pieceSize, theme);
        return new NumberStraightLayout(pieceSize, theme);
    }
}
