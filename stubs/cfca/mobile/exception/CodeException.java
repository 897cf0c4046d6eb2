/*
 * Stand-in for the certificate SDK's checked error (cfca.mobile): carries an error code and a message.
 */
package cfca.mobile.exception;

public class CodeException extends Exception {

    private final int code;

    public CodeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public CodeException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
