package com.fendetix.network;

/**
 * Receives the outcome of a back-end call (WebServiceAsynTask) or of an OK/Cancel dialog
 * (JDUtilityFunctions.createCustomOKCancelDialog). Both methods run on the main thread.
 */
public interface CallBackListener {

	/** The reply text of the call, or OK in a dialog. */
	void taskCompleted(String result);

	/** Why the call failed, or Cancel in a dialog. */
	void taskFailed(String result);
}
