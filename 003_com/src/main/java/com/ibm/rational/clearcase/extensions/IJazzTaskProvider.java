/*
 * Contract for four operations, each receiving its files as an untyped Object.
 */
package com.ibm.rational.clearcase.extensions;

public interface IJazzTaskProvider {
	void checkout(Object files);
	void checkin(Object files);
	void mkelem(Object files);
	void uncheckout(Object files);
}
