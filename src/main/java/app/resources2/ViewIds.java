package app.resources2;

import com.norneTia.R;

/**
 * View id fields are non-final, so any code may reassign them; the letter suffixes do not follow
 * numeric order.
 */
public final class ViewIds {
    public static int viewIdA = 2131361821;
    public static int viewIdA0 = 2131362263;
    public static int viewIdB = 2131361822;
    public static int viewIdB0 = 2131362267;
    public static int viewIdC = 2131361823;
    public static int viewIdC0 = 2131362306;
    public static int viewIdD = 2131361824;
    public static int viewIdD0 = 2131362307;
    public static int viewIdE = 2131361825;
    public static int viewIdE0 = 2131362308;
    public static int viewIdF = 2131361826;
    public static int viewIdF0 = 2131362309;
    public static int viewIdG = 2131361827;
    public static int viewIdG0 = 2131362310;
    public static int viewIdH = 2131361828;
    public static int viewIdH0 = 2131362311;
    public static int viewIdI = 2131361829;
    public static int viewIdI0 = 2131362312;
    public static int viewIdJ = 2131361830;
    public static int viewIdJ0 = 2131362313;
    public static int viewIdK = 2131361831;
    public static int viewIdK0 = 2131362314;
    public static int viewIdL = 2131361832;
    public static int viewIdL0 = 2131362315;
    public static int viewIdM = 2131361833;
    public static int viewIdM0 = 2131362364;
    public static int viewIdN = 2131361836;
    public static int viewIdN0 = 2131362365;
    public static int viewIdO = 2131361837;
    public static int viewIdO0 = 2131362389;
    public static int viewIdP = 2131361839;
    public static int viewIdP0 = 2131362419;
    public static int viewIdQ = 2131361846;
    public static int viewIdQ0 = 2131362420;
    public static int viewIdR = 2131361847;
    public static int viewIdR0 = 2131362421;
    public static int viewIdS = 2131361849;
    public static int viewIdS0 = 2131362422;
    public static int viewIdT = 2131361967;
    public static int viewIdT0 = 2131362423;
    public static int viewIdU = 2131361980;
    public static int viewIdU0 = 2131362424;
    public static int viewIdV = 2131361983;
    public static int viewIdV0 = 2131362425;
    public static int viewIdW = 2131362000;
    public static int viewIdW0 = 2131362426;
    public static int viewIdX = 2131362001;
    public static int viewIdX0 = 2131362427;
    public static int viewIdY = 2131362002;
    public static int viewIdY0 = 2131362428;
    public static int viewIdZ = 2131362003;
    public static int viewIdZ0 = 2131362429;
    /**
     * Lowercase-named ids hold the smallest values in this class, below viewIdA.
     */
    public static int viewIdLowerA = 2131361795;
    public static int viewIdLowerA0 = 2131362004;
    public static int viewIdLowerA1 = 2131362430;
    public static int viewIdLowerB = 2131361796;
    public static int viewIdLowerB0 = 2131362005;
    public static int viewIdLowerB1 = 2131362431;
    public static int viewIdLowerC = 2131361797;
    public static int viewIdLowerC0 = 2131362006;
    public static int viewIdLowerC1 = 2131362432;
    public static int viewIdLowerD = 2131361798;
    public static int viewIdLowerD0 = 2131362008;
    public static int viewIdLowerD1 = 2131362433;
    public static int viewIdLowerE = 2131361799;
    public static int viewIdLowerE0 = 2131362009;
    public static int viewIdLowerE1 = 2131362450;
    public static int viewIdLowerF = 2131361800;
    public static int viewIdLowerF0 = 2131362010;
    public static int viewIdLowerF1 = 2131362483;
    public static int viewIdLowerG = 2131361801;
    public static int viewIdLowerG0 = 2131362011;
    public static int viewIdLowerG1 = 2131362516;
    public static int viewIdLowerH = 2131361802;
    public static int viewIdLowerH0 = 2131362012;
    public static int viewIdLowerH1 = 2131362574;
    public static int viewIdLowerI = 2131361803;
    public static int viewIdLowerI0 = 2131362050;
    public static int viewIdLowerI1 = 2131362591;
    public static int viewIdLowerJ = 2131361804;
    public static int viewIdLowerJ0 = 2131362053;
    public static int viewIdLowerJ1 = 2131362600;
    public static int viewIdLowerK = 2131361805;
    public static int viewIdLowerK0 = 2131362058;
    public static int viewIdLowerK1 = 2131362601;
    public static int viewIdLowerL = 2131361806;
    public static int viewIdLowerL0 = 2131362082;
    public static int viewIdLowerL1 = 2131362602;
    public static int viewIdLowerM = 2131361807;
    public static int viewIdLowerM0 = 2131362091;
    public static int viewIdLowerM1 = 2131362603;
    public static int viewIdLowerN = 2131361808;
    public static int viewIdLowerN0 = 2131362101;
    public static int viewIdLowerN1 = 2131362604;
    public static int viewIdLowerO = 2131361809;
    public static int viewIdLowerO0 = 2131362116;
    public static int viewIdLowerO1 = 2131362605;
    public static int viewIdLowerP = 2131361810;
    public static int viewIdLowerP0 = 2131362162;
    public static int viewIdLowerP1 = 2131362611;
    public static int viewIdLowerQ = 2131361811;
    public static int viewIdLowerQ0 = 2131362166;
    public static int viewIdLowerQ1 = 2131362629;
    public static int viewIdLowerR = 2131361812;
    public static int viewIdLowerR0 = 2131362168;
    public static int viewIdLowerR1 = 2131362630;
    public static int viewIdLowerS = 2131361813;
    public static int viewIdLowerS0 = 2131362173;
    public static int viewIdLowerS1 = 2131362647;
    public static int viewIdLowerT = 2131361814;
    public static int viewIdLowerT0 = 2131362182;
    public static int viewIdLowerT1 = 2131362657;
    public static int viewIdLowerU = 2131361815;
    public static int viewIdLowerU0 = 2131362241;
    public static int viewIdLowerU1 = 2131362661;
    /**
     * From viewIdLowerV on, no "1" field exists.
     */
    public static int viewIdLowerV = 2131361816;
    public static int viewIdLowerV0 = 2131362242;
    public static int viewIdLowerW = 2131361817;
    public static int viewIdLowerW0 = 2131362243;
    public static int viewIdLowerX = 2131361818;
    public static int viewIdLowerX0 = 2131362244;
    public static int viewIdLowerY = 2131361819;
    public static int viewIdLowerY0 = 2131362245;
    public static int viewIdLowerZ = 2131361820;
    public static int viewIdLowerZ0 = 2131362261;

    /**
     * The view ids by name.
     */
    public static int backButton = R.id.back_button;
    public static int clearHistoryButton = R.id.clear_history_button;
    public static int dialogTitle = R.id.dialog_title;
    public static int emptyHistoryView = R.id.empty_history_view;
    public static int extraButton = R.id.extra_button;
    public static int graphView = R.id.graph_view;
    public static int helpWebView = R.id.help_web_view;
    public static int historyExpression = R.id.history_expression;
    public static int historyList = R.id.history_list;
    public static int historyResult = R.id.history_result;
    public static int historyTitle = R.id.history_title;
    public static int itemList = R.id.item_list;
    public static int itemText = R.id.item_text;
    public static int itemTitle = R.id.item_title;
    public static int resetButton = R.id.reset_button;
    public static int scrollToTop = R.id.scroll_to_top;
    public static int tipMessage = R.id.tip_message;
    public static int title = R.id.title;
    public static int traceButton = R.id.trace_button;
    public static int versionText = R.id.version_text;
    public static int zoomInButton = R.id.zoom_in_button;
    public static int zoomOutButton = R.id.zoom_out_button;
}
