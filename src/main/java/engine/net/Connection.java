package engine.net;

/**
 * Sends requests to the game server. The server is the listener's own buildResponse, so the reply
 * is built and handed back on the connection's thread, as a network reply would come. The lock is
 * shared with the game loop, so a reply never lands in the middle of a frame or a key.
 */
public class Connection implements Runnable {
    private Object lock;
    private String request;
    private ResponseListener listener;

    public Connection(Object lock) {
        this.lock = lock;
    }

    public void send(String request, ResponseListener listener) {
        Connection c = new Connection(lock);
        c.request = request;
        c.listener = listener;
        new Thread(c).start();
    }

    public void run() {
        synchronized (lock) {
            try {
                listener.handleResponse(listener.buildResponse());
            } catch (Exception e) {
                if (ErrorMessages.enabled) {
                    listener.handleResponse(ErrorMessages.connectionError + request);
                }
            }
        }
    }
}
