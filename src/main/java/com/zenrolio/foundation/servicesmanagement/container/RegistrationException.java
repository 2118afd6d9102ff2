package com.zenrolio.foundation.servicesmanagement.container;

/**
 * <p/>
 * Exception thrown when an error occurs during service registration.
 *
 */
public class RegistrationException extends RuntimeException
{
    /**
     * Unchecked, so registration failures need no throws clause along the call chain.
     */
    public RegistrationException(String message)
    {
        super(message);
    }

    public RegistrationException(String message, Throwable throwable)
    {
        super(message, throwable);
    }
}
