/*
 * Reads an XGMML-style XML file into an XMLLoadedGraph. loadGraph parses the whole file with DOM,
 * requires exactly one graph element, and hands it to createGraph. createGraph sets the graph
 * name, adds every node, then every edge. Parser, I/O and SAX failures are rethrown as
 * GraphSerializationException with only the nested message. Missing attributes or non-numeric
 * values escape as unchecked exceptions instead.
 */
package edu.evsanix.cs.graphing.xml;

import edu.evsanix.cs.graphing.AbstractGraph;

import java.awt.geom.Point2D;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XGMMLToGraphReader
{
  /**
   * Replaced on each loadGraph call, so a reused reader returns a fresh graph every time.
   */
  XMLLoadedGraph graph;
  String fileName;

  public XGMMLToGraphReader(String fileName)
  {
    this.fileName = fileName;
  }

  public AbstractGraph loadGraph() throws GraphSerializationException
  {
    try
    {
      // Created before parsing so createVertex and createEdge have a target; anything from an
      // earlier call is dropped.
      graph = new XMLLoadedGraph();
      DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
      // Do not resolve external entities or external DTDs
      docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
      Document doc = docBuilder.parse(fileName);
      // getElementsByTagName searches at any depth, so a nested graph element also counts against
      // the limit of one.
      NodeList graphs = doc.getElementsByTagName("graph");
      if(graphs.getLength()!=1)
        throw new GraphSerializationException("Invalid Application Exception: This parser only handles 1 graph per XML");

      createGraph((Element)graphs.item(0) );
    }
    catch( ParserConfigurationException pce )
    {
      throw new GraphSerializationException( "Failed to start parser. Nested Exception: " + pce.getMessage() );
    }
    catch( IOException ioe )
    {
      throw new GraphSerializationException( "Failed to open file. Nested Exception: " + ioe.getMessage() );
    }
    catch( SAXException se )
    {
      throw new GraphSerializationException( "Failed to parse file. Nested Exception: " + se.getMessage() );
    }

    return graph;
  }


  /**
   * The parameter shadows the field; the result is written through this.graph.
   */
  protected void createGraph(Element graph)
  {
    NamedNodeMap map = graph.getAttributes();
    // getNamedItem returns null when the attribute is absent, so a graph without a name fails here
    // with a NullPointerException.
    String name = map.getNamedItem("name").getNodeValue();
    this.graph.setName(name);

    // Nodes are added before edges because each XMLLoadedGraph.Edge looks up its endpoint vertices
    // by id when it is built.
    NodeList vertsList = graph.getElementsByTagName("node");
    for(int i=0; i<vertsList.getLength(); i++)
      createVertex( (Element)vertsList.item(i));

    NodeList edgeList = graph.getElementsByTagName("edge");
    for(int i=0; i<edgeList.getLength(); i++)
      createEdge( (Element)edgeList.item(i) );
  }


  protected void createVertex(Element vertex)
  {
    NamedNodeMap map = vertex.getAttributes();
    String name = map.getNamedItem("name").getNodeValue();
    // A repeated id replaces the earlier vertex in XMLLoadedGraph's id map.
    int id = Integer.parseInt( map.getNamedItem("id").getNodeValue() );

    NodeList graphics = vertex.getElementsByTagName("graphics");
    // Only the first graphics child is used; with none, item(0) is null and the next line throws.
    Element graphic = (Element)graphics.item(0);

    // getAttribute returns an empty string for a missing attribute, which parseDouble rejects with
    // NumberFormatException.
    double x = Double.parseDouble( graphic.getAttribute("x") );
    double y = Double.parseDouble( graphic.getAttribute("y") );

    NodeList atts = vertex.getElementsByTagName("att");
    // Stays 0 when there is no relation att; if there are several, the last one wins.
    int relation=0;
    for(int i=0; i<atts.getLength(); i++)
    {
      Element el = (Element)atts.item(i);
      String s = el.getAttribute("name");
      if(s.equals("relation"))
      {
        String s2 = el.getAttribute("value");
        relation=Integer.parseInt(s2);
      }
    }

    graph.addVertex(name, id, relation, new Point2D.Double(x, y) );
  }




  protected void createEdge(Element edge)
  {
    int id = Integer.parseInt( edge.getAttribute("id"));
    String label = edge.getAttribute("label");
    // Must be integer text: a value such as "2.5" throws NumberFormatException.
    int weight = Integer.parseInt( edge.getAttribute("weight") );
    // Source and target are node ids. If no node has that id, the edge is still added, with a null
    // endpoint.
    int is = Integer.parseInt( edge.getAttribute("source") );
    int it = Integer.parseInt( edge.getAttribute("target") );

    NodeList atts = edge.getElementsByTagName("att");
    int relation=0;
    for(int i=0; i<atts.getLength(); i++)
    {
      Element el = (Element)atts.item(i);
      String s = el.getAttribute("name");
      if(s.equals("relation"))
      {
        String s2 = el.getAttribute("value");
        relation=Integer.parseInt(s2);
      }
    }

    graph.addEdge(label, id, weight, relation, is, it);
  }

  /**
   * Loads and discards the graph, so a run only shows whether reading succeeds.
   */
  public static void main(String[] argv) throws Exception {
    // The first argument, when given, names the file or URL to read.
    XGMMLToGraphReader r = new XGMMLToGraphReader(argv.length > 0 ? argv[0] : "http://host.example/graphs/k4.xml");
    r.loadGraph();
  }
}
