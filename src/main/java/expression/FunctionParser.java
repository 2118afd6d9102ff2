package expression;

/**
 * The variable that a parsed function reads: registered with the engine under its name, then set
 * to each x before the function is evaluated.
 */
public class FunctionParser implements Function {

    /**
     * The name the engine looks the variable up by; fixed at creation.
     */
    private final String name;
    /**
     * Defaults to 0.0, so evaluating before any setValue reads x as zero.
     */
    private double value;

    private FunctionParser(String name) {
        this.name = name;
    }

    public static FunctionParser create(String name) {
        return new FunctionParser(name);
    }

    public String getName() {
        return name;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public double evaluate() {
        return value;
    }
}
