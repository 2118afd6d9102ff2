package matrix;

/**
 * A matrix of doubles as the matrix-mode evaluator combines them; every operation returns a new
 * matrix.
 */
public interface BaseMatrix {
    BaseMatrix add(BaseMatrix other);

    BaseMatrix subtract(BaseMatrix other);

    /**
     * multiply needs this matrix's column count to equal the other's row count.
     */
    BaseMatrix multiply(BaseMatrix other);

    BaseMatrix scale(double factor);

    double[][] getData();
}
