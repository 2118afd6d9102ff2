package com.zenrolio.foundation.servicesmanagement.container;

/**
 * <p/>
 * Exception thrown when an error occurs during service resolving.
 *
 */
public class ResolutionException extends RuntimeException
{
    /**
     * Unchecked, so resolution failures need no throws clause along the call chain.
     */
    public ResolutionException(String message)
    {
        super(message);
    }

    public ResolutionException(String message, Throwable throwable)
    {
        super(message, throwable);
    }
}
