package com.valmeto.reg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;

/**
 * Message texts.
 */
public class RegMsgTest {

	/**
	 * The bundle text of the code, formatted with the arguments, and unformatted with null
	 * arguments.
	 */
	@Test
	public void givesTheBundleTextOfTheCode() {
		assertEquals("Class a.B could not be loaded: gone", //$NON-NLS-1$
				RegMsg.getText(RegMsg.class_LOADING_FAILED_error, "a.B", "gone")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("Class {0} could not be loaded: {1}", //$NON-NLS-1$
				RegMsg.getText(RegMsg.class_LOADING_FAILED_error, Locale.ENGLISH, (Object[]) null));
		assertEquals("x", RegMsg.message.getInfaMessage("x").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(RegMsg.isAvailable(RegMsg.CALLBACK_IMPL_obj_interface_ERROR));
	}
}
