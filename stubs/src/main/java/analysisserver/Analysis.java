// Stand-in for the remote ANAT analysis server: builds the graph of one request from a small, made-up
// network and runs simple versions of the four algorithms on it.
package analysisserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** One request: the graph after background edits, constraints and weights, and the result being built. */
final class Analysis {

    static final String[] NODE_HEADER = {"id", "name"};
    static final String[] EDGE_HEADER = {"source", "target", "interaction", "isDirected", "confidence"};
    /** Confidence of an edge added by an ADDED edge constraint. */
    private static final double ADDED_CONFIDENCE = 0.9;

    /** An edge in its stored orientation; dir 0 undirected, 1 source->target, -1 target->source. */
    private static final class Edge {
        final String source;
        final String target;
        String interaction;
        int dir;
        double conf;

        Edge(String source, String target, String interaction, int dir, double conf) {
            this.source = source;
            this.target = target;
            this.interaction = interaction;
            this.dir = dir;
            this.conf = conf;
        }

        String other(String node) {
            return node.equals(source) ? target : source;
        }

        boolean leaves(String node) {
            return dir == 0 || (dir == 1 ? node.equals(source) : node.equals(target));
        }
    }

    /** The answer to getresults and the content of the report. */
    static final class Result {
        final List<String[]> nodes = new ArrayList<String[]>();
        final List<String[]> edges = new ArrayList<String[]>();
        final List<String> warnings = new ArrayList<String>();
        final List<String> errors = new ArrayList<String>();

        String toText() {
            StringBuilder sb = new StringBuilder();
            // A result without errors always has both tables, even empty, so the client can build it.
            if (errors.isEmpty()) {
                section(sb, "#nodes", NODE_HEADER, nodes);
                section(sb, "#edges", EDGE_HEADER, edges);
            }
            lines(sb, "#warnings", warnings);
            lines(sb, "#errors", errors);
            return sb.toString();
        }

        private static void section(StringBuilder sb, String title, String[] header, List<String[]> rows) {
            sb.append(title).append('\n').append(join(header)).append('\n');
            for (String[] row : rows) {
                sb.append(join(row)).append('\n');
            }
        }

        private static void lines(StringBuilder sb, String title, List<String> lines) {
            if (!lines.isEmpty()) {
                sb.append(title).append('\n');
                for (String line : lines) {
                    sb.append(line).append('\n');
                }
            }
        }

        private static String join(String[] cells) {
            StringBuilder sb = new StringBuilder();
            for (String cell : cells) {
                sb.append(sb.length() == 0 ? "" : "\t").append(cell);
            }
            return sb.toString();
        }
    }

    private final Set<String> nodes = new LinkedHashSet<String>();
    private final Map<String, Edge> edges = new LinkedHashMap<String, Edge>();
    private final Map<String, List<Edge>> adjacency = new HashMap<String, List<Edge>>();
    private final Map<String, String> id2Name = new HashMap<String, String>();
    private final Map<String, String> name2Id = new HashMap<String, String>();
    private final Set<String> resultNodes = new LinkedHashSet<String>();
    private final Set<Edge> resultEdges = new LinkedHashSet<Edge>();
    private final Result result = new Result();

    static Result run(Map<String, String> p, File xrefDir) {
        Analysis a = new Analysis();
        try {
            a.compute(p, xrefDir);
        } catch (Exception e) {
            a.result.errors.add("server error: " + e);
        }
        if (a.result.errors.isEmpty()) {
            for (String id : a.resultNodes) {
                a.result.nodes.add(new String[]{id, a.label(id)});
            }
            for (Edge e : a.resultEdges) {
                a.result.edges.add(new String[]{e.source, e.target, e.interaction, String.valueOf(e.dir), String.valueOf(e.conf)});
            }
        }
        return a.result;
    }

    private void compute(Map<String, String> p, File xrefDir) throws IOException {
        String[] net = AnalysisServer.findNetwork(p.get("baseNetwork"));
        if (net == null) {
            result.errors.add("unknown network " + p.get("baseNetwork"));
            return;
        }
        for (String[] row : read(new FileInputStream(new File(xrefDir, net[3])), true)) {
            id2Name.put(row[0], row[1]);
            name2Id.put(row[1], row[0]);
        }
        for (String[] row : read(Analysis.class.getResourceAsStream(net[2]), false)) {
            boolean pd = "pd".equals(row[2]);
            putEdge(row[0], row[1], row[2], pd ? 1 : 0, Double.parseDouble(row[3]));
        }
        applyBackground(p);
        applyConstraints(p);
        applyWeights(p);
        if (!result.errors.isEmpty()) {
            return;
        }
        for (Edge e : edges.values()) {
            adjacent(e.source).add(e);
            adjacent(e.target).add(e);
        }
        String algorithm = p.get("algorithm");
        if ("NEIGHBOURS".equals(algorithm)) {
            neighbours(p);
        } else if ("SHORTESTPATHS".equals(algorithm)) {
            shortestPaths(p);
        } else if ("EXPLANATORYPATHWAYS".equals(algorithm)) {
            explanatoryPathways(p);
        } else if ("PROJECTIONANALYSIS".equals(algorithm)) {
            projection(p);
        } else {
            result.errors.add("unknown algorithm " + algorithm);
        }
    }

    /** Tab-separated rows with at least two columns; '#' lines and (for xref files) the header are skipped. */
    private static List<String[]> read(InputStream in, boolean header) throws IOException {
        List<String[]> rows = new ArrayList<String[]>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] row = line.split("\t");
                if (header) {
                    header = false;
                } else if (!line.startsWith("#") && row.length >= 2) {
                    for (int i = 0; i < row.length; i++) {
                        row[i] = row[i].trim();
                    }
                    rows.add(row);
                }
            }
        } finally {
            reader.close();
        }
        return rows;
    }

    // ---- the graph of the request

    private static String key(String a, String b) {
        return a.compareTo(b) < 0 ? a + "\t" + b : b + "\t" + a;
    }

    /** Adds or replaces the edge between a and b, keeping an existing edge's stored orientation. */
    private void putEdge(String a, String b, String interaction, int dirFromA, double conf) {
        nodes.add(a);
        nodes.add(b);
        Edge old = edges.get(key(a, b));
        boolean flip = old != null && !old.source.equals(a);
        edges.put(key(a, b), flip ? new Edge(b, a, interaction, -dirFromA, conf) : new Edge(a, b, interaction, dirFromA, conf));
    }

    private void removeNode(String id) {
        nodes.remove(id);
        for (java.util.Iterator<Edge> it = edges.values().iterator(); it.hasNext(); ) {
            Edge e = it.next();
            if (e.source.equals(id) || e.target.equals(id)) {
                it.remove();
            }
        }
    }

    private List<Edge> adjacent(String node) {
        List<Edge> list = adjacency.get(node);
        if (list == null) {
            list = new ArrayList<Edge>();
            adjacency.put(node, list);
        }
        return list;
    }

    /** A node id of the graph or the xref as is, else the id of an xref name, else null. */
    private String resolve(String x) {
        x = x.trim();
        return nodes.contains(x) || id2Name.containsKey(x) ? x : name2Id.get(x);
    }

    /** The xref name of an id, else the id. */
    private String label(String id) {
        String name = id2Name.get(id);
        return name == null ? id : name;
    }

    private String resolveOrSelf(String x) {
        String id = resolve(x);
        return id == null ? x.trim() : id;
    }

    /** The ids of a ';'-separated protein list; unknown proteins become errors. */
    private List<String> proteins(Map<String, String> p, String param) {
        List<String> ids = new ArrayList<String>();
        for (String x : entries(p.get(param))) {
            String id = resolve(x);
            if (id == null) {
                result.errors.add("unknown protein " + x);
            } else {
                ids.add(id);
            }
        }
        if (ids.isEmpty() && result.errors.isEmpty()) {
            result.errors.add("no proteins given in " + param);
        }
        return ids;
    }

    private static List<String> entries(String value) {
        List<String> list = new ArrayList<String>();
        if (value != null) {
            for (String entry : value.split(";")) {
                if (!entry.trim().isEmpty()) {
                    list.add(entry.trim());
                }
            }
        }
        return list;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || "N/A".equalsIgnoreCase(s.trim()) || "null".equals(s.trim());
    }

    private double number(String what, String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            result.errors.add("invalid " + what + ": " + value);
            return Double.NaN;
        }
    }

    private int count(Map<String, String> p, String param, int defaultValue) {
        String value = p.get(param);
        try {
            int n = blank(value) ? defaultValue : Integer.parseInt(value.trim());
            if (n >= 0) {
                return n;
            }
        } catch (NumberFormatException e) {
            // reported below
        }
        result.errors.add("invalid " + param + ": " + value);
        return defaultValue;
    }

    private void applyBackground(Map<String, String> p) {
        String def = p.get("bgDefaultConfidence");
        double defaultConf = blank(def) ? 0.5 : number("bgDefaultConfidence", def);
        for (String entry : entries(p.get("bgNodes"))) {
            String[] f = entry.split(":", -1);
            String id = resolveOrSelf(f[0]);
            String action = f.length > 1 ? f[1].trim() : "";
            if ("REMOVE".equals(action)) {
                removeNode(id);
            } else if ("ADD".equals(action)) {
                nodes.add(id);
            } else if ("SET".equals(action)) {
                String c = f.length > 2 ? f[2] : null;
                if (!blank(c) || !blank(def)) {
                    double conf = blank(c) ? defaultConf : number("confidence", c);
                    for (Edge e : edges.values()) {
                        if (e.source.equals(id) || e.target.equals(id)) {
                            e.conf = conf;
                        }
                    }
                }
            } else {
                result.errors.add("invalid background node entry " + entry);
            }
        }
        for (String entry : entries(p.get("bgEdges"))) {
            String[] f = entry.split(":", -1);
            String code = f.length > 2 ? f[2].trim() : "";
            if (!code.equals("0") && !code.equals("2") && !code.equals("3")) {
                result.errors.add("invalid background edge entry " + entry);
                continue;
            }
            String from = resolveOrSelf(f[0]);
            String to = resolveOrSelf(f[1]);
            double conf = f.length > 3 && !blank(f[3]) ? number("confidence", f[3]) : defaultConf;
            if (code.equals("0")) {
                edges.remove(key(from, to));
            } else {
                Edge old = edges.get(key(from, to));
                boolean directed = code.equals("3");
                putEdge(from, to, directed && old != null ? old.interaction : "pp", directed ? 1 : 0, conf);
            }
        }
    }

    private void applyConstraints(Map<String, String> p) {
        for (String entry : entries(p.get("edgeConstraints"))) {
            String[] f = entry.split(":", -1);
            if (f.length < 3) {
                result.errors.add("invalid edge constraint " + entry);
                continue;
            }
            String source = resolveOrSelf(f[0]);
            String target = resolveOrSelf(f[1]);
            String status = f[2].trim();
            Edge e = edges.get(key(source, target));
            if ("REMOVED".equals(status)) {
                edges.remove(key(source, target));
            } else if ("DIRECTED".equals(status) && e != null) {
                e.dir = e.source.equals(source) ? 1 : -1;
            } else if ("ADDED".equals(status) && e == null) {
                putEdge(source, target, "pp", 0, ADDED_CONFIDENCE);
            }
        }
        for (String entry : entries(p.get("nodeConstraints"))) {
            String[] f = entry.split(":", -1);
            if (f.length > 1 && "REMOVED".equals(f[1].trim())) {
                removeNode(resolveOrSelf(f[0]));
            }
        }
    }

    /** homogeneousWeight replaces every confidence, then pdnaWeight that of the pd edges. */
    private void applyWeights(Map<String, String> p) {
        String[][] weights = {{"homogeneousWeight", null}, {"pdnaWeight", "pd"}};
        for (String[] w : weights) {
            String value = p.get(w[0]);
            if (!blank(value)) {
                double conf = number(w[0], value);
                for (Edge e : edges.values()) {
                    if (w[1] == null || w[1].equals(e.interaction)) {
                        e.conf = conf;
                    }
                }
            }
        }
    }

    // ---- searches

    /** Cost -log(confidence), confidence capped at 1, plus a tiny per-hop cost so ties prefer fewer hops. */
    private static double cost(Edge e) {
        return -Math.log(Math.min(e.conf, 1.0)) + 1e-9;
    }

    /** Dijkstra from the sources (cost 0 each), along edges in their allowed direction; fills dist, returns via. */
    private Map<String, Edge> cheapest(List<String> sources, Map<String, Double> dist) {
        Map<String, Edge> via = new HashMap<String, Edge>();
        Set<String> done = new HashSet<String>();
        for (String s : sources) {
            if (nodes.contains(s)) {
                dist.put(s, 0.0);
            }
        }
        while (true) {
            String u = null;
            for (Map.Entry<String, Double> d : dist.entrySet()) {
                if (!done.contains(d.getKey()) && (u == null || d.getValue() < dist.get(u))) {
                    u = d.getKey();
                }
            }
            if (u == null) {
                return via;
            }
            done.add(u);
            for (Edge e : adjacent(u)) {
                if (e.conf > 0 && e.leaves(u)) {
                    String v = e.other(u);
                    double d = dist.get(u) + cost(e);
                    if (!dist.containsKey(v) || d < dist.get(v)) {
                        dist.put(v, d);
                        via.put(v, e);
                    }
                }
            }
        }
    }

    /** Adds the path found by cheapest() to target to the result; false when there is none. */
    private boolean addPath(String target, Map<String, Double> dist, Map<String, Edge> via) {
        if (!dist.containsKey(target)) {
            return false;
        }
        List<String> path = new ArrayList<String>();
        List<Edge> pathEdges = new ArrayList<Edge>();
        path.add(target);
        for (String n = target; via.containsKey(n); ) {
            Edge e = via.get(n);
            pathEdges.add(e);
            n = e.other(n);
            path.add(n);
        }
        Collections.reverse(path);
        Collections.reverse(pathEdges);
        resultNodes.addAll(path);
        resultEdges.addAll(pathEdges);
        return true;
    }

    private boolean addPath(String from, String to) {
        Map<String, Double> dist = new LinkedHashMap<String, Double>();
        return addPath(to, dist, cheapest(Collections.singletonList(from), dist));
    }

    /** Hop distances from a node up to maxHops, ignoring direction. */
    private Map<String, Integer> hops(String start, int maxHops) {
        Map<String, Integer> hops = new LinkedHashMap<String, Integer>();
        List<String> frontier = new ArrayList<String>();
        if (nodes.contains(start)) {
            hops.put(start, 0);
            frontier.add(start);
        }
        for (int h = 1; h <= maxHops && !frontier.isEmpty(); h++) {
            List<String> next = new ArrayList<String>();
            for (String u : frontier) {
                for (Edge e : adjacent(u)) {
                    if (!hops.containsKey(e.other(u))) {
                        hops.put(e.other(u), h);
                        next.add(e.other(u));
                    }
                }
            }
            frontier = next;
        }
        return hops;
    }

    // ---- the four algorithms

    private void neighbours(Map<String, String> p) {
        int degree = count(p, "degree", 1);
        for (String id : proteins(p, "set")) {
            if (!nodes.contains(id)) {
                result.warnings.add("protein " + label(id) + " is not in the network");
            }
            resultNodes.addAll(hops(id, degree).keySet());
        }
        for (Edge e : edges.values()) {
            if (resultNodes.contains(e.source) && resultNodes.contains(e.target)) {
                resultEdges.add(e);
            }
        }
    }

    private void shortestPaths(Map<String, String> p) {
        for (String pair : entries(p.get("set"))) {
            int colon = pair.indexOf(':');
            if (colon < 0) {
                result.errors.add("invalid pair " + pair);
                continue;
            }
            String a = pair.substring(0, colon).trim();
            String b = pair.substring(colon + 1).trim();
            String from = resolve(a);
            String to = resolve(b);
            if (from == null || to == null) {
                result.errors.add("unknown protein " + (from == null ? a : b));
            } else if (!addPath(from, to)) {
                result.warnings.add("no path between " + a + " and " + b);
            }
        }
        if (entries(p.get("set")).isEmpty()) {
            result.errors.add("no proteins given in set");
        }
    }

    private void explanatoryPathways(Map<String, String> p) {
        String direction = p.get("directionality");
        boolean toAnchors = "TERMINALS_TO_ANCHORS".equals(direction);
        if (!blank(direction) && !toAnchors && !"ANCHORS_TO_TERMINALS".equals(direction)) {
            result.errors.add("invalid directionality: " + direction);
        }
        List<String> anchors = proteins(p, "anchors");
        List<String> terminals = proteins(p, "terminals");
        if (!result.errors.isEmpty()) {
            return;
        }
        Map<String, Double> dist = new LinkedHashMap<String, Double>();
        Map<String, Edge> via = toAnchors ? null : cheapest(anchors, dist);
        for (String terminal : terminals) {
            if (!toAnchors) {
                if (!addPath(terminal, dist, via)) {
                    result.warnings.add("no path between the anchors and " + label(terminal));
                }
                continue;
            }
            Map<String, Double> fromTerminal = new LinkedHashMap<String, Double>();
            Map<String, Edge> viaTerminal = cheapest(Collections.singletonList(terminal), fromTerminal);
            String nearest = null;
            for (String anchor : anchors) {
                if (fromTerminal.containsKey(anchor) && (nearest == null || fromTerminal.get(anchor) < fromTerminal.get(nearest))) {
                    nearest = anchor;
                }
            }
            if (nearest == null) {
                result.warnings.add("no path between " + label(terminal) + " and the anchors");
            } else {
                addPath(nearest, fromTerminal, viaTerminal);
            }
        }
    }

    private void projection(Map<String, String> p) {
        String sub = p.get("subAlgorithm");
        boolean clustering = "CLUSTERING".equals(sub);
        if (!blank(sub) && !clustering && !"SIMPLEPROJECTION".equals(sub)) {
            result.errors.add("invalid subAlgorithm: " + sub);
        }
        int granularity = count(p, "granularity", 2);
        List<String> set = proteins(p, "set");
        if (!result.errors.isEmpty()) {
            return;
        }
        for (int i = 0; i < set.size(); i++) {
            Map<String, Integer> near = clustering ? hops(set.get(i), granularity) : null;
            for (int j = i + 1; j < set.size(); j++) {
                String a = set.get(i);
                String b = set.get(j);
                if ((near == null || near.containsKey(b)) && !a.equals(b) && !addPath(a, b) && !addPath(b, a)) {
                    result.warnings.add("no path between " + label(a) + " and " + label(b));
                }
            }
        }
    }
}
