/*
 * Serializable holder for a single device id string, with a getter and setter.
 */
package com.dalnenia.copaamerica.model;

import java.io.Serializable;

public class Device implements Serializable {
	private String idDevice;

	public String getIdDevice() {
		return idDevice;
	}

	public void setIdDevice(String idDevice) {
		this.idDevice = idDevice;
	}

}
