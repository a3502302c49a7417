/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package com.xiaomi.gamecenter.channel.st.qw;

/** An APK whose signing block or ZIP sections cannot be read as expected. */
public class SignatureException extends Exception {
    public SignatureException(String message) {
        super(message);
    }
}
