/*
 * Around advice on URL.openConnection call sites. The real connection is opened first and returned
 * unchanged. When monitoring is on, Diagnostics receives the connection and the URL's external
 * form, and any exception from that reporting is logged internally instead of reaching the caller.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.aspects;

import com.zenrolio.foundation.android.advertising.diagnostics.Diagnostics;

import java.net.URL;
import java.net.URLConnection;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class UrlAspect {

	@Pointcut("call(* java.net.URL.openConnection(..))")
	public void pointcutUrlOpenConnection() {
		
	}
	
	@Around("pointcutUrlOpenConnection()")
	public URLConnection adviceUrlOpenConnection(ProceedingJoinPoint joinPoint) throws Throwable {  
		if( !Diagnostics.isUrlOpenConnectionMonitoringEnabled() ) {
			return (URLConnection) joinPoint.proceed();
		}
		
		URLConnection urlConnection = (URLConnection) joinPoint.proceed();
		try {
			// The join point's target is the URL instance the call was made on.
			Diagnostics.onUrlConnectionOpened(urlConnection, ((URL)joinPoint.getTarget()).toExternalForm());
		}
		catch(Exception e) {
			Diagnostics.logInternalError(e);
		}
		return urlConnection;
	}
}
