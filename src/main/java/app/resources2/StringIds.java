package app.resources2;

import com.norneTia.R;

/**
 * String id fields are non-final; values ascend within each suffix group but not across letters.
 */
public final class StringIds {
    public static int stringIdA = 2131886200;
    public static int stringIdA0 = 2131886514;
    public static int stringIdA1 = 2131886688;
    public static int stringIdB = 2131886247;
    public static int stringIdB0 = 2131886515;
    public static int stringIdB1 = 2131886689;
    public static int stringIdC = 2131886250;
    public static int stringIdC0 = 2131886516;
    public static int stringIdC1 = 2131886690;
    public static int stringIdD = 2131886251;
    public static int stringIdD0 = 2131886517;
    public static int stringIdD1 = 2131886691;
    public static int stringIdE = 2131886252;
    public static int stringIdE0 = 2131886518;
    public static int stringIdE1 = 2131886692;
    public static int stringIdF = 2131886255;
    public static int stringIdF0 = 2131886539;
    public static int stringIdF1 = 2131886698;
    public static int stringIdG = 2131886256;
    public static int stringIdG0 = 2131886540;
    public static int stringIdG1 = 2131886699;
    public static int stringIdH = 2131886257;
    public static int stringIdH0 = 2131886541;
    public static int stringIdH1 = 2131886700;
    public static int stringIdI = 2131886258;
    public static int stringIdI0 = 2131886542;
    public static int stringIdI1 = 2131886701;
    public static int stringIdJ = 2131886308;
    public static int stringIdJ0 = 2131886543;
    public static int stringIdJ1 = 2131886702;
    public static int stringIdK = 2131886309;
    public static int stringIdK0 = 2131886544;
    public static int stringIdK1 = 2131886704;
    public static int stringIdL = 2131886311;
    public static int stringIdL0 = 2131886545;
    /**
     * From stringIdL on, uppercase groups have no "1" field.
     */
    public static int stringIdM = 2131886312;
    public static int stringIdM0 = 2131886546;
    public static int stringIdN = 2131886314;
    public static int stringIdN0 = 2131886547;
    public static int stringIdO = 2131886315;
    public static int stringIdO0 = 2131886548;
    public static int stringIdP = 2131886316;
    public static int stringIdP0 = 2131886550;
    public static int stringIdQ = 2131886317;
    public static int stringIdQ0 = 2131886593;
    public static int stringIdR = 2131886321;
    public static int stringIdR0 = 2131886594;
    public static int stringIdS = 2131886322;
    public static int stringIdS0 = 2131886595;
    public static int stringIdT = 2131886329;
    public static int stringIdT0 = 2131886598;
    public static int stringIdU = 2131886330;
    public static int stringIdU0 = 2131886599;
    public static int stringIdV = 2131886331;
    public static int stringIdV0 = 2131886600;
    public static int stringIdW = 2131886333;
    public static int stringIdW0 = 2131886601;
    public static int stringIdX = 2131886345;
    public static int stringIdX0 = 2131886614;
    public static int stringIdY = 2131886346;
    public static int stringIdY0 = 2131886615;
    public static int stringIdZ = 2131886347;
    public static int stringIdZ0 = 2131886628;
    /**
     * Lowercase-named ids hold the smallest values here, starting at 2131886080.
     */
    public static int stringIdLowerA = 2131886080;
    public static int stringIdLowerA0 = 2131886354;
    public static int stringIdLowerA1 = 2131886641;
    public static int stringIdLowerB = 2131886081;
    public static int stringIdLowerB0 = 2131886359;
    public static int stringIdLowerB1 = 2131886642;
    public static int stringIdLowerC = 2131886082;
    public static int stringIdLowerC0 = 2131886365;
    public static int stringIdLowerC1 = 2131886645;
    public static int stringIdLowerD = 2131886084;
    public static int stringIdLowerD0 = 2131886366;
    public static int stringIdLowerD1 = 2131886646;
    public static int stringIdLowerE = 2131886085;
    public static int stringIdLowerE0 = 2131886368;
    public static int stringIdLowerE1 = 2131886648;
    public static int stringIdLowerF = 2131886086;
    public static int stringIdLowerF0 = 2131886369;
    public static int stringIdLowerF1 = 2131886662;
    public static int stringIdLowerG = 2131886087;
    public static int stringIdLowerG0 = 2131886370;
    public static int stringIdLowerG1 = 2131886664;
    public static int stringIdLowerH = 2131886088;
    public static int stringIdLowerH0 = 2131886377;
    public static int stringIdLowerH1 = 2131886666;
    public static int stringIdLowerI = 2131886090;
    public static int stringIdLowerI0 = 2131886379;
    public static int stringIdLowerI1 = 2131886667;
    public static int stringIdLowerJ = 2131886091;
    public static int stringIdLowerJ0 = 2131886380;
    public static int stringIdLowerJ1 = 2131886668;
    public static int stringIdLowerK = 2131886093;
    public static int stringIdLowerK0 = 2131886381;
    public static int stringIdLowerK1 = 2131886669;
    public static int stringIdLowerL = 2131886094;
    public static int stringIdLowerL0 = 2131886383;
    public static int stringIdLowerL1 = 2131886670;
    public static int stringIdLowerM = 2131886095;
    public static int stringIdLowerM0 = 2131886384;
    public static int stringIdLowerM1 = 2131886671;
    public static int stringIdLowerN = 2131886097;
    public static int stringIdLowerN0 = 2131886386;
    public static int stringIdLowerN1 = 2131886672;
    public static int stringIdLowerO = 2131886101;
    public static int stringIdLowerO0 = 2131886389;
    public static int stringIdLowerO1 = 2131886673;
    public static int stringIdLowerP = 2131886130;
    public static int stringIdLowerP0 = 2131886391;
    public static int stringIdLowerP1 = 2131886674;
    public static int stringIdLowerQ = 2131886134;
    public static int stringIdLowerQ0 = 2131886392;
    public static int stringIdLowerQ1 = 2131886678;
    public static int stringIdLowerR = 2131886136;
    public static int stringIdLowerR0 = 2131886405;
    public static int stringIdLowerR1 = 2131886679;
    public static int stringIdLowerS = 2131886157;
    public static int stringIdLowerS0 = 2131886457;
    public static int stringIdLowerS1 = 2131886680;
    public static int stringIdLowerT = 2131886158;
    public static int stringIdLowerT0 = 2131886458;
    public static int stringIdLowerT1 = 2131886681;
    public static int stringIdLowerU = 2131886159;
    public static int stringIdLowerU0 = 2131886459;
    public static int stringIdLowerU1 = 2131886682;
    public static int stringIdLowerV = 2131886160;
    public static int stringIdLowerV0 = 2131886463;
    public static int stringIdLowerV1 = 2131886683;
    public static int stringIdLowerW = 2131886163;
    public static int stringIdLowerW0 = 2131886464;
    public static int stringIdLowerW1 = 2131886684;
    public static int stringIdLowerX = 2131886177;
    public static int stringIdLowerX0 = 2131886465;
    public static int stringIdLowerX1 = 2131886685;
    public static int stringIdLowerY = 2131886179;
    public static int stringIdLowerY0 = 2131886482;
    public static int stringIdLowerY1 = 2131886686;
    public static int stringIdLowerZ = 2131886180;
    public static int stringIdLowerZ0 = 2131886496;
    public static int stringIdLowerZ1 = 2131886687;

    /**
     * The strings by name.
     */
    public static int aboutTitle = R.string.about_title;
    public static int appName = R.string.app_name;
    public static int helpTitle = R.string.help_title;
    public static int historyTipsText = R.string.history_tips_text;
    public static int historyTipsTitle = R.string.history_tips_title;
    public static int historyTitle = R.string.history_title;
    public static int settingsTitle = R.string.settings_title;
    public static int versionFormat = R.string.version_format;
}
