/*
 * Checked exception for graph XML setup, read or parse failures.
 */
package edu.evsanix.cs.graphing.xml;

public class GraphSerializationException extends Exception
{
  public GraphSerializationException(String string)
  {
    super(string);
  }

}
