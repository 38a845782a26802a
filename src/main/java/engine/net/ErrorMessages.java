package engine.net;

/**
 * Settings for reporting connection failures.
 */
public class ErrorMessages {
    /** Start of the reply that a failed request hands to its listener */
    public static String connectionError;
    /** While false, a failed request is dropped without a reply */
    public static boolean enabled;
    /** Milliseconds a request may take */
    public static int timeout;
}
