/*
 * Reassignable static layout resource IDs: seventeen numbered literal values, then fourteen named
 * fields bound to the generated R.layout constants. None are final, so any caller can replace an
 * ID that later inflation code reads.
 */
package app.resources2;

import com.norneTia.R;

public final class LayoutIds {
    /**
     * The literal IDs are fixed at compile time and have no named counterpart in this class, so a
     * regenerated resource table does not update them.
     */
    public static int layoutId0 = 2131558428;
    public static int layoutId1 = 2131558436;
    public static int layoutId2 = 2131558442;
    public static int layoutId3 = 2131558465;
    public static int layoutId4 = 2131558472;
    public static int layoutId5 = 2131558473;
    public static int layoutId6 = 2131558474;
    public static int layoutId7 = 2131558475;
    public static int layoutId8 = 2131558476;
    public static int layoutId9 = 2131558499;
    public static int layoutId10 = 2131558500;
    public static int layoutId11 = 2131558505;
    public static int layoutId12 = 2131558506;
    public static int layoutId13 = 2131558521;
    public static int layoutId14 = 2131558522;
    public static int layoutId15 = 2131558576;
    public static int layoutId16 = 2131558629;

    /**
     * The layouts by name.
     */
    public static int activityAbout = R.layout.activity_about;
    public static int activityGraph = R.layout.activity_graph;
    public static int activityHelp = R.layout.activity_help;
    public static int activityHistory = R.layout.activity_history;
    public static int activitySettings = R.layout.activity_settings;
    public static int historyItem = R.layout.history_item;
    public static int listDialog = R.layout.list_dialog;
    public static int listItem = R.layout.list_item;
    public static int tipDialog = R.layout.tip_dialog;
    public static int activityCalculator = R.layout.activity_calculator;
    public static int activityGraphInput = R.layout.activity_graph_input;
    /**
     * Here the field names reverse the resource names: basicKeypad points to keypad_basic and
     * scientificKeypad to keypad_scientific. Search by the resource name when tracing where a
     * layout is used.
     */
    public static int basicKeypad = R.layout.keypad_basic;
    public static int scientificKeypad = R.layout.keypad_scientific;
    public static int fragmentInput = R.layout.fragment_input;
}
