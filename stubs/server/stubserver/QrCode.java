// Part of the stub server (see StubServer): a QR code encoder (byte mode, error correction level M,
// versions 1 to 10, mask 0) and its PNG, for the table QR codes the server makes.
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.imageio.ImageIO;

final class QrCode {
    /** Error correction codewords per block, and blocks, of level M by version (index 0 unused). */
    private static final int[] ECC_PER_BLOCK = {0, 10, 16, 26, 18, 24, 16, 18, 22, 22, 26};
    private static final int[] BLOCKS = {0, 1, 1, 1, 2, 2, 4, 4, 4, 5, 5};

    private final int size;
    private final boolean[][] dark;
    private final boolean[][] reserved;

    private QrCode(int version) {
        size = version * 4 + 17;
        dark = new boolean[size][size];
        reserved = new boolean[size][size];
    }

    /** The PNG of the text's QR code: 8 pixels a module, with a quiet zone of 4 modules. */
    static byte[] png(String text) throws IOException {
        QrCode qr = encode(text.getBytes(StandardCharsets.UTF_8));
        int scale = 8;
        int border = 4;
        int side = (qr.size + border * 2) * scale;
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                int row = y / scale - border;
                int column = x / scale - border;
                boolean on = row >= 0 && row < qr.size && column >= 0 && column < qr.size && qr.dark[row][column];
                image.setRGB(x, y, on ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static QrCode encode(byte[] data) {
        for (int version = 1; version < BLOCKS.length; version++) {
            int dataCodewords = rawCodewords(version) - ECC_PER_BLOCK[version] * BLOCKS[version];
            int countBits = version < 10 ? 8 : 16;
            if (4 + countBits + data.length * 8 <= dataCodewords * 8) {
                QrCode qr = new QrCode(version);
                qr.drawFunctionPatterns(version);
                qr.drawCodewords(interleave(version, codewords(data, countBits, dataCodewords)));
                // Mask 0 is applied without scoring the other seven masks, whereas the QR standard
                // has the encoder pick the mask with the lowest penalty score; the symbol still
                // decodes, because the format bits name mask 0.
                qr.applyMask();
                return qr;
            }
        }
        // Data too long for version 10 is refused here, although QR codes go up to version 40.
        throw new IllegalArgumentException("too long for a QR code of version 10");
    }

    /** Mode, length, the bytes, the terminator and the pad bytes, as the data codewords. */
    private static byte[] codewords(byte[] data, int countBits, int dataCodewords) {
        byte[] result = new byte[dataCodewords];
        int[] bit = {0};
        put(result, bit, 0b0100, 4);
        put(result, bit, data.length, countBits);
        for (byte b : data) {
            put(result, bit, b & 0xFF, 8);
        }
        put(result, bit, 0, Math.min(4, dataCodewords * 8 - bit[0]));
        for (int i = (bit[0] + 7) / 8, pad = 0xEC; i < dataCodewords; i++, pad ^= 0xEC ^ 0x11) {
            result[i] = (byte) pad;
        }
        return result;
    }

    private static void put(byte[] buffer, int[] bit, int value, int length) {
        for (int i = length - 1; i >= 0; i--, bit[0]++) {
            if (((value >>> i) & 1) != 0) {
                buffer[bit[0] >>> 3] |= 1 << (7 - (bit[0] & 7));
            }
        }
    }

    private static int rawCodewords(int version) {
        int modules = (16 * version + 128) * version + 64;
        if (version >= 2) {
            int alignments = version / 7 + 2;
            modules -= (25 * alignments - 10) * alignments - 55;
            if (version >= 7) {
                modules -= 36;
            }
        }
        return modules / 8;
    }

    /** Splits the data into blocks, adds each block's Reed-Solomon codewords and interleaves them. */
    private static byte[] interleave(int version, byte[] data) {
        int blocks = BLOCKS[version];
        int ecc = ECC_PER_BLOCK[version];
        int raw = rawCodewords(version);
        int shortBlocks = blocks - raw % blocks;
        int shortLength = raw / blocks;
        byte[] divisor = divisor(ecc);
        byte[][] all = new byte[blocks][];
        for (int i = 0, k = 0; i < blocks; i++) {
            byte[] part = Arrays.copyOfRange(data, k, k + shortLength - ecc + (i < shortBlocks ? 0 : 1));
            k += part.length;
            all[i] = Arrays.copyOf(part, shortLength + 1);
            System.arraycopy(remainder(part, divisor), 0, all[i], shortLength + 1 - ecc, ecc);
        }
        byte[] result = new byte[raw];
        for (int i = 0, k = 0; i <= shortLength; i++) {
            for (int j = 0; j < blocks; j++) {
                // Short blocks have no codeword at the long blocks' last data position.
                if (i != shortLength - ecc || j >= shortBlocks) {
                    result[k++] = all[j][i];
                }
            }
        }
        return result;
    }

    private static byte[] divisor(int degree) {
        byte[] result = new byte[degree];
        result[degree - 1] = 1;
        int root = 1;
        for (int i = 0; i < degree; i++) {
            for (int j = 0; j < degree; j++) {
                result[j] = (byte) multiply(result[j] & 0xFF, root);
                if (j + 1 < degree) {
                    result[j] ^= result[j + 1];
                }
            }
            root = multiply(root, 2);
        }
        return result;
    }

    private static byte[] remainder(byte[] data, byte[] divisor) {
        byte[] result = new byte[divisor.length];
        for (byte b : data) {
            int factor = (b ^ result[0]) & 0xFF;
            System.arraycopy(result, 1, result, 0, result.length - 1);
            result[result.length - 1] = 0;
            for (int i = 0; i < result.length; i++) {
                result[i] ^= (byte) multiply(divisor[i] & 0xFF, factor);
            }
        }
        return result;
    }

    /** Multiplication in GF(2^8) modulo x^8 + x^4 + x^3 + x^2 + 1. */
    private static int multiply(int x, int y) {
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            z = (z << 1) ^ ((z >>> 7) * 0x11D);
            z ^= ((y >>> i) & 1) * x;
        }
        return z;
    }

    private void set(int x, int y, boolean on) {
        dark[y][x] = on;
        reserved[y][x] = true;
    }

    private void drawFunctionPatterns(int version) {
        for (int i = 0; i < size; i++) {
            set(6, i, i % 2 == 0);
            set(i, 6, i % 2 == 0);
        }
        drawFinder(3, 3);
        drawFinder(size - 4, 3);
        drawFinder(3, size - 4);
        if (version >= 2) {
            int count = version / 7 + 2;
            int step = (version * 4 + count * 2 + 1) / (count * 2 - 2) * 2;
            int[] positions = new int[count];
            positions[0] = 6;
            for (int i = count - 1, position = size - 7; i >= 1; i--, position -= step) {
                positions[i] = position;
            }
            for (int i = 0; i < count; i++) {
                for (int j = 0; j < count; j++) {
                    boolean onFinder = (i == 0 && j == 0) || (i == 0 && j == count - 1) || (i == count - 1 && j == 0);
                    if (!onFinder) {
                        for (int dy = -2; dy <= 2; dy++) {
                            for (int dx = -2; dx <= 2; dx++) {
                                set(positions[i] + dx, positions[j] + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                            }
                        }
                    }
                }
            }
        }
        drawFormatBits();
        if (version >= 7) {
            int remainder = version;
            for (int i = 0; i < 12; i++) {
                remainder = (remainder << 1) ^ ((remainder >>> 11) * 0x1F25);
            }
            int bits = version << 12 | remainder;
            for (int i = 0; i < 18; i++) {
                boolean on = ((bits >>> i) & 1) != 0;
                set(size - 11 + i % 3, i / 3, on);
                set(i / 3, size - 11 + i % 3, on);
            }
        }
    }

    /** A finder pattern with its light separator, centred on (x, y). */
    private void drawFinder(int x, int y) {
        for (int dy = -4; dy <= 4; dy++) {
            for (int dx = -4; dx <= 4; dx++) {
                int distance = Math.max(Math.abs(dx), Math.abs(dy));
                if (x + dx >= 0 && x + dx < size && y + dy >= 0 && y + dy < size) {
                    set(x + dx, y + dy, distance != 2 && distance != 4);
                }
            }
        }
    }

    /** The two copies of the format bits: level M (00) and mask 0. */
    private void drawFormatBits() {
        // Level M and mask 0 give the data bits 00000, whose BCH remainder is 0 too.
        int bits = 0x5412;
        for (int i = 0; i <= 5; i++) {
            set(8, i, bit(bits, i));
        }
        set(8, 7, bit(bits, 6));
        set(8, 8, bit(bits, 7));
        set(7, 8, bit(bits, 8));
        for (int i = 9; i < 15; i++) {
            set(14 - i, 8, bit(bits, i));
        }
        for (int i = 0; i < 8; i++) {
            set(size - 1 - i, 8, bit(bits, i));
        }
        for (int i = 8; i < 15; i++) {
            set(8, size - 15 + i, bit(bits, i));
        }
        set(8, size - 8, true);
    }

    private static boolean bit(int value, int index) {
        return ((value >>> index) & 1) != 0;
    }

    /** The codewords' bits in the zigzag order of two-module columns, from the bottom right. */
    private void drawCodewords(byte[] codewords) {
        int i = 0;
        for (int right = size - 1; right >= 1; right -= 2) {
            if (right == 6) {
                right = 5;
            }
            for (int vertical = 0; vertical < size; vertical++) {
                for (int j = 0; j < 2; j++) {
                    int x = right - j;
                    boolean upward = ((right + 1) & 2) == 0;
                    int y = upward ? size - 1 - vertical : vertical;
                    if (!reserved[y][x] && i < codewords.length * 8) {
                        dark[y][x] = bit(codewords[i >>> 3], 7 - (i & 7));
                        i++;
                    }
                }
            }
        }
    }

    /** Mask 0: every module off the function patterns with (x + y) even is inverted. */
    private void applyMask() {
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (!reserved[y][x] && (x + y) % 2 == 0) {
                    dark[y][x] = !dark[y][x];
                }
            }
        }
    }
}
