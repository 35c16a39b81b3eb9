// Stand-in for the Icy host's swimming pool, where plug-ins publish results for others: a list.
package icy.swimmingPool;

import java.util.ArrayList;

public class SwimmingPool {
    private final ArrayList<SwimmingObject> objects = new ArrayList<SwimmingObject>();

    public void add(SwimmingObject object) {
        objects.add(object);
    }

    public ArrayList<SwimmingObject> getObjects() {
        return objects;
    }
}
