package matrix;

import org.apache.commons.math3.linear.DecompositionSolver;
import org.apache.commons.math3.linear.LUDecomposition;

/**
 * Row reduction of a square matrix by LU decomposition (commons-math3); a non-square matrix
 * throws NonSquareMatrixException.
 */
public class MatrixReducer {
    private final LUDecomposition decomposition;

    public MatrixReducer(Matrix matrix) {
        // Decomposed once here; reduce and determinant both reuse it.
        decomposition = new LUDecomposition(matrix.toRealMatrix());
    }

    /**
     * Reduces [M | I] to [I | M^-1]: consistent only when M is invertible, and the matrix is then
     * the inverse.
     */
    public ReduceResult reduce() {
        DecompositionSolver solver = decomposition.getSolver();
        // A singular matrix has no inverse, so the result is inconsistent and holds a null matrix.
        if (!solver.isNonSingular()) {
            return new ReduceResult(false, null);
        }
        return new ReduceResult(true, new Matrix(solver.getInverse()));
    }

    public double determinant() {
        // Gives 0 for a singular matrix.
        return decomposition.getDeterminant();
    }
}
