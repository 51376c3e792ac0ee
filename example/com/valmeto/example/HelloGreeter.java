package com.valmeto.example;

/**
 * A plug-in maker's implementation of Greeter, registered in com.valmeto.registration.definitions.xml.
 */
public class HelloGreeter implements Greeter {

	public String greet(String name) {
		return "Hello, " + name + "!"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
