package constants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class CryptoConstants {
    public static final Charset CHARSET = StandardCharsets.UTF_8;
    public static final Charset DEFAULT_CHARSET = CHARSET;
    public static final byte[] EMPTY_BYTES = new byte[0];

    private CryptoConstants() {
    }
}
