/*
 * Declares an interface with no methods for implementers to provide.
 */
package app.net.http;

public interface HttpMarker {
}
