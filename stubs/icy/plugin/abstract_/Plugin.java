// Stand-in for the Icy host's base class of every plug-in.
package icy.plugin.abstract_;

public abstract class Plugin {
}
