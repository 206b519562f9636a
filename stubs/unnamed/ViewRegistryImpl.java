/*
 * Stand-in for the Flutter embedding's PlatformViewRegistry (a host program, not served): the view factories by view type.
 */
package unnamed;

public final class ViewRegistryImpl {
    public final java.util.Map<String, PlatformViewFactory> factories = new java.util.HashMap<>();
}
