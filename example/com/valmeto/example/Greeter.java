package com.valmeto.example;

import com.valmeto.reg.SDKInterface.SDKInterface;

/**
 * An SDK interface: what the platform asks the registration for.
 */
public interface Greeter extends SDKInterface {

	/**
	 * @param name who is greeted
	 * @return the greeting
	 */
	String greet(String name);
}
