// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk, not served by any registry): a plain
// stand-in of an ad service written for this project from its callers, not a rebuild.
package com.bytedance.sdk.openadsdk;

/** The personalised-ads entry of a dislike info (callers only pass it along). */
public class PersonalizationPrompt {
}
