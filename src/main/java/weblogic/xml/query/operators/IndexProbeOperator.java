package weblogic.xml.query.operators;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.runtime.indexes.ValueIndex;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Pair;

/**
 *  <p>An operator that probes a value index.</p>
 *
 */
public class IndexProbeOperator extends Operator
{

  private ValueIndex index;


  public IndexProbeOperator()
  {
    // Each construction asks CompilerTools for a newly generated index name.
    super(BasicTokenFactory.INSTANCE.createQName(CompilerTools.newIndexName()),
        INDEX_PROBE);

    List inputNames = new ArrayList();
    List inputTypes = new ArrayList();

    // The single parameter is named after the probe itself, which gives arity 1 with any atomic
    // value as the key.
    inputNames.add(getName());
    inputTypes.add(XQueryType.ANYATOMICTYPE);
    Pair paramPair =  new Pair(inputNames, inputTypes);

    // Index probes return a sequence of nodes.
    XQueryType outputType = XQueryType.NODE_STAR;
    signature = new Signature(paramPair, outputType);
  }


  /**
   * Set the Index that this probe will be searching on.
   * @param index the index used for  this probe.
   */
  public void setIndex(ValueIndex index)
  {
    // Null is rejected, so getIndex returns null only before the first call.
    if (index == null)
    {
      throw new IllegalArgumentException();
    }

    this.index = index;
  }

  /**
   * Get the index that is being used for this probe.
   */
  public ValueIndex getIndex()
  {
    return index;
  }
}
