/*
 * Exposes eleven view ids from the generated R.id class as public, non-final static int fields,
 * read when the class initializes. Reassigning a field changes what later readers see.
 */
package com.zenrolio.foundation.android;

public final class ViewIds {
    public static int headerViewId = R.id.ogs__header_view;
    public static int footerViewId = R.id.ogs__footer_view;
    public static int listViewId = R.id.ogs__list_view;
    public static int emptyViewId = R.id.ogs__empty_view;
    public static int toolbarId = R.id.ogs__toolbar;

    public static int progressId = R.id.ogs_progressLarge;
    public static int titleId = R.id.ogs__title;
    public static int iconId = R.id.ogs__icon;
    public static int actionId = R.id.ogs__action;
    public static int closeId = R.id.ogs__close;
    public static int menuId = R.id.ogs__menu;
}
