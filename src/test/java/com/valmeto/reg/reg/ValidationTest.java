package com.valmeto.reg.reg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.valmeto.reg.RegMsg;
import com.valmeto.reg.exceptions.RegistrationException;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

/**
 * Each definitions file is validated against the schema in $INFA_HOME/services/shared/bin.
 */
public class ValidationTest {

	/**
	 * An implUnit holding an element breaks the schema and stops the start, naming the file; once
	 * the file is mended, a new start reads every file afresh.
	 */
	@Test
	public void aFileThatBreaksTheSchemaStopsTheStart() throws IOException {
		File definitions = ServerRegistrationTest.layOutInfaHome(
				"<metaInfo objectName=\"Bad\" interfaceName=\"Greeter\"><implUnit className=\"a.B\"><x/></implUnit></metaInfo>"); //$NON-NLS-1$
		RegistrationException e = assertThrows(RegistrationException.class,
				() -> Registration.createInstance("server")); //$NON-NLS-1$
		String text = RegMsg.getText(RegMsg.resource_PARSING_error, definitions.toURI().toURL().getFile(), ""); //$NON-NLS-1$
		assertTrue(e.getMessage(), e.getMessage().startsWith(text));
		assertNull(Registration.getInstance());

		ServerRegistrationTest.layOutInfaHome(
				"<metaInfo objectName=\"Good\" interfaceName=\"Greeter\"><implUnit className=\"a.B\"/></metaInfo>"); //$NON-NLS-1$
		Registration.createInstance("server"); //$NON-NLS-1$
		assertEquals(Arrays.asList("Hello", "Wrong", "Missing", "Good"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				Registration.getAllRegisteredArtifacts().get("Greeter")); //$NON-NLS-1$
	}
}
