/*
 * Abstract callback type whose subclasses supply the action run by accept.
 */
package com.dalnenia.copaamerica.delegates;

public abstract class DelegateDialogLogin {
	public abstract void accept();
}
