// Stand-in for the ad network's settings: only the placement the screens name.
package com.mivorio.dev648448.app796156;

public final class AdConfig {
    public enum AdPlacement { CONTENT }
}
