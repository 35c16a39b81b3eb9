/*
 * Drives ColocalizerWithDistance the way the Protocols host does: run declares fresh var lists,
 * sets both component sets, the max distance and the sequence, runs the block and returns its
 * outputs. One fixture at max distance 4 checks the sorted outputs, the distances, the mean, the
 * percentage and what is published to the swimming pool. Other tests reuse one block across runs
 * to check that painters do not pile up and that each run starts anew. Component arrays compare by
 * object identity.
 */
package plugins.fantm.colocalizerwithdistance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import icy.canvas.IcyCanvas;
import icy.main.Icy;
import icy.sequence.Sequence;
import icy.swimmingPool.SwimmingObject;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.vecmath.Point3i;

import org.junit.Test;

import plugins.adufour.blocks.util.VarList;
import plugins.adufour.connectedcomponents.ConnectedComponent;
import plugins.nchenouard.spot.DetectionResult;
import plugins.nchenouard.spot.Spot;

public class ColocalizerWithDistanceTest {

    // Set A at t=0: a1 (mass center (1,0)) within 3 of b1, a2 out of reach; at t=1 a3 within 2 of b3.
    ConnectedComponent a1 = new ConnectedComponent(0, new Point3i(0, 0, 0), new Point3i(2, 0, 0));
    /**
     * These single-voxel components have the voxel as their mass center: a2 at (20,0) is 16 from
     * b1, out of reach of 4, and a3 at (10,10) is 2 from b3 at (10,12).
     */
    ConnectedComponent a2 = component(0, 20, 0);
    ConnectedComponent a3 = component(1, 10, 10);
    ConnectedComponent b1 = component(0, 4, 0);
    /**
     * b2 is near no A component, so it is the only unpaired B.
     */
    ConnectedComponent b2 = component(0, 50, 50);
    ConnectedComponent b3 = component(1, 10, 12);

    static ConnectedComponent component(int t, int x, int y) {
        return new ConnectedComponent(t, new Point3i(x, y, 0));
    }

    /** Sets the inputs and runs the block as the Protocols editor does, then returns its outputs. */
    static VarList run(ColocalizerWithDistance block, double maxDistance, Sequence sequence, ConnectedComponent[] a,
            ConnectedComponent... b) {
        // The lists are new on every call, so a block reused across calls declares its vars again.
        VarList inputs = new VarList();
        VarList outputs = new VarList();
        block.declareInput(inputs);
        block.declareOutput(outputs);
        inputs.<ConnectedComponent[]> get("components set A").setValue(a);
        inputs.<ConnectedComponent[]> get("components set B").setValue(b);
        inputs.<Double> get("Max distance").setValue(maxDistance);
        inputs.<Sequence> get("input Sequence").setValue(sequence);
        block.run();
        return outputs;
    }

    static Object[] array(VarList outputs, String id) {
        return (Object[]) outputs.get(id).getValue();
    }

    VarList runExample(Sequence sequence) {
        return run(new ColocalizerWithDistance(), 4, sequence, new ConnectedComponent[] { a1, a2, a3 }, b1, b2, b3);
    }

    @Test
    public void colocalizesComponentsOverTimePoints() {
        VarList outputs = runExample(null);
        assertArrayEquals(new Object[] { a1, a3 }, array(outputs, "Colocalized components"));
        assertArrayEquals(new Object[] { a2 }, array(outputs, "Not Colocalized components"));
        assertArrayEquals(new Object[] { b1, b3 }, array(outputs, "Colocalized components A over B (from set B)"));
        assertArrayEquals(new Object[] { b2 }, array(outputs, "Not Colocalized components (from set B)"));
        // There is one distance per colocalized A, in A order: 3 for a1 to b1 and 2 for a3 to b3,
        // giving a mean of 2.5.
        assertArrayEquals(new Object[] { 3.0, 2.0 }, array(outputs, "Distance List"));
        assertEquals(2.5, outputs.<Double> get("Colocalized Distance").getValue(), 1e-9);
        // Two of the three A components are colocalized: 2 / 3 × 100 ≈ 66.67.
        assertEquals(200.0 / 3, outputs.<Double> get("Colocalization % of A over B").getValue(), 1e-9);
    }

    @Test
    public void publishesColocalizedAComponentsToTheSwimmingPool() {
        Sequence sequence = new Sequence();
        runExample(sequence);
        // The pool is static and shared by every test in the run, so the entry checked is the last
        // one added.
        ArrayList<SwimmingObject> objects = Icy.getMainInterface().getSwimmingPool().getObjects();
        SwimmingObject published = objects.get(objects.size() - 1);
        assertEquals("detections of colocalization", published.getName());
        DetectionResult result = (DetectionResult) published.getObject();
        assertSame(sequence, result.getSequence());
        // Only a1 pairs at t=0, and the spot sits at a1's mass center (1,0), not b1's (4,0); at
        // t=1 its y is a3's 10, not b3's 12.
        assertEquals(1, result.getDetectionsAtT(0).size());
        Spot spot = result.getDetectionsAtT(0).get(0);
        assertEquals(1.0, spot.massCenter.x, 1e-9);
        assertEquals(0.0, spot.massCenter.y, 1e-9);
        assertEquals(1, result.getDetectionsAtT(1).size());
        assertEquals(10.0, result.getDetectionsAtT(1).get(0).massCenter.y, 1e-9);
    }

    @Test
    public void paintsALineBetweenPairedMassCentersAtTheirTimePoint() {
        Sequence sequence = new Sequence();
        ColocalizerWithDistance block = new ColocalizerWithDistance();
        ConnectedComponent[] a = { component(1, 2, 5) };
        run(block, 10, sequence, a, component(1, 12, 5));
        // A second run on the same block and sequence must still leave one painter.
        run(block, 10, sequence, a, component(1, 12, 5));
        assertEquals(1, sequence.getPainters().size());

        IcyCanvas canvas = new IcyCanvas();
        // The line runs from (2,5) to (12,5) at t=1: pixel (7,5) lies on it, (15,5) is past its
        // end, and at t=0 nothing is drawn.
        canvas.setPositionT(1);
        BufferedImage shown = paint(sequence, canvas);
        // Masking drops the alpha byte, so an untouched black pixel reads 0.
        assertNotEquals(0, shown.getRGB(7, 5) & 0xFFFFFF);
        assertEquals(0, shown.getRGB(15, 5) & 0xFFFFFF);
        canvas.setPositionT(0);
        assertEquals(0, paint(sequence, canvas).getRGB(7, 5) & 0xFFFFFF);
    }

    static BufferedImage paint(Sequence sequence, IcyCanvas canvas) {
        // A TYPE_INT_RGB image starts black, and the graphics are unscaled, so image coordinates
        // are pixels.
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        sequence.getPainters().get(0).paint(g, sequence, canvas);
        g.dispose();
        return image;
    }

    @Test
    public void pairingRules() {
        ColocalizerWithDistance block = new ColocalizerWithDistance();
        ConnectedComponent origin = component(0, 0, 0);
        ConnectedComponent sharing = component(0, 0, 1);
        ConnectedComponent alone = component(1, 0, 0);
        ConnectedComponent far = component(0, 3, 4);
        ConnectedComponent near = component(0, 1, 0);

        // The max distance is inclusive: centers 5 apart pair with a max distance of 5.
        VarList outputs = run(block, 5, null, new ConnectedComponent[] { origin }, far);
        assertArrayEquals(new Object[] { origin }, array(outputs, "Colocalized components"));

        // A second run starts from scratch. An A component takes the first B in reach, not the
        // nearest; several A may share it, and it is listed once. An A component with no B at its
        // time point is not colocalized.
        outputs = run(block, 5, null, new ConnectedComponent[] { origin, sharing, alone }, far, near);
        // far is listed before near, so origin pairs with far at 5 although near is 1 away, and
        // sharing pairs with far at sqrt(9+9) ≈ 4.24; alone, at t=1, meets no B.
        assertArrayEquals(new Object[] { 5.0, Math.sqrt(18) }, array(outputs, "Distance List"));
        assertArrayEquals(new Object[] { origin, sharing }, array(outputs, "Colocalized components"));
        assertArrayEquals(new Object[] { far }, array(outputs, "Colocalized components A over B (from set B)"));
        assertArrayEquals(new Object[] { near }, array(outputs, "Not Colocalized components (from set B)"));
        assertArrayEquals(new Object[] { alone }, array(outputs, "Not Colocalized components"));

        // With no B, or no A, the percentage and the mean distance are 0, not the last run's or 0/0.
        outputs = run(block, 5, null, new ConnectedComponent[] { origin });
        assertEquals(0.0, outputs.<Double> get("Colocalization % of A over B").getValue(), 0);
        assertEquals(0.0, outputs.<Double> get("Colocalized Distance").getValue(), 0);
        // With no A the percentage would be 0/0; it must read 0.
        outputs = run(block, 5, null, new ConnectedComponent[0], near);
        assertEquals(0.0, outputs.<Double> get("Colocalization % of A over B").getValue(), 0);
    }
}
