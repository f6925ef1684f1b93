package anat.view;

import anat.model.NetworkConfigurationInfo;
import anat.model.XrefData;
import anat.model.alg.AlgorithmType;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * A Class that implements the factory pattern for the Algorithm input Dialogs.
 *
 */
public class AlgorithmInputFactory {

    /**
     * Static factory method
     * @param algorithm type of algorithm
     * @param parent parent frame for this Dialog
     * @param bgDefDialog BackgroundDefinitionDialog parent of this Dialog
     * @param selectedNetworkInfo network information of the base network related 
     * to the Dialog
     * @param xrefData xref information of the base network related 
     * to the Dialog
     * @param cytoscapeNetworkId Cytoscape Id of the base network loaded to analysis 
     * @param selectedBackGroundNetworkName name of the background network for 
     * analysis
     * @param title title caption for this Dialog
     * @return JDialog instance of a concrete AlgorithmParameterDialog subclass renderer
     */
    public static JDialog create(AlgorithmType algorithm, JFrame parent, BackgroundDefinitionDialog bgDefDialog,
            NetworkConfigurationInfo selectedNetworkInfo, XrefData xrefData,
            String cytoscapeNetworkId, String selectedBackGroundNetworkName, String title) {
       
        // Each algorithm type maps to exactly one dialog subclass; adding a value to AlgorithmType
        // without a case here makes create throw for that value rather than return null.
        switch (algorithm) {
            case EXPLANATORYPATHWAYS:
                // Every branch passes the same arguments in the same order, so the subclass
                // constructors must keep the base constructor's signature.
                return new AnchoredNetworkParametersDialog(parent, bgDefDialog, selectedNetworkInfo, xrefData,
                        cytoscapeNetworkId, selectedBackGroundNetworkName, title);
            case PROJECTIONANALYSIS:
                return new GeneralNetworksParametersDialog(parent, bgDefDialog, selectedNetworkInfo, xrefData,
                        cytoscapeNetworkId, selectedBackGroundNetworkName, title);
            case SHORTESTPATHS:
                return new ShortestPathsParametersDialog(parent, bgDefDialog, selectedNetworkInfo, xrefData, 
                		cytoscapeNetworkId, selectedBackGroundNetworkName, title);
            case NEIGHBOURS:
                return new LocalSearchParametersDialog(parent, bgDefDialog, selectedNetworkInfo, xrefData,
                        cytoscapeNetworkId, selectedBackGroundNetworkName, title);
            // An unmapped algorithm fails fast with an unchecked exception so callers never
            // receive a null dialog.
            default:
                throw new RuntimeException("Invalid algorithm");
        }
    }
}
