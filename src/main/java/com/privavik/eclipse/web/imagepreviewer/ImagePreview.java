/*
 * Shows a preview of the image picked in the workbench selection. selectionChanged looks at the
 * first selected element and does one of three things: it loads a workspace or local file through
 * updatePreviewImage, paints an AWT BufferedImage when linking is on, or clears the canvas. Each
 * load stores the file in imgFile and passes it to the nested open action, which is enabled only
 * while that file exists; running the action asks the plugin to open the file in an editor. The
 * linked flag is read from the plugin preference store when the view is built, and each setLinked
 * call writes it back and saves it.
 */
package com.privavik.eclipse.web.imagepreviewer;

import com.aptana.ide.core.ui.io.file.LocalFile;
import com.privavik.eclipse.core.util.Util;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.File;
import java.text.MessageFormat;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchPart;
import org.osgi.framework.Bundle;

import uky.article.imageviewer.ImageViewerPlugin;
import uky.article.imageviewer.Messages;
import uky.article.imageviewer.actions.LinkWithImageEditorAction;
import uky.article.imageviewer.views.ImageView;

public class ImagePreview extends ImageView implements ISelectionListener {

    public static final String ID = "uky.article.imageviewer.views.ImageView";

    /**
     * Channel masks put red in bits 16–23, green in 8–15 and blue in 0–7, which matches the packed
     * ARGB ints that BufferedImage.getRGB returns; the masks leave out the alpha byte.
     */
    private static final PaletteData PALETTE_DATA = new PaletteData(0xFF0000, 0xFF00, 0xFF);

    private IAction openAction;

    /**
     * Holds either an IFile or a java.io.File: the last file passed to updatePreviewImage, even
     * when loading it failed.
     */
    private Object imgFile = null;
	
    /**
     * Preference key under which the linked flag is stored.
     */
    private static final String VIEW_LINK = "view.link";
	/**
	 * Is the image linked / synced to the image editor?
	 */
	private boolean linked = false;

    public ImagePreview() {
    	super();

        IPreferenceStore store = ImageViewerPlugin.getDefault().getPreferenceStore();
        // Goes through setLinked, so building the view also writes the stored value back and saves
        // the preferences.
        setLinked(store.getBoolean(VIEW_LINK));
    }

    @Override
    public void createPartControl(Composite frame) {
        super.createPartControl(frame);
        // Must come before registerSelectionService, because that method calls selectionChanged at
        // once and selectionChanged uses openAction.
        createActions();
        registerSelectionService();
    }

    public void createActions() {
        openAction = new OpenImageEditorAction();
        IMenuManager menuManager = getViewSite().getActionBars().getMenuManager();

        // Stays disabled until setFile gets a file that exists.
        openAction.setEnabled(false);
        openAction.setId("com.privavik.imageeditor.openaction");
        openAction.setText(Messages.getString("ImagePreview_Open_with_Image_Editor"));
        if (menuManager != null) {
			menuManager.add(openAction);
		}
        // The link toggle goes on the toolbar only when the image editor bundle is installed; the
        // open menu item is added either way.
        Bundle imageEditorPlugin = Platform.getBundle("com.privavik.eclipse.imageeditor");
        if (imageEditorPlugin != null) {
            IToolBarManager tbm = getViewSite().getActionBars().getToolBarManager();
            tbm.add(new LinkWithImageEditorAction(this));
            tbm.update(false);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        unregisterSelectionService();
    }

    protected void registerSelectionService() {
        ISelectionService selectService = Util.getWorkbench().getActiveWorkbenchWindow()
                .getSelectionService();
        /* show the preview for the current selection */
        ISelection selection = selectService.getSelection();
        // Shows the current selection before any change event arrives.
        selectionChanged(selection);

        /* start listening for selection changes */
        getSite().getPage().addSelectionListener(this);
    }

    protected void unregisterSelectionService() {
        getSite().getPage().removeSelectionListener(this);
    }

    public void selectionChanged(ISelection selection) {
        // The part argument is not used, so passing null has no effect.
        selectionChanged(null, selection);
    }

    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        IFile newImageFile = null;
        // A selection that is not structured is ignored, and the current preview stays as it is.
        if (selection instanceof IStructuredSelection) {
            IStructuredSelection structSelection = (IStructuredSelection) selection;
            Object objSelect = structSelection.getFirstElement();
            // Only the first element is checked. An IFile whose extension is not supported falls
            // through to the branches below; a .txt IFile, for example, matches neither of them
            // and clears the canvas.
            newImageFile = objSelect instanceof IFile && isSupportedImageFile((IFile)objSelect) ?
							(IFile) objSelect : null;
			if (newImageFile == null) {
				// If linked is off, a BufferedImage goes to the last branch and clears the canvas.
				// There is no file behind it, so the open action is disabled and imgFile keeps its
				// old value.
				if (objSelect instanceof BufferedImage && linked) {
					BufferedImage awtImage = (BufferedImage) objSelect;
					ImageData imageData = convert(awtImage);
					imageCanvas.setImageData(imageData);
					openAction.setEnabled(false);
				} else if (objSelect instanceof LocalFile) {
					File file = ((LocalFile) objSelect).getFile();
					// Directories and missing paths clear the canvas.
					if (file.isFile()) {
						updatePreviewImage(file);
					} else {
						imageCanvas.clearImage();
						openAction.setEnabled(false);
					}
				} else {
					imageCanvas.clearImage();
					openAction.setEnabled(false);
				}
			} else {
				updatePreviewImage(newImageFile);
			}
        }
    }

    /**
     * The check ignores case, so "PNG" passes. "jpeg" is not in the list and is rejected, as are a
     * missing or empty extension.
     */
    public boolean isSupportedImageFile(IFile file) {
        String ext = file.getFileExtension();
        if ( ext == null || ext.length() == 0) {
            return false;
        }
        ext = ext.toLowerCase();
        if (!("gif".equals(ext)
                || "jpg".equals(ext)
                || "png".equals(ext)
                || "ico".equals(ext) || "bmp".equals(ext))) {
            return false;
        }
        return true;
    }

    public void updatePreviewImage(IFile theImageFile) {

        // A null file returns before the canvas, the action or imgFile are touched.
        if (theImageFile == null) {
            return;
        }

        try {
        	// imgFile and the action's file are set before loading, so they point at this file
        	// even if loadImage throws.
        	imgFile = theImageFile;
        	((OpenImageEditorAction) openAction).setFile(theImageFile);
            imageCanvas.loadImage(theImageFile.getLocation().toOSString());
            Image image = imageCanvas.getSourceImage();
            // A loaded image fills the size pattern; a 640×480 image gives width 640 and height
            // 480. When no image is loaded, the description is cleared.
            if (image == null) {
                setContentDescription(null);
            } else {
                Rectangle bounds = image.getBounds();
                setContentDescription(MessageFormat.format(
                        Messages.getString("ImagePreview_message_image_size"), //$NON-NLS-1$
                        bounds.width, bounds.height));
            }
        } catch (SWTException e) {
            // On an SWT load failure the preview goes blank, but the action still points at the
            // file and stays enabled while the file exists.
            imageCanvas.clearImage();
            setContentDescription("");
            ((OpenImageEditorAction) openAction).setFile(theImageFile);
        }
    }

    /**
     * Same steps as the IFile version, but it loads from the absolute path of a plain file.
     */
    public void updatePreviewImage(File theImageFile) {

        if (theImageFile == null) {
            return;
        }

        try {
        	imgFile = theImageFile;
            ((OpenImageEditorAction) openAction).setFile(theImageFile);
            imageCanvas.loadImage(theImageFile.getAbsolutePath());
            Image image = imageCanvas.getSourceImage();
            if (image == null) {
                setContentDescription(null);
            } else {
                Rectangle bounds = image.getBounds();
                setContentDescription(MessageFormat.format(
                        Messages.getString("ImagePreview_message_image_size"), //$NON-NLS-1$
                        bounds.width, bounds.height));
            }
        } catch (SWTException e) {
            imageCanvas.clearImage();
            setContentDescription("");
            ((OpenImageEditorAction) openAction).setFile(theImageFile);
        }
    }

    public Object getImgFile() {
        return imgFile;
    }

    /**
     * Opens the file last given to setFile, which may be an IFile or a java.io.File.
     */
    public class OpenImageEditorAction extends Action {
	      
        private Object file = null;

        public void setFile(Object file) {
        	this.file = file;
        	// Enabled only when fileExists returns true; null and any other type disable the
        	// action.
        	if (ImageViewerPlugin.fileExists(file)) {
        		this.setEnabled(true);
        	} else {
        		this.setEnabled(false);
        	}
        }

        @Override
    	public void run() {
        	ImageViewerPlugin.openFileInImageEditor(file);
        }
        
        @Override
        public void runWithEvent(Event event) {
        	// The event is not used; the action behaves as plain run().
        	run();
        }

    }
    
    /**
     * Converts an AWT image to SWT image data, copying the alpha channel if present.
     */
    public static ImageData convert(BufferedImage srcImage) {
		// Builds 24-bit direct-palette data, then copies the image row by row. getRGB fills buff
		// with the row's packed pixels, and setPixels writes them. When there is an alpha raster,
		// its one sample per pixel is narrowed to a byte. A value of 255 becomes -1 as a signed
		// byte, but its bits stay 0xFF, so setAlphas gets it unchanged. alphaBytes is reused for
		// every row.
		ImageData swtImageData = new ImageData(srcImage.getWidth(),
				srcImage.getHeight(), 24, PALETTE_DATA);
		// Only one row is read per call, so this stride never moves past the first row.
		int scansize = srcImage.getWidth() * 3 + 3;
		// Null when the image has no alpha channel; in that case no alpha data is set.
		WritableRaster alphaRaster = srcImage.getAlphaRaster();
		byte[] alphaBytes = new byte[srcImage.getWidth()];
		for (int y = 0; y < srcImage.getHeight(); y++) {
			int[] buff = srcImage.getRGB(0, y, srcImage.getWidth(), 1, null, 0,
					scansize);
			swtImageData.setPixels(0, y, srcImage.getWidth(), buff, 0);
			if (alphaRaster != null) {
				int[] alpha = alphaRaster.getPixels(0, y, srcImage.getWidth(),
						1, (int[]) null);
				for (int i = 0; i < srcImage.getWidth(); i++) {
					alphaBytes[i] = (byte) alpha[i];
				}
				swtImageData.setAlphas(0, y, srcImage.getWidth(), alphaBytes, 0);
			}
		}
		return swtImageData;
	}
    
	public boolean isLinked() {
		return linked;
	}

	/**
	 * Every change is saved to the preferences at once, including the call from the constructor.
	 */
	public void setLinked(boolean linked) {
		this.linked = linked;

        IPreferenceStore store = ImageViewerPlugin.getDefault().getPreferenceStore();
        store.setValue(VIEW_LINK, linked);
        ImageViewerPlugin.getDefault().savePluginPreferences();
	}

}
