package calc;

/**
 * Context object for calculator buttons.
 * Assigns the properties/attributes required for drawing the required button.
 */
public class CalcButton {
	/**
	 * These fields are package-private so that code in calc can read them directly; no accessors
	 * are provided.
	 */
	CalcMode normalPaint;
	CalcMode pressedPaint;
	String label;
	int width;
	int height;
	AngleUnit onClick;
	AngleUnit onLongClick;
	
	/**
	 * Constructs a new CalcButton with the specified attributes.
	 * Uses standard default width and height for the button.
	 * 
	 * @param normalPaint - paint attributes used when button is in a <code>NORMAL</code> state
	 * @param pressedPaint - paint attributes used when button is in a <code>PRESSED</code> state
	 * @param label - the button label
	 * @param onClick - The returned AngleUnit when this button is pushed once.
	 * @param onLongClick - The returned AngleUnit when this button is pushed and held for a long time.
	 */
	public CalcButton(CalcMode normalPaint, CalcMode pressedPaint, 
			String label, AngleUnit onClick, AngleUnit onLongClick){
		// Both paint modes and both click results are kept by reference, and a null argument is
		// stored as null.
		this.normalPaint = normalPaint;
		this.pressedPaint = pressedPaint;
		this.label = label;
		// The short constructor fixes both dimensions at 10 units; use the seven-argument form for
		// any other size.
		this.width = 10;
		this.height = 10;
		this.onClick = onClick;
		this.onLongClick = onLongClick;
	}
	
	/**
	 * Constructs a new CalcButton with the specified attributes.
	 * 
	 * @param normalPaint - paint attributes used when button is in a <code>NORMAL</code> state
	 * @param pressedPaint - paint attributes used when button is in a <code>PRESSED</code> state
	 * @param label - the button label
	 * @param onClick - The returned AngleUnit when this button is pushed once.
	 * @param onLongClick - The returned AngleUnit when this button is pushed and held for a long time.
	 * @param width - button width
	 * @param height - button height
	 */
	public CalcButton(CalcMode normalPaint, CalcMode pressedPaint, 
			String label, AngleUnit onClick, AngleUnit onLongClick,
			int width, int height){
		// The fields are stored exactly as given; width and height are not checked, so zero or
		// negative sizes are kept unchanged.
		this.normalPaint = normalPaint;
		this.pressedPaint = pressedPaint;
		this.label = label;
		this.width = width;
		this.height = height;
		this.onClick = onClick;
		this.onLongClick = onLongClick;
	}
}
