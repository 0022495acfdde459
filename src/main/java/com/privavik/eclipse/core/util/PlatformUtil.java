package com.privavik.eclipse.core.util;

public class PlatformUtil {

    public static boolean isMacPlatform() {
        // Any os.name that starts with mac in any case matches, such as "Mac OS X".
        return System.getProperty("os.name").toLowerCase().startsWith("mac"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Is the system property macExperimental defined?
     */
    public static boolean isMacExperimentalDefined() {
        // Any value counts as defined, even an empty one.
        return System.getProperty("macExperimental") != null; //$NON-NLS-1$
    }
}
