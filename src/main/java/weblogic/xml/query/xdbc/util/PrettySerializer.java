/*
 * Lays out serialized output by writing a newline and leading spaces from the beginElement,
 * endElement and node hooks, tracking the current depth in spaces and whether the last hook opened
 * an element.
 */
package weblogic.xml.query.xdbc.util;

import java.io.IOException;
import java.io.Writer;

/**
 * Same as its superclass, except it inserts line breaks and leading
 * whitespace around elements and nodes.
 */
public class PrettySerializer extends Serializer {

  private static final int TABWIDTH = 2;
  private int m_indentLevel = 0;
  /**
   * True while the last hook was beginElement with nothing after it, so the next child starts one
   * level deeper.
   */
  private boolean m_lastWasBeginElement = false;

  public PrettySerializer(Writer inWriter) {
    super(inWriter);
  }

  protected void beginElement() throws IOException {
    newLine();
    if(m_lastWasBeginElement) {
      indent();
    } else {
      m_lastWasBeginElement = true;
    }
    tab();
  }

  /**
   * An element ended right after its start stays on one line; otherwise the end goes on a new
   * line, two spaces shallower.
   */
  protected void endElement() throws IOException {
    if(m_lastWasBeginElement) {
      m_lastWasBeginElement = false;
    } else {
      newLine();
      outdent();
      tab();
    }
  }

  protected void node() throws IOException {
    if(m_lastWasBeginElement) {
      m_lastWasBeginElement = false;
      newLine();
      indent();
    }
    tab();
  }

  private final void indent() {
    m_indentLevel += TABWIDTH;
  }

  private final void outdent() {
    m_indentLevel -= TABWIDTH;
  }

  private final void tab() throws IOException {
    for(int i=0; i<m_indentLevel; i++) {
      m_writer.write(' ');
    }
  }

  private final void newLine() throws IOException {
    m_writer.write('\n');
  }
}
