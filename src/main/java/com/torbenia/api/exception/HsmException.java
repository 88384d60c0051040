package com.torbenia.api.exception;

/**
 * Unchecked, so the HsmOpsApi methods can throw it without declaring it.
 */
public class HsmException extends RuntimeException {
    private static final long serialVersionUID = -2395718231964071203L;

    public HsmException() {
        super();
    }

    public HsmException(String message) {
        super(message);
    }

    public HsmException(String message, Throwable cause) {
        super(message, cause);
    }

    public HsmException(Throwable cause) {
        super(cause);
    }
}
