/*
 * Wraps an OSSClient built with a fixed key pair. Each put is asynchronous, and the SDK's
 * progress, success and failure callbacks are re-posted through a main-looper Handler, so the
 * listener always runs on the main thread. asyncPutDDObject returns the SDK's task, which the
 * caller can use to cancel the upload or wait for it.
 */
package com.selneria.android.app.uitls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Puts local files into the object store with the credentials that the server hands out
 * (AppConfig.ASSUME_ROLE). The listener hears on the main thread.
 */
public class OOSUtils {
	private static final String TAG = "OOSUtils";

	public interface OOSListener {
		/** The file is stored; path is its object key. */
		void onSuccess(String path);

		void onFailure();

		/** Bytes sent so far of sum. */
		void onProcess(int current, int sum);
	}

	private final OSSClient client;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public OOSUtils(Context context, String endpoint, String accessKeyId, String accessKeySecret) {
		// Uses the application context, so the long-lived client holds no Activity.
		client = new OSSClient(context.getApplicationContext(), endpoint,
				new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret));
	}

	/** Puts the file at localPath into bucket under objectKey. */
	public OSSAsyncTask asyncPutDDObject(String bucket, final String objectKey, String localPath,
			final OOSListener listener) {
		PutObjectRequest put = new PutObjectRequest(bucket, objectKey, localPath);
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, final long current, final long sum) {
				// Each progress callback is a separate post; the Handler runs them in order.
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onProcess((int) current, (int) sum);
					}
				});
			}
		});
		return client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Reports the key it was asked to store, not anything read from result.
						listener.onSuccess(objectKey);
					}
				});
			}

			@Override
			public void onFailure(PutObjectRequest request, ClientException client, ServiceException service) {
				// Here client is the ClientException parameter, shadowing the field. The log shows
				// the local-side error when there is one, otherwise the service's error.
				Log.e(TAG, "put " + objectKey + " failed: " + (client != null ? client : service));
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onFailure();
					}
				});
			}
		});
	}
}
