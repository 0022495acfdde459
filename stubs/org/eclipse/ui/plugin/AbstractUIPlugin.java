// Stand-in for the Eclipse workbench's AbstractUIPlugin: its bundle, a log on standard error,
// preferences kept in the workspace's .metadata folder, and an image registry.
package org.eclipse.ui.plugin;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.ImageRegistry;
import org.osgi.framework.Bundle;

public abstract class AbstractUIPlugin {

    private final Bundle bundle;
    private PreferenceStore preferenceStore;
    private ImageRegistry imageRegistry;

    public AbstractUIPlugin(IPluginDescriptor descriptor) {
        bundle = Platform.getBundle(descriptor.getUniqueIdentifier());
    }

    public Bundle getBundle() {
        return bundle;
    }

    public ILog getLog() {
        // Statuses are printed to standard error in this stub, whereas Eclipse records them in the
        // platform log.
        return status -> System.err.println(status);
    }

    public IPreferenceStore getPreferenceStore() {
        if (preferenceStore == null) {
            File file = Platform.getLocation().append(".metadata").append(bundle.getSymbolicName() + ".prefs").toFile();
            file.getParentFile().mkdirs();
            preferenceStore = new PreferenceStore(file.getPath());
            if (file.exists()) {
                try {
                    preferenceStore.load();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return preferenceStore;
    }

    public void savePluginPreferences() {
        try {
            preferenceStore.save();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public ImageRegistry getImageRegistry() {
        if (imageRegistry == null) {
            imageRegistry = new ImageRegistry();
            initializeImageRegistry(imageRegistry);
        }
        return imageRegistry;
    }

    protected void initializeImageRegistry(ImageRegistry reg) {
    }
}
