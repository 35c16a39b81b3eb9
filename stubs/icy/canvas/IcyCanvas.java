// Stand-in for the Icy host's canvas, the view of a sequence: here only the time point it shows.
package icy.canvas;

public class IcyCanvas {
    private int positionT;

    public int getPositionT() {
        return positionT;
    }

    public void setPositionT(int t) {
        positionT = t;
    }
}
