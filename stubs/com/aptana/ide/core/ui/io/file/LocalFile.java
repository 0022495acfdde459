// Stand-in for the host IDE's LocalFile: a file of the local file system.
package com.aptana.ide.core.ui.io.file;

import java.io.File;

public class LocalFile {

    private final File file;

    public LocalFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
