/*
 * Check-box action that switches an ImagePreview between linked and unlinked, using the plug-in's
 * synced icon and starting from the view's current link state.
 */
package uky.article.imageviewer.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

import com.privavik.eclipse.web.imagepreviewer.ImagePreview;

import uky.article.imageviewer.ImageViewerPlugin;
import uky.article.imageviewer.Messages;

/**
 * Toggles whether the preview is linked to the image editor.
 */
public class LinkWithImageEditorAction extends Action {

    private final ImagePreview view;

    public LinkWithImageEditorAction(ImagePreview view) {
        super(Messages.getString("LinkWithImageEditorAction_text"), IAction.AS_CHECK_BOX); //$NON-NLS-1$
        this.view = view;
        setImageDescriptor(ImageViewerPlugin.getDefault().getImageDescriptor(ImageViewerPlugin.SYNCED_IMAGE_FILE));
        // The box mirrors the view when the action is built, so a view that starts out linked
        // shows the action already checked.
        setChecked(view.isLinked());
    }

    @Override
    public void run() {
        // JFace toggles a check-box action's state before calling run, so isChecked already holds
        // the new value to push to the view.
        view.setLinked(isChecked());
    }
}
