package uky.article.imageviewer.views;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * A canvas that draws its source image at its top left corner.
 */
public class ImageCanvas extends Canvas {

    private Image sourceImage;

    public ImageCanvas(Composite parent) {
        super(parent, SWT.NONE);
        addListener(SWT.Paint, event -> {
            if (sourceImage != null) {
                // The image is drawn at its own size and is not scaled to the canvas.
                event.gc.drawImage(sourceImage, 0, 0);
            }
        });
        // The image is a system resource, so it is freed with the canvas.
        addListener(SWT.Dispose, event -> clearImage());
    }

    public Image getSourceImage() {
        return sourceImage;
    }

    /**
     * Loads the image file at the given path.
     * 
     * @throws org.eclipse.swt.SWTException
     *             when the file can't be read as an image
     */
    public void loadImage(String path) {
        // If reading fails, the exception comes before setSourceImage, so the previous image stays
        // shown.
        setSourceImage(new Image(getDisplay(), path));
    }

    public void setImageData(ImageData imageData) {
        setSourceImage(new Image(getDisplay(), imageData));
    }

    public void clearImage() {
        setSourceImage(null);
    }

    /**
     * The canvas owns its image. The old image is disposed here, so callers must not dispose or
     * keep an image from getSourceImage.
     */
    private void setSourceImage(Image image) {
        if (sourceImage != null) {
            sourceImage.dispose();
        }
        sourceImage = image;
        redraw();
    }
}
