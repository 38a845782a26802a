package engine.net;

/**
 * Receives the replies of a Connection. buildResponse is the game's offline server: it answers the
 * request that was just sent.
 */
public interface ResponseListener {
    public String buildResponse();

    public void handleResponse(String response);
}
