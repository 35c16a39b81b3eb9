// Stand-in for the Blocks plug-in's block, which the Protocols editor runs: it declares its input
// and output vars, then runs.
package plugins.adufour.blocks.lang;

import plugins.adufour.blocks.util.VarList;

public interface Block extends Runnable {
    void declareInput(VarList inputMap);

    void declareOutput(VarList outputMap);
}
