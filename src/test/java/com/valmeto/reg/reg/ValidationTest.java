package com.valmeto.reg.reg;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.valmeto.reg.RegMsg;
import com.valmeto.reg.exceptions.RegistrationException;

import java.io.File;
import java.io.IOException;

import org.junit.Test;

/**
 * Job 4: each definitions file is validated against the schema in $INFA_HOME/services/shared/bin.
 */
public class ValidationTest {

	/**
	 * A metaInfo without its objectName breaks the schema and stops the start, naming the file.
	 */
	@Test
	public void aFileThatBreaksTheSchemaStopsTheStart() throws IOException {
		File definitions = ServerRegistrationTest.layOutInfaHome(
				"<metaInfo interfaceName=\"Greeter\"><implUnit className=\"a.B\"/></metaInfo>"); //$NON-NLS-1$
		RegistrationException e = assertThrows(RegistrationException.class,
				() -> Registration.createInstance("server")); //$NON-NLS-1$
		String text = RegMsg.getText(RegMsg.resource_PARSING_error, definitions.toURI().toURL().getFile(), ""); //$NON-NLS-1$
		assertTrue(e.getMessage(), e.getMessage().startsWith(text));
	}
}
