// Stand-in for the Eclipse workbench's FileEditorInput: a workspace file to edit.
package org.eclipse.ui.part;

import java.net.URI;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IEditorInput;

public class FileEditorInput implements IEditorInput {

    private final IFile file;

    public FileEditorInput(IFile file) {
        this.file = file;
    }

    public URI getURI() {
        return file.getLocation().toFile().toURI();
    }
}
