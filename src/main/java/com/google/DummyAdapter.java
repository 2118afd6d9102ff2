/*
 * Empty class whose protected constructor allows only subclasses and same-package code to create
 * it.
 */
package com.google;

@SuppressWarnings({"EmptyMethod", "unused"})
public class DummyAdapter
{
    protected DummyAdapter() {
    }
}
