// Stand-in for the Eclipse file system's IFileStore.
package org.eclipse.core.filesystem;

import java.net.URI;

public interface IFileStore {

    URI toURI();
}
