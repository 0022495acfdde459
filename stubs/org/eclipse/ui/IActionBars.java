// Stand-in for the Eclipse workbench's IActionBars.
package org.eclipse.ui;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;

public interface IActionBars {

    IMenuManager getMenuManager();

    IToolBarManager getToolBarManager();
}
