package plugins.fantm.colocalizerwithdistance;

import icy.canvas.IcyCanvas;
import icy.painter.Painter;
import icy.sequence.Sequence;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;

/**
 * Draws, in image coordinates, a line between the mass centers of each colocalized pair at the time
 * point the canvas shows.
 */
public class ColocalizerPainter implements Painter {

    ArrayList<Line2D> lines = new ArrayList<Line2D>();

    ArrayList<Integer> linesT = new ArrayList<Integer>();

    public void addLine(double x1, double y1, double x2, double y2, int t) {
        lines.add(new Line2D.Double(x1, y1, x2, y2));
        linesT.add(t);
    }

    @Override
    public void paint(Graphics2D g, Sequence sequence, IcyCanvas canvas) {
        g.setColor(Color.YELLOW);
        for (int i = 0; i < lines.size(); i++) {
            if (linesT.get(i) == canvas.getPositionT()) g.draw(lines.get(i));
        }
    }
}
