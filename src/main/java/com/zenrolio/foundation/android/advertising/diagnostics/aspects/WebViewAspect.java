/*
 * Advice on WebView and subclass call sites that reports page loads and swaps in monitored
 * WebViewClients. The four load methods are reported after they finish, keyed by the target
 * WebView's hashCode, with a URL and/or inline data. Because the advice is @After, a load is
 * reported even when the call throws. setWebViewClient is wrapped so Diagnostics can substitute
 * its own client. Each advice is skipped when the signature's declaring type is excluded or its
 * Diagnostics flag is off.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.aspects;

import android.webkit.WebViewClient;

import com.zenrolio.foundation.android.advertising.diagnostics.Diagnostics;

import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class WebViewAspect {

	/**
	 * Matched by exact name against the called method's declaring type, so calls declared on this
	 * Cordova view bypass all advice here.
	 */
	private static final List<String> EXCLUDED_CLASSES = Arrays.asList("org.apache.cordova.engine.SystemWebView");
	
	@Pointcut("call(* android.webkit.WebView+.loadData(..))")
	public void pointcutWebViewLoadData() {
		
	}

	@Pointcut("call(* android.webkit.WebView+.loadDataWithBaseURL(..))")
	public void pointcutWebViewLoadDataWithBaseUrl() {
		
	}

	@Pointcut("call(* android.webkit.WebView+.loadUrl(..))")
	public void pointcutWebViewLoadUrl() {
		
	}
	
	@Pointcut("call(* android.webkit.WebView+.postUrl(..))")
	public void pointcutWebViewPostUrl() {
		
	}
	
	@Pointcut("call(* android.webkit.WebView+.setWebViewClient(..))")
	public void pointcutWebViewSetWebViewClient() {
		
	}
	
	@After("pointcutWebViewLoadData()")
	public void adviceWebViewLoadData(JoinPoint joinPoint) {
		if( !adviceIsApplicable(joinPoint) || !Diagnostics.isWebViewLoadMonitoringEnabled() ) {
			return;
		}
		
		try {
			String data = (String)joinPoint.getArgs()[0];
			// loadData carries no URL, so null is passed as the URL and the first argument as
			// data.
			Diagnostics.onWebViewLoad(joinPoint.getTarget().hashCode(), null, data);
		}
		catch(Exception e) {
			Diagnostics.logInternalError(e);
		}
	}
	
	@After("pointcutWebViewLoadDataWithBaseUrl()")
	public void adviceWebViewLoadDataWithBaseUrl(JoinPoint joinPoint) {
		if( !adviceIsApplicable(joinPoint) || !Diagnostics.isWebViewLoadMonitoringEnabled() ) {
			return;
		}
		
		try {
			// loadDataWithBaseURL takes the base URL first and the data second.
			String baseUrl = (String)joinPoint.getArgs()[0];
			String data = (String)joinPoint.getArgs()[1];
			Diagnostics.onWebViewLoad(joinPoint.getTarget().hashCode(), baseUrl, data);
		}
		catch(Exception e) {
			Diagnostics.logInternalError(e);
		}
	}
	
	@After("pointcutWebViewLoadUrl()")
	public void adviceWebViewLoadUrl(JoinPoint joinPoint) {
		if( !adviceIsApplicable(joinPoint) || !Diagnostics.isWebViewLoadMonitoringEnabled() ) {
			return;
		}
		
		try {
			// Only the URL is reported; for postUrl below, the post body in the second argument is
			// not passed on.
			String url = (String)joinPoint.getArgs()[0];
			Diagnostics.onWebViewLoad(joinPoint.getTarget().hashCode(), url, null);
		}
		catch(Exception e) {
			Diagnostics.logInternalError(e);
		}
	}
	
	@After("pointcutWebViewPostUrl()")
	public void adviceWebViewPostUrl(JoinPoint joinPoint) {
		if( !adviceIsApplicable(joinPoint) || !Diagnostics.isWebViewLoadMonitoringEnabled() ) {
			return;
		}
		
		try {
			String url = (String)joinPoint.getArgs()[0];
			Diagnostics.onWebViewLoad(joinPoint.getTarget().hashCode(), url, null);
		}
		catch(Exception e) {
			Diagnostics.logInternalError(e);
		}
	}

	/**
	 * The argument is replaced only when wrapping produced a non-null client. A null client or a
	 * wrapping failure lets the original call proceed unchanged.
	 */
	@Around("pointcutWebViewSetWebViewClient()")
	public void adviceWebViewSetWebViewClient(ProceedingJoinPoint joinPoint) throws Throwable {
		if( !adviceIsApplicable(joinPoint) || !Diagnostics.isWebViewClientMonitoringEnabled() ) {
			joinPoint.proceed();
			return;
		}
		
		WebViewClient webViewClient = null;
		try {
			WebViewClient originalClient = (WebViewClient)joinPoint.getArgs()[0];
			if( originalClient != null ) {
				webViewClient = Diagnostics.wrapWebViewClient(originalClient);
			}
		}
		catch(Exception e) {
			Diagnostics.logInternalError(e);
		}
		
		if( webViewClient == null ) {
			joinPoint.proceed();
		}
		else {
			joinPoint.proceed(new Object[] {webViewClient});
		}
	}
	
	protected boolean adviceIsApplicable(JoinPoint joinPoint) {
		// Returns false for excluded declaring types; subclasses with other names are not matched
		// by this list.
		return !EXCLUDED_CLASSES.contains(joinPoint.getSignature().getDeclaringTypeName());
	}
}
