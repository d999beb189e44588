// Stand-in for the ad service's SDK (not rebuilt here): no ad ever loads, so nothing is shown.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
