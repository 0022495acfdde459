/*
 * Plugin singleton: it keeps the shared instance, logs through the bundle log, registers the
 * synced icon, and opens image files in an editor. openFileInImageEditor takes either a workspace
 * IFile or a java.io.File and checks it with fileExists. It then opens the file in the active page
 * with the image editor, or with the system external editor on Mac when the experimental flag is
 * not defined. If anything in that step throws, it tries a system in-place or external editor
 * looked up by file name. The static helpers that call getDefault depend on the constructor having
 * run.
 */
package uky.article.imageviewer;

import com.privavik.eclipse.core.util.EditorUtil;
import com.privavik.eclipse.core.util.PlatformUtil;

import java.io.File;
import java.net.URL;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.FileStoreEditorInput;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The workbench plugin class.
 *  
 */
public class ImageViewerPlugin extends AbstractUIPlugin {

    /**
     * Plugin default instance.
     */
    private static ImageViewerPlugin plugin;

    /**
     * Construct a new plugin.
     * 
     * @param descriptor
     *            the descriptor for the plugin.
     */
    public ImageViewerPlugin(IPluginDescriptor descriptor) {
        super(descriptor);
        // getDefault returns null until this runs.
        plugin = this;
    }

    /**
     * Get the default instance of the plugin.
     * 
     * @return the default instance of the plugin.
     */
    public static ImageViewerPlugin getDefault() {
        return plugin;
    }

    /**
     * 
     * @param theStatus
     * @param theMessage
     * @param ex
     */
    public void log(int theStatus, String theMessage, Exception ex) {
        // The status carries the bundle's symbolic name as plugin id and code 0.
        getLog().log(new Status(theStatus, getDefault().getBundle().getSymbolicName(), 0, theMessage, ex));
    }

    public static final String SYNCED_IMAGE_FILE = "synced_image_file";//$NON-NLS-1$
    
    /**
     * Get the ImageDescriptor registered under the given key
     */
    public ImageDescriptor getImageDescriptor(String key) {
        ImageRegistry reg = getImageRegistry();
        // Returns null for a key that was never registered, for example when loading the icon
        // failed.
        return reg.getDescriptor(key);
    }
    
    @Override
	protected void initializeImageRegistry(ImageRegistry reg) {
    	ImageDescriptor descriptor = null;
    	URL url = null;
    	
    	try 
    	{
    		// The icon path is resolved from the bundle root. Any error is swallowed, so the key
    		// may stay unregistered.
    		URL installURL = getDefault().getBundle().getEntry( "/" );//$NON-NLS-1$
	        url = new URL( installURL, "icons/etools16/synced.gif" );//$NON-NLS-1$
	        descriptor = ImageDescriptor.createFromURL( url );
	        reg.put( SYNCED_IMAGE_FILE, descriptor );
	    }
	    catch( Exception e )
	    {}
	    
	}
    
  /**
   * Throws when there is no active page, so the catch in openFileInImageEditor tries its fallback.
   */
  private static void openEditor(IEditorInput input, String editorId) throws PartInitException {
    IWorkbenchPage page = getActivePage();
    if (page == null) {
      throw new PartInitException(Messages.getString("ImageViewerPlugin_exception_message_unable_openEditor")); //$NON-NLS-1$
    }
    page.openEditor(input, editorId);
  }

  private static IWorkbenchPage getActivePage() {
    IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    IWorkbenchPage page = null;
    if (window != null) {
      page = window.getActivePage();
    }
    return page;
  }

	/**
	 * Returns null for any object that is neither an IFile nor a File.
	 */
	private static IEditorInput getEditorInput(Object file) {
		if (file instanceof IFile) {
    		IFile iFile = (IFile) file;
    		return new FileEditorInput(iFile);
    	} else if (file instanceof File) {
    		File localFile = (File) file;
    		IFileStore fileStore = EFS.getLocalFileSystem().getStore(
    				localFile.toURI());
    		return new FileStoreEditorInput(fileStore);
    	} else {
    		return null;
    	}
	}

  /**
   * Open the given file in the image editor, or in the system external editor
   * when the image editor is not available. If opening fails, a system editor
   * is tried instead.
   * 
   * @param file
   */
  public static void openFileInImageEditor(Object file) {
     try {
    	// A missing file opens nothing and does not try the fallback.
    	if (fileExists(file)) {
    		String editorId = "org.eclipse.ui.systemExternalEditor";
    		if (imageEditorAvailable()) {
    			editorId = "com.privavik.eclipse.imageeditor.editor.ImageEditor";
    			}
      		openEditor(getEditorInput(file), editorId);
    	}
    } catch (Exception e) {
      // The name is the full workspace path for an IFile or the absolute path for a File; the
      // registry uses it to find a system editor.
      String name = getName(file);
      IEditorDescriptor editorDesc = null;
      IEditorRegistry editorReg = PlatformUI.getWorkbench().getEditorRegistry();
      // The in-place editor is tried first; the external editor only when no in-place editor was
      // found.
      if (editorReg.isSystemInPlaceEditorAvailable(name)) 
        editorDesc = editorReg.findEditor("org.eclipse.ui.systemInPlaceEditor");
      if (editorDesc == null && editorReg.isSystemExternalEditorAvailable(name)) {
        editorDesc = editorReg.findEditor("org.eclipse.ui.systemExternalEditor");
      }
      // When neither system editor is available, nothing is opened.
      if (editorDesc != null) {
        EditorUtil.openEditor(getEditorInput(file), editorDesc.getId());
      }
    }
  }

  private static boolean imageEditorAvailable() {
    // Returns false only on Mac when the experimental flag is not defined.
    if (PlatformUtil.isMacPlatform() && !PlatformUtil.isMacExperimentalDefined()) {
    	return false;
    }
    return true;
  }

	/**
	 * Returns null for a missing file or an unsupported type.
	 */
	private static String getName(Object file) {
		if (fileExists(file)) {
			if (file instanceof IFile) {
				IFile iFile = (IFile) file;
				return iFile.getFullPath().toOSString();
			} else if (file instanceof File) {
				File localFile = (File) file;
				return localFile.getAbsolutePath();
			}
		}
		return null;
	}

	/**
	 * Null and objects that are neither IFile nor File give false; otherwise the result comes from
	 * the object's own exists().
	 */
	public static boolean fileExists(Object file) {
		boolean exists = false;
		
		if (file != null) {
			if (file instanceof IFile) {
				IFile iFile = (IFile) file;
				exists = iFile.exists();
			}

			if (file instanceof File) {
				File localFile = (File) file;
				exists = localFile.exists();
			}
		}
		
		return exists;
	}
}
