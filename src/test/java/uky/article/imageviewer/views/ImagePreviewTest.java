/*
 * Drives the image preview inside the stub Workbench host, using PNG files written into a
 * temporary workspace folder. Each test gets a fresh host from start, and restart replaces the
 * host within a test to check what survives in a new view instance. Helpers publish a file as the
 * selection, find the open action in the view menu and the link action on the toolbar, and capture
 * what the stub editor prints when a file is opened. The tests cover which files are previewed,
 * which editor opens them, the linked mode that previews an editor's image, and a closed view.
 */
package uky.article.imageviewer.views;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.Workbench;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.privavik.eclipse.web.imagepreviewer.ImagePreview;

import uky.article.imageviewer.ImageViewerPlugin;

public class ImagePreviewTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File workspace;
    private Workbench host;
    private ImagePreview view;

    @Before
    public void start() throws Exception {
        workspace = tmp.newFolder("workspace");
        // The stub Platform reads this property as the workspace folder, so files under it are
        // published as workspace files and the others as local files.
        System.setProperty("workspace", workspace.getPath());
        // Cleared so every test starts with the image editor installed, even after a test that set
        // it.
        System.clearProperty("noImageEditor");
        restart();
    }

    @After
    public void close() {
        // Disposing the shell also disposes the view, through the host's dispose listener.
        host.shell.dispose();
    }

    /**
     * A restart keeps the same workspace folder, so anything the plug-in saved there, such as its
     * preferences, is seen by the new view.
     */
    private void restart() throws Exception {
        if (host != null) {
            close();
        }
        host = new Workbench();
        view = (ImagePreview) host.view;
    }

    private File image(File folder, String name) throws IOException {
        File file = new File(folder, name);
        // Every file gets real 3 x 2 PNG content whatever its name, so only the name, the folder
        // and whether the file exists decide what the preview accepts.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private boolean shows(File file) {
        host.select(file);
        return view.imageCanvas.getSourceImage() != null;
    }

    private IAction openAction() {
        return ((ActionContributionItem) host.getMenuManager().find("com.privavik.imageeditor.openaction")).getAction();
    }

    private IAction linkAction() {
        return ((ActionContributionItem) host.getToolBarManager().getItems()[0]).getAction();
    }

    /**
     * The stub editor reports opening only by printing, so standard output is captured for the
     * duration of the run and restored even when the run throws.
     */
    private String open() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            openAction().run();
        } finally {
            System.setOut(out);
        }
        return printed.toString().trim();
    }

    @Test
    public void pluginRegistersTheLinkIcon() {
        // The link icon must load from the plug-in folder as a 16-pixel-wide image.
        assertEquals(16, ImageViewerPlugin.getDefault().getImageDescriptor(ImageViewerPlugin.SYNCED_IMAGE_FILE).getImageData(100).width);
    }

    @Test
    public void previewFollowsTheSelection() throws Exception {
        File png = image(workspace, "a.png");
        assertTrue(shows(png));
        assertEquals("Image size: 3 x 2", view.getContentDescription());
        // A selection that is neither a file nor an image leaves the previous image in place.
        host.setSelection(() -> false);
        assertNotNull(view.imageCanvas.getSourceImage());
        // Valid PNG content under a .txt name is still rejected.
        assertFalse(shows(image(workspace, "a.txt")));
        // The extension check ignores case, so .PNG is accepted.
        assertTrue(shows(image(workspace, "b.PNG")));
        // A folder outside the workspace is not previewed.
        assertFalse(shows(tmp.getRoot()));
        // A PNG outside the workspace folder is published as a LocalFile and is still previewed.
        assertTrue(shows(image(tmp.getRoot(), "local.png")));
        assertFalse(shows(image(workspace, "noextension")));
        assertTrue(shows(png));
        File unreadable = new File(workspace, "unreadable.png");
        Files.writeString(unreadable.toPath(), "no image");
        // A .png file that can't be decoded shows nothing.
        assertFalse(shows(unreadable));
        // The undecodable file exists, and the open action is still enabled after selecting it.
        assertTrue(openAction().isEnabled());
    }

    @Test
    public void openActionOpensThePreviewedFile() throws Exception {
        File png = image(workspace, "a.png");
        host.select(png);
        // With the image editor installed, opening goes to that editor.
        assertEquals("Opened " + png + " in com.privavik.eclipse.imageeditor.editor.ImageEditor", open());
        System.setProperty("noImageEditor", "true");
        restart();
        host.select(png);
        // Without the image editor, opening falls back to the system external editor.
        assertEquals("Opened " + png + " in org.eclipse.ui.systemExternalEditor", open());
        host.select(new File(workspace, "missing.png"));
        // A file that does not exist disables the open action.
        assertFalse(openAction().isEnabled());
    }

    @Test
    public void linkedPreviewShowsTheImageEditorsImage() throws Exception {
        host.select(image(workspace, "a.png"));
        BufferedImage edited = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
        edited.setRGB(0, 0, 0xFFFF0000);
        // One opaque red pixel and one blue pixel with alpha 0x40, to check that the shown image
        // keeps both colour and partial transparency.
        edited.setRGB(1, 0, 0x400000FF);
        linkAction().setChecked(true);
        // Checking the box and then running the action copies what a click in the toolbar does.
        linkAction().run();
        host.setSelection(new StructuredSelection(edited));
        ImageData shown = view.imageCanvas.getSourceImage().getImageData();
        assertEquals(new RGB(255, 0, 0), shown.palette.getRGB(shown.getPixel(0, 0)));
        assertEquals(255, shown.getAlpha(0, 0));
        assertEquals(0x40, shown.getAlpha(1, 0));
        // The open action is disabled while the preview shows an editor's image rather than a
        // file.
        assertFalse(openAction().isEnabled());

        restart();
        // The link state survives the restart, so it is kept outside the view instance.
        assertTrue(linkAction().isChecked());
        linkAction().setChecked(false);
        linkAction().run();
        host.select(image(workspace, "a.png"));
        host.setSelection(new StructuredSelection(edited));
        // Once unlinked, an image selection clears the preview instead of showing the image.
        assertNull(view.imageCanvas.getSourceImage());
    }

    @Test
    public void closedViewNoLongerFollowsTheSelection() throws Exception {
        File png = image(workspace, "a.png");
        host.shell.close();
        host.select(png);
        // After the shell is closed and the view disposed, a selection no longer updates the
        // content description.
        assertEquals("", view.getContentDescription());
    }
}
