/*
 * Stand-in for the Flutter embedding's MethodCall (a host program, not served): the method name in
 * a, its arguments in b, and a(key) for one argument of a map.
 */
package unnamed;

import java.util.Map;

public final class q31 {
    public final String a;
    public final Object b;

    public q31(String method, Object arguments) {
        this.a = method;
        this.b = arguments;
    }

    public <T> T a(String key) {
        if (b == null) return null;
        if (b instanceof Map) return (T) ((Map<?, ?>) b).get(key);
        throw new ClassCastException();
    }
}
