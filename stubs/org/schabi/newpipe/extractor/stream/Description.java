/*
 * Stand-in for NewPipe Extractor's Description: a text's content.
 */
package org.schabi.newpipe.extractor.stream;

public class Description {
    private final String content;

    public Description(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
