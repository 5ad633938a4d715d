package com.google.android.gms.ads;

import android.os.Bundle;

/** Stand-in for Google Mobile Ads' request: with no network, nothing of it is sent. */
public class AdRequest {
	public static final int ERROR_CODE_INTERNAL_ERROR = 0;

	public static class Builder {
		/**
		 * Extras and test devices are dropped here; the real Builder keeps them in the request.
		 */
		public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
			return this;
		}

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
