// Stand-in for the application server's weblogic.xml.stream.events.CommentEvent, implementing
// Comment of the relocated XMLBeans stream API.
package weblogic.xml.stream.events;

import weblogic.xml.stream.Comment;

public class CommentEvent extends CharacterDataEvent implements Comment {

    /** Creates a comment with the given text. */
    public CommentEvent(String content) {
        super(COMMENT, content);
    }
}
