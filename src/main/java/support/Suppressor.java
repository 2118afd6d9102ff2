/*
 * Package-private class with only a public no-argument constructor and no state.
 */
package support;

class Suppressor {
    public Suppressor() {
    }
}
