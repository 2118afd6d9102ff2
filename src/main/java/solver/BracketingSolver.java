/*
 * Fixes the function type to Polynomial and adds initialize, which forwards to setup and keeps its
 * own reference to the polynomial; the constructors only pass accuracies up to AbstractSolver.
 */
package solver;

import polynomial.Polynomial;

public abstract class BracketingSolver extends AbstractSolver<Polynomial> {

    private Polynomial function2;

    protected void initialize(int maxEval, Polynomial f, double min, double max, double startValue) {
        super.setup(maxEval, f, min, max, startValue);
        function2 = f;
    }

    protected BracketingSolver(double absoluteAccuracy) {
        super(absoluteAccuracy);
    }

    protected BracketingSolver(double relativeAccuracy, double absoluteAccuracy) {
        super(relativeAccuracy, absoluteAccuracy);
    }

    protected BracketingSolver(double relativeAccuracy, double absoluteAccuracy, double functionValueAccuracy) {
        super(relativeAccuracy, absoluteAccuracy, functionValueAccuracy);
    }
}
