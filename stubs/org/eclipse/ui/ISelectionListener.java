// Stand-in for the Eclipse workbench's ISelectionListener.
package org.eclipse.ui;

import org.eclipse.jface.viewers.ISelection;

public interface ISelectionListener {

    void selectionChanged(IWorkbenchPart part, ISelection selection);
}
