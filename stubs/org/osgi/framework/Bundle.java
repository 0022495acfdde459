// Stand-in for the OSGi framework's Bundle: an installed plug-in and its folder.
package org.osgi.framework;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class Bundle {

    private final String symbolicName;
    private final File folder;

    public Bundle(String symbolicName, File folder) {
        this.symbolicName = symbolicName;
        this.folder = folder;
    }

    public String getSymbolicName() {
        return symbolicName;
    }

    /** The URL of an entry in the bundle's folder, or null when there is none. */
    public URL getEntry(String path) {
        File entry = new File(folder, path);
        try {
            return entry.exists() ? entry.toURI().toURL() : null;
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
