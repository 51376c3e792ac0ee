package com.valmeto.reg.exceptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.valmeto.core.exception.InfaException;
import com.valmeto.reg.RegMsg;

import org.junit.Test;

/**
 * Errors whose message is the text of their message and arguments.
 */
public class RegistrationExceptionTest {

	/**
	 * The message is the text, with a cause and wrapping an InfaException.
	 */
	@Test
	public void theMessageIsTheText() {
		String text = "No implementation is registered for object o and interface i."; //$NON-NLS-1$
		assertEquals(text, new RegistrationException(
				RegMsg.ARTIFACT_NOT_FOUND_object_interface, "o", "i").getMessage()); //$NON-NLS-1$ //$NON-NLS-2$

		Exception cause = new Exception();
		RegistrationException withCause = new RegistrationException(cause,
				RegMsg.ARTIFACT_NOT_FOUND_object_interface, "o", "i"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(text, withCause.getMessage());
		assertSame(cause, withCause.getCause());

		InfaException wrapped = new InfaException(RegMsg.ARTIFACT_NOT_FOUND_object_interface, "o", "i"); //$NON-NLS-1$ //$NON-NLS-2$
		RegistrationException wrapping = new RegistrationException(wrapped);
		assertEquals(text, wrapping.getMessage());
		assertSame(wrapped, wrapping.getCause());
	}
}
