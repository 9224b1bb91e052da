/*
 * Builds a cache key for one function call from the function id and its serialized arguments,
 * keeping those bytes and their Adler-32 checksum. Equality compares only the byte buffers, and
 * hashCode returns the precomputed checksum, so equal ids always hash alike. A second constructor
 * rebuilds an id from a function id string and stored bytes.
 */
package weblogic.xml.query.cache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.channels.ClosedByInterruptException;
import java.util.Arrays;
import java.util.zip.Adler32;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.streams.Serializer;
import weblogic.xml.query.util.FunctionId;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class InvocationId
{
    private final byte[] _buffer;
    private final FunctionId _fi;
    private final long _hash;

    // builds the id from the function id and its serialized arguments
    public InvocationId(
            FunctionId fi, 
            TokenIterator[] ti,
            Context ctx) 
        throws XQueryException 
    {
        _fi = fi;

        ByteArrayOutputStream bos
            = new ByteArrayOutputStream();
            
        try
        {
            // The layout is the id text and a zero byte, then each argument's serialized bytes
            // followed by a zero byte: a call with two arguments gives id,0,arg1,0,arg2,0.
            bos.write(fi.toString().getBytes());
            bos.write(0);

            for(int i = 0; i < ti.length; i++)
            {
                ByteArrayOutputStream dos
                    = new ByteArrayOutputStream();

                Serializer se = new Serializer(ctx, ti[i], dos);
                se.open();
                se.process();
                se.close();

                bos.write(dos.toByteArray());
                bos.write(0);
            }         
        }
        catch(ClosedByInterruptException e)
        {
            // An interrupted channel is reported as an interrupt rather than a general I/O
            // failure; this catch has to come before the IOException one, because IOException is
            // its superclass.
            XQuerySystemException.RT_INTERRUPT.raise();
        }
        catch(IOException e)
        {
            XQuerySystemException.UNEXPECTED.raise(e);
        }

        _buffer = bos.toByteArray();
        _hash = computeHashValue();
    }

    // builds the id from an already serialized form
    public InvocationId(String functionId, byte[] data)
    {
        // Copies the array, so later changes to the caller's array cannot alter this id's equality
        // or hash.
        _buffer = new byte[data.length];
        System.arraycopy(data,0,_buffer,0,data.length);
        _fi = new FunctionId(functionId);
        _hash = computeHashValue();
    }

    public FunctionId id() { return _fi; }

    public byte[] data() { return _buffer; }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(_fi.toString());
        sb.append(':');
        for(int i = 0; i < _buffer.length; i++)
            sb.append(String.valueOf(_buffer[i]));
        return sb.toString();
    }

    public boolean equals(InvocationId id)
    { return Arrays.equals(id._buffer, _buffer); }

    public boolean equals(Object o)
    { return o instanceof InvocationId && equals((InvocationId) o); }

    /**
     * Adler-32 values fit in 32 bits, so the cast keeps every bit of the checksum.
     */
    public int hashCode() { return (int)_hash; }

    public long getLongHash() { return _hash; }

    private long computeHashValue()
    {
        Adler32 hasher = new Adler32();
        hasher.update(_buffer);
        return hasher.getValue();
    }
}
