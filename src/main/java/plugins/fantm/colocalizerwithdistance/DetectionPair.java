/*
 * Holds one matched couple: CCa from set A and the CCb from set B it was paired with at the same
 * time point.
 */
package plugins.fantm.colocalizerwithdistance;

import plugins.adufour.connectedcomponents.ConnectedComponent;

public class DetectionPair {
    public ConnectedComponent CCa;
    public ConnectedComponent CCb;

    public DetectionPair(ConnectedComponent ccAa_bx, ConnectedComponent ccBb_bx) {
        CCa=ccAa_bx;
        CCb=ccBb_bx;
    }
}
