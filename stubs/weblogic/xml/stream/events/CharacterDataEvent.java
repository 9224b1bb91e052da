// Stand-in for the application server's weblogic.xml.stream.events.CharacterDataEvent: text,
// implementing CharacterData of the relocated XMLBeans stream API; SpaceEvent and CommentEvent
// reuse it.
package weblogic.xml.stream.events;

import weblogic.xml.stream.CharacterData;

public class CharacterDataEvent extends BaseEvent implements CharacterData {

    private String content;

    /** Creates character data with the given text. */
    public CharacterDataEvent(String content) {
        this(CHARACTER_DATA, content);
    }

    /** Creates a text-carrying event of the given type. */
    protected CharacterDataEvent(int type, String content) {
        super(type, null);
        this.content = content;
    }

    public String getContent() { return content; }

    public boolean hasContent() { return content != null && content.length() > 0; }
}
