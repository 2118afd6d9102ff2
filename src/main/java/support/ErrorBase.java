package support;

/**
 * The base of Failure; no file says more of it.
 */
class ErrorBase {
}
