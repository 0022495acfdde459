// Stand-in for the Eclipse plug-in runtime's Platform: the installed bundles and the workspace
// folder (the system property "workspace", else the current folder).
package org.eclipse.core.runtime;

import java.io.File;

import org.osgi.framework.Bundle;

public final class Platform {

    private static Bundle[] bundles = {};

    public static void install(Bundle... installed) {
        bundles = installed;
    }

    public static Bundle getBundle(String symbolicName) {
        for (Bundle bundle : bundles) {
            if (bundle.getSymbolicName().equals(symbolicName)) {
                return bundle;
            }
        }
        return null;
    }

    public static IPath getLocation() {
        return Path.fromOSString(new File(System.getProperty("workspace", "")).getAbsolutePath());
    }
}
