// Stand-in for the Amazon Mobile Ads SDK, which is not served: a banner view that loads nothing, and the listener types.
package com.amazon.device.ads;

public class AdTargetingOptions {
}
