// Stand-in for the Eclipse workbench's ISelectionService.
package org.eclipse.ui;

import org.eclipse.jface.viewers.ISelection;

public interface ISelectionService {

    ISelection getSelection();

    void addSelectionListener(ISelectionListener listener);

    void removeSelectionListener(ISelectionListener listener);
}
