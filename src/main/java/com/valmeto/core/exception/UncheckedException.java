package com.valmeto.core.exception;

import com.valmeto.messages.InfaMessage;
import com.valmeto.messages.InfaMessageEnum;

/**
 * Base of the unchecked exceptions whose message is the text of a message enum
 * and its arguments.
 */
public class UncheckedException extends RuntimeException {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 4412897336021558741L;

    /**
     * Constructor used when we want to attach an
     * error message to this exception.
     * 
     * @param msgEnum - The message enumeration used to lookup the message text.
     * @param arguments for the text lookup.
     */
    public UncheckedException(
            InfaMessageEnum msgEnum,
            Object ... arguments) {
        super(new InfaMessage(msgEnum, arguments).toString());
    }

    /**
     * Constructor used when we want to attach an
     * error message and an existing exception to this exception.
     * 
     * @param t The existing exception we want to attach to this exception.
     * @param msgEnum - The message enumeration used to lookup the message text.
     * @param arguments for the text lookup.
     */
    public UncheckedException(
            Throwable t,
            InfaMessageEnum msgEnum,
            Object ... arguments)
        throws IllegalArgumentException {
        super(new InfaMessage(msgEnum, arguments).toString(), t);
    }

    /**
     * Constructor used when we want to attach an
     * existing exception to this exception: it is the cause, and its message is the message.
     * 
     * @param e The existing exception we want to attach to this exception.
     */
    public UncheckedException(InfaException e) {
        super(e.getMessage(), e);
    }
}
