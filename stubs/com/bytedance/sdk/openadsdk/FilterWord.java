// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk, not served by any registry): a plain
// stand-in of an ad service written for this project from its callers, not a rebuild.
package com.bytedance.sdk.openadsdk;

import java.util.Arrays;
import java.util.List;

/** One dislike reason, possibly with second-level options. */
public class FilterWord {
    private final String name;
    private final List<FilterWord> options;

    public FilterWord(String name, FilterWord... options) {
        this.name = name;
        this.options = Arrays.asList(options);
    }

    public String getName() {
        return name;
    }

    public boolean hasSecondOptions() {
        return !options.isEmpty();
    }

    public List<FilterWord> getOptions() {
        return options;
    }
}
