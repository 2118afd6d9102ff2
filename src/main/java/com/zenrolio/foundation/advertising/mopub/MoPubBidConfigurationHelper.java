/*
 * Base for objects that add bid targeting to a MoPub ad before it loads. A subclass supplies
 * key/value pairs through getKeywords. These become "key:value" tags, which are built once and
 * cached. configure(Adapter) appends the tags to the ad's keywords and adds the helper to a list
 * in the ad's local extras under "BidConfigurationHelpers". Later, handleAdLoaded reads that list
 * back from the extras and marks each helper as used, which isUsed then reports.
 */
package com.zenrolio.foundation.advertising.mopub;

import android.util.Pair;

import com.zenrolio.foundation.android.advertising.b.a.g;
import com.zenrolio.foundation.android.advertising.b.b;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.e;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

abstract class MoPubBidConfigurationHelper implements g
{
    protected final f log;
    /**
     * Set by configure(Adapter) and read by setLocalExtra, so setLocalExtra needs configure to
     * have run first or it fails on a null adapter.
     */
    private Adapter adapter;
    /**
     * Becomes true only through markUsed, which handleAdLoaded calls; nothing in this class sets
     * it back to false.
     */
    private boolean isUsed;
    /**
     * Filled lazily by getTags; null means the tags have not been computed yet.
     */
    private String[] tags;

    protected MoPubBidConfigurationHelper( f logger )
    {
        log = logger;
    }

    protected void setLocalExtra( String key, Object value )
    {
        // Read-modify-write: the map is fetched, the key is added or replaced, and the map is
        // written back through the adapter.
        Map<String, Object> extras = adapter.getLocalExtras();
        extras.put( key, value );
        adapter.setLocalExtras( extras );
    }

    @Override
    public boolean containsTag( String tag )
    {
        // Goes through getTags, so the first call may build and cache the tag array; a null tag
        // matches nothing because String.equals(null) is false.
        String[] tags = getTags();

        for( String current : tags )
        {
            if( current.equals( tag ) )
                return true;
        }

        return false;
    }

    @Override
    public boolean isUsed()
    {
        return isUsed;
    }

    protected String[] getTags()
    {
        // getKeywords runs only on the first call; a null result becomes an empty array, which is
        // cached like any other result.
        if( tags == null )
            tags = formatTags( getKeywords() );
        return tags;
    }

    protected static Collection<Pair<String, String>> parseKeywords( String keywords )
    {
        // Each comma-separated token must contain ':'. The key is the text before the first ':'
        // and the value is everything after it, so "a:1,b:x:y" gives (a, 1) and (b, x:y). A token
        // without ':' makes indexOf return -1, and substring then throws.
        String[] keywordTokens = keywords.split( "," );
        Collection<Pair<String, String>> result = new ArrayList<Pair<String, String>>();

        for( String token : keywordTokens )
        {
            int separatorIndex = token.indexOf( ':' );
            String key = token.substring( 0, separatorIndex );
            String value = token.substring( separatorIndex + 1 );
            result.add( new Pair<String, String>( key, value ) );
        }

        return result;
    }

    private static String[] formatTags( Collection<Pair<String, String>> targetingInformation )
    {
        // A null collection yields an empty tag array rather than an exception.
        if( targetingInformation == null )
        {
            return new String[0];
        }

        String[] tags = new String[targetingInformation.size()];

        int index = 0;
        for( Pair<String, String> item : targetingInformation )
        {
            String key = item.first;
            String value = item.second;

            // The value is appended after a colon only when e.a(value) is false. For such a pair
            // (age, 30) the tag is "age:30"; otherwise it is just "age".
            if( !e.a( value ) )
            {
                key += ":" + value;
            }

            tags[index++] = key;
        }

        return tags;
    }

    protected static String formatKeywords( String[] tags )
    {
        // Starting from null, each tag is folded in with b.a(result, tag); an empty array returns
        // null.
        String result = null;

        for( String tag : tags )
        {
            result = b.a( result, tag );
        }

        return result;
    }

    public static String formatKeywords( Collection<Pair<String, String>> targetingInformation )
    {
        String[] tags = formatTags( targetingInformation );
        return formatKeywords( tags );
    }

    protected void configure( Adapter adapter )
    {
        // The adapter is stored before the configure() hook runs, so the hook and setLocalExtra
        // below can reach the ad.
        this.adapter = adapter;
        configure();

        String userKeywords = adapter.getKeywords();
        log.a( "MoPubBidConfigurationHelper user keywords: %s", userKeywords );

        String tagsKeywords = formatKeywords( getTags() );
        log.a( "MoPubBidConfigurationHelper tags: %s", tagsKeywords );

        // The ad's existing keywords and the formatted tags are combined with b.a, and the result
        // replaces the ad's keywords.
        adapter.setKeywords( b.a( userKeywords, tagsKeywords ) );

        @SuppressWarnings("unchecked")
        Collection<MoPubBidConfigurationHelper> helpers = (Collection<MoPubBidConfigurationHelper>)adapter.getLocalExtras().get(
            "BidConfigurationHelpers" );

        // The first helper configured on an ad creates the list and later ones add to it;
        // configuring the same helper twice adds it twice.
        if( helpers == null )
        {
            helpers = new ArrayList<MoPubBidConfigurationHelper>();
        }

        helpers.add( this );
        setLocalExtra( "BidConfigurationHelpers", helpers );
    }

    /**
     * Needs only the ad's local extras. A missing "BidConfigurationHelpers" entry leaves every
     * helper untouched, while a null map throws.
     */
    public static void handleAdLoaded( Map<String, Object> localExtras )
    {
        @SuppressWarnings("unchecked")
        Collection<MoPubBidConfigurationHelper> bidConfigurationHelpers = (Collection<MoPubBidConfigurationHelper>)localExtras
            .get( "BidConfigurationHelpers" );

        if( bidConfigurationHelpers != null )
        {
            for( MoPubBidConfigurationHelper helper : bidConfigurationHelpers )
            {
                helper.markUsed();
            }
        }
    }

    void markUsed()
    {
        isUsed = true;
    }

    /**
     * Does nothing by default; configure(Adapter) calls it after storing the adapter and before
     * merging the tags.
     */
    public void configure()
    {
    }

    protected abstract Collection<Pair<String, String>> getKeywords();

    @Override
    public void handleClicked()
    {
    }

    /**
     * Lets one helper work with different MoPub ad types by exposing only the keyword string and
     * the local extras map.
     */
    protected interface Adapter
    {
        String getKeywords();

        void setKeywords( String value );

        Map<String, Object> getLocalExtras();

        void setLocalExtras( Map<String, Object> value );
    }
}
