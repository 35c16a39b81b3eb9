// Small working replacement for the Vars plug-in's var of an Icy sequence.
package plugins.adufour.vars.lang;

import icy.sequence.Sequence;

public class VarSequence extends Var<Sequence> {
    public VarSequence(String name, Sequence value) {
        super(name, value);
    }
}
