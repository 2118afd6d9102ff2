/*
 * Shows a text panel of ad-mediation diagnostics. It has four rows (current ad, ad search, last
 * provider message, sequencer) plus an optional pacer row. Each IAdDiagnostics setter rewrites one
 * or more rows and then calls Update. Update sets the root view VISIBLE before the base layout
 * refreshes. The constructor registers a callback on the root view that sets it INVISIBLE, so
 * every status change brings the panel back.
 */
package com.zenrolio.foundation.advertising.mediation;

import com.zenrolio.foundation.i.c;
import com.zenrolio.foundation.i.d;
import com.zenrolio.foundation.i.e;
import com.zenrolio.foundation.i.g;
import com.zenrolio.foundation.i.h;
import com.zenrolio.foundation.i.j;
import com.zenrolio.foundation.i.m;
import com.zenrolio.foundation.i.v;
import com.zenrolio.foundation.o.a_2;
import com.zenrolio.foundation.o.b;

public class AdDiagnosticsLayout extends c implements IAdDiagnostics
{
    /**
     * Supplies the views the layout is built from, so the constructor is not tied to one view
     * factory. createPacerView may return null to leave out the pacer row.
     */
    public interface IViewCreator
    {
        e createEmpty();
        h createTextView(String text);
        g createPacerView();
    }

    /**
     * The rows are created once in the constructor and rewritten in place by the setters.
     */
    private h currentAdView;
    private h searchAdView;
    private h lastMessageAdView;
    private h sequencerAdView;

    protected AdDiagnosticsLayout(IViewCreator viewCreator)
    {
        final e rootView = viewCreator.createEmpty();
        m layout = new d(rootView);

        // This callback on the root view's i() hides the panel, and only Update makes it visible
        // again.
        rootView.i().a(new a.a_2() {
            @Override
            public void Invoke() {
                rootView.a(v.INVISIBLE);
            }
        });

        currentAdView = viewCreator.createTextView("Current Ad");
        searchAdView = viewCreator.createTextView("Search Ad");
        lastMessageAdView = viewCreator.createTextView("Last Message Ad");
        sequencerAdView = viewCreator.createTextView("Sequencer Ad");

        // Rows are added in this order, which fixes the order they appear in.
        layout.c(currentAdView.ScaleXY(100, 100));
        layout.c(searchAdView.ScaleXY(100, 100));
        layout.c(lastMessageAdView.ScaleXY(100, 100));
        layout.c(sequencerAdView.ScaleXY(100, 100));

        g pacerLabel = viewCreator.createPacerView();
        // A null pacer view simply leaves the row out; the public constructor always passes null
        // here.
        if (pacerLabel != null)
        {
            pacerLabel.setParentItem(layout);
            layout.c(pacerLabel.ScaleXY(100, 40));
        }


        // Called last, once every row is in the layout.
        setActualLayout(layout);
    }

    /**
     * Builds views from a j factory. Text rows are created with b.b and a_2.d, then have a_2.c
     * applied, and no pacer row is made.
     */
    public AdDiagnosticsLayout(final j viewFactory)
    {
        this(new IViewCreator() {
            @Override
            public e createEmpty() {
                return viewFactory.a(false);
            }

            @Override
            public h createTextView(String text) {
                h textView = viewFactory.a(b.b, a_2.d, text);
                viewFactory.a(textView, a_2.c);
                return textView;
            }

            @Override
            public g createPacerView() {
                return null;
            }
        });
    }

    public void setCurrentlyDisplayingAd(IAdDiagnostics.AdType adType, String adProviderName, String adUnit)
    {
        currentAdView.b("current:   " + formatProvider(adProviderName, adUnit));
        // A newly displayed ad clears the search and last-message rows, so stale search text does
        // not stay beside it.
        searchAdView.b("");
        lastMessageAdView.b("");
        Update();
    }

    public void beginPreparingAd(AdType adType)
    {
        // Reset search statuses when begin preparing new ad
        searchAdView.b("");
        lastMessageAdView.b("");

        Update();
    }

    public void setAdSearchStatus(AdType adType, String adProviderName, String adUnit)
    {
        StringBuilder format = new StringBuilder();
        format.append("search:    [ -- ");
        // A null provider is left out: unit "u1" alone gives "search:    [ -- u1 -- ]", while
        // provider "net" gives "[ -- net:u1 -- ]".
        if (adProviderName != null)
        {
            format.append(adProviderName);
            format.append(":");
        }

        format.append(adUnit).append(" -- ]");
        searchAdView.b(format.toString());
        Update();
    }

    public void setAdProviderFailedStatus(AdType adType, String adProviderName, String failMessage)
    {
        // Unlike setAdProviderStatus, the provider name follows the message here and no ad unit is
        // shown.
        lastMessageAdView.b("failure:   " + failMessage + " - " + adProviderName);
        Update();
    }

    public void setAdProviderStatus(AdType adType, String adProviderName, String adUnit, String status)
    {
        lastMessageAdView.b("message:   " + status + " - " + formatProvider(adProviderName, adUnit));
        Update();
    }

    public void setAdSequencerStatus(AdType adType, String status)
    {
        sequencerAdView.b("sequencer: " + status);
        Update();
    }

    public void Update()
    {
        // Visibility is restored before super.Update, so a panel hidden by the root callback
        // reappears on every status change.
        getView().a(v.VISIBLE);
        getView().a();
        super.Update();
    }

    private static String formatProvider(String providerName, String message)
    {
        // A null second argument adds nothing: ("Net", null) gives "Net" and ("Net", "u1") gives
        // "Net (u1)".
        return providerName + (message == null ? "" : (" (" + message + ")"));
    }
}
