/*
 * Abstract callback with three hooks: filterFechas, filterEquipos and hideOptions.
 */
package com.dalnenia.copaamerica.delegates;

public abstract class DelegateOptionMenu {
	public abstract void filterFechas();
	public abstract void filterEquipos();
	public abstract void hideOptions();
}
