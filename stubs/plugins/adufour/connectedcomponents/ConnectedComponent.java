// Small working replacement for the Connected Components plug-in's component: the voxels of one
// object at one time point, and their mass center.
package plugins.adufour.connectedcomponents;

import javax.vecmath.Point3d;
import javax.vecmath.Point3i;

public class ConnectedComponent {
    private final int t;
    private final Point3i[] points;

    public ConnectedComponent(int t, Point3i... points) {
        this.t = t;
        this.points = points;
    }

    public int getT() {
        return t;
    }

    public Point3i[] getPoints() {
        return points;
    }

    /** The mean of the voxels' coordinates. */
    public Point3d getMassCenter() {
        Point3d center = new Point3d();
        for (Point3i p : points) {
            center.add(new Point3d(p.x, p.y, p.z));
        }
        center.scale(1.0 / points.length);
        return center;
    }
}
