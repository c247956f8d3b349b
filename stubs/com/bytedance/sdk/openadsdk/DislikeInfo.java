// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk, not served by any registry): a plain
// stand-in of an ad service written for this project from its callers, not a rebuild.
package com.bytedance.sdk.openadsdk;

import java.util.List;

/** The reasons a user may give for closing an ad. */
public class DislikeInfo {
    private final List<FilterWord> filterWords;
    private final PersonalizationPrompt prompt;

    public DislikeInfo(List<FilterWord> filterWords, PersonalizationPrompt prompt) {
        this.filterWords = filterWords;
        this.prompt = prompt;
    }

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }

    public PersonalizationPrompt getPersonalizationPrompt() {
        return prompt;
    }
}
