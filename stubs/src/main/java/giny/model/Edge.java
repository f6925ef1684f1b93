// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package giny.model;

public interface Edge {

    String getIdentifier();

    int getRootGraphIndex();

    Node getSource();

    Node getTarget();
}
