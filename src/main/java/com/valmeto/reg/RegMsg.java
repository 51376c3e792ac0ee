package com.valmeto.reg;

import com.valmeto.messages.InfaMessage;
import com.valmeto.messages.InfaMessageEnum;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Message bundle for Registration component.
 * 
 */
public enum RegMsg implements InfaMessageEnum {

	/**
	 * The first value is the code looked up in the bundle; the second is returned only as fallback
	 * text when that lookup fails.
	 */
	message("REG_0001", "message"), //$NON-NLS-1$ //$NON-NLS-2$
	ARTIFACT_NOT_FOUND_object_interface(
			"REG_0002", "ARTIFACT_NOT_FOUND_object_interface"), //$NON-NLS-1$ //$NON-NLS-2$
	class_LOADING_FAILED_error(
			"REG_0003", "class_LOADING_FAILED_error"), //$NON-NLS-1$ //$NON-NLS-2$
	class_INSTANCE_FAILED_error(
			"REG_0004", "class_INSTANCE_FAILED_error"), //$NON-NLS-1$ //$NON-NLS-2$
	class_ILLEGAL_ACCESS_error(
			"REG_0005", "class_ILLEGAL_ACCESS_error"), //$NON-NLS-1$ //$NON-NLS-2$
	IO_EXCEPTION_error("REG_0006", "IO_EXCEPTION_error"), //$NON-NLS-1$ //$NON-NLS-2$
	resource_PARSING_error(
			"REG_0007", "resource_PARSING_error"), //$NON-NLS-1$ //$NON-NLS-2$
	SAX_PARSER_FACTORY_error(
			"REG_0008", "SAX_PARSER_FACTORY_error"), //$NON-NLS-1$ //$NON-NLS-2$
	SAX_CONFIG_error("REG_0009", "SAX_CONFIG_error"), //$NON-NLS-1$ //$NON-NLS-2$
	MALFORMED_URL_error("REG_0010", "MALFORMED_URL_error"), //$NON-NLS-1$ //$NON-NLS-2$
	class_CASTING_error(
			"REG_0011", "class_CASTING_error"), //$NON-NLS-1$ //$NON-NLS-2$
	class_CASTING_interface_ERROR(
			"REG_0012", "class_CASTING_interface_ERROR"), //$NON-NLS-1$ //$NON-NLS-2$
	REG_INSTANCE_ERROR("REG_0013", "REG_INSTANCE_ERROR"), //$NON-NLS-1$ //$NON-NLS-2$
	UNREG_CALLBACK_ERROR(
			"REG_0014", "UNREG_CALLBACK_ERROR"), //$NON-NLS-1$ //$NON-NLS-2$
	CALLBACK_IMPL_obj_interface_ERROR(
			"REG_0015", "CALLBACK_IMPL_obj_interface_ERROR"); //$NON-NLS-1$ //$NON-NLS-2$

	private final String msgCode;
	private final String msgKey;

	/**
	 * Resource bundle name for the component
	 */
	private static final String resourceBaseName = "com.valmeto.reg.RegistrationMsgBundle"; //$NON-NLS-1$

	/**
	 * One bundle per locale, resolved on first use and reused afterwards.
	 */
	private static ConcurrentHashMap<Locale, ResourceBundle> bundleMap = new ConcurrentHashMap<Locale, ResourceBundle>();

	public static ResourceBundle getResourceBundle() {
		return getResourceBundle(Locale.getDefault());
	}

	/**
	 * Get the resource bundle for the specified locale.
	 * 
	 * @param locale
	 *            requested
	 * @return a ResourceBundle for the specified locale
	 */
	private static ResourceBundle getResourceBundle(final Locale locale) {
		// A null locale fails here with a NullPointerException, because ConcurrentHashMap rejects
		// null keys.
		ResourceBundle bundle = bundleMap.get(locale);

		if (bundle == null) {
			// Loads through this class's own loader, so the bundle must sit where RegMsg itself is
			// loaded from.
			bundle = ResourceBundle.getBundle(resourceBaseName, locale,
					RegMsg.class.getClassLoader());
			bundleMap.put(locale, bundle);
		}
		return bundle;
	}

	/**
	 * Constructor.
	 * 
	 * @param msgCode
	 *            String id, such as REG_nnnn
	 * @param msgKey
	 *            Java resource bundle key
	 */
	RegMsg(String msgCode, String msgKey) {
		this.msgCode = msgCode;
		this.msgKey = msgKey;
	}

	public String getMsgCode() {
		return this.msgCode;
	}

	public String getMsgKey() {
		return this.msgKey;
	}

	public InfaMessage getInfaMessage() {
		return getInfaMessage(this);
	}

	public InfaMessage getInfaMessage(Object... args) {
		return getInfaMessage(this, args);
	}

	public String getText(Locale locale, Object... args) {
		return getText(this, locale, args);
	}

	/**
	 * Generate a message with no args from the messages resource bundle.
	 * 
	 * @param msgId
	 *            RegMsg id
	 * @return a INFA' message
	 */
	public static InfaMessage getInfaMessage(RegMsg msgId) {
		return new InfaMessage(msgId, null);
	}

	/**
	 * Generate a message with args from the messages resource bundle.
	 * 
	 * @param msgId
	 *            RegMsg id
	 * @param args
	 *            of the message
	 * @return a INFA' message
	 */
	public static InfaMessage getInfaMessage(RegMsg msgId, Object... args) {

		return new InfaMessage(msgId, args);
	}

	/**
	 * Get a message from the messages bundle without arguments.
	 * 
	 * @param msgId
	 *            INFA message id
	 * @return message retrieved from the bundle
	 */
	public static String getText(RegMsg msgId) {
		// The cast passes null as the whole array, so the unformatted path below is taken, not a
		// one-element array holding null.
		return getText(msgId, Locale.getDefault(), (Object[]) null);
	}

	/**
	 * Get a formatted message from the messages bundle.
	 * 
	 * @param msgId
	 *            INFA message id
	 * @param args
	 *            of the message
	 * @return message retrieved from the bundle
	 */
	public static String getText(RegMsg msgId, Object... args) {
		return getText(msgId, Locale.getDefault(), args);
	}

	/**
	 * Get a formatted message from the messages bundle.
	 * 
	 * @param locale
	 *            Locale of the requester
	 * @param msgId
	 *            INFA message id
	 * @param args
	 *            of the message
	 * @return message retrieved from the bundle
	 */
	public static String getText(RegMsg msgId, Locale locale, Object... args) {

		try {
			// Looked up by code, not by key: REG_INSTANCE_ERROR reads the entry "REG_0013".
			String unformattedMsg = getResourceBundle(locale).getString(
					msgId.getMsgCode());
			// With null args the pattern comes back untouched, quotes and braces included; an
			// empty array still goes through MessageFormat.
			if (args == null) {
				return unformattedMsg;
			}
			// The locale also drives how number and date arguments are formatted.
			MessageFormat formatter = new MessageFormat(unformattedMsg, locale);
			return formatter.format(args);
		} catch (MissingResourceException e) {
		
			// Reached when the bundle or the code is missing, e.g. class_CASTING_error with
			// ("a.B", "c.D") gives "class_CASTING_error [a.B, c.D]".
			if (args == null) {
				return msgId.getMsgKey();
			}
			return msgId.getMsgKey() + " " + Arrays.deepToString(args); //$NON-NLS-1$
		}
	}

	/**
	 * Check if message is present in the message bundle.
	 * 
	 * @param msgId
	 *            message id whose code is looked up in the properties file
	 * @return true if a message exists in the properties file (for the given
	 *         message id)
	 */
	public static boolean isAvailable(RegMsg msgId) {

		try {
			// Only the default locale is checked, whatever locale later lookups use.
			String msg = RegMsg.getResourceBundle().getString(msgId.getMsgCode());
			return msg != null;
		} catch (MissingResourceException e) {
			return false;
		}
	}

}
