/*
 * Solves one of two problems from a coefficient matrix and keeps the answers as formatted strings.
 * Mode 1 treats each row as a linear equation whose last entry is the right-hand side and solves
 * the system by LU decomposition. Mode 2 finds all complex roots of the polynomial in row 0 with
 * Laguerre's method. All work runs in the constructor, and any exception is caught and reported
 * through isFailed rather than propagating.
 */
package calc;

import java.text.DecimalFormat;

import settings.AppSettings;
import calc.equation.EquationFormatter;
import org.apache.commons.math3.analysis.solvers.LaguerreSolver;
import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.complex.ComplexFormat;
import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.LUDecomposition;

public class PolynomialRoots
{
    /**
     * Set by the constructor: true when solving threw.
     */
    boolean failed = false;
    private double[][] coefficients;
    private String[] roots;

    public PolynomialRoots(double[][] coefficients, int solveMode)
    {
        try
        {
            this.coefficients = coefficients;

            // A mode other than 1 or 2 solves nothing, leaving roots null and failed false.
            if (solveMode == 1)
            {
                solveEigen();
            }
            else if (solveMode == 2)
            {
                solveApache();
            }

            failed = false;
        }
        catch (Exception e)
        {
            failed = true;
        }
    }

    private void solveEigen()
    {
        double[] aN;
        // the last column of the first row decides how many columns every row contributes
        int columns = this.coefficients[0].length - 1;
        double[][] coefficients = new double[this.coefficients.length][columns];

        aN = new double[this.coefficients.length];

        for (int i = 0; i < this.coefficients.length; i++)
        {
            System.arraycopy(this.coefficients[i], 0, coefficients[i], 0, columns);
        }

        // Example: rows {2, 1, 5} and {1, -1, 1} give the matrix [[2, 1], [1, -1]] and right side
        // [5, 1], solved as 2 and 1.
        for (int i = 0; i < this.coefficients.length; i++)
        {
            aN[i] = this.coefficients[i][columns];
        }

        Array2DRowRealMatrix s = new Array2DRowRealMatrix(coefficients, false);
        // LU throws for a singular or non-square matrix, which the constructor turns into failure.
        double[] solved = new LUDecomposition(s).getSolver().solve(new ArrayRealVector(aN, false)).toArray();
        roots = new String[solved.length];

        for (int i = 0; i < solved.length; i++)
        {
            roots[i] = AppSettings.getInstance().formatNumber(String.valueOf(solved[i]));
        }
    }
    private void solveApache()
    {
        LaguerreSolver laguerre = new LaguerreSolver();

        // A zero in the last entry of row 0 is rejected before the solver runs, and the
        // constructor records it as a failure.
        if (coefficients[0][coefficients[0].length-1] == 0)
        {
            throw new IllegalArgumentException("Apache library will loop if free member of polynomial is zero");
        }

        // 0 is the initial guess for the iteration.
        Complex[] result = laguerre.solveAllComplex(coefficients[0], 0);

        DecimalFormat scientificFormat = EquationFormatter.scientificFormat();

        roots = new String[result.length];

        for (int i = 0; i < result.length; i++)
        {
            // Each root becomes one complex-number string, with both parts in the shared
            // scientific format.
            roots[i] = new ComplexFormat(scientificFormat).format(result[i]);
        }
    }

    public String[] getRoots()
    {
        return roots;
    }

    public boolean isFailed()
    {
        return failed;
    }

}
