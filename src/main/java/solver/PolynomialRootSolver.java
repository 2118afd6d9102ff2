/*
 * Finds every root of a polynomial with real coefficients by Laguerre iteration followed by
 * deflation. findRoots first builds a Polynomial, which rejects empty input, and passes it to
 * initialize together with maxEval, then hands c_2.a(coefficients) to the inner RootFinder.
 * findAllRoots calls findRoot on a shrinking coefficient array and removes each root found, so a
 * polynomial of degree n yields n roots. findRoot reads the accuracy settings from the enclosing
 * solver and counts each iteration against the evaluation limit.
 */
package solver;

import j5.a_2;
import j5.c_2;
import k5.d_2;
import polynomial.Polynomial;

import org.apache.commons.math3.exception.NoDataException;
import org.apache.commons.math3.exception.NullArgumentException;
import org.apache.commons.math3.exception.TooManyEvaluationsException;

/**
 * <p>
 * Finds all complex roots of real coefficient polynomials with Laguerre's method.
 * </p>
 *
 */
public class PolynomialRootSolver extends BracketingSolver {


    private final RootFinder rootFinder = new RootFinder();

    public PolynomialRootSolver() {
        this(1.0E-6);
    }

    public PolynomialRootSolver(double absoluteAccuracy) {
        super(absoluteAccuracy);
    }

    public PolynomialRootSolver(double relativeAccuracy, double absoluteAccuracy) {
        super(relativeAccuracy, absoluteAccuracy);
    }

    public PolynomialRootSolver(double relativeAccuracy, double absoluteAccuracy, double functionValueAccuracy) {
        super(relativeAccuracy, absoluteAccuracy, functionValueAccuracy);
    }

    /**
     * Uses Integer.MAX_VALUE as the evaluation limit.
     */
    public a_2[] findRoots(double[] coefficients, double startValue) throws NullArgumentException, NoDataException, TooManyEvaluationsException {
        return this.findRoots(coefficients, startValue, Integer.MAX_VALUE);
    }

    public a_2[] findRoots(double[] coefficients, double startValue, int maxEval) throws NullArgumentException, NoDataException, TooManyEvaluationsException {
        this.initialize(maxEval, new Polynomial(coefficients), Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, startValue);
        return this.rootFinder.findAllRoots(c_2.a(coefficients), new a_2(startValue, 0.0));
    }

    /**
     * Inner class so findRoot can read the accuracies and call incrementEvaluationCount on the
     * enclosing solver.
     */
    private class RootFinder {

        public a_2 findRoot(a_2[] coefficients, a_2 startValue) throws NullArgumentException, NoDataException, TooManyEvaluationsException {
            if (coefficients == null)
                throw new NullArgumentException();
            // n is the degree; a single coefficient means degree 0, which is rejected.
            int n = coefficients.length - 1;
            if (n == 0)
                throw new NoDataException(d_2.POLYNOMIAL);
            double absoluteAccuracy = PolynomialRootSolver. this.getAbsoluteAccuracy();
            double relativeAccuracy = PolynomialRootSolver. this.getRelativeAccuracy();
            double functionValueAccuracy = PolynomialRootSolver. this.getFunctionValueAccuracy();
            a_2 nC = new a_2(n, 0.0);
            a_2 n1C = new a_2(n - 1, 0.0);
            a_2[] f = new a_2[3];
            a_2 z = startValue;
            a_2 oldz = new a_2(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
            do {
                // Horner scheme: f[2] ends as the value, f[1] as the first
                // derivative and f[0] as half the second derivative at z.
                f[2] = coefficients[n];
                f[1] = a_2.i;
                f[0] = a_2.i;
                // Goes from coefficient n - 1 down to 0, updating all three entries in one pass of
                // n steps.
                for (int i = n - 1; i >= 0; i--) {
                    f[0] = f[1].c(z.r(f[0]));
                    f[1] = f[2].c(z.r(f[1]));
                    f[2] = coefficients[i].c(z.r(f[2]));
                }
                a_2 f0 = f[0].r(new a_2(2.0, 0.0));
                double absoluteTest = n5.d_2.s(z.a() * relativeAccuracy, absoluteAccuracy);
                // Either test ends the search: the step between z and oldz against absoluteTest,
                // which combines the relative and absolute accuracies, or f[2] against
                // functionValueAccuracy.
                if (z.y(oldz).a() <= absoluteTest || f[2].a() <= functionValueAccuracy) {
                    return z;
                }
                a_2 g = f[1].k(f[2]);
                a_2 gSquared = g.r(g);
                // Compute the root of the quadratic in the denominator of
                // the Laguerre step.

                a_2 minusH = gSquared.y(f0.k(f[2]));
                a_2 hSquared = n1C.r(nC.r(minusH).y(gSquared));
                a_2 h = hSquared.w();
                // Two candidates combine g and h in both ways; the one whose a() is larger is
                // kept.
                a_2[] fPrime = new a_2[]{g.c(h), g.y(h)};

                a_2 newz = null;
                // oldz is saved before z moves, so the next step test measures this update.
                oldz = z;
                if (fPrime[0].a() > fPrime[1].a()) {
                    newz = fPrime[0];
                }
                else {
                    newz = fPrime[1];
                }
                // When the chosen candidate equals a_2(0.0, 0.0), z is shifted by absoluteAccuracy
                // in both parts instead, and oldz is reset so this shift alone cannot pass the
                // step test.
                if (newz.equals(new a_2(0.0, 0.0))) {
                    z = z.c(new a_2(absoluteAccuracy, absoluteAccuracy));
                    oldz = new a_2(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
                } else {
                    z = z.y(nC.k(newz));
                }
                // May throw TooManyEvaluationsException, which ends the search with no root
                // returned.
                incrementEvaluationCount();
            } while (true);
        }

        public a_2[] findAllRoots(a_2[] coefficients, a_2 startValue) throws NullArgumentException, NoDataException, TooManyEvaluationsException {
            if (coefficients == null)
                throw new NullArgumentException();
            int n = coefficients.length - 1;
            if (n == 0)
                throw new NoDataException(d_2.POLYNOMIAL);

            // Works on a copy, so deflation leaves the caller's array unchanged.
            a_2[] c = new a_2[coefficients.length];
            for (int i = 0; i <= n; i++) {
                c[i] = coefficients[i];
            }
            a_2 root;
            // One entry per degree; roots[i] comes from the polynomial left after i deflations.
            a_2[] roots = new a_2[n];
            // Pass i searches c[0..n-i], degree n - i, always from the same startValue.
            for (int i = 0; i < n; i++) {
                int subarrayLength = n - i + 1;
                a_2[] coeff = new a_2[subarrayLength];

                System.arraycopy(c, 0, coeff, 0, coeff.length);

                root = findRoot(coeff, startValue);

                roots[i] = root;
                a_2 newc = c[n - i];
                a_2 oldc = null;

                // Moves coefficients down one place, combining each old coefficient with the
                // running value and the root, so c[0..n-i-1] holds the polynomial searched on the
                // next pass.
                for (int j = n - (i + 1); j >= 0; j--) {
                    oldc = c[j];
                    c[j] = newc;
                    newc = oldc.c(newc.r(root));
                }
            }
            return roots;
        }
    }

}
