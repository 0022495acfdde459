// Stand-in for the Eclipse workbench's IEditorDescriptor.
package org.eclipse.ui;

public interface IEditorDescriptor {

    String getId();
}
