// Stand-in for the puzzle-layout library com.xiaopo.flying.puzzle (not served by any registry): written for this project from its callers.
package com.xiaopo.flying.puzzle;

import com.xiaopo.flying.puzzle.i.a.a;
import com.xiaopo.flying.puzzle.i.b.e_2;
import com.xiaopo.flying.puzzle.j.d_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Layout lists. */
public class g_2 {
    /** Every layout of every kind: straight by piece count, then slant. */
    public static List<PuzzleLayout> a() {
        List<PuzzleLayout> list = new ArrayList<>();
        for (int n = 0; n < a.THEMES.length; n++)
            for (int t = 0; t < a.THEMES[n].length; t++) list.add(new a(n + a.FIRST, t));
        for (int n = 0; n < e_2.THEMES.length; n++)
            for (int t = 0; t < e_2.THEMES[n].length; t++) list.add(new e_2(n + e_2.FIRST, t));
        for (int n = 0; n < d_2.THEMES.length; n++)
            for (int t = 0; t < d_2.THEMES[n].length; t++) list.add(new d_2(n + d_2.FIRST, t));
        return list;
    }

    /** The eight tiles of the puzzle tab. */
    public static List<PuzzleLayout> c() {
        return new ArrayList<>(Arrays.asList(new a(2, 0), new a(3, 2), new a(4, 0), new d_2(2, 0),
                new a(4, 3), new d_2(3, 1), new e_2(6, 0), new e_2(9, 0)));
    }
}
