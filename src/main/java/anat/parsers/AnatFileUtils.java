package anat.parsers;

import cytoscape.util.CyFileFilter;
import cytoscape.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class provides methods to work with files in the app
 *
 */
public class AnatFileUtils {

    public static final String XML_FORMAT = "xml";
    public static final String TEXT_FORMAT = "txt";
    public static final CyFileFilter[] FILES_FILTER = new CyFileFilter[]{new CyFileFilter(TEXT_FORMAT), new CyFileFilter(XML_FORMAT)};
    public static final String JAXB_PACKAGE = "anat.model";

    /**
     * Show dialog to choose a file to save, starting in the given directory
     *
     * @param title dialog title
     * @param dirName directory to use for curr dir
     * @return file object or null if file wasn't choosen
     */
    public static File chooseFileToSaveInWorkingDirectory(String title, String dirName) {
        return chooseFileInWorkingDirectory(title, dirName, true);
    }

    /**
     * Show dialog to choose a file to load, starting in the given directory
     *
     * @param title dialog title
     * @param dirName directory to use for curr dir
     * @return file object or null if file wasn't choosen
     */
    public static File chooseFileToLoadFromWorkingDirectory(String title, String dirName) {
        return chooseFileInWorkingDirectory(title, dirName, false);
    }

    private static File chooseFileInWorkingDirectory(String title, String dirName, boolean save) {
        try {
            File currentDirectory = null;
            // create directory if necessary
            if (dirName != null) {
                currentDirectory = new File(dirName);
                // The directory is created before the dialog opens so the dialog can start inside
                // it; the result of mkdirs is not checked.
                if (!currentDirectory.exists()) {
                    currentDirectory.mkdirs();
                }
            }
            int fileType = FileUtil.LOAD;
            if (save) {
                fileType = FileUtil.SAVE;
            }
            // A null return means the user cancelled the dialog, and callers rely on that null to
            // stop.
            File file = FileUtil.getFile(title, fileType, FILES_FILTER, dirName, null);
            if (file == null) {
                return null;
            }
            String fileName = file.getName();
            // default to XML when no known extension was given
            if (!(fileName.contains("." + XML_FORMAT) || fileName.contains("." + TEXT_FORMAT))) {
                // Names with neither ".xml" nor ".txt" anywhere in them get ".xml" appended, so
                // "net" becomes "net.xml" while "a.txt.bak" is kept unchanged because the check is
                // contains, not endsWith.
                file = new File(file.getAbsolutePath() + "." + XML_FORMAT);
            }
            // The chosen file is created empty here even for a load dialog, so callers always get
            // an existing file back unless an IOException occurs.
            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (IOException ex) {
            // Failures are logged and turned into a null return, so callers cannot tell a failure
            // apart from a cancel.
            Logger.getLogger(ExportHelper.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }
}
