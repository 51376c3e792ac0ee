package com.valmeto.example;

import com.valmeto.reg.SDKInterface.IRegistrationCallBack;
import com.valmeto.reg.SDKInterface.SDKInterface;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * A caller's callback, asked by the registration in client context.
 */
public class GreeterCallBack implements IRegistrationCallBack {

	public SDKInterface getImplementation(String objectName, String interfaceName,
			Class<? extends SDKInterface> interfaceClass) {
		// Answers only for the object it knows; null lets the next callback answer.
		return "Hello".equalsIgnoreCase(objectName) ? new HelloGreeter() : null; //$NON-NLS-1$
	}

	public HashMap<String, List<String>> getRegisteredArtifacts() {
		HashMap<String, List<String>> artifacts = new HashMap<String, List<String>>();
		artifacts.put(Greeter.class.getName(), Collections.singletonList("Hello")); //$NON-NLS-1$
		return artifacts;
	}
}
