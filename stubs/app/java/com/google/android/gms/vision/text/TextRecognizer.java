package com.google.android.gms.vision.text;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for play-services-vision's on-device text recogniser, a device part that no registry
 * here serves. It runs behind the served CameraSource and Detector like the real one, but it
 * reads no image: it takes the text that a frame's image data carries, one block a line.
 */
public class TextRecognizer extends Detector<TextBlock> {

    private TextRecognizer() {
    }

    @Override
    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        ByteBuffer data = frame.getGrayscaleImageData();
        if (data == null) {
            return blocks;
        }
        byte[] bytes = new byte[data.remaining()];
        data.duplicate().get(bytes);
        for (String line : new String(bytes, StandardCharsets.ISO_8859_1).split("\n")) {
            String text = line.replaceAll("[^\\x20-\\x7E]", "").trim();
            if (!text.isEmpty()) {
                blocks.append(blocks.size(), new TextBlock(text));
            }
        }
        return blocks;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
