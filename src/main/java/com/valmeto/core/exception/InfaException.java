package com.valmeto.core.exception;

import com.valmeto.messages.InfaMessage;
import com.valmeto.messages.InfaMessageEnum;

/**
 * Checked exception whose message is the text of a message enum and its arguments.
 */
public class InfaException extends Exception {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = -2960915372201874457L;

    /**
     * Constructor used when we want to attach an
     * error message to this exception.
     * 
     * @param msgEnum - The message enumeration used to lookup the message text.
     * @param arguments for the text lookup.
     */
    public InfaException(
            InfaMessageEnum msgEnum,
            Object ... arguments) {
        super(new InfaMessage(msgEnum, arguments).toString());
    }
}
