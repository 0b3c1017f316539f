package edu.evsanix.cs.graphing.xml;

import edu.evsanix.cs.graphing.AbstractEdge;
import edu.evsanix.cs.graphing.AbstractGraph;
import edu.evsanix.cs.graphing.AbstractVertex;
import edu.evsanix.cs.graphing.forcealgorithm.Edge;
import edu.evsanix.cs.graphing.forcealgorithm.SingleGraph;
import edu.evsanix.cs.graphing.forcealgorithm.Vertex;

import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes an AbstractGraph as an XGMML document with one graph root, then a node element per
 * vertex, then an edge element per edge.
 */
public class GraphToXGMMLSerializer
{
  /**
   * When false, every relation att is written as 0 instead of the vertex or edge's own relation.
   */
  protected boolean storeRelation = false;
  protected Document doc;
  protected Element rootElement;
  protected AbstractGraph graph;
  /**
   * Maps each vertex object to its generated node id so that edges can name their endpoints by id.
   */
  protected HashMap vertexIDMap;
  protected int idVertCounter;
  protected int idEdgeCounter;
  protected String toFile;

  /**
   * Creates a GraphToXGMMLSerializer
   *
   * @param toFile the complete filename to save the results to
   * @param graph the graph to save to the file
   *
   * @throws GraphSerializationException if creation of the DOM Document failed.
   */
  public GraphToXGMMLSerializer(String toFile, AbstractGraph graph) throws GraphSerializationException
  {
    this.toFile = toFile;
    this.graph = graph;

    try
    {
      // Must follow the assignment of graph, because createDocument reads the graph's name.
      doc = createDocument();
    }
    catch( ParserConfigurationException pce )
    {
      throw new GraphSerializationException( "Failed to build OutFile. Nested Exception: " + pce.getMessage() );
    }

    vertexIDMap = new HashMap();
    idVertCounter = 0;
    idEdgeCounter = 0;
  }


  /**
   * Serializes and writes the result to the file supplied to the constructor.
   *
   * @throws IOException if saving to the file fails.
   */
  public void serialize() throws IOException
  {
    // Vertices go first: serializeEdge looks up endpoint ids that serializeVertex puts in
    // vertexIDMap, and leaves out an edge with an end that is not one of getVertices().
    Iterator verts = graph.getVertices().iterator();
    while(verts.hasNext())
      serializeVertex( (AbstractVertex)verts.next() );

    Iterator edges = graph.getEdges().iterator();
    while(edges.hasNext())
      serializeEdge( (AbstractEdge)edges.next() );

    writeOut();
  }


  protected Document createDocument() throws ParserConfigurationException
  {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    DocumentBuilder db = dbf.newDocumentBuilder();
    // Sets the doc field as well as returning it, and also sets rootElement.
    doc = db.newDocument();
    rootElement = doc.createElement("graph");
    rootElement.setAttribute("Vendor", "U of A Computer Science");
    rootElement.setAttribute("directed", "0");
    rootElement.setAttribute("name", graph.getName());
    doc.appendChild(rootElement);

    return doc;
  }


  protected void serializeVertex(AbstractVertex vertex)
  {
    // Ids run from 0 in iteration order, so three vertices get 0, 1 and 2.
    int id = idVertCounter++;
    vertexIDMap.put(vertex, new Integer(id));
    Element vertexElement = doc.createElement("node");
    vertexElement.setAttribute("id", ""+id);

    vertexElement.setAttribute("name", vertex.getName());
    Element attElement = doc.createElement("att");
    attElement.setAttribute("name","relation");

    int relation = (storeRelation?vertex.getRelation():0);
    attElement.setAttribute("value", ""+relation);
    attElement.setAttribute("type", "integer");
    Element graphicElement = doc.createElement("graphics");
    // Doubles are written by concatenation, e.g. 10 becomes "10.0", which XGMMLToGraphReader reads
    // back with Double.parseDouble.
    graphicElement.setAttribute("x", ""+vertex.pos.getX());
    graphicElement.setAttribute("y", ""+vertex.pos.getY());

    vertexElement.appendChild(graphicElement);
    vertexElement.appendChild(attElement);

    rootElement.appendChild(vertexElement);
  }


  protected void serializeEdge(AbstractEdge edge)
  {
    Integer source = (Integer)vertexIDMap.get(edge.getSource());
    Integer target = (Integer)vertexIDMap.get(edge.getDestination());
    // An edge reaching outside the graph, such as a merge edge of a MergedInterWeightedGraph that
    // joins a vertex of the other graph, has no node to name and is not written.
    if( source == null || target == null )
      return;
    Element edgeElement = doc.createElement("edge");
    edgeElement.setAttribute("label", edge.getLabel() );
    // Edge ids use their own counter, so a node 0 and an edge 0 can both exist.
    edgeElement.setAttribute("id", ""+idEdgeCounter++);
    edgeElement.setAttribute("source", source.toString() );
    edgeElement.setAttribute("target", target.toString() );

    // XGMMLToGraphReader parses this with Integer.parseInt, so it reads back only if the text is
    // an integer literal.
    edgeElement.setAttribute("weight", ""+edge.getEdgeWeight() );

    Element attElement = doc.createElement("att");
    attElement.setAttribute("name","relation");

    int relation = (storeRelation?edge.getRelation():0);
    attElement.setAttribute("value", ""+relation);
    attElement.setAttribute("type", "integer");
    edgeElement.appendChild(attElement);


    rootElement.appendChild(edgeElement);
  }


  /**
   * Writes the document to toFile and closes it. A failed transform is thrown as an IOException,
   * so the caller does not take the file as saved.
   */
  protected void writeOut() throws IOException
  {
    FileOutputStream os = null;
    try
    {
      Source source = new DOMSource(doc);
      File file = new File(toFile);
      os = new FileOutputStream(file);
      Result result = new StreamResult(os);

      // Write the DOM document to the file
      Transformer serializer = TransformerFactory.newInstance().newTransformer();
      // The encoding is declared in the XML header as well as used for the output bytes.
      serializer.setOutputProperty(OutputKeys.ENCODING,"ISO-8859-1");
      serializer.setOutputProperty(OutputKeys.INDENT,"yes");
      serializer.transform(source, result);
    }

    catch (TransformerConfigurationException e)
    {
      e.printStackTrace();
      throw new IOException(e.getMessage());
    }

    catch (TransformerException e)
    {
      e.printStackTrace();
      throw new IOException(e.getMessage());
    }

    finally
    {
      if (os != null)
        os.close();
    }
  }


  /**
   * Fixed sample graph of seven vertices and eleven edges, used only by main.
   */
  private static AbstractGraph getDefaultGraph()
  {
    SingleGraph g = new SingleGraph("SingleGraph");

    g.addVertex(new Vertex("Dana", new Point2D.Double(10,100),1));
    g.addVertex(new Vertex("Ellis", new Point2D.Double(0,200)));
    g.addVertex(new Vertex("Frankie", new Point2D.Double(132,77)));
    g.addVertex(new Vertex("Gale", new Point2D.Double(250,747)));
    g.addVertex(new Vertex("CSC445", new Point2D.Double(500,148),1));
    g.addVertex(new Vertex("ECE351", new Point2D.Double(700,130)));
    g.addVertex(new Vertex("CLAS221", new Point2D.Double(900,670)));

    g.addEdge( new Edge("E1", g.getVertex("Ellis"), g.getVertex("Dana")) );
    g.addEdge( new Edge("E2", g.getVertex("Ellis"), g.getVertex("Frankie")) );
    g.addEdge( new Edge("E3", g.getVertex("Frankie"), g.getVertex("CSC445")) );
    g.addEdge( new Edge("E4", g.getVertex("Gale"), g.getVertex("Dana")) );
    g.addEdge( new Edge("E5", g.getVertex("Gale"), g.getVertex("CSC445")) );
    g.addEdge( new Edge("E6", g.getVertex("CSC445"), g.getVertex("Ellis")) );
    g.addEdge( new Edge("E7", g.getVertex("Dana"), g.getVertex("ECE351"),1) );
    g.addEdge( new Edge("E8", g.getVertex("Frankie"), g.getVertex("ECE351"),1) );
    g.addEdge( new Edge("E9", g.getVertex("Dana"), g.getVertex("CLAS221"),1) );
    g.addEdge( new Edge("E10", g.getVertex("Gale"), g.getVertex("CLAS221"),1) );
    g.addEdge( new Edge("E11", g.getVertex("Ellis"), g.getVertex("CLAS221"),1) );

    return g;
  }

  public static void main(String[] args) throws Exception {
    // Writes the sample graph to a file in the working directory.
    GraphToXGMMLSerializer g = new GraphToXGMMLSerializer("dana2.xml", getDefaultGraph());
    g.serialize();
  }

  /**
   * Returns true if the relation value of the verticies and edges is stored. 
   * 
   * @return true if the relation value of the verticies and edges is stored
   */
  public boolean isStoreRelation() {
    return storeRelation;
  }

  /**
   * Set if the relation value of the verticies and edges is wether to be stored or not.
   * 
   * @param storeRelation true if the relation value of the verticies and edges are to be stored
   */
  public void setStoreRelation(boolean storeRelation) {
    this.storeRelation = storeRelation;
  }

}
