/*
 * Fetches binary content with a GET request. startComm replaces the standard handler with a binary
 * one that passes the bytes to prepareToReceive(Object). The result then goes to the ICallback
 * along with any error message. The String variant of prepareToReceive is never used for this data
 * and returns null.
 */
package br.com.gardaza.passenger.drivermachine.servico.core;

import android.content.Context;

import br.com.gardaza.passenger.drivermachine.R;

import com.loopj.android.http.BinaryHttpResponseHandler;

import java.io.Serializable;

public abstract class ImageCoreCommJ extends CoreCommJ {


	public ImageCoreCommJ(Context c, ICallback d, String service) {
		super(c, d, service, true);
	}

	protected abstract Serializable prepareToReceive(Object obj);

	@Override
	protected Serializable prepareToReceive(String obj) {
		return null;
	}


	@Override
	protected void startComm() {
		running = true;

		responseHandler = new BinaryHttpResponseHandler() {

			@Override
			public void onStart() {
				progress();
			}

			@Override
			public void onSuccess(int statusCode, byte[] binaryData) {
				decodeResult(binaryData, null);
				running = false;
			}

			// A failure whose message is null gets the generic connection text, while a literal
			// "null" message is cleared. Exceptions thrown by the callback are swallowed.
			private void decodeResult(byte[] img, Throwable error) {
				hideProgress();
				Serializable rest = prepareToReceive(img);

				String errorMessage = error != null ? error.getLocalizedMessage() : null;
				// A failure without a message gets the generic connection message.
				if (error != null && errorMessage == null)
					errorMessage = ctx.getResources().getString(R.string.internetNOK);
				if ("null".equalsIgnoreCase(errorMessage))
					errorMessage = null;

				try {
					if (callback != null)
						((ICallback) callback).callback(errorMessage, rest);
				} catch (Exception ignore) {

				}
			}

			@Override
			public void onFailure(Throwable e, byte[] response) {
				decodeResult(response, e);
				running = false;
			}

			@Override
			public void onFinish() {
				hideProgress();
				running = false;
			}

		};

		// This must run before doGet, because getRequestParams reads parametrosEntrada.
		parametrosEntrada = prepareToSend();
		this.doGet();
	}

	/**
	 * Always returns 0, so progress() shows the first-attempt message and never the
	 * poor-connection notice.
	 */
	@Override
	protected int getRetryCounter() {
		return 0;
	}
}
