// Stand-in for the Eclipse workspace's IFile.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

public interface IFile {

    String getFileExtension();

    /** The path relative to the workspace folder. */
    IPath getFullPath();

    /** The path in the file system. */
    IPath getLocation();

    boolean exists();
}
