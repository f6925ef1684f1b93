/*
 * Checks how ResponseUtils.parseResponse turns a server answer into NetworkData. Each section
 * starts at a line beginning with "#", and its lines go into the matching array. A section that is
 * absent from the answer leaves its field null.
 */
package anat.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import anat.network.NetworkData;

import org.junit.Test;

public class ResponseUtilsTest {

    @Test
    public void sectionsFillTheirArraysAndMissingOnesStayNull() {
        // The node section ends lines with CRLF and is followed by a blank line, while the other
        // sections use LF. The single-row assertions below therefore expect both line ends and the
        // blank line to add no extra row or stray character.
        NetworkData data = ResponseUtils.parseResponse("#nodes\r\nid\tname\r\nYBR160W\tCDC28\r\n\r\n#edges\n"
                + "source\ttarget\tinteraction\tisDirected\tconfidence\nYBR160W\tYPR119W\tpp\t0\t0.8\n"
                + "#warnings\nno path between A and B\n");

        assertArrayEquals(new String[]{"id", "name"}, data.nodeHeader);
        assertArrayEquals(new String[][]{{"YBR160W", "CDC28"}}, data.nodeData);
        assertEquals("isDirected", data.edgeHeader[3]);
        assertArrayEquals(new String[]{"YBR160W", "YPR119W", "pp", "0", "0.8"}, data.edgeData[0]);
        // Warnings have no header row, so the section's only line becomes the one warning.
        assertArrayEquals(new String[]{"no path between A and B"}, data.warnings);
        assertNull(data.errors);
    }

    @Test
    public void anErrorOnlyAnswerHasNoNetwork() {
        NetworkData data = ResponseUtils.parseResponse("#errors\nunknown protein XYZ\n");

        assertArrayEquals(new String[]{"unknown protein XYZ"}, data.errors);
        assertNull(data.nodeData);
        assertNull(data.edgeData);
        assertNull(data.warnings);
    }
}
