/*
 * A subclass of HsmException with no state of its own; each of its four constructors passes the
 * message and cause to the matching super constructor, so a catch of HsmException also catches it.
 */
package com.torbenia.api.exception;

public class HsmManagerInitializationException extends HsmException {
    private static final long serialVersionUID = 5872428198382877388L;

    public HsmManagerInitializationException() {
        super();
    }

    public HsmManagerInitializationException(String message) {
        super(message);
    }

    public HsmManagerInitializationException(String message, Throwable cause) {
        super(message, cause);
    }

    public HsmManagerInitializationException(Throwable cause) {
        super(cause);
    }
}
