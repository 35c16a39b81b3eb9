// Stand-in for the Icy host's image sequence: here it only holds the painters drawn over it.
package icy.sequence;

import icy.painter.Painter;

import java.util.ArrayList;

public class Sequence {
    private final ArrayList<Painter> painters = new ArrayList<Painter>();

    public void addPainter(Painter painter) {
        painters.add(painter);
    }

    public void removePainter(Painter painter) {
        painters.remove(painter);
    }

    public ArrayList<Painter> getPainters() {
        return painters;
    }
}
