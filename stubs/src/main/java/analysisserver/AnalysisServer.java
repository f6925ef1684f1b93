// Stand-in for the remote ANAT analysis server: a small HTTP service that does real (simple) work on
// three small, made-up networks. It is not the real server and is not part of the plug-in.
package analysisserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers on 127.0.0.1 at /analysis: get=availablenetworks, algorithm requests
 * (computed in a background thread), getresults=id and report=id.
 * Usage: {@code AnalysisServer [--port N (8765)] [--xref DIR (src/main/resources/anat/xref)]}.
 */
public class AnalysisServer {

    /** networkName, description, networkFileName, speciesXrefFileName, isPDNA, isPrivateNetwork. */
    static final String[][] NETWORKS = {
        {"Yeast PPI", "Yeast cell-cycle protein-protein interactions (made up, 33 proteins)",
            "yeast_ppi.net", "yeast_ppi_xref.txt", "false", "false"},
        {"Yeast PPI and protein-DNA", "Yeast galactose/glucose regulation with protein-DNA edges (made up, 29 proteins)",
            "yeast_pdna.net", "yeast_pdna_xref.txt", "true", "false"},
        {"Human signalling (private)", "Human growth signalling, private network (made up, 26 proteins)",
            "human_private.net", "human_xref.txt", "false", "true"},
    };

    private final File xrefDir;
    private final Map<String, Job> jobs = new ConcurrentHashMap<String, Job>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "analysis-worker");
            t.setDaemon(true);
            return t;
        }
    });

    private static class Job {
        final Map<String, String> params;
        volatile Analysis.Result result;

        Job(Map<String, String> params) {
            this.params = params;
        }
    }

    private AnalysisServer(File xrefDir) {
        this.xrefDir = xrefDir;
    }

    public static void main(String[] args) throws IOException {
        int port = 8765;
        File xref = new File("src/main/resources/anat/xref");
        for (int i = 0; i < args.length; i++) {
            if ("--port".equals(args[i]) && i + 1 < args.length) {
                port = Integer.parseInt(args[++i]);
            } else if ("--xref".equals(args[i]) && i + 1 < args.length) {
                xref = new File(args[++i]);
            } else {
                System.err.println("usage: AnalysisServer [--port N] [--xref DIR]");
                System.exit(2);
            }
        }
        start(port, xref);
        System.out.println("Analysis server stand-in on http://127.0.0.1:" + port + "/analysis, xref files in "
                + xref.getAbsolutePath());
    }

    /** Starts a server on 127.0.0.1:port reading the xref files from xrefDir; stop it with {@code stop(0)}. */
    public static HttpServer start(int port, File xrefDir) throws IOException {
        if (!xrefDir.isDirectory()) {
            throw new FileNotFoundException("xref directory not found: " + xrefDir.getAbsolutePath());
        }
        final AnalysisServer state = new AnalysisServer(xrefDir);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/analysis", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                state.handle(exchange);
            }
        });
        server.start();
        return server;
    }

    static String[] findNetwork(String networkFileName) {
        for (String[] net : NETWORKS) {
            if (net[2].equals(networkFileName)) {
                return net;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> p = new LinkedHashMap<String, String>();
            parseForm(exchange.getRequestURI().getRawQuery(), p);
            if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                parseForm(readAll(exchange.getRequestBody()), p);
            }
            if (p.containsKey("report")) {
                Job job = jobs.get(p.get("report"));
                send(exchange, job == null ? 404 : 200, "text/html; charset=utf-8", report(p.get("report"), job));
            } else if ("availablenetworks".equals(p.get("get"))) {
                send(exchange, 200, "application/xml; charset=utf-8", networksXml());
            } else if (p.containsKey("getresults")) {
                String id = p.get("getresults");
                Job job = jobs.get(id);
                Analysis.Result result = job == null ? null : job.result;
                send(exchange, 200, "text/plain; charset=utf-8",
                        result == null ? "no results for id " + id : result.toText());
            } else if (p.containsKey("algorithm")) {
                final Job job = new Job(p);
                String id = String.valueOf(nextId.getAndIncrement());
                jobs.put(id, job);
                worker.execute(new Runnable() {
                    public void run() {
                        job.result = Analysis.run(job.params, xrefDir);
                    }
                });
                send(exchange, 200, "text/plain; charset=utf-8", "request id: " + id);
            } else {
                send(exchange, 400, "text/plain; charset=utf-8", "unknown request");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", "server error: " + e);
        }
    }

    /** Adds the pairs of "name=value&name=value&" (URL-encoded UTF-8) to p. */
    private static void parseForm(String form, Map<String, String> p) throws IOException {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String networksXml() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<networksConfigurationInfo>\n");
        String[] tags = {"networkName", "description", "networkFileName", "speciesXrefFileName", "isPDNA",
            "isPrivateNetwork"};
        for (String[] net : NETWORKS) {
            sb.append("  <network>\n");
            for (int i = 0; i < tags.length; i++) {
                sb.append("    <").append(tags[i]).append('>').append(esc(net[i])).append("</").append(tags[i]).append(">\n");
            }
            sb.append("  </network>\n");
        }
        return sb.append("</networksConfigurationInfo>\n").toString();
    }

    private static String report(String id, Job job) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>ANAT report ")
                .append(esc(id)).append("</title></head><body>\n<h1>ANAT report for request ").append(esc(id))
                .append("</h1>\n<p><i>Analysis server stand-in, made-up data.</i></p>\n");
        if (job == null) {
            return sb.append("<p>No request with id ").append(esc(id)).append(".</p></body></html>\n").toString();
        }
        sb.append("<h2>Parameters</h2>\n");
        String[][] params = new String[job.params.size()][];
        int i = 0;
        for (Map.Entry<String, String> e : job.params.entrySet()) {
            params[i++] = new String[]{e.getKey(), e.getValue()};
        }
        table(sb, new String[]{"name", "value"}, java.util.Arrays.asList(params));
        Analysis.Result r = job.result;
        if (r == null) {
            return sb.append("<p>The result is not ready yet.</p></body></html>\n").toString();
        }
        sb.append("<h2>Nodes (").append(r.nodes.size()).append(")</h2>\n");
        table(sb, Analysis.NODE_HEADER, r.nodes);
        sb.append("<h2>Edges (").append(r.edges.size()).append(")</h2>\n");
        table(sb, Analysis.EDGE_HEADER, r.edges);
        list(sb, "Warnings", r.warnings);
        list(sb, "Errors", r.errors);
        return sb.append("</body></html>\n").toString();
    }

    private static void table(StringBuilder sb, String[] header, List<String[]> rows) {
        sb.append("<table border=\"1\" cellspacing=\"0\" cellpadding=\"3\">\n<tr>");
        for (String h : header) {
            sb.append("<th>").append(esc(h)).append("</th>");
        }
        sb.append("</tr>\n");
        for (String[] row : rows) {
            sb.append("<tr>");
            for (String cell : row) {
                sb.append("<td>").append(esc(cell)).append("</td>");
            }
            sb.append("</tr>\n");
        }
        sb.append("</table>\n");
    }

    private static void list(StringBuilder sb, String title, List<String> items) {
        if (!items.isEmpty()) {
            sb.append("<h2>").append(title).append("</h2>\n<ul>\n");
            for (String item : items) {
                sb.append("<li>").append(esc(item)).append("</li>\n");
            }
            sb.append("</ul>\n");
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
