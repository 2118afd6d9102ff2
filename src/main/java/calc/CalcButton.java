package calc;

/**
 * What a calculation needs: the mode and sub-mode, the expression, the angle units of the input
 * and of the result, and in Base-N the input and output bases.
 */
public class CalcButton {
	/**
	 * These fields are package-private so that code in calc can read them directly; no accessors
	 * are provided.
	 */
	CalcMode mode;
	CalcMode subMode;
	String expression;
	int baseIn;
	int baseOut;
	AngleUnit angleUnit;
	AngleUnit resultUnit;
	
	/**
	 * Constructs a new CalcButton with the specified attributes.
	 * Uses base 10 for both bases.
	 * 
	 * @param mode - the calculator mode
	 * @param subMode - the sub-mode, e.g. <code>FRACTION</code> or a complex form
	 * @param expression - the expression to evaluate
	 * @param angleUnit - the angle unit the expression is read in
	 * @param resultUnit - the angle unit the result is given in
	 */
	public CalcButton(CalcMode mode, CalcMode subMode, 
			String expression, AngleUnit angleUnit, AngleUnit resultUnit){
		// Both modes and both units are kept by reference, and a null argument is
		// stored as null.
		this.mode = mode;
		this.subMode = subMode;
		this.expression = expression;
		// The short constructor fixes both bases at 10; use the seven-argument form for
		// any other base.
		this.baseIn = 10;
		this.baseOut = 10;
		this.angleUnit = angleUnit;
		this.resultUnit = resultUnit;
	}
	
	/**
	 * Constructs a new CalcButton with the specified attributes.
	 * 
	 * @param mode - the calculator mode
	 * @param subMode - the sub-mode, e.g. <code>FRACTION</code> or a complex form
	 * @param expression - the expression to evaluate
	 * @param angleUnit - the angle unit the expression is read in
	 * @param resultUnit - the angle unit the result is given in
	 * @param baseIn - the base the expression's numbers are written in
	 * @param baseOut - the base of the result
	 */
	public CalcButton(CalcMode mode, CalcMode subMode, 
			String expression, AngleUnit angleUnit, AngleUnit resultUnit,
			int baseIn, int baseOut){
		// The fields are stored exactly as given; the bases are not checked.
		this.mode = mode;
		this.subMode = subMode;
		this.expression = expression;
		this.baseIn = baseIn;
		this.baseOut = baseOut;
		this.angleUnit = angleUnit;
		this.resultUnit = resultUnit;
	}
}
