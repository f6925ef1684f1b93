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
     * @param rows table rows {from, to}; cells may be null, missing cells become null
     */
    public FromToList(Vector<Vector<String>> rows) {
        if (rows != null) {
            for (Vector<String> row : rows) {
                fromToList.add(new FromToPair(cell(row, 0), cell(row, 1)));
            }
        }
    }

    private static String cell(List<?> row, int index) {
        Object value = row != null && index < row.size() ? row.get(index) : null;
        return value == null ? null : value.toString();
    }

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
