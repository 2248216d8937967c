package app.qrcode;

/**
 * <p>This enum encapsulates the four error correction levels
 * defined by the QR code standard.</p>
 */
public enum ErrorCorrectionLevel {

    L(0x01),
    M(0x00),
    Q(0x03),
    H(0x02);

    private final int bits;


    ErrorCorrectionLevel(int bits) {
        this.bits = bits;
    }

    private static final ErrorCorrectionLevel[] FOR_BITS = new ErrorCorrectionLevel[] {
            M, L, H, Q
    };

    /**
     * @return the two bits encoding this error correction level
     */
    public final int getBits() {
        return bits;
    }
}
