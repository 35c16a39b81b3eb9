// Stand-in for the Icy host program, which no registry serves: it holds the one main interface.
package icy.main;

import icy.gui.main.MainInterface;

public class Icy {
    private static final MainInterface mainInterface = new MainInterface();

    public static MainInterface getMainInterface() {
        return mainInterface;
    }
}
