package com.valmeto.messages;

import java.util.Locale;

/**
 * A message enum with the arguments of one occurrence; the text is looked up when asked for.
 */
public class InfaMessage {

	private final InfaMessageEnum msgEnum;
	private final Object[] args;

	/**
	 * Constructor.
	 * 
	 * @param msgEnum
	 *            message enum used to look up the text
	 * @param args
	 *            of the message, or null
	 */
	public InfaMessage(InfaMessageEnum msgEnum, Object[] args) {
		this.msgEnum = msgEnum;
		this.args = args;
	}

	/**
	 * Get the text of the message.
	 * 
	 * @param locale
	 *            Locale of the requester
	 * @return the message text
	 */
	public String getText(Locale locale) {
		return msgEnum.getText(locale, args);
	}

	/**
	 * @return the message text in the default locale
	 */
	@Override
	public String toString() {
		return getText(Locale.getDefault());
	}
}
