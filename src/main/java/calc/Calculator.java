/*
 * Parse an expression once, then read its value as a double or as T.
 */
package calc;

public interface Calculator<T> {
	void parse(String equation);
	Double getDoubleValue();
	T getResult();
}
