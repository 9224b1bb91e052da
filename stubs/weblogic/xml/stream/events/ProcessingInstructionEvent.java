// Stand-in for the application server's weblogic.xml.stream.events.ProcessingInstructionEvent,
// implementing ProcessingInstruction of the relocated XMLBeans stream API.
package weblogic.xml.stream.events;

import weblogic.xml.stream.ProcessingInstruction;
import weblogic.xml.stream.XMLName;

public class ProcessingInstructionEvent extends BaseEvent implements ProcessingInstruction {

    private String data;

    /** Creates a processing instruction; the target is the local name of the given name. */
    public ProcessingInstructionEvent(XMLName target, String data) {
        super(PROCESSING_INSTRUCTION, target);
        this.data = data;
    }

    public String getTarget() { return name.getLocalName(); }

    public String getData() { return data; }
}
