/*
 * Builds one Cytoscape visual style when the class is first initialized and applies it to network
 * views. If the calculator catalog already holds a style named STYLE_NAME, that style is reused as
 * it is. Otherwise a copy of the "default" style is configured and registered. In the configured
 * style, arrow shapes follow each edge's IS_DIRECTED attribute, while node fill color and edge and
 * arrow colors follow the STATUS attribute. Calling applyAnatStyle first runs the static block, so
 * the catalog holds the style before the method looks it up by name.
 */
package anat.vizstyles;

import anat.network.AttributeHelper;
import anat.network.ConstraintsAttributeHelper;
import anat.network.EdgeStatus;
import anat.network.NodeStatus;

import cytoscape.Cytoscape;
import cytoscape.visual.ArrowShape;
import cytoscape.visual.VisualPropertyType;
import cytoscape.visual.VisualStyle;
import cytoscape.visual.calculators.BasicCalculator;
import cytoscape.visual.mappings.DiscreteMapping;

import java.awt.Color;

public class VizStyles {

	
	/**
	 * applyAnatStyle looks the style up by the current value of this field, so it must still match
	 * the name used when the style was registered.
	 */
	public static String STYLE_NAME="ANAT_VISUAL_STYLE";
	
	/**
	 * Holds either the style found in the catalog or the one built below; the catalog keeps the
	 * reference used for registration.
	 */
	private static VisualStyle ANAT_VISUAL_STYLE_INSTANCE;
	static{
		
		VisualStyle registeredStyle = Cytoscape.getVisualMappingManager().getCalculatorCatalog().
							getVisualStyle(STYLE_NAME);
			// When a style with this name is found, none of the mappings below are applied to it,
			// so changes to them only affect a freshly built style.
			if (registeredStyle != null){
				ANAT_VISUAL_STYLE_INSTANCE = registeredStyle;
			} else {
		

		// A copy of the style registered as "default" is renamed and then configured, so the
		// default style itself is left as it is.
		ANAT_VISUAL_STYLE_INSTANCE = new VisualStyle(Cytoscape.getVisualMappingManager().getCalculatorCatalog().
							getVisualStyle("default"));
		ANAT_VISUAL_STYLE_INSTANCE.setName(STYLE_NAME);
		
		//Apply target and source arrow mapping
		
		
		DiscreteMapping tgtArrowShapeMapping = new DiscreteMapping(
		          ArrowShape.NONE, (byte) 0);
		// Each edge's IS_DIRECTED value picks its target arrow: only DIRECTED gets an arrow here,
		// and any value not listed falls back to NONE.
		tgtArrowShapeMapping.setControllingAttributeName
		  				(ConstraintsAttributeHelper.IS_DIRECTED, null, false);
		tgtArrowShapeMapping
			.putMapValue(ConstraintsAttributeHelper.UNDIRECTED, ArrowShape.NONE);
		tgtArrowShapeMapping
			.putMapValue(ConstraintsAttributeHelper.DIRECTED, ArrowShape.ARROW);
		tgtArrowShapeMapping
			.putMapValue(ConstraintsAttributeHelper.INVERSE_DIRECTED, ArrowShape.NONE);
		      
		ANAT_VISUAL_STYLE_INSTANCE.getEdgeAppearanceCalculator().setCalculator(
		           new BasicCalculator("Target Edge Arrow Shape Calculator",
		            tgtArrowShapeMapping, VisualPropertyType.EDGE_TGTARROW_SHAPE));
		 
		//Now set mapping for source edge arrow  
		DiscreteMapping srcArrowShapeMapping = new DiscreteMapping(
		          ArrowShape.NONE, (byte) 0);
		// This mirrors the target mapping, so an INVERSE_DIRECTED edge shows an arrow only at its
		// source end, pointing the opposite way from a DIRECTED edge.
		srcArrowShapeMapping.setControllingAttributeName
		  		(ConstraintsAttributeHelper.IS_DIRECTED, null, false);
		srcArrowShapeMapping
			.putMapValue(ConstraintsAttributeHelper.UNDIRECTED, ArrowShape.NONE);
		srcArrowShapeMapping
			.putMapValue(ConstraintsAttributeHelper.DIRECTED, ArrowShape.NONE);
		srcArrowShapeMapping
			.putMapValue(ConstraintsAttributeHelper.INVERSE_DIRECTED, ArrowShape.ARROW);
		          
		 ANAT_VISUAL_STYLE_INSTANCE.getEdgeAppearanceCalculator().setCalculator(
		           new BasicCalculator("Source Edge Arrow Shape Calculator",
		            srcArrowShapeMapping, VisualPropertyType.EDGE_SRCARROW_SHAPE));
		      
		

		//PAINT Nodes with status-driven colors
		DiscreteMapping nodeFillColorMapping = new DiscreteMapping(Color.WHITE, 
				 (byte) 1);
				// A node whose STATUS has no entry below is filled white, the mapping's default.
				// TARGET and TERMINAL share red, and SOURCE and ANCHOR share green, so those pairs
				// look the same.
				nodeFillColorMapping.setControllingAttributeName
				  		(AttributeHelper.STATUS, null, false);
				nodeFillColorMapping.putMapValue(NodeStatus.NODE.name(), Color.MAGENTA);
				nodeFillColorMapping.putMapValue(NodeStatus.SOURCE.name(), Color.GREEN);
				nodeFillColorMapping.putMapValue(NodeStatus.TARGET.name(), Color.RED);
				nodeFillColorMapping.putMapValue(NodeStatus.TERMINAL.name(), Color.RED);
				nodeFillColorMapping.putMapValue(NodeStatus.ANCHOR.name(), Color.GREEN);
				nodeFillColorMapping.putMapValue(NodeStatus.REMOVED_PENDING.name(), Color.GRAY);
				nodeFillColorMapping.putMapValue(NodeStatus.EXPANDED.name(), Color.cyan);
		
		ANAT_VISUAL_STYLE_INSTANCE.getNodeAppearanceCalculator().setCalculator(
		          new BasicCalculator("Node Fill Color Calculator", nodeFillColorMapping,
		              VisualPropertyType.NODE_FILL_COLOR));

				
				
				
				
		//PAINT Edges with status-driven colors
		DiscreteMapping edgeColorMapping = new DiscreteMapping(Color.WHITE, //default
						 (byte) 0);
		// An edge whose STATUS is not one of the three listed values is drawn white.
		edgeColorMapping.setControllingAttributeName
						  		(AttributeHelper.STATUS, null, false);
		edgeColorMapping.putMapValue(EdgeStatus.EDGE.name(), Color.BLACK);
		edgeColorMapping.putMapValue(EdgeStatus.REMOVED_PENDING.name(), Color.GRAY);
		edgeColorMapping.putMapValue(EdgeStatus.DIRECTED_PENDING.name(), Color.GREEN);

		// The same edgeColorMapping object also drives both arrow colors below, so changing a
		// status color here recolors the edge and its arrowheads together.
		ANAT_VISUAL_STYLE_INSTANCE.getEdgeAppearanceCalculator().setCalculator(
		                  new BasicCalculator("Edge Color Calculator", edgeColorMapping,
		                      VisualPropertyType.EDGE_COLOR));

		
		
		// set the color of the arrows for the edges - same as the edge color
		ANAT_VISUAL_STYLE_INSTANCE.getEdgeAppearanceCalculator().setCalculator(
		                      new BasicCalculator(
		                          "Target Edge Arrow Color Calculator", edgeColorMapping,
		                          VisualPropertyType.EDGE_TGTARROW_COLOR));
		ANAT_VISUAL_STYLE_INSTANCE.getEdgeAppearanceCalculator().setCalculator(
		                      new BasicCalculator(
		                          "Source Edge Arrow Color Calculator", edgeColorMapping,
		                          VisualPropertyType.EDGE_SRCARROW_COLOR));
		
	
		
		//register the style in the calculator catalog
       
       Cytoscape.getVisualMappingManager().getCalculatorCatalog().addVisualStyle(ANAT_VISUAL_STYLE_INSTANCE);
			}
                
	}
	
	
	
	/**
	 * The style is fetched from the catalog by name rather than taken from the static field; the
	 * network id must have a view, since its view is the object the style is applied to.
	 */
	public static void applyAnatStyle(String cytoscapeNetworkId) {

	       VisualStyle anatStyle= Cytoscape.getVisualMappingManager().getCalculatorCatalog().getVisualStyle(STYLE_NAME);
           Cytoscape.getNetworkView(cytoscapeNetworkId).applyVizmapper(anatStyle);
	}
}
