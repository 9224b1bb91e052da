package weblogic.xml.query.util;

/**
 * Holds one int counter per label, where index i pairs with labels[i].
 */
public class ArrayStatistics extends Statistics
{
  private final String [] m_labels;
  private final int []       m_stats;

  /**
   * Constructor for the ArrayStatistics object
   */
  public ArrayStatistics(String name, String [] labels)
  {
    super(name);

    m_labels = labels;
    // Counters start at zero. An index outside the label range throws
    // ArrayIndexOutOfBoundsException.
    m_stats  = new int[labels.length];
  }


  /**
   * Increments the counter at the given index.
   */
  public void addTo(int i)
  {
    m_stats[i]++;
  }


  /**
   * Decrements the counter at the given index, never below zero.
   */
  public void subFrom(int i)
  {
    if(m_stats[i]>0)
      m_stats[i]--;
  }

  public String toString()
  {
    StringBuffer buf = new StringBuffer();

    // Writes one "label: count" line per counter.
    for(int i=0; i<m_stats.length; i++)
    {
      buf.append(m_labels[i]);
      buf.append(": ");
      buf.append(m_stats[i]);
      buf.append('\n');
    }

    return buf.toString();
  }
}
