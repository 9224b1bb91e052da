package weblogic.xml.query.util;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Classes which wish to maintain Statistics should subclass Statistics and 
 * implement the toString() method. When the program exits Statistics will be 
 * printed to System.err, provided the program doesn't do a hard kill. 
 */
public abstract class Statistics 
{
	private final String m_name;

	/**
	 * Constructor naming the Statistics; the new object is registered
	 * for printing at exit.
	 * @param name The name to be associated with the statistics
	 */
	public Statistics( String name )
	{
		m_name = name;
		// Each instance stays registered and referenced until exit and is printed in creation
		// order.
		m_printer.add( this );
	}

	/**
	 * toString() returns a string representation of the object's
	 * statistics.
	 * @return string representation of the object's statistics
	 */
	public abstract String toString();

	private static final class Printer 
		extends Thread 
	{
		/**
		 * Only adding is synchronized. run() iterates the list without the lock.
		 */
		synchronized void add( Statistics s )
		{
			m_statObjects.add( s );
		}

		public void run()
		{
			Iterator i = m_statObjects.iterator();
			while( i.hasNext() ) {
				Statistics s = (Statistics)i.next();
				System.err.print( "-----[ " );
				System.err.print( s.m_name );
				System.err.println( " ]-----" );
				System.err.println( s.toString() );
			}
		}

		private final ArrayList m_statObjects = new ArrayList();
	}

	/**
	 * The printer thread is registered as a shutdown hook, so it runs once when the JVM exits
	 * normally.
	 */
	private static final Printer m_printer = new Printer();
	static {
		// run exit code before interpreter exits
		Runtime.getRuntime().addShutdownHook( m_printer );
	}
}
