/*
 * AspectJ advice around call sites of URI.resolve(String). When URI-resolve monitoring is on, a
 * failing resolve is reported to Diagnostics with its string argument, and then the same exception
 * is rethrown. An exception raised while reporting is logged as an internal error and does not
 * replace the original.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.aspects;

import com.zenrolio.foundation.android.advertising.diagnostics.Diagnostics;

import java.net.URI;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class URIAspect {

	@Pointcut("call(* java.net.URI.resolve(java.lang.String))")
	public void pointcutURIResolve() {
		
	}
	
	@Around("pointcutURIResolve()")
	public URI adviceURIResolve(ProceedingJoinPoint joinPoint) throws Throwable {
		if( !Diagnostics.isUriResolveMonitoringEnabled() ) {
			return (URI) joinPoint.proceed();
		}
		
		try {
			URI result = (URI) joinPoint.proceed();
			return result;
		}
		catch(Exception e) {
			try {
				Diagnostics.onUriResolveFailed((String)joinPoint.getArgs()[0], e);
			}
			catch(Exception e2) {
				Diagnostics.logInternalError(e2);
			}
			throw(e);
		}
	}
}
