/*
 * Eclipse view that hosts a single ImageCanvas; subclasses reach it through the protected field,
 * and disposing the view disposes the canvas, which frees its image.
 */
package uky.article.imageviewer.views;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * A view that shows one image on its canvas.
 */
public class ImageView extends ViewPart {

    protected ImageCanvas imageCanvas;

    @Override
    public void createPartControl(Composite frame) {
        imageCanvas = new ImageCanvas(frame);
    }

    @Override
    public void setFocus() {
        imageCanvas.setFocus();
    }

    @Override
    public void dispose() {
        imageCanvas.dispose();
        super.dispose();
    }
}
