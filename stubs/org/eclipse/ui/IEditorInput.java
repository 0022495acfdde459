// Stand-in for the Eclipse workbench's IEditorInput.
package org.eclipse.ui;

import java.net.URI;

public interface IEditorInput {

    /** The file to edit. */
    URI getURI();
}
