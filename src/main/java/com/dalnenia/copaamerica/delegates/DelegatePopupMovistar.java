/*
 * Abstract callback with two hooks, closePopup and closePopupNot, for subclasses.
 */
package com.dalnenia.copaamerica.delegates;

public abstract class DelegatePopupMovistar {
    public abstract void closePopup();
    public abstract void closePopupNot();
}
