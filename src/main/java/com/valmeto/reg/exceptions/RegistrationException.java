package com.valmeto.reg.exceptions;

import com.valmeto.core.exception.InfaException;
import com.valmeto.core.exception.UncheckedException;
import com.valmeto.messages.InfaMessageEnum;

/**
 * Unchecked exception of the registration component.
 */
public class RegistrationException extends UncheckedException {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = -7586302545841393421L;
    
    /**
     * Constructor used when we want to attach an
     * error message to this exception.
     * 
     * @param msgEnum - The generic Informatica message enumeration
     * 		used to lookup the message text.
     * @param arguments for the text lookup.
     */
    public RegistrationException(
            InfaMessageEnum msgEnum,
            Object ... arguments) {
        // Unchecked, so callers need not declare it; the enum and arguments go to the superclass
        // for the text lookup.
        super(msgEnum, arguments);
    }
    
    /**
     * Constructor used when we want to attach an
     * error message and an existing exception to this exception.
     * 
     * @param t The existing exception we want to attach to this exception.
     * @param msgEnum - The generic Informatica message enumeration
     * 		used to lookup the message text.
     * @param arguments for the text lookup.
     */
    public RegistrationException(
            Throwable  t,
            InfaMessageEnum msgEnum, 
            Object ... arguments) 
        throws com.valmeto.core.exception.IllegalArgumentException {
        // The declared exception is the core IllegalArgumentException from the superclass
        // constructor, not java.lang's.
        super(t, msgEnum, arguments);
    }

    /**
     * Constructor used when we want to attach an
     * existing exception to this exception.
     * 
     * @param e The existing exception we want to attach to this exception.
     */
    public RegistrationException(InfaException e) {
        // Wraps an existing InfaException without a message enum of its own.
        super(e);
    }
    
}
