/*
 * Collects source/target pairs for a shortest paths search, built from a table's rows. JAXB
 * exports and imports the list, writing each pair as a "pair" element.
 */
package anat.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Source/target pairs of a shortest paths search.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class FromToList {

    @XmlElement(name = "pair")
    private List<FromToPair> fromToList = new ArrayList<FromToPair>();

    public FromToList() {
    }

    /**
     * @param rows table rows {from, to}; a row with an empty cell, such as the table's entry row,
     * is left out
     */
    public FromToList(Vector<Vector<String>> rows) {
        // Only the first two cells of each row are read; a row with fewer than two cells makes
        // Vector.get throw ArrayIndexOutOfBoundsException.
        for (Vector<String> row : rows) {
            String from = row.get(0);
            String to = row.get(1);
            // A pair is kept only when both cells are non-empty, e.g. {"A",""} and {null,"B"} are
            // dropped while {"A","B"} is added; repeated pairs are all kept.
            if (from != null && !from.isEmpty() && to != null && !to.isEmpty()) {
                fromToList.add(new FromToPair(from, to));
            }
        }
    }

    /**
     * Returns the live list, so changes through it alter this object.
     */
    public List<FromToPair> getFromToList() {
        return fromToList;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class FromToPair {

        private String from;
        private String to;

        public FromToPair() {
        }

        public FromToPair(String from, String to) {
            this.from = from;
            this.to = to;
        }

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }
    }
}
