// Small working replacement for the Blocks plug-in's list of a block's vars, each under an id
// (by default the var's name), in declared order.
package plugins.adufour.blocks.util;

import java.util.LinkedHashMap;
import java.util.Set;

import plugins.adufour.vars.lang.Var;

public class VarList {
    private final LinkedHashMap<String, Var<?>> vars = new LinkedHashMap<String, Var<?>>();

    public void add(Var<?> var) {
        add(var.getName(), var);
    }

    public void add(String id, Var<?> var) {
        vars.put(id, var);
    }

    @SuppressWarnings("unchecked")
    public <T> Var<T> get(String id) {
        return (Var<T>) vars.get(id);
    }

    public Set<String> getIds() {
        return vars.keySet();
    }
}
