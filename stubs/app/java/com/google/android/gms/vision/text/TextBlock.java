package com.google.android.gms.vision.text;

/**
 * Stand-in for play-services-vision's TextBlock (not served): one block of recognised text.
 */
public class TextBlock {
    private final String value;

    public TextBlock(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
