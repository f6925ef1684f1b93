/*
 * Plain holder for node and edge tables, each a header plus rows, with errors and warnings.
 */
package anat.network;

public class NetworkData {
    public String [] nodeHeader;
    public String [][] nodeData;

    public String [] edgeHeader;
    public String [][] edgeData;

    public String [] errors;
    public String [] warnings;
}
