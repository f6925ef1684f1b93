// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape.view;

import cytoscape.CyEdge;
import cytoscape.CyNetwork;
import cytoscape.CyNode;
import cytoscape.Cytoscape;
import cytoscape.data.CyAttributes;
import cytoscape.visual.ArrowShape;
import cytoscape.visual.VisualPropertyType;
import cytoscape.visual.VisualStyle;
import cytoscape.visual.calculators.BasicCalculator;

import ding.view.EdgeContextMenuListener;
import ding.view.NodeContextMenuListener;

import giny.model.Edge;
import giny.model.Node;
import giny.view.EdgeView;
import giny.view.NodeView;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * The view of one network: nodes on a circle with their labels (xrefNAME, else the id), edges
 * as lines, coloured and with arrows by the applied style's mappings. A right-click on a node or
 * an edge shows a popup filled by the registered context menu listeners.
 */
@SuppressWarnings("serial")
public class CyNetworkView extends JComponent {

    private static final int NODE_RADIUS = 12;
    private static final String LABEL_ATTRIBUTE = "xrefNAME";

    private final CyNetwork network;
    private final String title;
    private volatile VisualStyle style;
    private final List<NodeContextMenuListener> nodeListeners = new CopyOnWriteArrayList<NodeContextMenuListener>();
    private final List<EdgeContextMenuListener> edgeListeners = new CopyOnWriteArrayList<EdgeContextMenuListener>();

    public CyNetworkView(CyNetwork network, String title) {
        this.network = network;
        this.title = title;
        setPreferredSize(new Dimension(700, 600));
        setOpaque(true);
        setBackground(new Color(225, 228, 232));
        MouseAdapter popup = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }
        };
        addMouseListener(popup);
    }

    /** The id of the viewed network. */
    public String getIdentifier() {
        return network.getIdentifier();
    }

    public CyNetwork getNetwork() {
        return network;
    }

    public String getTitle() {
        return title;
    }

    public void applyVizmapper(VisualStyle visualStyle) {
        this.style = visualStyle;
        repaint();
    }

    public VisualStyle getVisualStyle() {
        return style;
    }

    public void addNodeContextMenuListener(NodeContextMenuListener listener) {
        nodeListeners.add(listener);
    }

    public void addEdgeContextMenuListener(EdgeContextMenuListener listener) {
        edgeListeners.add(listener);
    }

    /** Node positions on a circle, in the network's node order. */
    private Map<CyNode, Point> layout(List<CyNode> nodes) {
        Map<CyNode, Point> positions = new HashMap<CyNode, Point>();
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        double radius = Math.max(10, Math.min(getWidth(), getHeight()) / 2.0 - 60);
        for (int i = 0; i < nodes.size(); i++) {
            double angle = 2 * Math.PI * i / nodes.size() - Math.PI / 2;
            positions.put(nodes.get(i), new Point((int) Math.round(cx + radius * Math.cos(angle)),
                    (int) Math.round(cy + radius * Math.sin(angle))));
        }
        return positions;
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        List<CyNode> nodes = network.nodesList();
        Map<CyNode, Point> positions = layout(nodes);
        CyAttributes nodeAttributes = Cytoscape.getNodeAttributes();
        CyAttributes edgeAttributes = Cytoscape.getEdgeAttributes();

        g.setStroke(new BasicStroke(2f));
        for (CyEdge edge : network.edgesList()) {
            Point s = positions.get(edge.getSource());
            Point t = positions.get(edge.getTarget());
            if (s == null || t == null) {
                continue;
            }
            String id = edge.getIdentifier();
            Color color = (Color) edgeValue(VisualPropertyType.EDGE_COLOR, id, edgeAttributes, Color.DARK_GRAY);
            g.setColor(color);
            g.draw(new Line2D.Double(s, t));
            if (edgeValue(VisualPropertyType.EDGE_TGTARROW_SHAPE, id, edgeAttributes, ArrowShape.NONE)
                    == ArrowShape.ARROW) {
                g.setColor((Color) edgeValue(VisualPropertyType.EDGE_TGTARROW_COLOR, id, edgeAttributes, color));
                drawArrow(g, s, t);
            }
            if (edgeValue(VisualPropertyType.EDGE_SRCARROW_SHAPE, id, edgeAttributes, ArrowShape.NONE)
                    == ArrowShape.ARROW) {
                g.setColor((Color) edgeValue(VisualPropertyType.EDGE_SRCARROW_COLOR, id, edgeAttributes, color));
                drawArrow(g, t, s);
            }
        }

        g.setStroke(new BasicStroke(1f));
        for (CyNode node : nodes) {
            Point p = positions.get(node);
            String id = node.getIdentifier();
            BasicCalculator fill = style == null ? null
                    : style.getNodeAppearanceCalculator().getCalculator(VisualPropertyType.NODE_FILL_COLOR);
            g.setColor((Color) value(fill, id, nodeAttributes, Color.LIGHT_GRAY));
            g.fillOval(p.x - NODE_RADIUS, p.y - NODE_RADIUS, 2 * NODE_RADIUS, 2 * NODE_RADIUS);
            g.setColor(Color.DARK_GRAY);
            g.drawOval(p.x - NODE_RADIUS, p.y - NODE_RADIUS, 2 * NODE_RADIUS, 2 * NODE_RADIUS);
            String label = nodeAttributes.getAttribute(id, LABEL_ATTRIBUTE) != null
                    ? String.valueOf(nodeAttributes.getAttribute(id, LABEL_ATTRIBUTE)) : id;
            // the label sits outside the circle, on the node's side of the centre
            int width = g.getFontMetrics().stringWidth(label);
            double angle = Math.atan2(p.y - getHeight() / 2.0, p.x - getWidth() / 2.0);
            int lx = (int) Math.round(p.x + (NODE_RADIUS + 4 + width / 2.0) * Math.cos(angle)) - width / 2;
            int ly = (int) Math.round(p.y + (NODE_RADIUS + 10) * Math.sin(angle)) + 5;
            g.setColor(Color.BLACK);
            g.drawString(label, lx, ly);
        }
        g.dispose();
    }

    /** An arrow head at the border of the node at 'to', pointing from 'from'. */
    private static void drawArrow(Graphics2D g, Point from, Point to) {
        double angle = Math.atan2(to.y - from.y, to.x - from.x);
        double tipX = to.x - NODE_RADIUS * Math.cos(angle);
        double tipY = to.y - NODE_RADIUS * Math.sin(angle);
        Path2D.Double head = new Path2D.Double();
        head.moveTo(tipX, tipY);
        head.lineTo(tipX - 14 * Math.cos(angle - 0.4), tipY - 14 * Math.sin(angle - 0.4));
        head.lineTo(tipX - 14 * Math.cos(angle + 0.4), tipY - 14 * Math.sin(angle + 0.4));
        head.closePath();
        g.fill(head);
    }

    private Object edgeValue(VisualPropertyType type, String id, CyAttributes attributes, Object fallback) {
        VisualStyle current = style;
        return value(current == null ? null : current.getEdgeAppearanceCalculator().getCalculator(type), id,
                attributes, fallback);
    }

    private static Object value(BasicCalculator calculator, String id, CyAttributes attributes, Object fallback) {
        if (calculator == null) {
            return fallback;
        }
        Object attributeValue = attributes.getAttribute(id, calculator.getMapping().getControllingAttributeName());
        Object value = calculator.getMapping().calculate(attributeValue);
        return value == null ? fallback : value;
    }

    private void showPopup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        List<CyNode> nodes = network.nodesList();
        Map<CyNode, Point> positions = layout(nodes);
        final CyNode node = nodeAt(e.getPoint(), nodes, positions);
        if (node != null) {
            NodeView nodeView = new NodeView() {
                public Node getNode() {
                    return node;
                }
            };
            for (NodeContextMenuListener listener : nodeListeners) {
                listener.addNodeContextMenuItems(nodeView, menu);
            }
        } else {
            final CyEdge edge = edgeAt(e.getPoint(), positions);
            if (edge == null) {
                return;
            }
            EdgeView edgeView = new EdgeView() {
                public Edge getEdge() {
                    return edge;
                }
            };
            for (EdgeContextMenuListener listener : edgeListeners) {
                listener.addEdgeContextMenuItems(edgeView, menu);
            }
        }
        if (menu.getComponentCount() > 0) {
            menu.show(this, e.getX(), e.getY());
        }
    }

    private static CyNode nodeAt(Point point, List<CyNode> nodes, Map<CyNode, Point> positions) {
        for (CyNode node : nodes) {
            if (positions.get(node).distance(point) <= NODE_RADIUS) {
                return node;
            }
        }
        return null;
    }

    private CyEdge edgeAt(Point point, Map<CyNode, Point> positions) {
        for (CyEdge edge : network.edgesList()) {
            Point s = positions.get(edge.getSource());
            Point t = positions.get(edge.getTarget());
            if (s != null && t != null && Line2D.ptSegDist(s.x, s.y, t.x, t.y, point.x, point.y) <= 4) {
                return edge;
            }
        }
        return null;
    }
}
