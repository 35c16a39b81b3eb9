/*
 * Pairs components of set A with components of set B that share a time point and whose mass
 * centres lie within a maximum distance. run() first groups both sets by time point. It then
 * matches each A component to the first B component in range and records the pair. From the
 * recorded pairs it derives the colocalized and non-colocalized lists of both sets, the pair
 * distances, the mean distance and the percentage. It also publishes the paired A components as
 * spots in the swimming pool and, when a sequence is given, draws one line per pair on it.
 */
package plugins.fantm.colocalizerwithdistance;

import icy.main.Icy;
import icy.plugin.abstract_.Plugin;
import icy.sequence.Sequence;
import icy.swimmingPool.SwimmingObject;

import java.util.ArrayList;
import java.util.HashMap;

import javax.vecmath.Point3i;

import plugins.adufour.blocks.lang.Block;
import plugins.adufour.blocks.util.VarList;
import plugins.adufour.connectedcomponents.ConnectedComponent;
import plugins.adufour.vars.lang.VarDouble;
import plugins.adufour.vars.lang.VarGenericArray;
import plugins.adufour.vars.lang.VarSequence;
import plugins.nchenouard.spot.DetectionResult;
import plugins.nchenouard.spot.Point3D;
import plugins.nchenouard.spot.Spot;

public class ColocalizerWithDistance extends Plugin implements  Block  {

    protected VarGenericArray<ConnectedComponent[]> inputConnectedComponentsA=new VarGenericArray<ConnectedComponent[]>("components set A",ConnectedComponent[].class,null);
    protected VarGenericArray<ConnectedComponent[]> inputConnectedComponentsB=new VarGenericArray<ConnectedComponent[]>("components set B",ConnectedComponent[].class,null);
    protected VarGenericArray<ConnectedComponent[]> outputColocalizedConnectedComponentsA=new VarGenericArray<ConnectedComponent[]>("Colocalized components A over B (from set A)",ConnectedComponent[].class,null);
    protected VarGenericArray<ConnectedComponent[]> outputNotColocalizedConnectedComponentsA=new VarGenericArray<ConnectedComponent[]>("Not Colocalized components (from set A)",ConnectedComponent[].class,null);
    protected VarGenericArray<ConnectedComponent[]> outputColocalizedConnectedComponentsB=new VarGenericArray<ConnectedComponent[]>("Colocalized components A over B (from set B)",ConnectedComponent[].class,null);
    protected VarGenericArray<ConnectedComponent[]> outputNotColocalizedConnectedComponentsB=new VarGenericArray<ConnectedComponent[]>("Not Colocalized components (from set B)",ConnectedComponent[].class,null);
    protected VarGenericArray<Double[]> outputDistanceList=new VarGenericArray<Double[]>("Distance List",Double[].class,null);

    VarSequence inputSequenceVar =new VarSequence("input Sequence",null);
    VarDouble colocalizedPercentageAtoB = new VarDouble("Colocalization % of A over B", 0);
    VarDouble colocalizedDistance = new VarDouble("Colocalized Distance", 0);
    /**
     * Maximum mass-centre distance for an A component to pair with a B component; the test is
     * inclusive and the default is 4.
     */
    VarDouble distanceVar =new VarDouble("Max distance",4);

    /**
     * Painter drawn on the input sequence by the last run, kept so the next run can remove it
     * before adding its replacement.
     */
    ColocalizerPainter painter;

    /**
     * Pairs found in the last run, in the order A components were visited; the second pass over
     * set B and every output array are built from it.
     */
    ArrayList<DetectionPair> detectionArList;

    ArrayList<ConnectedComponent> detectionNotColocalizedArList_A_over_B_fromSetA;

    /**
     * Distance of each pair, kept in the same order as detectionArList, so index i of the distance
     * output belongs to index i of the colocalized A output.
     */
    ArrayList<Double> distanceList;

    @Override
    public void run() {
        // Sum and count of pair distances across all time points, used for the mean distance
        // output.
        double distSumForAverage=0;
        int distTotalCount=0;

        // Results are rebuilt on every run so a rerun does not add to the pairs of a previous run,
        // and the percentage and mean distance start from 0 when no time point is compared.
        detectionArList = new ArrayList<DetectionPair>();
        detectionNotColocalizedArList_A_over_B_fromSetA = new ArrayList<ConnectedComponent>();
        distanceList = new ArrayList<Double>();
        colocalizedPercentageAtoB.setValue(0.0);
        colocalizedDistance.setValue(0.0);

        double maxDistance= distanceVar.getValue();
        ConnectedComponent[] componentsA= inputConnectedComponentsA.getValue();
        ConnectedComponent[] componentsB= inputConnectedComponentsB.getValue();

        // group the components of each set by time point
        HashMap<Integer,ArrayList<ConnectedComponent>> componentsMapA=new HashMap<Integer, ArrayList<ConnectedComponent>>();
        HashMap <Integer,ArrayList<ConnectedComponent>> componentsMapB=new HashMap<Integer, ArrayList<ConnectedComponent>>();
        // Highest time point seen in either set; the loops below visit 0 through maxT, so
        // components with a negative time are never compared or listed.
        int maxT=0;
        for (ConnectedComponent component: componentsA)
        {
            int t = component.getT();
            if (t>maxT) maxT=t;
            ArrayList<ConnectedComponent> componentArList = componentsMapA.get(t);
            if (componentArList==null)
            {
                componentArList= new ArrayList<ConnectedComponent>();
                componentsMapA.put(t,componentArList);
            }
            componentArList.add(component);
        }
        for (ConnectedComponent component: componentsB)
        {
            int t = component.getT();
            if (t>maxT) maxT=t;
            ArrayList<ConnectedComponent> componentArList = componentsMapB.get(t);
            if (componentArList==null)
            {
                componentArList= new ArrayList<ConnectedComponent>();
                componentsMapB.put(t,componentArList);
            }
            componentArList.add(component);
        }
        for (int t =0; t<=maxT ; t++)
        {
            ArrayList<ConnectedComponent> ccA_bx=componentsMapA.get(t);
            ArrayList<ConnectedComponent> ccB_bx=componentsMapB.get(t);
            // Only time points holding components from both sets are compared. A components at a
            // time with no B component are not colocalized.
            if (ccA_bx != null && ccB_bx == null) detectionNotColocalizedArList_A_over_B_fromSetA.addAll(ccA_bx);
            if (ccA_bx == null || ccB_bx == null) continue;// component does not exist in the time t

            System.out.println("Colocalizing timepoint # "+t+" ...");
            System.out.println("set A: nb detections : "+ccA_bx.size());
            System.out.println("set B: nb detections : "+ccB_bx.size());
            int nbColoc =0;
            // Each A component pairs at most once, but one B component can be paired with several
            // A components, because B candidates are not removed after a match.
            for (ConnectedComponent ccAa_bx: ccA_bx)
            {
                boolean found=false;
                // pair with the first component of set B within the max distance
                for (ConnectedComponent ccBb_bx: ccB_bx)
                {
                    // The first B in list order within range wins, not the nearest one; for
                    // example, with a max of 4, B candidates at distances 3.5 then 1 give a pair
                    // at 3.5. A distance of exactly 4 still pairs.
                    if(ccAa_bx.getMassCenter().distance(ccBb_bx.getMassCenter())<=maxDistance)
                    {
                        nbColoc++;
                        found=true;
                        DetectionPair detectionPair = new DetectionPair(ccAa_bx,ccBb_bx);
                        detectionArList.add(detectionPair);
                        distSumForAverage+=ccAa_bx.getMassCenter().distance(ccBb_bx.getMassCenter());
                        distTotalCount++;
                        distanceList.add(ccAa_bx.getMassCenter().distance(ccBb_bx.getMassCenter()));
                        break;
                    }
                }

                if(!found)
                {
                    //Component detected at t-bx is not colocalized
                    detectionNotColocalizedArList_A_over_B_fromSetA.add(ccAa_bx);
                }
            }

            // The sum and count accumulate over all time points, so this is a running mean of
            // every pair so far; the value left after the last compared time point is the mean
            // over all pairs.
            colocalizedDistance.setValue(distSumForAverage/distTotalCount);

            // Percentage for this time point only, used just for the console log; the output
            // percentage is computed over all time points further down.
            float percent = 100.0f*nbColoc/ccA_bx.size();
            System.out.println("number of detection of set A colocalized with set B: "+nbColoc+" / "+ccA_bx.size()+" ("+percent+"%)");
        }

        ArrayList<ConnectedComponent> detectionNotColocalizedArList_A_over_B_fromSetB= new ArrayList<ConnectedComponent>();
        ArrayList<ConnectedComponent> detectionColocalizedArList_A_over_B_fromSetB= new ArrayList<ConnectedComponent>();

        // A B component counts as colocalized when any pair refers to that same object (reference
        // equality), so B components at time points without A components land in the
        // not-colocalized list. Each B component appears once even if several A components paired
        // with it.
        for (int t =0; t<=maxT ; t++)
        {

            ArrayList<ConnectedComponent> ccB_bx=componentsMapB.get(t);
            if (ccB_bx != null )
            {
                for (ConnectedComponent ccB_bb: ccB_bx)
                {
                    boolean found=false;
                    for (DetectionPair pair: detectionArList)
                    {
                        if (pair.CCb==ccB_bb)
                        {
                            found=true;
                            break;
                        }
                    }
                    if (found) {
                        detectionColocalizedArList_A_over_B_fromSetB.add(ccB_bb);
                    }
                    else {
                        detectionNotColocalizedArList_A_over_B_fromSetB.add(ccB_bb);
                    }
                }
            }
        }



        //Colocalized components from set A array
        ConnectedComponent[] ccOut=new ConnectedComponent[detectionArList.size()];
        int i=0;
        // Takes the A side of each pair in pair order, keeping this array aligned with the
        // distance list.
        for (DetectionPair pair:detectionArList) {
            ccOut[i]=pair.CCa;
            i++;
        }
        outputColocalizedConnectedComponentsA.setValue(ccOut);

        //Distance list
        Double[] distanceListOut=new Double[distanceList.size()];
        i=0;
        for (double dist:distanceList) {
            distanceListOut[i]=dist;
            i++;
        }
        outputDistanceList.setValue(distanceListOut);

        //Detections Not Colocalized from set A array
        ConnectedComponent[] ccOutNotColocalizedA=new ConnectedComponent[detectionNotColocalizedArList_A_over_B_fromSetA.size()];
        i=0;
        for (ConnectedComponent cc:detectionNotColocalizedArList_A_over_B_fromSetA) {
            ccOutNotColocalizedA[i]=cc;
            i++;
        }
        outputNotColocalizedConnectedComponentsA.setValue(ccOutNotColocalizedA);



        //Detections Not Colocalized from set B array
        ConnectedComponent[] ccOutNotColocalizedB=new ConnectedComponent[detectionNotColocalizedArList_A_over_B_fromSetB.size()];
        i=0;
        for (ConnectedComponent cc:detectionNotColocalizedArList_A_over_B_fromSetB) {
            ccOutNotColocalizedB[i]=cc;
            i++;
        }
        outputNotColocalizedConnectedComponentsB.setValue(ccOutNotColocalizedB);



        //Detections Colocalized from setB array
        ConnectedComponent[] ccOutColocalizedFromSetB=new ConnectedComponent[detectionColocalizedArList_A_over_B_fromSetB.size()];
        i=0;
        for (ConnectedComponent cc:detectionColocalizedArList_A_over_B_fromSetB) {
            ccOutColocalizedFromSetB[i]=cc;
            i++;
        }
        outputColocalizedConnectedComponentsB.setValue(ccOutColocalizedFromSetB);



        // Builds spots from the paired A components only, each with its mass centre and its voxel
        // list, filed under the component's time point.
        DetectionResult detectionResult=new DetectionResult();
        for (ConnectedComponent cc:ccOut) {
            Spot spot = new Spot(cc.getMassCenter().x,cc.getMassCenter().y,cc.getMassCenter().z,0,0,0,convertToChenouardPoint3D(cc.getPoints()));

            detectionResult.addDetection(cc.getT(),spot);
            detectionResult.setSequence(inputSequenceVar.getValue());
        }

        //add to pool
        SwimmingObject obj = new SwimmingObject(detectionResult,"detections of colocalization");
        // A new pool object is added on every run, and results from earlier runs stay in the pool.
        Icy.getMainInterface().getSwimmingPool().add(obj);

        // Percentage is the number of pairs over the total count of A components at all times,
        // including those at times without B; for example, 4 pairs among 10 A components give 40.
        // If either set is empty, it stays 0 from the reset at the start.
        if (componentsA.length!=0 && componentsB.length!=0)
        {
            double percentage=(double)detectionArList.size()/componentsA.length*100.0;
            colocalizedPercentageAtoB.setValue(percentage);
        }


        if (inputSequenceVar.getValue()!=null) {
            // Removing the previous painter first keeps lines from earlier runs off the sequence.
            inputSequenceVar.getValue().removePainter(painter);
            painter = new ColocalizerPainter();


            for (DetectionPair pair : detectionArList) {
                // Each line joins the two mass centres in x and y only and is tagged with the A
                // component's time point.
                painter.addLine(pair.CCa.getMassCenter().x, pair.CCa.getMassCenter().y, pair.CCb.getMassCenter().x, pair.CCb.getMassCenter().y, pair.CCa.getT());
            }
            inputSequenceVar.getValue().addPainter(painter);
        }

    }

    /**
     * Copies each integer voxel coordinate into a Point3D, in the same order, for the Spot
     * constructor.
     */
    private ArrayList<Point3D> convertToChenouardPoint3D(Point3i[] points) {
        ArrayList<Point3D> returnList=new ArrayList<Point3D>();
        for (Point3i p:points)
        {
            returnList.add(new Point3D(p.x,p.y,p.z));
        }


        return returnList;
    }


    @Override
    public void declareInput(VarList inputMap) {
        // Inputs read by run(): both component sets, the maximum distance and the optional
        // sequence for drawing.
        inputMap.add(inputConnectedComponentsA);
        inputMap.add(inputConnectedComponentsB);
        inputMap.add(distanceVar);
        inputMap.add(inputSequenceVar);

    }

    @Override
    public void declareOutput(VarList outputMap) {

        // The two set-A outputs are registered under explicit IDs; the other outputs are added
        // without one.
        outputMap.add("Colocalized components", outputColocalizedConnectedComponentsA);
        outputMap.add("Not Colocalized components", outputNotColocalizedConnectedComponentsA);
        outputMap.add(outputColocalizedConnectedComponentsB);
        outputMap.add(outputNotColocalizedConnectedComponentsB);
        outputMap.add(colocalizedPercentageAtoB);
        outputMap.add(colocalizedDistance);
        outputMap.add(outputDistanceList);
    }

}
