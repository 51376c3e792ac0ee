package com.valmeto.core.exception;

/**
 * Unchecked exception for an illegal argument, declared by the core exception constructors.
 */
public class IllegalArgumentException extends RuntimeException {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 6170543987104517316L;
}
