package stub.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's server: the media it serves, made on the spot. Streams are short
 * generated WAV tones (a real, playable file whose length depends on the quality); covers are
 * one-colour PNG squares.
 */
public final class Media {

    private Media() {}

    /** Two seconds of 16-bit mono PCM: a tone picked by mid, a sample rate picked by quality. */
    public static byte[] wav(String mid, String quality) {
        int rate = "128".equals(quality) ? 8000 : "320".equals(quality) ? 22050 : 44100;
        int samples = rate * 2;
        double hz = 220 + Math.floorMod(mid.hashCode(), 440);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        return b.array();
    }

    /** The placeholder colour of a mid: fixed per mid, readable on light and dark. */
    public static int colourOf(String mid) {
        return Color.HSBtoRGB(Math.floorMod(mid.hashCode(), 360) / 360f, 0.45f, 0.75f) & 0xffffff;
    }

    /** A size x size PNG filled with one RGB colour. */
    public static byte[] png(int size, int rgb) throws Exception {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
