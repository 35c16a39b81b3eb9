// Small working replacement for the Spot Detection plug-in's result: spots by time point, and the
// sequence they were detected on.
package plugins.nchenouard.spot;

import icy.sequence.Sequence;

import java.util.ArrayList;
import java.util.HashMap;

public class DetectionResult {
    private final HashMap<Integer, ArrayList<Spot>> detections = new HashMap<Integer, ArrayList<Spot>>();
    private Sequence sequence;

    public void addDetection(int t, Spot spot) {
        detections.computeIfAbsent(t, key -> new ArrayList<Spot>()).add(spot);
    }

    public ArrayList<Spot> getDetectionsAtT(int t) {
        return detections.getOrDefault(t, new ArrayList<Spot>());
    }

    public void setSequence(Sequence sequence) {
        this.sequence = sequence;
    }

    public Sequence getSequence() {
        return sequence;
    }
}
