// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** Accepts directories and files with one extension. */
public class CyFileFilter extends FileFilter {

    private final String extension;

    public CyFileFilter(String extension) {
        this.extension = extension;
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || file.getName().toLowerCase().endsWith("." + extension.toLowerCase());
    }

    @Override
    public String getDescription() {
        return "*." + extension;
    }
}
