package com.valmeto.messages;

import java.util.Locale;

/**
 * A message enumeration whose constants look their texts up in a resource bundle.
 */
public interface InfaMessageEnum {

	/**
	 * Get the text of this message.
	 * 
	 * @param locale
	 *            Locale of the requester
	 * @param args
	 *            of the message; null gives the text unformatted
	 * @return the message text
	 */
	String getText(Locale locale, Object... args);
}
