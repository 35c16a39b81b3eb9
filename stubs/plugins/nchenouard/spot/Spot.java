// Small working replacement for the Spot Detection plug-in's spot: here only a detection's mass
// center is kept.
package plugins.nchenouard.spot;

import java.util.ArrayList;

public class Spot {
    public Point3D massCenter;

    public Spot(double x, double y, double z, double minIntensity, double maxIntensity, double meanIntensity,
            ArrayList<Point3D> points) {
        massCenter = new Point3D(x, y, z);
    }
}
