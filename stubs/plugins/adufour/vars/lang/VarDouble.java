// Small working replacement for the Vars plug-in's var of a double.
package plugins.adufour.vars.lang;

public class VarDouble extends Var<Double> {
    public VarDouble(String name, double value) {
        super(name, value);
    }
}
