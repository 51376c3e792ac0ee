package com.valmeto.reg.reg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.valmeto.reg.RegMsg;
import com.valmeto.reg.SDKInterface.SDKInterface;
import com.valmeto.reg.exceptions.RegistrationException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Server context, with definitions on the classpath and under
 * $INFA_HOME/services/shared/extensions, validated by the shipped schema.
 */
public class ServerRegistrationTest {

	private static final String DEFINITIONS = "com.valmeto.registration.definitions.xml"; //$NON-NLS-1$
	private static final String SCHEMA = "com.valmeto.registration.definitions.xsd"; //$NON-NLS-1$

	/** An SDK interface of the tests. */
	public interface Greeter extends SDKInterface {
		/** @return the greeting */
		String greet();
	}

	/** Another SDK interface of the tests. */
	public interface Counter extends SDKInterface {
	}

	/** Implements Greeter and counts its instances. */
	public static class Hello implements Greeter {
		static int created;

		/** Counts the instance. */
		public Hello() {
			created++;
		}

		public String greet() {
			return "hello"; //$NON-NLS-1$
		}
	}

	/** Implements Greeter, registered under extensions. */
	public static class Hi implements Greeter {
		public String greet() {
			return "hi"; //$NON-NLS-1$
		}
	}

	/** Implements Counter only. */
	public static class One implements Counter {
	}

	/**
	 * Lays out $INFA_HOME: the shipped schema in bin, and a definitions file holding the given
	 * metaInfo elements in the folder extensions/plugin.
	 * 
	 * @param metaInfos the metaInfo elements of the definitions file
	 * @return the definitions file
	 */
	static File layOutInfaHome(String metaInfos) throws IOException {
		File shared = new File(System.getenv("INFA_HOME"), "services/shared"); //$NON-NLS-1$ //$NON-NLS-2$
		File bin = new File(shared, "bin"); //$NON-NLS-1$
		File plugin = new File(shared, "extensions/plugin"); //$NON-NLS-1$
		bin.mkdirs();
		plugin.mkdirs();
		Files.copy(Paths.get("src/main/xsd", SCHEMA), new File(bin, SCHEMA).toPath(), //$NON-NLS-1$
				StandardCopyOption.REPLACE_EXISTING);
		File definitions = new File(plugin, DEFINITIONS);
		Files.write(definitions.toPath(), definitions(metaInfos));
		return definitions;
	}

	private static byte[] definitions(String metaInfos) {
		return ("<definitions xmlns=\"http://www.valmeto.com/definitions\"><definition>" //$NON-NLS-1$
				+ metaInfos + "</definition></definitions>").getBytes(StandardCharsets.UTF_8); //$NON-NLS-1$
	}

	private static String metaInfo(String objectName, String interfaceName, Class<?> impl) {
		return "<metaInfo objectName=\"" + objectName + "\" interfaceName=\"" + interfaceName //$NON-NLS-1$ //$NON-NLS-2$
				+ "\"><implUnit className=\"" + impl.getName() + "\"/></metaInfo>"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Lays out the extensions (a folder and a jar) and starts the registration.
	 */
	@BeforeClass
	public static void start() throws IOException {
		File plugin = layOutInfaHome(metaInfo("Hi", "Greeter", Hi.class) //$NON-NLS-1$ //$NON-NLS-2$
				+ metaInfo("Hello", "Greeter", Hi.class)).getParentFile(); //$NON-NLS-1$ //$NON-NLS-2$
		try (JarOutputStream jar = new JarOutputStream(
				new FileOutputStream(new File(plugin.getParentFile(), "plugin.jar")))) { //$NON-NLS-1$
			jar.putNextEntry(new JarEntry(DEFINITIONS));
			jar.write(definitions(metaInfo("Two", "Counter", One.class))); //$NON-NLS-1$ //$NON-NLS-2$
		}
		Registration.createInstance("server"); //$NON-NLS-1$
	}

	/**
	 * Every definitions file is read: the classpath first, then the extensions; a second start
	 * fails.
	 */
	@Test
	public void readsEveryDefinitionsFileOnce() {
		Map<String, List<String>> expected = new LinkedHashMap<String, List<String>>();
		expected.put("Greeter", Arrays.asList("Hello", "Wrong", "Missing", "Hi")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		expected.put("Counter", Arrays.asList("One", "Two")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(expected, Registration.getAllRegisteredArtifacts());

		RegistrationException e = assertThrows(RegistrationException.class,
				() -> Registration.createInstance("server")); //$NON-NLS-1$
		assertEquals(RegMsg.getText(RegMsg.REG_INSTANCE_ERROR), e.getMessage());
	}

	/**
	 * The first registered class is found and created, names matched ignoring case.
	 */
	@Test
	public void createsTheRegisteredImplementation() {
		Registration registration = Registration.getInstance();
		assertEquals(Hello.class.getName(), registration.findImplUnitName("HELLO", "greeter")); //$NON-NLS-1$ //$NON-NLS-2$
		assertNull(registration.findImplUnitName("Hello", "Counter")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("hello", registration.getImplementation("hello", "GREETER", Greeter.class).greet()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("hi", registration.getImplementation("Hi", "Greeter", Greeter.class).greet()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * A class is loaded and created by its name.
	 */
	@Test
	public void loadsAndInstantiatesAClass() {
		int created = Hello.created;
		Registration.getInstance().loadAndInstantiateClass(Hello.class.getName());
		assertEquals(created + 1, Hello.created);
	}

	/**
	 * Not registered, not found and not implementing the interface.
	 */
	@Test
	public void failsWithTheTextOfTheError() {
		Registration registration = Registration.getInstance();
		RegistrationException e = assertThrows(RegistrationException.class,
				() -> registration.getImplementation("Nobody", "Greeter", Greeter.class)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(RegMsg.getText(RegMsg.ARTIFACT_NOT_FOUND_object_interface, "Nobody", "Greeter"), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$

		e = assertThrows(RegistrationException.class,
				() -> registration.getImplementation("Missing", "Greeter", Greeter.class)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(RegMsg.getText(RegMsg.class_LOADING_FAILED_error, "com.valmeto.reg.reg.NoSuchClass", //$NON-NLS-1$
				"com.valmeto.reg.reg.NoSuchClass"), e.getMessage()); //$NON-NLS-1$

		e = assertThrows(RegistrationException.class,
				() -> registration.loadAndInstantiateClass("com.valmeto.reg.reg.NoSuchClass")); //$NON-NLS-1$
		assertEquals(RegMsg.getText(RegMsg.class_LOADING_FAILED_error, "com.valmeto.reg.reg.NoSuchClass", //$NON-NLS-1$
				"com.valmeto.reg.reg.NoSuchClass"), e.getMessage()); //$NON-NLS-1$

		e = assertThrows(RegistrationException.class,
				() -> registration.getImplementation("Wrong", "Greeter", Greeter.class)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(RegMsg.getText(RegMsg.class_CASTING_error, One.class.getName(), Greeter.class.getCanonicalName()),
				e.getMessage());
	}
}
