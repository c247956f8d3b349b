// Stand-in for the puzzle-layout library com.xiaopo.flying.puzzle (not served by any registry): written for this project from its callers.
package com.xiaopo.flying.puzzle;

import com.xiaopo.flying.puzzle.layout.slant.NumberSlantLayout;
import com.xiaopo.flying.puzzle.layout.straight.NumberStraightLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Layout lists. */
public class PuzzleLayouts {
    /** Every layout of every kind: straight by piece count, then slant. */
    public static List<PuzzleLayout> getAllPuzzleLayouts() {
        List<PuzzleLayout> list = new ArrayList<>();
        for (int n = 0; n < NumberStraightLayout.THEMES.length; n++)
            for (int t = 0; t < NumberStraightLayout.THEMES[n].length; t++)
                list.add(new NumberStraightLayout(n + NumberStraightLayout.FIRST, t));
        for (int n = 0; n < NumberSlantLayout.THEMES.length; n++)
            for (int t = 0; t < NumberSlantLayout.THEMES[n].length; t++)
                list.add(new NumberSlantLayout(n + NumberSlantLayout.FIRST, t));
        return list;
    }

    /** The eight tiles of the puzzle tab. */
    public static List<PuzzleLayout> getTemplateLayouts() {
        return new ArrayList<>(Arrays.asList(new NumberStraightLayout(2, 0), new NumberStraightLayout(3, 2),
                new NumberStraightLayout(4, 0), new NumberSlantLayout(2, 0), new NumberStraightLayout(4, 3),
                new NumberSlantLayout(3, 1), new NumberStraightLayout(6, 0), new NumberStraightLayout(9, 0)));
    }
}
