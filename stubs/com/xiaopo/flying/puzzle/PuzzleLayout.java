// Stand-in for the puzzle-layout library com.xiaopo.flying.puzzle (not served by any registry): written for this project from its callers.
package com.xiaopo.flying.puzzle;

import java.util.ArrayList;
import java.util.List;

/** Areas inside a unit square; each area is a quadrilateral given as {x0,y0, x1,y1, x2,y2, x3,y3}. */
public class PuzzleLayout {
    protected final List<float[]> areas = new ArrayList<>();
    protected final int theme;

    /**
     * table[n - first] lists the themes for n pieces. A theme is the piece count of each row, top
     * down ("12": one piece above two); a leading 't' turns rows into columns. slant tilts the inner
     * lines (0 gives rectangles). Out-of-range counts and themes are clamped.
     */
    protected PuzzleLayout(String[][] table, int first, int pieces, int theme, float slant) {
        String[] row = table[Math.max(0, Math.min(table.length - 1, pieces - first))];
        this.theme = Math.max(0, Math.min(row.length - 1, theme));
        String spec = row[this.theme];
        boolean t = spec.charAt(0) == 't';
        if (t) spec = spec.substring(1);
        int n = spec.length();
        for (int r = 0; r < n; r++) {
            int c = spec.charAt(r) - '0';
            for (int j = 0; j < c; j++) {
                float[] q = new float[8];
                corner(q, 0, r, n, j, c, r, slant, t);
                corner(q, 2, r, n, j + 1, c, r, slant, t);
                corner(q, 4, r + 1, n, j + 1, c, r, slant, t);
                corner(q, 6, r + 1, n, j, c, r, slant, t);
                areas.add(q);
            }
        }
    }

    /** Crossing of row line i (of n) and column line j (of c, in row r); inner lines alternate their tilt. */
    private static void corner(float[] q, int at, int i, int n, int j, int c, int r, float s, boolean t) {
        float h = (float) i / n, k = i == 0 || i == n ? 0 : (i % 2 == 0 ? -s : s);
        float v = (float) j / c, m = j == 0 || j == c ? 0 : ((j + r) % 2 == 0 ? -s : s);
        float y = (h + k * (v - .5f) - .5f * k * m) / (1 - k * m), x = v + m * (y - .5f);
        q[at] = t ? y : x;
        q[at + 1] = t ? x : y;
    }

    /** Number of areas. */
    public int getAreaCount() {
        return areas.size();
    }

    /** Corners of area i in unit coordinates. */
    public float[] getArea(int i) {
        return areas.get(i);
    }
}
