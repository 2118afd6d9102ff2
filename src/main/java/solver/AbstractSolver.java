/*
 * Base for solvers over a function of type FUNC: it holds three accuracy thresholds fixed at
 * construction, plus per-solve state stored by setup. A subclass calls setup at the start of a
 * solve, which records the bounds, start value and function and replaces the evaluations object
 * with one derived from maxEval. Each iteration then calls incrementEvaluationCount, which turns a
 * MaxCountExceededException from that object into a TooManyEvaluationsException carrying the same
 * maximum. The accuracy getters let subclasses read the thresholds during iteration.
 */
package solver;

import n5.f_2;
import n5.h_2;

import org.apache.commons.math3.exception.MaxCountExceededException;
import org.apache.commons.math3.exception.NullArgumentException;
import org.apache.commons.math3.exception.TooManyEvaluationsException;

/**
 * Base class for solvers.
 *
 */
public abstract class AbstractSolver<FUNC extends g5.a_2> {

    private double min;
    private double max;
    private double startValue;
    private FUNC function;
    private final double absoluteAccuracy;
    private final double relativeAccuracy;
    private final double functionValueAccuracy;
    private f_2 evaluations;

    /**
     * Uses a relative accuracy of 1e-14 and a function value accuracy of 1e-15.
     */
    protected AbstractSolver(double absoluteAccuracy) {
        this(1.0E-14, absoluteAccuracy, 1.0E-15);
    }

    public double getAbsoluteAccuracy() {
        return this.absoluteAccuracy;
    }

    public double getFunctionValueAccuracy() {
        return this.functionValueAccuracy;
    }

    public double getRelativeAccuracy() {
        return this.relativeAccuracy;
    }

    protected void incrementEvaluationCount() throws TooManyEvaluationsException {
        try {
            this.evaluations.c();
        } catch (MaxCountExceededException ex) {
            throw new TooManyEvaluationsException(ex.getMax());
        }
    }

    /**
     * Runs h_2.a on the function before storing anything, then overwrites all per-solve fields, so
     * each solve starts from its own maxEval.
     */
    protected void setup(int maxEval, FUNC f, double min, double max, double startValue) throws NullArgumentException {
        h_2.a(f);
        this.min = min;
        this.max = max;
        this.startValue = startValue;
        this.function = f;
        this.evaluations = this.evaluations.e(maxEval).f(0);
    }

    /**
     * Function value accuracy defaults to 1e-15.
     */
    protected AbstractSolver(double relativeAccuracy, double absoluteAccuracy) {
        this(relativeAccuracy, absoluteAccuracy, 1.0E-15);
    }

    protected AbstractSolver(double relativeAccuracy, double absoluteAccuracy, double functionValueAccuracy) {
        this.absoluteAccuracy = absoluteAccuracy;
        this.relativeAccuracy = relativeAccuracy;
        this.functionValueAccuracy = functionValueAccuracy;
        this.evaluations = f_2.b();
    }
}
