package android.content.res;

// Host stand-in: the platform's addition to Configuration, merged into android-all by
// stubs/src/HostMerger.java. windowConfiguration is android-all's.

import android.app.WindowConfiguration;

public final class Configuration {
    public final WindowConfiguration windowConfiguration = null;
    /** The desktop compatibility mode of the configuration; 2 turns it on. */
    public int dexCompatEnabled;

    public Configuration(Configuration o) {
    }
}
