package settings;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import calc.CalcMode;
import calc.equation.FormattedValue;

/**
 * The number conventions of the app, set from the device locale. Expressions are typed and shown
 * with the locale's decimal separator ("local" form); the engine reads numbers with '.'.
 */
public class AppSettings {
    private static final AppSettings instance = new AppSettings();

    private Locale locale = Locale.getDefault();

    public static AppSettings getInstance() {
        return instance;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public char getDecimalSeparator() {
        // Looked up on each call, so setLocale takes effect at once. For example, ',' in a German
        // locale and '.' in an English one.
        return DecimalFormatSymbols.getInstance(locale).getDecimalSeparator();
    }

    /**
     * A number written with '.' in local form, e.g. "0.5" becomes "0,5" in a German locale.
     */
    public String toLocalNumber(String number) {
        // Every '.' is replaced, so the text must be a plain number. With '.' as the separator it
        // comes back unchanged.
        return number.replace('.', getDecimalSeparator());
    }

    /**
     * An expression in local form rewritten with '.' for the engine; null stays null.
     */
    public String prepareExpression(String expression) {
        // Every separator character is replaced. For example, "1,5+2" becomes "1.5+2" in a German
        // locale.
        return expression == null ? null : expression.replace(getDecimalSeparator(), '.');
    }

    /**
     * The stored last answer in local form; no answer yet counts as 0.
     */
    public String normalizeAnswer(String answer) {
        return (answer == null || answer.length() == 0) ? "0" : toLocalNumber(answer);
    }

    /**
     * A number written with '.' or in local form, as the display shows it.
     */
    public String formatNumber(String number) {
        FormattedValue value = new FormattedValue(CalcMode.NORMAL, CalcMode.NULL);
        value.setValue(number);
        return value.format();
    }

    /**
     * An evaluated value as the unit converter takes it: rounded to 15 significant digits, which
     * drops the noise of binary doubles (0.1 + 0.2 gives 0.3).
     */
    public double convert(double value) {
        // new BigDecimal takes the double's exact binary value, and MathContext rounds HALF_UP.
        // NaN or an infinity throws NumberFormatException.
        return new BigDecimal(value).round(new MathContext(15)).doubleValue();
    }
}
