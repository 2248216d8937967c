package L2;

/**
 * The base of the SDK's payment exceptions (app.payment.errors): a message and a cause.
 */
public abstract class d_2 extends Exception {
    protected d_2(String message, Throwable cause) {
        super(message, cause);
    }
}
