package xolo.com.jinchengxuan.util;

/**
 * The server's address and the rule that reads a code out of a scanned link.
 */
public class Constant {
    /** The shop's server; the system property jinchengxuan.server points the app at another one. */
    public static final String BASE_URL = System.getProperty("jinchengxuan.server", "https://server.example/");

    /**
     * The code after the last '=' of a scanned link: "https://x/goods?code=8801" gives "8801". Text
     * without '=' holds no code and throws.
     */
    public static String getSubCode(String result) {
        int index = result.lastIndexOf('=');
        if (index < 0) {
            throw new IllegalArgumentException("No code in " + result);
        }
        return result.substring(index + 1);
    }
}
