/*
 * Callback pair through which an operation reports a success or a failure message.
 */
package com.cydefen.callback;

public interface ICallbackResult {
    public void success(String result);
    public void fail(String result);
	 
}
