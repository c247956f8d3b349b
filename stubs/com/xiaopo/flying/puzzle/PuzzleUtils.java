// Stand-in for the puzzle-layout library com.xiaopo.flying.puzzle (not served by any registry): written for this project from its callers.
package com.xiaopo.flying.puzzle;

import com.xiaopo.flying.puzzle.i.a.a;
import com.xiaopo.flying.puzzle.i.b.e_2;
import com.xiaopo.flying.puzzle.j.d_2;

public class PuzzleUtils {
    /** type 0: slant layout; otherwise straight (2..4 pieces: i.a.a, more: i.b.e_2). */
    public static PuzzleLayout getPuzzleLayout(int type, int pieceSize, int theme) {
        if (type == 0) return new d_2(pieceSize, theme);
        return pieceSize < e_2.FIRST ? new a(pieceSize, theme) : new e_2(pieceSize, theme);
    }
}
