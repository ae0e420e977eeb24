/*
 * Stand-in for the API error of Facebook's Android SDK (a sign-in service, not rebuilt here).
 */
package com.facebook.android;

/**
 * Lacks the SDK's message and error-code constructors.
 */
public class FacebookError extends RuntimeException {
}
