/*
 * Lazily creates one shared AsyncHttpClient with a null config using double-checked locking. The
 * volatile field makes the finished instance visible to all threads.
 */
package com.example.funrunpassenger.util;

public class HttpClientHolder {
	private static volatile AsyncHttpClient instance = null;

	public static AsyncHttpClient getHttpClient() {
		if (instance == null) {
			synchronized (HttpClientHolder.class) {
				if (instance == null) {
					instance = new AsyncHttpClient(null);
				}
			}
		}
		return instance;
	}
}
