/*
 * HTTP client whose asynchronous execution can redirect each request to AppConfig.serverUrl and
 * then runs it synchronously on the inherited smartExecutor.
 */
package com.example.funrunpassenger.util;

import com.example.funrunpassenger.config.AppConfig;
import com.litesuits.http.HttpConfig;
import com.litesuits.http.impl.apache.ApacheHttpClient;
import com.litesuits.http.request.AbstractRequest;

public class AsyncHttpClient extends ApacheHttpClient  {
	
	
	public AsyncHttpClient(HttpConfig config) {
		super(config);
	}

	@Override
	public <T> void executeAsync(final AbstractRequest<T> request) {
		smartExecutor.execute(new Runnable() {
			@Override
			public void run() {
				if (!AppConfig.serverUrl.isEmpty()) request.setUri(AppConfig.serverUrl + request.getUri().replaceFirst("^\\w+://[^/]+", ""));
				execute(request);
			}
		});
	}
}
