/*
 * Advice on call sites of HttpURLConnection and its subclasses. Streams from getInputStream and
 * getOutputStream are replaced by Diagnostics wrappers, request properties are reported just
 * before connect(), and response headers are reported after getHeaderFields(). Each advice first
 * checks its own Diagnostics flag and simply proceeds when that is off. The real call still runs,
 * and its result or exception reaches the caller. Exceptions inside the reporting go to
 * Diagnostics.logInternalError, so monitoring does not break the request.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.aspects;

import com.zenrolio.foundation.android.advertising.diagnostics.Diagnostics;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class UrlConnectionAspect {

	@Pointcut("call(* java.net.HttpURLConnection+.connect())")
	public void pointcutHttpURLConnectionConnect() {
		
	}
	
	@Pointcut("call(* java.net.HttpURLConnection+.getHeaderFields())")
	public void pointcutHttpURLConnectionGetHeaderFields() {
		
	}
	
	@Pointcut("call(* java.net.HttpURLConnection+.getInputStream())")
	public void pointcutHttpURLConnectionGetInputStream() {
		
	}
	
	@Pointcut("call(* java.net.HttpURLConnection+.getOutputStream())")
	public void pointcutHttpURLConnectionGetOutputStream() {
		
	}
	
	@Around("pointcutHttpURLConnectionGetInputStream()")
	public InputStream adviceHttpUrlConnectionGetInputStream(ProceedingJoinPoint joinPoint) throws Throwable {
		if( !Diagnostics.isInputStreamMonitoringEnabled() ) {
			return (InputStream) joinPoint.proceed();
		}
		
		InputStream inputStream = (InputStream) joinPoint.proceed();
		// A null stream is passed back as is, without a wrapper.
		if( inputStream == null ) {
			return null;
		}

		try {
			// If wrapping throws, inputStream still holds the original, so the caller gets the
			// unwrapped stream.
			inputStream = Diagnostics.wrapInputStream(inputStream, (URLConnection)joinPoint.getTarget());
		}
		catch(Exception e) {
			Diagnostics.logInternalError(e);
		}
		return inputStream;
	}
	
	@Around("pointcutHttpURLConnectionGetOutputStream()")
	public OutputStream adviceHttpUrlConnectionGetOutputStream(ProceedingJoinPoint joinPoint) throws Throwable {
		if( !Diagnostics.isOutputStreamMonitoringEnabled() ) {
			return (OutputStream) joinPoint.proceed();
		}
		
		OutputStream outputStream = (OutputStream) joinPoint.proceed();
		if( outputStream == null ) {
			return null;
		}

		try {
			// Same fallback as for input: a wrapping failure leaves the raw output stream in
			// place.
			outputStream = Diagnostics.wrapOutputStream(outputStream, (URLConnection)joinPoint.getTarget());
		}
		catch(Exception e) {
			Diagnostics.logInternalError(e);
		}
		return outputStream;
	}

	/**
	 * Runs before connect() because request properties can no longer be read once the connection
	 * is open; a connect() on an already-open connection is therefore not reported.
	 */
	@Before("pointcutHttpURLConnectionConnect()")
	public void adviceHttpUrlConnectionConnect(JoinPoint joinPoint) {
		if( !Diagnostics.isRequestPropertiesMonitoringEnabled() ) {
			return;
		}

		try {
			URLConnection urlConnection = (URLConnection)joinPoint.getTarget();
			
			try {
				Map<String, List<String>> requestProperties = urlConnection.getRequestProperties(); // Will throw IllegalStateException if already connected.
				if( requestProperties != null ) {
					Diagnostics.onRequestProperties(urlConnection, requestProperties);
				}
			}
			catch(IllegalStateException ex) {
				// Ignore because the connection is already open.
			}
		}
		catch(Exception e) {
			Diagnostics.logInternalError(e);
		}
	}
	
	@Around("pointcutHttpURLConnectionGetHeaderFields()")
	public Map<String, List<String>> adviceHttpURLConnectionGetHeaderFields(ProceedingJoinPoint joinPoint) throws Throwable {
		if( !Diagnostics.isResponseHeadersMonitoringEnabled() ) {
			return (Map<String, List<String>>) joinPoint.proceed();
		}

		Map<String, List<String>> headerFields = (Map<String, List<String>>) joinPoint.proceed();
		// A null header map is returned without reporting.
		if( headerFields != null ) {
			try {
				URLConnection urlConnection = (URLConnection)joinPoint.getTarget();
				try {
					Diagnostics.onResponseHeaders(urlConnection, headerFields);
				}
				catch(IllegalStateException ex) {
					// An IllegalStateException from reporting is printed instead of logged
					// internally; any other exception goes to logInternalError.
					ex.printStackTrace();
				}
			}
			catch(Exception e) {
				Diagnostics.logInternalError(e);
			}
		}

		return headerFields;
	}
}
