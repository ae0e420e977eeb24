/*
 * Stand-in for the dialog error of Facebook's Android SDK (a sign-in service, not rebuilt here).
 */
package com.facebook.android;

/**
 * Lacks the SDK's message and error-code constructors.
 */
public class DialogError extends Throwable {
}
