package matrix;

/**
 * Outcome of MatrixReducer.reduce: whether the reduction succeeded, and the matrix it gave.
 */
public class ReduceResult {
    private final boolean consistent;
    /**
     * Null exactly when consistent is false, as MatrixReducer builds results.
     */
    private final Matrix matrix;

    /**
     * Package-private, so only code in the matrix package, such as MatrixReducer, creates results.
     */
    ReduceResult(boolean consistent, Matrix matrix) {
        this.consistent = consistent;
        this.matrix = matrix;
    }

    public boolean isConsistent() {
        return consistent;
    }

    /**
     * Null when the reduction is not consistent.
     */
    public Matrix getMatrix() {
        return matrix;
    }
}
