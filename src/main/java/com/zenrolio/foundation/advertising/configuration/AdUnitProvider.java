/*
 * A class annotation kept at runtime that names an ad unit provider and sets a required display
 * time, which is zero unless set.
 */
package com.zenrolio.foundation.advertising.configuration;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface AdUnitProvider {

    int requiredDisplayTime() default 0;
    String name();
}
