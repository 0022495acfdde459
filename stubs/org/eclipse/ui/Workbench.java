// Stand-in for the Eclipse workbench host, and its launcher. Run from the plug-in's folder, it reads
// ./plugin.xml, installs the plug-in and the image editor (left out when the system property
// "noImageEditor" is set), creates the view and opens a window: the paths given as arguments as the
// navigator, and the view with its menu, toolbar and content description.
package org.eclipse.ui;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import com.aptana.ide.core.ui.io.file.LocalFile;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.part.ViewPart;
import org.osgi.framework.Bundle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Workbench implements IWorkbench, IWorkbenchWindow, IWorkbenchPage, IEditorRegistry, IViewSite, IActionBars {

    private static final String IMAGE_EDITOR = "com.privavik.eclipse.imageeditor";
    private static final String IMAGE_EDITOR_ID = IMAGE_EDITOR + ".editor.ImageEditor";

    private final IPath workspace = Platform.getLocation();
    private final Set<String> editors = new HashSet<>(Set.of("org.eclipse.ui.systemExternalEditor"));
    private final ListenerList<ISelectionListener> listeners = new ListenerList<>();
    private ISelection selection = StructuredSelection.EMPTY;
    private final MenuManager menuManager = new MenuManager("Menu");
    private final ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
    public final Shell shell = new Shell();
    public final ViewPart view;

    public Workbench(String... paths) throws Exception {
        Document pluginXml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("plugin.xml"));
        Element plugin = pluginXml.getDocumentElement();
        Element viewXml = (Element) pluginXml.getElementsByTagName("view").item(0);
        String id = plugin.getAttribute("id");
        Bundle bundle = new Bundle(id, new File("").getAbsoluteFile());
        if (System.getProperty("noImageEditor") != null) {
            Platform.install(bundle);
        } else {
            Platform.install(bundle, new Bundle(IMAGE_EDITOR, null));
            editors.add(IMAGE_EDITOR_ID);
        }
        // Before this assignment getWorkbench gives null in this stub, unlike Eclipse, which
        // throws IllegalStateException when no workbench is running.
        PlatformUI.workbench = this;
        IPluginDescriptor descriptor = () -> id;
        Class.forName(plugin.getAttribute("class")).getConstructor(IPluginDescriptor.class).newInstance(descriptor);
        view = (ViewPart) Class.forName(viewXml.getAttribute("class")).getConstructor().newInstance();
        view.init(this);

        shell.setText(viewXml.getAttribute("name"));
        shell.setLayout(new GridLayout(2, false));
        List navigator = new List(shell, SWT.BORDER | SWT.V_SCROLL);
        navigator.setItems(paths);
        navigator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 3));
        toolBarManager.createControl(shell);
        Label description = new Label(shell, SWT.NONE);
        description.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        Composite frame = new Composite(shell, SWT.BORDER);
        frame.setLayout(new FillLayout());
        frame.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        view.createPartControl(frame);
        MenuManager menuBar = new MenuManager();
        menuBar.add(menuManager);
        shell.setMenuBar(menuBar.createMenuBar((Decorations) shell));
        navigator.addListener(SWT.Selection, event -> {
            select(new File(navigator.getSelection()[0]));
            description.setText(view.getContentDescription());
        });
        shell.addListener(SWT.Dispose, event -> view.dispose());
        shell.setSize(900, 600);
        shell.open();
        view.setFocus();
    }

    public static void main(String[] args) throws Exception {
        Shell shell = new Workbench(args).shell;
        Display display = shell.getDisplay();
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        display.dispose();
    }

    /** Publishes a path as the selection: a workspace file inside the workspace folder, else a local file. */
    public void select(File file) {
        IPath location = Path.fromOSString(file.getAbsolutePath());
        setSelection(new StructuredSelection(!workspace.isPrefixOf(location) ? new LocalFile(file) : new IFile() {
            public String getFileExtension() {
                return location.getFileExtension();
            }

            public IPath getFullPath() {
                return location.makeRelativeTo(workspace).makeAbsolute();
            }

            public IPath getLocation() {
                return location;
            }

            public boolean exists() {
                return location.toFile().exists();
            }
        }));
    }

    public void setSelection(ISelection newSelection) {
        selection = newSelection;
        for (ISelectionListener listener : listeners) {
            // Listeners get null as the part in this stub, whereas Eclipse passes the part the
            // selection came from.
            listener.selectionChanged(null, selection);
        }
    }

    public ISelection getSelection() {
        return selection;
    }

    public void addSelectionListener(ISelectionListener listener) {
        listeners.add(listener);
    }

    public void removeSelectionListener(ISelectionListener listener) {
        listeners.remove(listener);
    }

    /** Prints what it opens; the image editor publishes the file's image as the selection. */
    public void openEditor(IEditorInput input, String editorId) throws PartInitException {
        // Nothing is opened in this stub: the call prints the file and the editor id, and for the
        // image editor it only republishes the image as the selection, while Eclipse opens an
        // editor part and returns it.
        File file = new File(input.getURI());
        if (!editors.contains(editorId)) {
            throw new PartInitException("No editor " + editorId);
        }
        if (editorId.equals(IMAGE_EDITOR_ID)) {
            try {
                // no image read fails the selection's assertion
                setSelection(new StructuredSelection(ImageIO.read(file)));
            } catch (IOException e) {
                throw new PartInitException(e.getMessage());
            }
        }
        System.out.println("Opened " + file + " in " + editorId);
    }

    public IEditorDescriptor findEditor(String editorId) {
        return editors.contains(editorId) ? () -> editorId : null;
    }

    /** The system in-place editor exists only on Windows. */
    public boolean isSystemInPlaceEditorAvailable(String filename) {
        return false;
    }

    public boolean isSystemExternalEditorAvailable(String filename) {
        // Always true in this stub, whereas Eclipse answers true only when the system has a
        // program for the file's type.
        return true;
    }

    public IWorkbenchWindow getActiveWorkbenchWindow() {
        return this;
    }

    public IEditorRegistry getEditorRegistry() {
        return this;
    }

    public IWorkbenchPage getActivePage() {
        return this;
    }

    public ISelectionService getSelectionService() {
        return this;
    }

    public IActionBars getActionBars() {
        return this;
    }

    public IWorkbenchPage getPage() {
        return this;
    }

    public IMenuManager getMenuManager() {
        return menuManager;
    }

    public IToolBarManager getToolBarManager() {
        return toolBarManager;
    }
}
