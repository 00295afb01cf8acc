/*
 * Checked exception whose only constructor wraps the throwable that caused it.
 */
package com.caltetia.mprofile.exceptions;

public class ProcessResponseException extends Exception {

    public ProcessResponseException(Throwable cause) {
        super(cause);
    }
}
