/*
 * Runtime-retained annotation carrying a member name that reflection can read.
 */
package com.dalnenia.copaamerica.model.mediastream;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DataMember {
	String member();
}
