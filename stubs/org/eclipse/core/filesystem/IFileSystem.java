// Stand-in for the Eclipse file system's IFileSystem.
package org.eclipse.core.filesystem;

import java.net.URI;

public interface IFileSystem {

    IFileStore getStore(URI uri);
}
