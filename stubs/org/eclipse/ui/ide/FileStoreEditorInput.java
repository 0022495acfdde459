// Stand-in for the Eclipse IDE's FileStoreEditorInput: a file outside the workspace to edit.
package org.eclipse.ui.ide;

import java.net.URI;

import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.ui.IEditorInput;

public class FileStoreEditorInput implements IEditorInput {

    private final IFileStore fileStore;

    public FileStoreEditorInput(IFileStore fileStore) {
        this.fileStore = fileStore;
    }

    public URI getURI() {
        return fileStore.toURI();
    }
}
