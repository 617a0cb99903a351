/*
 * Abstract callback type whose subclasses supply the action run by vote.
 */
package com.dalnenia.copaamerica.delegates;

public abstract class DelegateBestPlayer {
	public abstract void vote();
}
