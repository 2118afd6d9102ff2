/*
 * Package-private subclass of ErrorBase adding only a public no-argument constructor.
 */
package support;

class Failure extends ErrorBase {
    public Failure() {
    }
}
