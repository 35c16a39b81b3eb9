// Small working replacement for the Vars plug-in's var of an array of the given type.
package plugins.adufour.vars.lang;

public class VarGenericArray<T> extends Var<T> {
    public VarGenericArray(String name, Class<T> type, T value) {
        super(name, value);
    }
}
