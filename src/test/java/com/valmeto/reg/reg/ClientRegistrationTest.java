package com.valmeto.reg.reg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.valmeto.reg.RegMsg;
import com.valmeto.reg.SDKInterface.IRegistrationCallBack;
import com.valmeto.reg.SDKInterface.SDKInterface;
import com.valmeto.reg.exceptions.RegistrationException;
import com.valmeto.reg.reg.ServerRegistrationTest.Greeter;
import com.valmeto.reg.reg.ServerRegistrationTest.Hello;
import com.valmeto.reg.reg.ServerRegistrationTest.One;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Client context, where the registered callbacks are asked.
 */
public class ClientRegistrationTest {

	private static Registration registration;

	/** Answers every request with one instance and lists one object for Greeter. */
	private static class CallBack implements IRegistrationCallBack {
		private final SDKInterface answer;
		private final HashMap<String, List<String>> artifacts = new HashMap<String, List<String>>();

		CallBack(SDKInterface answer, String objectName) {
			this.answer = answer;
			artifacts.put("Greeter", Arrays.asList(objectName)); //$NON-NLS-1$
		}

		public SDKInterface getImplementation(String objectName, String interfaceName,
				Class<? extends SDKInterface> interfaceClass) {
			return answer;
		}

		public HashMap<String, List<String>> getRegisteredArtifacts() {
			return artifacts;
		}
	}

	/**
	 * Starts the registration in client context, the case of the name ignored.
	 */
	@BeforeClass
	public static void start() {
		Registration.createInstance("Client"); //$NON-NLS-1$
		registration = Registration.getInstance();
	}

	/**
	 * A callback is kept once; unregistering one that is not registered fails.
	 */
	@Test
	public void keepsACallbackOnce() {
		CallBack callBack = new CallBack(null, "A"); //$NON-NLS-1$
		registration.registerCallback(callBack);
		registration.registerCallback(callBack);
		registration.unRegisterCallback(callBack);
		RegistrationException e = assertThrows(RegistrationException.class,
				() -> registration.unRegisterCallback(callBack));
		assertEquals(RegMsg.getText(RegMsg.UNREG_CALLBACK_ERROR), e.getMessage());
	}

	/**
	 * The first non-null answer wins; it must implement the interface, and some callback must
	 * answer.
	 */
	@Test
	public void givesTheFirstNonNullAnswer() {
		CallBack none = new CallBack(null, "A"); //$NON-NLS-1$
		CallBack hello = new CallBack(new Hello(), "B"); //$NON-NLS-1$
		CallBack one = new CallBack(new One(), "C"); //$NON-NLS-1$
		registration.registerCallback(none);
		RegistrationException e = assertThrows(RegistrationException.class,
				() -> registration.getImplementation("Hello", "Greeter", Greeter.class)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(RegMsg.getText(RegMsg.CALLBACK_IMPL_obj_interface_ERROR, "Hello", "Greeter"), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$

		registration.registerCallback(hello);
		registration.registerCallback(one);
		assertSame(hello.answer, registration.getImplementation("Hello", "Greeter", Greeter.class)); //$NON-NLS-1$ //$NON-NLS-2$

		registration.unRegisterCallback(hello);
		e = assertThrows(RegistrationException.class,
				() -> registration.getImplementation("Hello", "Greeter", Greeter.class)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(RegMsg.getText(RegMsg.class_CASTING_error, One.class.getName(), Greeter.class.getCanonicalName()),
				e.getMessage());
		registration.unRegisterCallback(none);
		registration.unRegisterCallback(one);
	}

	/**
	 * Every call merges the callbacks' lists anew and leaves them unchanged.
	 */
	@Test
	public void mergesTheArtifactsAnewOnEveryCall() {
		CallBack a = new CallBack(null, "A"); //$NON-NLS-1$
		CallBack b = new CallBack(null, "B"); //$NON-NLS-1$
		registration.registerCallback(a);
		registration.registerCallback(b);
		HashMap<String, List<String>> expected = new HashMap<String, List<String>>();
		expected.put("Greeter", Arrays.asList("A", "B")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(expected, Registration.getAllRegisteredArtifacts());
		assertEquals(expected, Registration.getAllRegisteredArtifacts());
		assertEquals(Arrays.asList("A"), a.getRegisteredArtifacts().get("Greeter")); //$NON-NLS-1$ //$NON-NLS-2$
		registration.unRegisterCallback(a);
		registration.unRegisterCallback(b);
	}
}
