// Stand-in for the Eclipse workbench's IEditorRegistry.
package org.eclipse.ui;

public interface IEditorRegistry {

    IEditorDescriptor findEditor(String editorId);

    boolean isSystemInPlaceEditorAvailable(String filename);

    boolean isSystemExternalEditorAvailable(String filename);
}
