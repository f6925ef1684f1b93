/*
 * Covers how node and edge constraints are stored as map attributes of a network id. The ids are
 * plain strings such as "constraintsA", and each test uses its own so that tests sharing the
 * global Cytoscape attributes do not meet. Node maps hold node id to status. Edge maps hold an
 * edge key to "source:target:STATUS". Pending statuses become committed through
 * processConstraintMaps.
 */
package anat.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anat.model.EdgeConstraint;
import anat.model.NetworkConstraintsEntity;
import anat.model.NodeConstraint;
import anat.parsers.ExportHelper;
import anat.parsers.ImportHelper;

import cytoscape.CyNode;
import cytoscape.Cytoscape;
import cytoscape.data.CyAttributes;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The constraint rules the dialog and the context menu rest on, and their export and import.
 */
public class ConstraintsAttributeHelperTest {

    @Test
    public void removingTheLastConstraintOfOneNetworkKeepsTheOthers() {
        // Two networks get the same kinds of constraint. The removals below, made on A, must leave
        // B's entries as they were.
        ConstraintsAttributeHelper.removeNode("constraintsA", "A1");
        ConstraintsAttributeHelper.removeNode("constraintsB", "B1");
        ConstraintsAttributeHelper.addEdge("constraintsA", "A1", "A2");
        // addEdge keys the new edge as "B1 (?) B2" and stores "B1:B2:ADDED_PENDING", as the
        // assertion on B checks.
        ConstraintsAttributeHelper.addEdge("constraintsB", "B1", "B2");

        ConstraintsAttributeHelper.removeNodeConstraint("constraintsA", "A1");
        ConstraintsAttributeHelper.removeEdgeConstraint("constraintsA", "A1 (?) A2");

        assertTrue(ConstraintsAttributeHelper.getNodeConstraints("constraintsA").isEmpty());
        assertEquals("REMOVED_PENDING", ConstraintsAttributeHelper.getNodeConstraints("constraintsB").get("B1"));
        assertEquals("B1:B2:ADDED_PENDING", ConstraintsAttributeHelper.getEdgeConstraints("constraintsB").get("B1 (?) B2"));
        // Once its constraint is gone, A1's node status attribute is expected to read "NODE"
        // again.
        assertEquals("NODE", Cytoscape.getNodeAttributes().getStringAttribute("A1", AttributeHelper.STATUS));
    }

    @Test
    public void removingAConstraintGivesTheEdgeItsDirectionBack() {
        CyNode d1 = Cytoscape.getCyNode("D1", true);
        CyNode d2 = Cytoscape.getCyNode("D2", true);
        // Two edges join D1 and D2: "pp" starts undirected ("0") and "pd" directed ("1"). This
        // lets the test check that each one gets its own value back.
        String undirected = Cytoscape.getCyEdge(d1, d2, "interaction", "pp", true).getIdentifier();
        String directed = Cytoscape.getCyEdge(d1, d2, "interaction", "pd", true).getIdentifier();
        CyAttributes edgeAttributes = Cytoscape.getEdgeAttributes();
        edgeAttributes.setAttribute(undirected, ConstraintsAttributeHelper.IS_DIRECTED, "0");
        edgeAttributes.setAttribute(directed, ConstraintsAttributeHelper.IS_DIRECTED, "1");

        // With true, the stored endpoints come out swapped, D2 before D1, and isDirected on the
        // edge becomes "-1".
        ConstraintsAttributeHelper.directEdge("constraintsC", undirected, true);
        ConstraintsAttributeHelper.removeEdge("constraintsC", directed);
        assertEquals("D2:D1:DIRECTED_PENDING", ConstraintsAttributeHelper.getEdgeConstraints("constraintsC").get(undirected));
        assertEquals("-1", edgeAttributes.getStringAttribute(undirected, ConstraintsAttributeHelper.IS_DIRECTED));
        // Removing both constraints must put back "0" and "1" as set above, not a shared default,
        // and leave the edge map empty.
        ConstraintsAttributeHelper.removeEdgeConstraint("constraintsC", undirected);
        ConstraintsAttributeHelper.removeEdgeConstraint("constraintsC", directed);

        assertEquals("0", edgeAttributes.getStringAttribute(undirected, ConstraintsAttributeHelper.IS_DIRECTED));
        assertEquals("1", edgeAttributes.getStringAttribute(directed, ConstraintsAttributeHelper.IS_DIRECTED));
        assertEquals("EDGE", edgeAttributes.getStringAttribute(directed, AttributeHelper.STATUS));
        assertTrue(ConstraintsAttributeHelper.getEdgeConstraints("constraintsC").isEmpty());
    }

    @Test
    public void committingConstraintsDropsTheOnesWhoseRemovalIsPending() {
        // The maps are seeded directly to cover each case: a pending constraint removal, pending
        // statuses, and a status already committed (P3).
        Map<String, String> nodes = new HashMap<String, String>();
        nodes.put("P1", "CONSTRAINT_REMOVED_PENDING");
        nodes.put("P2", "REMOVED_PENDING");
        nodes.put("P3", "REMOVED");
        Map<String, String> edges = new HashMap<String, String>();
        edges.put("P1 (pp) P2", "P1:P2:CONSTRAINT_REMOVED_PENDING");
        edges.put("P2 (pp) P3", "P2:P3:DIRECTED_PENDING");
        edges.put("P3 (?) P4", "P3:P4:ADDED_PENDING");
        Cytoscape.getNetworkAttributes().setMapAttribute("constraintsE", ConstraintsAttributeHelper.NODE_CONSTRAINTS, nodes);
        Cytoscape.getNetworkAttributes().setMapAttribute("constraintsE", ConstraintsAttributeHelper.EDGE_CONSTRAINTS, edges);

        // Expected result: CONSTRAINT_REMOVED_PENDING entries are dropped, the "_PENDING" suffix
        // is stripped from the rest (REMOVED_PENDING becomes REMOVED, DIRECTED_PENDING becomes
        // DIRECTED), and committed entries are kept.
        Map<String, Map<String, String>> processed = ConstraintsAttributeHelper.processConstraintMaps("constraintsE");

        // The expected maps are built by editing the seeded ones in place.
        nodes.remove("P1");
        nodes.put("P2", "REMOVED");
        edges.remove("P1 (pp) P2");
        edges.put("P2 (pp) P3", "P2:P3:DIRECTED");
        edges.put("P3 (?) P4", "P3:P4:ADDED");
        assertEquals(nodes, processed.get(ConstraintsAttributeHelper.NODE_CONSTRAINTS));
        assertEquals(edges, processed.get(ConstraintsAttributeHelper.EDGE_CONSTRAINTS));
        // The committed edge map is also written back under the network id, not only returned.
        assertEquals(edges, ConstraintsAttributeHelper.getEdgeConstraints("constraintsE"));
    }

    @Test
    public void exportedConstraintsImportBackAsTextAndXml() throws Exception {
        // One node constraint and two edge constraints with different status and flags, so that a
        // round trip that swapped or dropped a field would be noticed.
        NetworkConstraintsEntity constraints = new NetworkConstraintsEntity(
                Arrays.asList(new NodeConstraint("YPR119W", "REMOVED")),
                Arrays.asList(new EdgeConstraint("YBR160W", "YPR119W", EdgeStatus.DIRECTED, true, true),
                        new EdgeConstraint("YGL003C", "YKL022C", EdgeStatus.REMOVED, false, false)));
        File text = File.createTempFile("constraints", ".txt");
        File xml = File.createTempFile("constraints", ".xml");
        text.deleteOnExit();
        xml.deleteOnExit();
        ExportHelper.exportNetworkConstraintsToText(constraints, text);
        ExportHelper.exportToXML(constraints, xml);

        // Both formats go through the same assertions, which also rely on the edge constraints
        // keeping their exported order.
        for (NetworkConstraintsEntity imported : Arrays.asList(ImportHelper.importNetworkConstraintsFromText(text),
                ImportHelper.importFromXML(new NetworkConstraintsEntity(), xml))) {
            assertEquals("REMOVED", imported.getNodeConstraints().get(0).getNodeStatus());
            assertEquals(2, imported.getEdgeConstraints().size());
            EdgeConstraint directed = imported.getEdgeConstraints().get(0);
            assertEquals(EdgeStatus.DIRECTED, directed.getEdgeStatus());
            assertTrue(directed.isReversed());
            assertEquals("YKL022C", imported.getEdgeConstraints().get(1).getTargetId());
        }
    }
}
