package state;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrolio.foundation.android.ApplicationDelegateBase;

/**
 * The calculator's state kept across launches: mode, angle unit, number base, the last answer
 * (Ans), the graph functions, the display and whether the history tips were shown.
 */
public class CalcState {

    private static final String FILE = "calc_state";

    private static CalcState instance;

    public static CalcState getInstance() {
        if (instance == null) {
            instance = new CalcState();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        // A separate file from the default preferences, so the settings screen never touches this
        // state. The system caches the instance per file name.
        return ApplicationDelegateBase.getInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        // A missing key gives an empty string, unlike getAns.
        return preferences().getString(key, "");
    }

    private void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * The mode as a CalcMode ordinal.
     */
    public int getMode(int defaultMode) {
        // An ordinal is stored, so reordering CalcMode's constants changes what saved values mean.
        return preferences().getInt("mode", defaultMode);
    }

    public void setMode(int mode) {
        preferences().edit().putInt("mode", mode).apply();
    }

    /**
     * The angle unit as an AngleUnit ordinal.
     */
    public int getAngleUnitOrdinal(int defaultUnit) {
        // An ordinal as well: reordering AngleUnit's constants changes saved values.
        return preferences().getInt("angleUnit", defaultUnit);
    }

    public void setAngleUnit(int angleUnit) {
        preferences().edit().putInt("angleUnit", angleUnit).apply();
    }

    /**
     * The number base of Base-N mode: 2, 8, 10 or 16.
     */
    public int getBase(int defaultBase) {
        // Stored and returned as given; nothing here limits it to the four bases.
        return preferences().getInt("base", defaultBase);
    }

    public void setBase(int base) {
        preferences().edit().putInt("base", base).apply();
    }

    /**
     * The last answer, "0" before the first one.
     */
    public String getAns() {
        // Only a missing key gives "0". A stored empty string comes back empty, which
        // normalizeAnswer in AppSettings also turns into 0.
        return preferences().getString("ans", "0");
    }

    public void setAns(String ans) {
        putString("ans", ans);
    }

    /**
     * The display's text.
     */
    public String getDisplay() {
        return getString("display");
    }

    public void setDisplay(String display) {
        putString("display", display);
    }

    /**
     * The graph functions are kept twice: as evaluable expressions and as the HTML shown while
     * editing.
     */
    public String getFxExpression() {
        // Empty when no function was ever stored; the same holds for the other expression and
        // display getters.
        return getString("fx");
    }

    public void setFxExpression(String expression) {
        putString("fx", expression);
    }

    public String getGxExpression() {
        return getString("gx");
    }

    public void setGxExpression(String expression) {
        putString("gx", expression);
    }

    public String getHxExpression() {
        return getString("hx");
    }

    public void setHxExpression(String expression) {
        putString("hx", expression);
    }

    public String getFxDisplay() {
        return getString("fxDisplay");
    }

    public void setFxDisplay(String display) {
        putString("fxDisplay", display);
    }

    public String getGxDisplay() {
        return getString("gxDisplay");
    }

    public void setGxDisplay(String display) {
        putString("gxDisplay", display);
    }

    public String getHxDisplay() {
        return getString("hxDisplay");
    }

    public void setHxDisplay(String display) {
        putString("hxDisplay", display);
    }

    public boolean shouldShowHistoryTips() {
        return preferences().getBoolean("showHistoryTips", true);
    }

    public void markHistoryTipsShown() {
        // Nothing here sets it back to true, so after this call the tips stay hidden for good.
        preferences().edit().putBoolean("showHistoryTips", false).apply();
    }
}
