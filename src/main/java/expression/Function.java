package expression;

/**
 * A parsed function of one variable; evaluate() gives its value at the variable's current value.
 */
public interface Function {

    /**
     * Takes no argument; the value comes from the variable set beforehand.
     */
    double evaluate();
}
