// Stand-in for the Eclipse workbench's IWorkbenchPart.
package org.eclipse.ui;

public interface IWorkbenchPart {
}
