// Stand-in for the Eclipse workbench's IWorkbenchPage.
package org.eclipse.ui;

public interface IWorkbenchPage extends ISelectionService {

    void openEditor(IEditorInput input, String editorId) throws PartInitException;
}
