// Stand-in for the Icy host's swimming pool entry: an object under a name.
package icy.swimmingPool;

public class SwimmingObject {
    private final Object object;
    private final String name;

    public SwimmingObject(Object object, String name) {
        this.object = object;
        this.name = name;
    }

    public Object getObject() {
        return object;
    }

    public String getName() {
        return name;
    }
}
