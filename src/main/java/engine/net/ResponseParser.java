package engine.net;

/**
 * Reads the '~'-separated fields of a reply in order.
 */
public class ResponseParser {
    private String data;
    private int pos = 0;

    public ResponseParser(String data) {
        this.data = data;
    }

    /** The next field, or null past the end */
    public String nextToken() {
        if (pos > data.length()) {
            return null;
        }
        int end = data.indexOf('~', pos);
        if (end < 0) {
            end = data.length();
        }
        String token = data.substring(pos, end);
        pos = end + 1;
        return token;
    }

    public int nextInt() {
        return Integer.parseInt(nextToken());
    }
}
