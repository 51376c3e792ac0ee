package com.valmeto.example;

import com.valmeto.reg.reg.Registration;

/**
 * A caller of the registration: run with "server" or "client".
 */
public class Main {

	/**
	 * @param args the context, server or client
	 */
	public static void main(String[] args) {
		// "client" selects the client context; any other name the server context.
		Registration.createInstance(args[0]);
		Registration registration = Registration.getInstance();
		if (Registration.CLIENTCONTEXT.equalsIgnoreCase(args[0])) {
			registration.registerCallback(new GreeterCallBack());
		}
		System.out.println(Registration.getAllRegisteredArtifacts());
		Greeter greeter = registration.getImplementation("Hello", Greeter.class.getName(), Greeter.class); //$NON-NLS-1$
		System.out.println(greeter.greet("world")); //$NON-NLS-1$
	}
}
