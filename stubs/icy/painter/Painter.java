// Stand-in for the Icy host's painter, which its viewer calls to draw over a sequence in image
// coordinates.
package icy.painter;

import icy.canvas.IcyCanvas;
import icy.sequence.Sequence;

import java.awt.Graphics2D;

public interface Painter {
    void paint(Graphics2D g, Sequence sequence, IcyCanvas canvas);
}
