// Stand-in for the Eclipse workbench's PartInitException.
package org.eclipse.ui;

public class PartInitException extends Exception {

    public PartInitException(String message) {
        super(message);
    }
}
