/*
 * Creates a StringBuilder that already holds the given text.
 */
package com.easy.mi;

public class TextBuilder {

    public static StringBuilder of(String content)
    {
        StringBuilder sb = new StringBuilder();
        return sb.append(content);
    }

}
