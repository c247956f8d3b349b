// Stand-in for the matting library (not served by any registry): written for this project from its callers.
package image.matting.lib.adapter;

/** A matting choice: -1 smart (background colour), -2 subject (center), 1 keep brush, 2 erase brush. */
public class MattingItem {
    private final int value;
    private final String name;

    public MattingItem(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() { return value; }
    public String getName() { return name; }
}
