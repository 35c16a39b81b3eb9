// Small working replacement for the Vars plug-in's var: a named value that blocks read and write.
package plugins.adufour.vars.lang;

public class Var<T> {
    private final String name;
    private T value;

    public Var(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
