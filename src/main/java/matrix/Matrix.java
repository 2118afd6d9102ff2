/*
 * Wraps a commons-math3 RealMatrix; each arithmetic call turns the other operand into a RealMatrix
 * and wraps the library's new result in a new Matrix, leaving both inputs unchanged.
 */
package matrix;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.RealMatrix;

/**
 * BaseMatrix over commons-math3's RealMatrix. Mismatched dimensions throw the library's
 * DimensionMismatchException, an empty array its NoDataException.
 */
public class Matrix implements BaseMatrix {
    private final RealMatrix matrix;

    /**
     * The library copies the array here; rows of unequal length throw DimensionMismatchException.
     */
    public Matrix(double[][] data) {
        this(new Array2DRowRealMatrix(data));
    }

    Matrix(RealMatrix matrix) {
        this.matrix = matrix;
    }

    RealMatrix toRealMatrix() {
        return matrix;
    }

    private static RealMatrix of(BaseMatrix other) {
        // false skips a second copy, so the new RealMatrix wraps the array that other.getData()
        // returns.
        return new Array2DRowRealMatrix(other.getData(), false);
    }

    @Override
    public BaseMatrix add(BaseMatrix other) {
        return new Matrix(matrix.add(of(other)));
    }

    @Override
    public BaseMatrix subtract(BaseMatrix other) {
        return new Matrix(matrix.subtract(of(other)));
    }

    @Override
    public BaseMatrix multiply(BaseMatrix other) {
        // The column count here must equal the row count of other: a 2x3 times a 3x4 gives a 2x4.
        return new Matrix(matrix.multiply(of(other)));
    }

    @Override
    public BaseMatrix scale(double factor) {
        return new Matrix(matrix.scalarMultiply(factor));
    }

    @Override
    public double[][] getData() {
        return matrix.getData();
    }

    public Matrix transpose() {
        return new Matrix(matrix.transpose());
    }

    public boolean isSquare() {
        return matrix.isSquare();
    }
}
