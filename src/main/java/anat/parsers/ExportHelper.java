/*
 * Writes the app's model entities to files either as JAXB-marshalled XML or as a tab-delimited
 * text layout, and can also render an entity to an XML string or drop text into a temporary file.
 * Each public export entry point asks AnatFileUtils for a save file, wraps raw lists into model
 * entities where needed, and then picks the XML path when the file name contains "xml" and the
 * matching text writer otherwise. Every text writer builds the whole content in a StringBuilder
 * and opens the file only afterwards. Checked exceptions are logged and swallowed, so callers
 * never learn that an export failed.
 */
package anat.parsers;

import anat.model.AnchorsTerminals;
import anat.model.BGnetworkEntity;
import anat.model.EdgeConstraint;
import anat.model.FromToList;
import anat.model.NetworkConstraintsEntity;
import anat.model.NodeConstraint;
import anat.model.ProteinList;
import anat.network.EdgeStatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * This class provides methods to export data to XML or text file
 *
 */
public class ExportHelper {

    /**
     * Section keywords that the text writers put on their own line before each block; the values
     * are written exactly as spelled here, so changing one changes the text file layout.
     */
    public static final String ANCHORS_SYMBOL = "anchors";
    public static final String TERMINALS_SYMBOL = "terminals";
    public static final String TERMINALS_TO_ANCHORS_SYMBOL = "termianalsToAnchors";
    public static final String FROM_TO_SYMBOL = "fromto";
    public static final String PROTEINS_SYMBOL = "proteins";
    public static final String NODE_CONSTRAINTS_SYMBOL = "nodeconstraints";
    public static final String EDGE_CONSTRAINTS_SYMBOL = "edgeconstraints";
    public static final String NETWORK_NAME_SYMBOL = "network";
    public static final String NODES_DEFAULT_CONFIDENCE_SYMBOL = "defaultconfidence";
    public static final String NODES_DATA_SYMBOL = "nodesdata";
    public static final String EDGES_DATA_SYMBOL = "edgedata";
    /**
     * Dialog title shared by all five save prompts in this class.
     */
    public static final String EXPORT_TITLE = "Choose file to export the BackGround network:";
    public static final String TABLE_DATA_EXPORT_TITLE = "Choose file to export the data:";
    /**
     * Separator between fields of one text record; list-style sections also leave a trailing TAB
     * after the last id.
     */
    public static final String TAB = "\t";
    public static final String TABLE_DELIMITER = "#";

    /**
     * Export Entity to string XML formated
     *
     * @param entity
     * @return XML formated object
     */
    public static <E> String exportToXML(E entity) {
        // A new JAXBContext is built from the anat.model package on every call, so the entity must
        // be a type known to that context; otherwise a JAXBException is logged and the empty
        // string is returned.
        try {
            ByteArrayOutputStream baOut = new ByteArrayOutputStream();
            JAXBContext jc = JAXBContext.newInstance(AnatFileUtils.JAXB_PACKAGE);
            Marshaller m = jc.createMarshaller();
            // Formatted output adds line breaks and indentation to the XML text.
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            m.marshal(entity, baOut);
            baOut.flush();
            // ByteArrayOutputStream.toString() decodes the bytes with the platform default
            // charset.
            return baOut.toString();
        } catch (IOException ex) {
            Logger.getLogger(ExportHelper.class.getName()).log(Level.SEVERE, null, ex);
        } catch (JAXBException ex) {
            Logger.getLogger(ExportHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Reached only after a logged failure; callers cannot tell this result apart from an
        // entity that marshals to nothing.
        return "";
    }

    /**
     * Export Entity to XML formated file
     *
     * @param entity
     */
    public static <E> void exportToXML(E entity, File file) {
        try {
            // A null file means nothing was chosen, so the method returns without writing.
            if (file == null) {
                return;
            }
            JAXBContext jc = JAXBContext.newInstance(AnatFileUtils.JAXB_PACKAGE);
            Marshaller m = jc.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            // Marshalling to a File writes the file directly, replacing whatever the chooser may
            // have created.
            m.marshal(entity, file);
        } catch (JAXBException ex) {
            Logger.getLogger(ExportHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Export background network in XML/text format
     *
     * @param selectedNetwork
     * @param ent
     */
    public static void exportBGNetwork(String selectedNetwork, BGnetworkEntity ent) {
        // With a null directory name, no directory is created and the dialog starts wherever
        // FileUtil defaults to; a chosen file already exists, possibly empty, by the time it is
        // returned here.
        File file = AnatFileUtils.chooseFileToSaveInWorkingDirectory(EXPORT_TITLE, null);
        if (file == null) {
            return;
        }
        // The format is chosen by substring: "net.txt" goes to text, while a bare "net" has
        // already become "net.xml" in the chooser and goes to XML; any name containing "xml"
        // anywhere selects XML.
        if (file.getName().contains(AnatFileUtils.XML_FORMAT)) {
            ExportHelper.exportToXML(ent, file);
        } else {
            exportBGNetworkToText(ent, file);
        }
    }

    /**
     * Export anchors and terminals in XML/text format
     *
     * @param anchors list of anchors ids
     * @param terminals list of terminals ids
     * @param fromTerminalsToAnchors direction of the search
     */
    public static void exportAnchorsTerminals(List<String> anchors, List<String> terminals, boolean fromTerminalsToAnchors) {
        File file = AnatFileUtils.chooseFileToSaveInWorkingDirectory(EXPORT_TITLE, null);
        if (file == null) {
            return;
        }
        // The id lists are wrapped in ProteinList objects so that the same entity serves both the
        // XML and the text writer.
        AnchorsTerminals ent = new AnchorsTerminals(new ProteinList(anchors), new ProteinList(terminals), fromTerminalsToAnchors);
        if (file.getName().contains(AnatFileUtils.XML_FORMAT)) {
            ExportHelper.exportToXML(ent, file);
        } else {
            exportAnchorsTerminalsToText(ent, file);
        }
    }

    /**
     * Export from-to table in XML/text format
     *
     * @param fromToVector vector of pairs
     */
    public static void exportFromToList(Vector<Vector<String>> fromToVector) {
        File file = AnatFileUtils.chooseFileToSaveInWorkingDirectory(EXPORT_TITLE, null);
        if (file == null) {
            return;
        }
        FromToList ent = new FromToList(fromToVector);
        if (file.getName().contains(AnatFileUtils.XML_FORMAT)) {
            ExportHelper.exportToXML(ent, file);
        } else {
            exportFromToListToText(ent, file);
        }
    }

    /**
     * Export network constraints
     *
     * @param networkConstraints
     */
    public static void exportNetworkConstraints(NetworkConstraintsEntity networkConstraints) {
        File file = AnatFileUtils.chooseFileToSaveInWorkingDirectory(EXPORT_TITLE, null);
        if (file == null) {
            return;
        }
        if (file.getName().contains(AnatFileUtils.XML_FORMAT)) {
            ExportHelper.exportToXML(networkConstraints, file);
        } else {
            exportNetworkConstraintsToText(networkConstraints, file);
        }
    }

    /**
     * Export the list of proteins to choose
     *
     * @param proteinIds
     */
    public static void exportProteinList(List<String> proteinIds) {
        File file = AnatFileUtils.chooseFileToSaveInWorkingDirectory(EXPORT_TITLE, null);
        if (file == null) {
            return;
        }
        ProteinList ent = new ProteinList(proteinIds);
        if (file.getName().contains(AnatFileUtils.XML_FORMAT)) {
            ExportHelper.exportToXML(ent, file);
        } else {
            exportProteinListToText(ent, file);
        }
    }

    /**
     * Layout for anchors [A, B], terminals [C] and true: "anchors", "A\tB\t", "terminals", "C\t",
     * then the direction header and "true", with no newline after the final value.
     */
    public static void exportAnchorsTerminalsToText(AnchorsTerminals anchorsTerminals, File file) {
        PrintWriter out = null;
        try {
            // Null arguments end the method before any file is opened; the finally block still
            // runs but has nothing to close.
            if (file == null || anchorsTerminals == null) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(ANCHORS_SYMBOL);
            sb.append("\n");
            // anchors list
            ProteinList anchors = anchorsTerminals.getAnchors();
            if (anchors != null) {
                for (String id : anchors.getProteinIds()) {
                    // Null or whitespace-only ids are dropped, so they never produce empty tab
                    // fields.
                    if (id == null || id.trim().length() == 0) {
                        continue;
                    }
                    sb.append(id).append(TAB);
                }
            }
            sb.append("\n");
            sb.append(TERMINALS_SYMBOL);
            sb.append("\n");
            // terminals list
            ProteinList terminals = anchorsTerminals.getTerminals();
            if (terminals != null) {
                for (String id : terminals.getProteinIds()) {
                    if (id == null || id.trim().length() == 0) {
                        continue;
                    }
                    sb.append(id).append(TAB);
                }
            }
            sb.append("\n");
            sb.append(TERMINALS_TO_ANCHORS_SYMBOL);
            sb.append("\n");
            // The boolean is appended as the text "true" or "false".
            sb.append(anchorsTerminals.isFromTerminalsToAnchors());
            // export to file
            out = new PrintWriter(file);
            out.print(sb.toString());
        } catch (IOException ex) {
            Logger.getLogger(ExportHelper.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // Flush and close run on every path once the writer exists, so the text is on disk
            // before the method returns.
            if (out != null) {
                out.flush();
                out.close();
            }
        }
    }

    /**
     * Writes "fromto" and then one "from\tto" line per pair; a pair is skipped when either side is
     * null or blank, so ("P1","P2") and ("P3","") yield just "P1\tP2".
     */
    public static void exportFromToListToText(FromToList fromToList, File file) {
        PrintWriter out = null;
        try {
            if (file == null || fromToList == null) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(FROM_TO_SYMBOL);
            sb.append("\n");
            List<FromToList.FromToPair> fromTo = fromToList.getFromToList();
            if (fromTo != null) {
                for (FromToList.FromToPair pair : fromTo) {
                    String from = pair.getFrom();
                    String to = pair.getTo();
                    if (from == null || from.trim().length() == 0 || to == null || to.trim().length() == 0) {
                        continue;
                    }
                    sb.append(from).append(TAB).append(to).append("\n");
                }
            }
            // export to file
            out = new PrintWriter(file);
            out.print(sb.toString());
        } catch (IOException ex) {
            Logger.getLogger(ExportHelper.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (out != null) {
                out.flush();
                out.close();
            }
        }
    }

    /**
     * Writes "proteins" and then all ids on a single tab-separated line ending in a tab and a
     * newline; ["A", "", "B"] gives "A\tB\t".
     */
    public static void exportProteinListToText(ProteinList list, File file) {
        PrintWriter out = null;
        try {
            if (file == null || list == null) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(PROTEINS_SYMBOL);
            sb.append("\n");
            List<String> ids = list.getProteinIds();
            if (ids != null) {
                for (String id : ids) {
                    if (id == null || id.trim().length() == 0) {
                        continue;
                    }
                    sb.append(id).append(TAB);
                }
            }
            sb.append("\n");
            // export to file
            out = new PrintWriter(file);
            out.print(sb.toString());
        } catch (IOException ex) {
            Logger.getLogger(ExportHelper.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (out != null) {
                out.flush();
                out.close();
            }
        }
    }

    /**
     * Writes node constraints as "id\tstatus" lines, a blank line, then edge constraints as
     * "source\ttarget\tstatus\tdirected\treversed" lines, followed by a final blank line.
     */
    public static void exportNetworkConstraintsToText(NetworkConstraintsEntity ent, File file) {
        PrintWriter out = null;
        try {
            if (file == null || ent == null) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(NODE_CONSTRAINTS_SYMBOL);
            sb.append("\n");
            List<NodeConstraint> nodeConstraints = ent.getNodeConstraints();
            if (nodeConstraints != null) {
                for (NodeConstraint nodeConstraint : nodeConstraints) {
                    String nodeId = nodeConstraint.getNodeId();
                    String nodeStatus = nodeConstraint.getNodeStatus();
                    // A node record is kept only when both its id and its status are non-blank.
                    if (nodeId == null || nodeStatus == null || nodeId.trim().length() == 0 || nodeStatus.trim().length() == 0) {
                        continue;
                    }
                    sb.append(nodeId).append(TAB).append(nodeStatus).append("\n");
                }
            }
            sb.append("\n");
            sb.append(EDGE_CONSTRAINTS_SYMBOL);
            sb.append("\n");
            List<EdgeConstraint> edgeConstraints = ent.getEdgeConstraints();
            if (edgeConstraints != null) {
                for (EdgeConstraint edgeConstraint : edgeConstraints) {
                    String source = edgeConstraint.getSourceId();
                    String target = edgeConstraint.getTargetId();
                    EdgeStatus status = edgeConstraint.getEdgeStatus();
                    // Edges are filtered only on source and target; the status is written through
                    // its toString().
                    if (source == null || target == null || source.trim().length() == 0 || target.trim().length() == 0) {
                        continue;
                    }
                    sb.append(source).append(TAB).append(target).append(TAB).append(status.toString()).append(TAB);
                    // Both flags are appended as "true" or "false" text.
                    sb.append(edgeConstraint.isDirected()).append(TAB).append(edgeConstraint.isReversed());
                    sb.append("\n");
                }
            }
            sb.append("\n");
            // export to file
            out = new PrintWriter(file);
            out.print(sb.toString());
        } catch (IOException ex) {
            Logger.getLogger(ExportHelper.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (out != null) {
                out.flush();
                out.close();
            }
        }
    }

    /**
     * Layout: "network" and its name, "defaultconfidence" and its value, "nodesdata" with one line
     * per node, a blank line, "edgedata" with one line per edge, and a closing blank line.
     */
    public static void exportBGNetworkToText(BGnetworkEntity ent, File file) {
        PrintWriter out = null;
        try {
            if (file == null || ent == null) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            // name
            sb.append(NETWORK_NAME_SYMBOL);
            sb.append("\n");
            // StringBuilder appends a null name or confidence as the literal text "null".
            sb.append(ent.getNetworkName());
            sb.append("\n");
            // default confidence
            sb.append(NODES_DEFAULT_CONFIDENCE_SYMBOL);
            sb.append("\n");
            sb.append(ent.getDefaultConfidence());
            sb.append("\n");
            // node data
            sb.append(NODES_DATA_SYMBOL);
            sb.append("\n");
            List<BGnetworkEntity.NodeData> nodeData = ent.getNodesData();
            if (nodeData != null) {
                for (BGnetworkEntity.NodeData node : nodeData) {
                    String nodeId = node.getNodeId();
                    String nodeOperation = node.getOperation();
                    String nodeConfidence = node.getConfidence();
                    // A node needs a non-blank id and operation; confidence and info are optional.
                    if (nodeId == null || nodeId.trim().length() == 0 || nodeOperation == null || nodeOperation.trim().length() == 0) {
                        continue;
                    }
                    // Optional columns are appended only when non-null, so a node with info but no
                    // confidence puts the info in the third column, the place confidence would
                    // otherwise hold: ("n1","add",null,"x") gives "n1\tadd\tx".
                    sb.append(nodeId).append(TAB).append(nodeOperation);
                    if (nodeConfidence != null) {
                        sb.append(TAB).append(nodeConfidence);
                    }
                    if (node.getInfo() != null) {
                        sb.append(TAB).append(node.getInfo());
                    }
                    sb.append("\n");
                }
            }
            sb.append("\n");
            sb.append(EDGES_DATA_SYMBOL);
            sb.append("\n");
            // edges
            List<BGnetworkEntity.EdgeData> edgeData = ent.getEdgesData();
            if (edgeData != null) {
                for (BGnetworkEntity.EdgeData edge : edgeData) {
                    String source = edge.getFromNodeId();
                    String target = edge.getToNodeId();
                    String action = edge.getAction();
                    String confidence = edge.getConfidence();
                    String info = edge.getAdditionalInfo();
                    // An edge needs a non-blank source, target and action; confidence and
                    // additional info follow the same optional-column rule as nodes.
                    if (source == null || target == null || source.trim().length() == 0 || target.trim().length() == 0 || action == null || action.trim().length() == 0) {
                        continue;
                    }
                    sb.append(source).append(TAB).append(target).append(TAB).append(action);
                    if (confidence != null) {
                        sb.append(TAB).append(confidence);
                    }
                    if (info != null) {
                        sb.append(TAB).append(info);
                    }
                    sb.append("\n");
                }
            }
            sb.append("\n");
            // export to file
            out = new PrintWriter(file);
            out.print(sb.toString());
        } catch (IOException ex) {
            Logger.getLogger(ExportHelper.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (out != null) {
                out.flush();
                out.close();
            }
        }
    }

    /**
     * Create temporary file and populate it with text
     *
     * @param fileName
     * @param content
     * @return temporary file or null if smth goes wrong
     */
    public static File createTempFileWithContent(String fileName, String content) {
        PrintWriter out = null;
        try {
            // File.createTempFile uses the name as a prefix and ".tmp" as a suffix in the default
            // temp directory; a prefix shorter than three characters throws
            // IllegalArgumentException, which is not caught here.
            File tmpFile = File.createTempFile(fileName, ".tmp");
            out = new PrintWriter(tmpFile);
            // Content is written with the platform default charset; a null content prints the text
            // "null".
            out.print(content);
            out.flush();
            // The file is returned before the finally block closes the writer, and nothing here
            // deletes it later.
            return tmpFile;
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ExportHelper.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        } catch (IOException ex) {
            Logger.getLogger(ExportHelper.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        } finally {
            if (out != null) {
                // Closing in finally releases the file handle on both the success path and the
                // failure path.
                out.close();
            }

        }
    }
}
