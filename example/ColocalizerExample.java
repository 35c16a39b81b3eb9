// The start, outside Icy: does the Protocols host's part for ColocalizerWithDistance on a CSV of
// voxels, one a line as set,id,t,x,y,z. It prints the block's outputs and the swimming pool and,
// given a png prefix, paints each time point as Icy's viewer would. It stays out of the plug-in jar.
import icy.canvas.IcyCanvas;
import icy.main.Icy;
import icy.painter.Painter;
import icy.sequence.Sequence;
import icy.swimmingPool.SwimmingObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.TreeSet;

import javax.imageio.ImageIO;
import javax.vecmath.Point3i;

import plugins.adufour.blocks.util.VarList;
import plugins.adufour.connectedcomponents.ConnectedComponent;
import plugins.fantm.colocalizerwithdistance.ColocalizerWithDistance;
import plugins.nchenouard.spot.DetectionResult;
import plugins.nchenouard.spot.Spot;

/**
 * Takes the CSV path, the max distance and an optional png prefix as arguments; without the prefix
 * it only prints, and the sequence input keeps its declared value.
 */
public class ColocalizerExample {

    /**
     * Pixels per voxel side in the written images: each voxel becomes a 10 by 10 square.
     */
    static final int ZOOM = 10;

    public static void main(String[] args) throws IOException {
        // voxels and time point of each component, under "set,id"
        LinkedHashMap<String, ArrayList<Point3i>> voxels = new LinkedHashMap<String, ArrayList<Point3i>>();
        LinkedHashMap<String, Integer> times = new LinkedHashMap<String, Integer>();
        // Both start at 1 and grow to the largest coordinate plus 2, so a voxel at x=5 gives width
        // 7: column 5 holds the voxel and column 6 stays empty.
        int width = 1, height = 1;
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            // Each line needs six fields, with t, x, y and z as integers; a header or blank line
            // ends the program with an exception.
            String[] f = line.trim().split(",");
            // Keying on set and id keeps A,1 and B,1 apart, and the LinkedHashMap keeps
            // first-appearance order, which becomes the order within sets A and B.
            String key = f[0] + "," + f[1];
            Point3i p = new Point3i(Integer.parseInt(f[3]), Integer.parseInt(f[4]), Integer.parseInt(f[5]));
            voxels.computeIfAbsent(key, k -> new ArrayList<Point3i>()).add(p);
            // Overwritten on every line, so if a component's lines disagree on t, the last one
            // wins.
            times.put(key, Integer.parseInt(f[2]));
            width = Math.max(width, p.x + 2);
            height = Math.max(height, p.y + 2);
        }
        ArrayList<ConnectedComponent> a = new ArrayList<ConnectedComponent>();
        ArrayList<ConnectedComponent> b = new ArrayList<ConnectedComponent>();
        for (String key : voxels.keySet()) {
            // A key starting with "A," goes to set A; every other set name goes to set B.
            ConnectedComponent cc = new ConnectedComponent(times.get(key), voxels.get(key).toArray(new Point3i[0]));
            (key.startsWith("A,") ? a : b).add(cc);
        }

        // Both lists must be declared before any value is set, since VarList.get returns null for
        // an undeclared id.
        ColocalizerWithDistance block = new ColocalizerWithDistance();
        VarList inputs = new VarList();
        VarList outputs = new VarList();
        block.declareInput(inputs);
        block.declareOutput(outputs);
        inputs.<ConnectedComponent[]> get("components set A").setValue(a.toArray(new ConnectedComponent[0]));
        inputs.<ConnectedComponent[]> get("components set B").setValue(b.toArray(new ConnectedComponent[0]));
        inputs.<Double> get("Max distance").setValue(Double.parseDouble(args[1]));
        if (args.length > 2) inputs.<Sequence> get("input Sequence").setValue(new Sequence());
        block.run();

        // Ids come back in the order the block declared its outputs; component arrays print one
        // per line, and Double arrays go through Arrays.toString.
        for (String id : outputs.getIds()) {
            Object value = outputs.get(id).getValue();
            if (value instanceof ConnectedComponent[]) {
                System.out.println(id + ":");
                for (ConnectedComponent cc : (ConnectedComponent[]) value)
                    System.out.println("  t=" + cc.getT() + " mass center " + cc.getMassCenter());
            }
            else System.out.println(id + ": " + (value instanceof Double[] ? Arrays.toString((Double[]) value) : value));
        }

        TreeSet<Integer> timePoints = new TreeSet<Integer>(times.values());
        System.out.println("Swimming pool:");
        // The pool is one list reached through Icy's static main interface, so whatever the block
        // published during run appears here.
        for (SwimmingObject object : Icy.getMainInterface().getSwimmingPool().getObjects()) {
            System.out.println("  " + object.getName());
            if (!(object.getObject() instanceof DetectionResult)) continue;
            for (int t : timePoints)
                for (Spot spot : ((DetectionResult) object.getObject()).getDetectionsAtT(t))
                    System.out.println("    t=" + t + " spot at (" + spot.massCenter.x + ", " + spot.massCenter.y + ", " + spot.massCenter.z + ")");
        }

        if (args.length <= 2) return;
        Sequence sequence = inputs.<Sequence> get("input Sequence").getValue();
        for (int t : timePoints) {
            BufferedImage image = new BufferedImage(width * ZOOM, height * ZOOM, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            // Scaling lets a voxel fill a 1 by 1 rectangle and lets painters draw in image
            // coordinates, both on the same zoomed grid.
            g.scale(ZOOM, ZOOM);
            for (String key : voxels.keySet()) {
                if (times.get(key) != t) continue;
                g.setColor(key.startsWith("A,") ? Color.RED : Color.GREEN);
                for (Point3i p : voxels.get(key)) g.fillRect(p.x, p.y, 1, 1);
            }
            IcyCanvas canvas = new IcyCanvas();
            // Painters read the time point from the canvas; ColocalizerPainter draws only the
            // lines stored for that t.
            canvas.setPositionT(t);
            for (Painter painter : sequence.getPainters()) painter.paint(g, sequence, canvas);
            g.dispose();
            // A prefix out/run gives out/run-t0.png, out/run-t1.png and so on.
            File file = new File(args[2] + "-t" + t + ".png");
            ImageIO.write(image, "png", file);
            System.out.println("wrote " + file);
        }
    }
}
