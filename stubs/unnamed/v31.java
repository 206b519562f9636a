/*
 * Stand-in for the Flutter embedding's MethodChannel.Result (a host program, not served): the one
 * answer to a method call.
 */
package unnamed;

public interface v31 {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
