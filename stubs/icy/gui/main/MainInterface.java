// Stand-in for the Icy host's main interface: it only holds the swimming pool.
package icy.gui.main;

import icy.swimmingPool.SwimmingPool;

public class MainInterface {
    private final SwimmingPool swimmingPool = new SwimmingPool();

    public SwimmingPool getSwimmingPool() {
        return swimmingPool;
    }
}
