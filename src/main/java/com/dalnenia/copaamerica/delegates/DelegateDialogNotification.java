/*
 * Abstract callback receiving an int array through ok; DialogNotifications passes its flags.
 */
package com.dalnenia.copaamerica.delegates;

public abstract class DelegateDialogNotification {
	public abstract void ok(int[] incidents);
}
