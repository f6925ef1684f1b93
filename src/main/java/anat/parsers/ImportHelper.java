/*
 * Loads user-chosen files into the plugin's model objects: background networks, network
 * constraints, protein lists, anchor and terminal sets, from-to pairs, tabular source tables and
 * cross-reference (xref) tables. Each import picks a file. If the file name contains the XML
 * format marker it uses JAXB unmarshalling; otherwise it uses a line-based, tab-separated text
 * parser that switches sections on ExportHelper marker lines. The text parsers report malformed
 * input with a Swing dialog and return null, and they log I/O failures and also return null.
 * importBGNFromFile chains these steps: it parses the network, normalizes and checks confidences,
 * reads the species xref through readXrefFromFile, adds edge endpoints unknown to the xref as new
 * nodes, and registers the result under its network name. All members are static and no state is
 * kept between calls.
 */
package anat.parsers;

import anat.model.AnchorsTerminals;
import anat.model.BGnetworkEntity;
import anat.model.EdgeConstraint;
import anat.model.FromToList;
import anat.model.NetworkConfigurationInfo;
import anat.model.NetworkConstraintsEntity;
import anat.model.NodeConstraint;
import anat.model.ProteinList;
import anat.model.XrefData;
import anat.network.BGNetworkContext;
import anat.network.EdgeStatus;
import anat.view.BGNodesTableAction;
import anat.view.TextAreaPanel;
import anat.view.ViewHelper;

import cytoscape.util.FileUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class ImportHelper {
    
    public static final String BGN_IMPORT_TITLE="Please choose BackGround network to import:";
    public static final String DATA_IMPORT_TITLE="Please choose data file to import:";
    public static final String ADD_NODES_FROM_EDGES="Do you want to add new nodes that appear in \" Modify Edge \" table?";
    /**
     * A relative name, so getResourceAsStream in readXrefFromFile resolves it against this class's
     * package location on the classpath, with the xref file name appended.
     */
    public static final String XREF_DIRECTORY="../../anat/xref/"; 

    /**
     * Reads one chosen file holding one or more tables separated by ExportHelper.TABLE_DELIMITER
     * and returns one String[][] per table, each row exactly lineLength cells. Returns null when
     * no file is returned by the chooser. For each table, rows with a cell that is not a known
     * xref name are shown in a dialog, and the user decides whether those rows are dropped.
     */
    public static ArrayList<String[][]> importSourceFile(int lineLength, XrefData xref){
        String title = "Choose file to import sources from: ";
        ArrayList<String[][]> tables = new ArrayList<String[][]>();
        File file = FileUtil.getFile(title, FileUtil.LOAD);
        if (file == null) { return null; }
            
            // Uppercasing happens before the split, so every cell reaches the id check in upper
            // case.
            String content = FileUtil.getInputString(file.getAbsolutePath()).toUpperCase();
            String[] tablesContent = content.split(ExportHelper.TABLE_DELIMITER);
            for (String tableContent : tablesContent){
                SortedSet<String> ids = xref.getNames();
                // Lines end in \n, \r\n or \r, whichever platform wrote the file.
                String[] lines = tableContent.split("\r?\n|\r");
                HashMap<String, String[]> knownRows = new HashMap<String, String[]>();
                HashSet<String> unknownData = new HashSet<String>();
                HashMap<String, String[]> allRows = new HashMap<String, String[]>();
                for (String line : lines) {
                    boolean noticeUnknownLine = false;
                    boolean toAdd = true;
                    // Only lines with exactly lineLength tab-separated cells are considered;
                    // others are dropped without notice. split drops trailing empty strings, so
                    // with lineLength 2 the line "A\t" gives one cell and is skipped, while "\tB"
                    // gives ["", "B"] and is rejected by the gap check below.
                    String[] row = line.split("\t");
                    if (row.length == lineLength) {
                        for (String elem : row) {
                            if (elem.equals("")){//for gaps
                                toAdd = false;
                                break;
                            }
                            // Checking stops at the first unknown cell. The row still goes into
                            // allRows but not into knownRows.
                            if (!ids.contains(elem)) {
                                noticeUnknownLine = true;
                                unknownData.add(line);
                                break;
                            }
                        }
                        if (toAdd) {
                            // Arrays.toString gives a key such as "[P1, P2]", so a row repeated in
                            // the file is stored once in each map and the first copy is kept.
                            String rowString = Arrays.toString(row);
                            if (!allRows.containsKey(rowString)) {
                                allRows.put(rowString, row);
                            }
                            if (!noticeUnknownLine && !knownRows.containsKey(rowString)) {
                                knownRows.put(rowString, row);
                            }
                        }
                    }
                }
                
                int choice = JOptionPane.YES_OPTION;
                // choice keeps YES_OPTION when nothing was unrecognized. Any answer other than
                // Yes, including closing the dialog, keeps the unrecognized rows.
                if (unknownData.size() != 0) {
                    choice = JOptionPane.showConfirmDialog(null,
                            new TextAreaPanel("Exclude unrecognized proteins: ", unknownData.toArray(new String[unknownData.size()])), "Error importing protein list.", JOptionPane.YES_NO_OPTION);
                }

                // knownRows and allRows are HashMaps, so the row order in data follows hash
                // iteration order, not file order.
                String[][] data = null;
                if (choice == JOptionPane.YES_OPTION) {
                    data = toDataArray(knownRows.values(), lineLength);
                } else {
                    data = toDataArray(allRows.values(), lineLength);
                }
                tables.add(data);
            }
            return tables;

    }

    /**
     * Copies the first lineLength cells of each row into a fresh rectangular array in the
     * collection's iteration order. i starts at -1 and is incremented before use, so the first row
     * lands at index 0. Each row needs at least lineLength cells, which importSourceFile ensures
     * by keeping only rows of exactly that length.
     */
    private static String[][] toDataArray(Collection<String[]> rows, int lineLength) {
        String[][] data = new String[rows.size()][lineLength];
        int i = -1;
        for (String[] row : rows) {
            i++;
            for (int j = 0; j < lineLength; j++) {
                data[i][j] = row[j];
            }
        }
        return data;
    }
    
    /**
     * Builds XrefData from a two-column tab-separated resource: column 0 is an id and column 1 a
     * name. The first line is a header and is only checked for at least two columns; with fewer,
     * no rows are read and an XrefData with empty collections is still returned. Returns null only
     * after a logged IOException.
     */
    public static XrefData readXrefFromFile(String fileName, String networkFileName) throws FileNotFoundException{

        String strLine;
        try {
            InputStream in = ImportHelper.class.getResourceAsStream(XREF_DIRECTORY + fileName);
            SortedSet<String> names = new TreeSet<String>();
            Map<String,String>id2Name=new HashMap<String, String>();
            Map<String,String>name2Id=new HashMap<String, String>();

            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            if (reader != null) {
                // headers parsing
                strLine = reader.readLine();
                if (strLine != null) {
                    String[] header = strLine.split("\t");
                    if  (header.length >= 2){
                        //reading names and data base type: uniprot, ensemble...
                        while ((strLine = reader.readLine()) != null) {
                            String[] columns = strLine.split("\t");
                            // Rows with fewer than two cells are skipped; columns after the second
                            // are ignored.
                            if (columns.length < 2 ){
                                continue;
                            }
                            String id = columns[0].trim();
                            String name = columns[1].trim();
                            
                            // For the row "Q1\tABC", id2Name gets Q1→ABC, name2Id gets ABC→Q1, and
                            // names gets both strings. A later row with the same id or name
                            // overwrites the earlier mapping, while names, being a set, keeps one
                            // copy.
                            id2Name.put(id, name);
                            name2Id.put(name, id);

                            names.add(id);
                            names.add(name);                                                      
                        }
                    }
                }
                else{
                    // Reached for a resource with no header line; the method still goes on to
                    // return an XrefData with empty collections.
                    System.out.println("Error: Unable to read InputStream");
                }
                reader.close();
            }
            return new XrefData(networkFileName,names,id2Name,name2Id);

        } catch (IOException ex) {
            Logger.getLogger(ImportHelper.class.getName()).log(Level.SEVERE, null, ex);
        }

        return null;
    }
    
    /**
     * Checks a confidence string from an imported network; importBGNFromFile calls it with
     * supportsDefault true for both nodes and edges, after default-like values have been rewritten
     * to "N/A" or "".
     */
    private static boolean isConfidenceValid( String confidenceString, boolean supportsDefault)
    {
        // && binds tighter than ||, so "N/A" always passes, and an empty string passes only when
        // supportsDefault is true. Anything else must parse as a double; a non-numeric string is
        // not valid.
        if (confidenceString != null && !confidenceString.isEmpty() && confidenceString.equals("N/A") ||
                (supportsDefault && (0==confidenceString.compareToIgnoreCase(""))))
            return true;
        
        double confidence;
        try {
            confidence = Double.parseDouble(confidenceString);
        } catch (NumberFormatException ex) {
            return false;
        }
        // Both bounds are inclusive: "0.0" and "1.0" pass, while "1.01" and "-0.1" fail.
        if (confidence<0.0 || confidence >1.0)
            return false;
        
        return true;
      
    }
    
    /**
     * True for the values treated as a default confidence: null, empty, "0.0", "0", or "default"
     * in any case. Only these exact spellings count, so "0.00" is not one of them and is validated
     * as the number zero instead.
     */
    private static boolean isPreviousVersionDefaultConfidence(String confidence)
    {
        return (confidence==null || confidence.isEmpty() || confidence.equals("0.0") || confidence.equals("0") || confidence.equalsIgnoreCase("default"));
        
    }
     /**
      * Imports a background network file for the selected base network and returns its network
      * name on success. It returns an empty string when parsing yields no entity or the xref
      * cannot be read. It returns null after an error dialog for a reserved node id or an invalid
      * confidence. On success the entity is put into the map BGNetworkContext returns for the base
      * network, replacing any entity already stored under the same name.
      */
     public static String importBGNFromFile(NetworkConfigurationInfo selectedNetworkInfo, File bgNetFile) {
         
        String baseNetworkName = selectedNetworkInfo.getNetworkFileName();
        HashMap<String, BGnetworkEntity> bgSpeciesNetworkMap = BGNetworkContext.getBgNetworksForBaseNetwork(baseNetworkName);

        String xrefFileName = selectedNetworkInfo.getSpeciesXrefFileName();
        
        BGnetworkEntity ent = null;
        // The format is chosen by whether AnatFileUtils.XML_FORMAT occurs anywhere in the file
        // name, not only as its extension.
        if (bgNetFile.getName().contains(AnatFileUtils.XML_FORMAT)) {
            ent = importFromXML(new BGnetworkEntity(), bgNetFile);
        }
        else
        {
            ent = importBGNetworkFromText( bgNetFile);
        }
        
        if (ent==null)
            return "";
        
        // A default-like confidence on the whole entity is cleared to an empty string.
        String nodeDefaultConfidence = ent.getDefaultConfidence();
        if (isPreviousVersionDefaultConfidence(nodeDefaultConfidence))
            ent.setDefaultConfidence("");
        
        List<BGnetworkEntity.EdgeData> edges = ent.getEdgesData();
        List<BGnetworkEntity.NodeData> nodes = ent.getNodesData();
        for (BGnetworkEntity.NodeData nodeData : nodes)
        {
            String nodeId = nodeData.getNodeId();
            if ( !ViewHelper.isValidNodeId(nodeId))
            {
                JOptionPane.showMessageDialog(null, "ANCHOR is reserved word. Please, choose another name for node:" + nodeId, "Error", JOptionPane.ERROR_MESSAGE);
                return null;
            }
            String confidence = nodeData.getConfidence();
            // Default-like node confidences become "N/A", while the same values on edges below
            // become an empty string; both then pass isConfidenceValid because supportsDefault is
            // true.
            if (isPreviousVersionDefaultConfidence(confidence))
            {
                confidence = "N/A";
                nodeData.setConfidence(confidence);
            }
            
            // The first invalid node stops the import before the xref is read or any edge is
            // checked. Confidences already rewritten stay rewritten in the entity, which is then
            // not stored.
            if (!isConfidenceValid(confidence, true) )
            {
                JOptionPane.showMessageDialog(null, "Confidence should be between 0.0 and 1.0 or ", "Error", JOptionPane.ERROR_MESSAGE);                                    
                return null;
            }
        }

        XrefData xref = null;

        //create xref        
        try {
            xref = readXrefFromFile(xrefFileName, baseNetworkName);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ImportHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        // readXrefFromFile logs its own IOException and returns null, so this check covers that
        // case as well as the caught FileNotFoundException.
        if (xref == null) {
            return "";
        }
        
        String addNodeActionString = BGNodesTableAction.ADD.toString();
        // Endpoints that are neither xref names nor already listed nodes are collected here. After
        // every edge has passed its checks, they are appended to the entity's node list with the
        // ADD action, an empty confidence and the edge's additional info.
        List<BGnetworkEntity.NodeData> newNodesFromEdges = new ArrayList<BGnetworkEntity.NodeData>();
        
        for (BGnetworkEntity.EdgeData edge : edges) {
            
            String sourceId = edge.getFromNodeId();
            if (!ViewHelper.isValidNodeId(sourceId)) {
                    JOptionPane.showMessageDialog(null, "ANCHOR is reserved word. Please, choose another name for node:" + sourceId,
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
                    return null;
            }
            String confidence = edge.getConfidence();
            if (isPreviousVersionDefaultConfidence(confidence))
            {
                confidence = "";
                edge.setConfidence(confidence);                
            }
            
            if (!isConfidenceValid(confidence, true) )
            {
                JOptionPane.showMessageDialog(null, "Confidence should be between 0.0 and 1.0 or ", "Error", JOptionPane.ERROR_MESSAGE);
                return null;
            }
            BGnetworkEntity.NodeData source = new BGnetworkEntity.NodeData(sourceId, addNodeActionString, "", edge.getAdditionalInfo());
            // Together the three checks add each new endpoint once: a node already in the file, or
            // already collected from an earlier edge, is skipped. Both contains calls depend on
            // NodeData's equality.
            if (!xref.existsName(sourceId) && !nodes.contains(source) && !newNodesFromEdges.contains(source)) {
                newNodesFromEdges.add(source);
            }
            
            // The target gets the same reserved-id check as the source; its confidence is the
            // edge's, which was already checked above.
            String targetId = edge.getToNodeId();
            if (!ViewHelper.isValidNodeId(targetId)) {
                    JOptionPane.showMessageDialog(null, "ANCHOR is reserved word. Please, choose another name for node:" + targetId,
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
                    return null;
            }
            BGnetworkEntity.NodeData target = new BGnetworkEntity.NodeData(targetId, addNodeActionString, "", edge.getAdditionalInfo());
            if (!xref.existsName(targetId) && !nodes.contains(target) && !newNodesFromEdges.contains(target)) {
                newNodesFromEdges.add(target);
            }
        }
        
        // Reached only when no check returned early, so an error dialog leaves the node list
        // without the collected endpoints.
        ent.getNodesData().addAll(newNodesFromEdges);

        String bgName = ent.getNetworkName();

        bgSpeciesNetworkMap.put(bgName, ent);
        return bgName; 
    }


  /**
   * Unmarshals an XML string with the JAXB context for AnatFileUtils.JAXB_PACKAGE and casts the
   * root object to whatever type the caller expects, so a mismatched type surfaces as
   * ClassCastException at the caller's assignment. getBytes uses the platform default charset.
   * Returns null after logging when JAXB rejects the input.
   */
  public static <E> E importFromXML(String xml) {
        try {
            //get the unmarshaller
            JAXBContext jc = JAXBContext.newInstance(AnatFileUtils.JAXB_PACKAGE);
            Unmarshaller u = jc.createUnmarshaller();
            //get the object form xml file
            ByteArrayInputStream inputStream = new ByteArrayInputStream(xml.getBytes());
            return (E) u.unmarshal(inputStream);

        } catch (JAXBException ex) {
            java.util.logging.Logger.getLogger(ExportHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }
  
    /**
     * File variant of the method above. The dummy argument only fixes E for type inference, as the
     * callers pass a fresh instance of the wanted type. Returns null for a null file or after
     * logging a JAXBException.
     */
    public static <E> E importFromXML(E dummy, File  file) {
        try {
            if (file == null ){
                return null;
            }

            //get the unmarshaller
            JAXBContext jc = JAXBContext.newInstance(AnatFileUtils.JAXB_PACKAGE);
            Unmarshaller u = jc.createUnmarshaller();
            //get the object form xml file
            return (E) u.unmarshal(file);

        } catch (JAXBException ex) {
            java.util.logging.Logger.getLogger(ExportHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }
    
    /**
     * Lets the user pick a file from the working directory and dispatches on its name: names
     * containing XML_FORMAT go to JAXB, others go to the text parser. Returns null when no file is
     * chosen. The three importers that follow use the same pattern for their own types.
     */
    public static NetworkConstraintsEntity importNetworkConstraints()
    {
        File file = AnatFileUtils.chooseFileToLoadFromWorkingDirectory(DATA_IMPORT_TITLE, null ) ; 
        if ( file == null )
            return null;
        if (file.getName().contains(AnatFileUtils.XML_FORMAT)) 
            return importFromXML(new NetworkConstraintsEntity(), file);
        
        return importNetworkConstraintsFromText(file);
    }
    public static ProteinList importProteinList ()
    {
        File file = AnatFileUtils.chooseFileToLoadFromWorkingDirectory(DATA_IMPORT_TITLE, null ) ; 
        if ( file == null )
            return null;
        
        if (file.getName().contains(AnatFileUtils.XML_FORMAT)) 
            return importFromXML(new ProteinList(), file);
        
        return importProteinListFromText(file);

    }
    
    public static AnchorsTerminals importAnchorsTerminals()
    {
        File file = AnatFileUtils.chooseFileToLoadFromWorkingDirectory(DATA_IMPORT_TITLE, null ) ; 
        if ( file == null )
            return null;
        
        if (file.getName().contains(AnatFileUtils.XML_FORMAT)) 
            return importFromXML(new AnchorsTerminals(), file);
        
        return importAnchorsTerminalsFromText(file);
        
    } 
    
    public static FromToList importFromToList()
    {
        File file = AnatFileUtils.chooseFileToLoadFromWorkingDirectory(DATA_IMPORT_TITLE, null ) ; 
        if ( file == null )
            return null;
        
        if (file.getName().contains(AnatFileUtils.XML_FORMAT))
            return importFromXML( new FromToList(), file);
        
        return importFromToListFromText(file);
    }
    /**
     * Reads anchors and terminals from text. A line starting with ExportHelper.ANCHORS_SYMBOL or
     * TERMINALS_SYMBOL selects the list that the tokens on following lines go into. For the lines
     * anchors marker, "P1\tP2", terminals marker, "P3", the result has anchors [P1, P2] and
     * terminals [P3]. The direction flag defaults to true. Returns null for a null file, after a
     * dialog for a malformed file, or after a logged IOException.
     */
    public static AnchorsTerminals importAnchorsTerminalsFromText(File file)
    {
         List<String> anchors = new ArrayList<String>();
        List<String> terminals = new ArrayList<String>();
        boolean isFromTerminalsToAnchors = true;

        List<String> currentList = null;
        BufferedReader input = null;
        try {

            if (file == null ) {
                return null;
            }
            input = new BufferedReader( new FileReader(file));
            String line = null;
            while ((line = input.readLine()) != null) {
                // Markers are matched with startsWith, and the checks run in this order, so a line
                // matching more than one prefix is taken by the first.
                if (line.startsWith(ExportHelper.ANCHORS_SYMBOL)) {
                    currentList = anchors;
                    continue;
                }
                if (line.startsWith(ExportHelper.TERMINALS_SYMBOL)) {
                    currentList = terminals;
                    continue;
                }
                
                if (line.startsWith(ExportHelper.TERMINALS_TO_ANCHORS_SYMBOL))
                {
                    String nextLine = input.readLine();
                    if (nextLine == null){
                        JOptionPane.showMessageDialog(null, "Expecting boolean on next line after termianalsToAnchors");
                        return null;
                    }
                    // The line after the marker is always consumed as the flag.
                    // Boolean.parseBoolean yields true only for "true" in any case, so any other
                    // text, such as "yes", sets the direction to false.
                    isFromTerminalsToAnchors = Boolean.parseBoolean(nextLine);
                    continue;
                }

                String[] proteinIds = line.trim().split("\t");
                for(String proteinId : proteinIds)
                {
                    // Empty tokens from blank lines or doubled tabs are skipped before the section
                    // check, so blank lines may come before the first marker. A real token there
                    // ends the import with a dialog.
                    if (proteinId==null || 0 == proteinId.trim().length())
                        continue;
                    if (currentList == null) {
                        JOptionPane.showMessageDialog(null, "Expecting anchors or terminals before line :" + line);
                        return null;
                    }
                    currentList.add(proteinId.trim());
                }
            }
            
            return new  AnchorsTerminals(new ProteinList(anchors), new ProteinList(terminals), isFromTerminalsToAnchors);

        } catch (IOException ex) {
            Logger.getLogger(ImportHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        finally{
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                    Logger.getLogger(ImportHelper.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return null;

    }

    /**
     * Reads from-to pairs. The first line is a header whose content is ignored, and each later
     * line must split into exactly two tab-separated cells, each trimmed. A file with no lines
     * shows a dialog and returns null.
     */
    public static FromToList importFromToListFromText(File file) {
        
        Vector<Vector<String>> fromToVector = new Vector<Vector<String>>();
        BufferedReader input = null;
        try {

            if (file == null ) {
                return null;
            }
            input = new BufferedReader( new FileReader(file));
            String line = null;
            line = input.readLine(); //header
            if (line == null)
            {
                JOptionPane.showMessageDialog(null, "Expecting at least fromto");
                return null;
            }
            while ((line = input.readLine()) != null) {
                // split drops trailing empty cells, so "P1\tP2\t" still counts as two, while an
                // empty line gives one cell and stops the import with a dialog. The line is not
                // trimmed first, so "\tP2" is accepted with an empty from id.
                String[] tokens = line.split("\t");
                if (tokens.length!=2)
                {
                    JOptionPane.showMessageDialog(null, "Expecting 2 tab delimeted columns, found " + tokens.length + " line :" + line);
                    return null;
                }
                String from = tokens[0].trim();
                String to = tokens[1].trim();
                Vector<String> fromTo = new Vector<String> (); fromTo.add(from); fromTo.add(to);
                fromToVector.add(fromTo);
            }

            return  new  FromToList(fromToVector);

        } catch (IOException ex) {
            Logger.getLogger(ImportHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        finally{
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                    Logger.getLogger(ImportHelper.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return null;
    }

    /**
     * Collects every non-blank tab-separated token after the header line, across all lines,
     * trimmed and in file order, keeping duplicates. A file with no lines shows a dialog and
     * returns null, while a file with only a header yields an empty list.
     */
    public static ProteinList importProteinListFromText(File file)
    {
        List<String> proteins = new ArrayList<String>();

        BufferedReader input = null;
        try {

            if (file == null ) {
                return null;
            }
            input = new BufferedReader( new FileReader(file));
            String line = null;
            line = input.readLine(); //header
            if (line == null)
            {
                JOptionPane.showMessageDialog(null, "Expecting at least proteins");
                return null;
            }
            while ((line = input.readLine()) != null) {
                String[] proteinIds = line.trim().split("\t");
                for(String proteinId : proteinIds)
                {
                    if (proteinId==null || 0 == proteinId.trim().length())
                        continue;
                    proteins.add(proteinId.trim());
                }
            }
            
            return new  ProteinList(proteins);

        } catch (IOException ex) {
            Logger.getLogger(ImportHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        finally{
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                    Logger.getLogger(ImportHelper.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return null;
    }
    /**
     * Parses node and edge constraint sections. A line containing NODE_CONSTRAINTS_SYMBOL or
     * EDGE_CONSTRAINTS_SYMBOL anywhere switches the section, and data lines seen before any marker
     * are ignored. Blank lines are skipped everywhere. Returns null for a null file, after a
     * dialog, or after a logged IOException.
     */
    public static NetworkConstraintsEntity importNetworkConstraintsFromText(File file)
    {
        BufferedReader input = null;
        try {

            if (file == null ) {
                return null;
            }
            input = new BufferedReader( new FileReader(file));
            String line = null;
            boolean parsingNode = false;
            boolean parsingEdge = false;

            List<NodeConstraint> nodeConstraints = new ArrayList<NodeConstraint>();
            List<EdgeConstraint> edgeConstraints = new ArrayList<EdgeConstraint>();

            while ((line = input.readLine()) != null) {
                if (line.trim().length() == 0) {
                    continue;
                }
                if (line.contains(ExportHelper.NODE_CONSTRAINTS_SYMBOL)) {
                    parsingNode = true;
                    parsingEdge = false;
                    continue;
                }
                if (line.contains(ExportHelper.EDGE_CONSTRAINTS_SYMBOL)) {
                    parsingEdge = true;
                    parsingNode = false;
                    continue;
                }
                String[] lineTokens = line.trim().split("\t");
                if (parsingNode) {
                    // Node rows need exactly two cells, id and status, which go to NodeConstraint
                    // as strings; a row with three cells rejects the whole file.
                    if (lineTokens.length!=2)
                    {
                        JOptionPane.showMessageDialog(null, "Expecting 2 tab delimeted columns in node constraints section: id and status, line :" + line);
                        return null;
                    }
                    NodeConstraint nodeConstraint = new NodeConstraint(lineTokens[0], lineTokens[1]);
                    nodeConstraints.add(nodeConstraint);
                }
                else if (parsingEdge)
                {
                    // Edge rows need exactly five columns: from, to, EdgeStatus constant name,
                    // directed and reversed. An unknown status name throws
                    // IllegalArgumentException, which is not caught here. The flags are true only
                    // for "true" in any case.
                    if (lineTokens.length!=5)
                    {
                        JOptionPane.showMessageDialog(null, "Expecting 5 tab delimeted columns in edge constraints section: id and status, line :" + line);
                        return null;
                    }
                //fromNodeId,toNodeId,status,directed,reversed
                    EdgeConstraint edgeConstraint = new EdgeConstraint(lineTokens[0], lineTokens[1],
                            EdgeStatus.valueOf(lineTokens[2]), Boolean.valueOf(lineTokens[3]), Boolean.valueOf(lineTokens[4]));

                    edgeConstraints.add(edgeConstraint);
                }
            }

            return new NetworkConstraintsEntity(nodeConstraints,edgeConstraints);

        } catch (IOException ex) {
            Logger.getLogger(ImportHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        finally{
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                    Logger.getLogger(ImportHelper.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return null;

    }

    /**
     * Reads a background network in text form, keeping each node and edge row as its raw token
     * array for BGnetworkEntity's constructor. The network name stays null and the default
     * confidence empty when their header lines are absent. Returns null for a null file, after a
     * dialog for a malformed file, or after a logged IOException.
     */
    public static BGnetworkEntity importBGNetworkFromText(File file) {
        BufferedReader input = null;
        try {

            if (file == null ) {
                return null;
            }
            input = new BufferedReader( new FileReader(file));
            String line = null;
            boolean parsingNode = false;
            boolean parsingEdge = false;

            List<String[]> nodes = new ArrayList<String[]>();
            List<String[]> edges = new ArrayList<String[]>();

            String networkName = null;
            String defaultConfidence = "";

            while ((line = input.readLine() )!= null) {
                if (line.trim().length() == 0) {
                    continue;
                }
                // Section markers are matched with contains, so any line holding the marker text
                // switches sections, even one inside a section.
                if (line.contains(ExportHelper.NODES_DATA_SYMBOL)) {
                    parsingNode = true;
                    parsingEdge = false;
                    continue;
                }
                if (line.contains(ExportHelper.EDGES_DATA_SYMBOL)) {
                    parsingEdge = true;
                    parsingNode = false;
                    continue;
                }
                // The "defaultconfidence" and "network" header lines have no continue, so after
                // their value line is consumed they fall through to the row parsing below. They
                // must therefore come before the nodesdata and edgedata sections. Any line there
                // containing either word is taken as this header; rows of the sections are not.
                if (!parsingNode && !parsingEdge && line.contains(ExportHelper.NODES_DEFAULT_CONFIDENCE_SYMBOL)) {
                    defaultConfidence = input.readLine();
                    if (defaultConfidence == null) {
                        JOptionPane.showMessageDialog(null, "Expecting default confidence on next line after defaultconfidence");
                        return null;
                    }
                    defaultConfidence = defaultConfidence.trim();
                }
                else if (!parsingNode && !parsingEdge && line.contains(ExportHelper.NETWORK_NAME_SYMBOL))
                {
                    networkName = input.readLine();
                    if (networkName == null)
                    {
                        JOptionPane.showMessageDialog(null, "Expecting network name on next line after network");
                        return null;
                    }
                    networkName = networkName.trim();
                }

                String[] lineTokens = line.trim().split("\t");
                if (parsingNode) {
                    // Node rows need at least two cells and edge rows at least four; any further
                    // cells stay in the stored array for the entity to read.
                    if (lineTokens.length < 2) {
                        JOptionPane.showMessageDialog(null, "Expecting at least 2 tab delimeted columns in node data section: nodeid\toperation\tconfidence\tinfo, line :" + line);
                        return null;
                    }
                    nodes.add(lineTokens);
                }
                else if (parsingEdge)
                {
                    if (lineTokens.length < 4)
                    {
                        JOptionPane.showMessageDialog(null, "Expecting 4 tab delimeted columns in edge constraints section: fromNodeId\ttoNodeId\taction\tconfidence\tadditionalInfo, line :" + line);
                        return null;
                    }
                    edges.add(lineTokens);
                }
            }

            return new BGnetworkEntity(networkName,nodes,defaultConfidence,edges);

        } catch (IOException ex) {
            Logger.getLogger(ImportHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        finally{
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                    Logger.getLogger(ImportHelper.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return null;

    }

   /**
    * Returns the file's text with line terminators removed and lines joined directly, so "a\nb"
    * comes back as "ab". An empty file gives "", and a read failure gives null after logging.
    */
   public static String getContentFromTempFile(File file)
   {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            StringBuilder sb = new StringBuilder();
            String line = "";
            while ((line = reader.readLine()) != null)
                sb.append(line);
            return sb.toString();

        } catch (IOException ex) {
            Logger.getLogger(ImportHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        finally
        {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    Logger.getLogger(ImportHelper.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return null;
   }
}
