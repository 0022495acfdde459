// Stand-in for the Eclipse file system's EFS: the local file system, whose stores are file URIs.
package org.eclipse.core.filesystem;

public final class EFS {

    public static IFileSystem getLocalFileSystem() {
        return uri -> () -> uri;
    }
}
