/*
 * Keeps an undirected graph of named vertices and lays it out so that pixel distances follow hop
 * distances at 50 pixels per hop. Vertices live in a name map and an ordered list, and edges live
 * in a label map and a list; addEdge creates missing endpoints and links them both ways.
 * setTargetDistances fills a hop-distance matrix by breadth-first search from every vertex,
 * indexed by position in the vertex list, which that step sorts in place. incrementalArrangement
 * places three shuffled vertices as a triangle or a line in a new graph. Each later
 * iterativePlacement call removes one more vertex, positions it from its distances to three
 * reference vertices in system_of_equation, and joins it to placed neighbours; system_of_equation
 * needs setApplication to have run first.
 */
package edu.evsanix.cs.graphing.amit;

import edu.evsanix.cs.graphing.AbstractEdge;
import edu.evsanix.cs.graphing.AbstractGraph;
import edu.evsanix.cs.graphing.AbstractVertex;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Random;

public class myGraph extends AbstractGraph {
	public static final boolean DEBUG = false;
	/**
	 * Negative marker that the breadth-first search treats as "not yet reached"; real hop counts
	 * are never negative, so it cannot clash with one.
	 */
	public static final int INFINITY = -100000000;
	public static final int DIST_DIFF = 20;
	/**
	 * Name to vertex; getVertex fills this on a miss, so a lookup by name can grow the graph.
	 */
	private HashMap vMap = new HashMap();
	private HashMap eMap = new HashMap();
	/**
	 * Vertices in insertion order until getSortedVertices sorts this same list; getIndex and the
	 * matrix rows both depend on that order.
	 */
	private Collection vList = new ArrayList();
	/**
	 * Edges in creation order, alongside eMap for lookup by label; addEdge(AbstractEdge) updates
	 * only eMap.
	 */
	private Collection eList = new ArrayList();
	private Collection old_eList;
	/**
	 * Edge list saved by setEdgesTo and restored by setEdgesBackTo; addEdge only makes sure it is
	 * not null.
	 */
	private Collection original_eList;
	private int edgeCounter = 0;
	/**
	 * Vertices still to be placed, filled by setVerticesToAdd and taken from the front by the
	 * placement methods.
	 */
	private ArrayList verticestoAdd;
	/**
	 * Vertices already placed, in the order they were placed; graphUnion scans these for
	 * neighbours.
	 */
	private ArrayList verticesAdded;
	/**
	 * Filled by setTargetDistances: matrix[i][j] is the search distance from the i-th to the j-th
	 * vertex of the sorted list, and a value of 1 marks neighbours.
	 */
	private int[][] matrix;
	private AmitSimpleForceAlgorithmPanel application;
	private myGraph applicationGraph;
	
	
	public myGraph()
	{
		this("DefaultGraph");
	}

	public myGraph(String name)
	{
		super(name);
		verticestoAdd =new ArrayList();
		verticesAdded =new ArrayList();
	}
	
	/**
	 * Calls super directly rather than this(name), so the two placement lists are created at the
	 * end. Each vertex is copied with myVertex(vOld), and each edge is rebuilt from its endpoint
	 * names, so edges get fresh labels E0, E1, ... and join the copied vertices found by name.
	 */
	public myGraph(AbstractGraph graph) // a simplistic copy constructor
	{
		super(graph.getName()+"_COPY");
		// add all vertices from the old graph to the new
		for(Iterator verts = graph.getVertices().iterator(); verts.hasNext();)
		{
			AbstractVertex vOld = (AbstractVertex) verts.next();
			AbstractVertex vNew =  new myVertex(vOld);
			addVertex(vNew);
		}

		// add all edges from the old to the new
		for(Iterator edges = graph.getEdges().iterator(); edges.hasNext();)
		{
			AbstractEdge edge = (AbstractEdge) edges.next();
			addEdge(null, edge.getSource().getName(), edge.getDestination().getName());
		}
		verticestoAdd = new ArrayList();
		verticesAdded = new ArrayList();
	}
	
	// vertex by name helper method
	@Override
	public AbstractVertex getVertex(String vertexName)
	{
		// An unknown name creates and registers a new vertex, so this never returns null.
		myVertex v = (myVertex) vMap.get(vertexName);
		if(v == null)
		{
			v = new myVertex(vertexName);
			vMap.put(vertexName, v);
			vList.add(v);
		}
		return v;
	}
	
	@Override
	public AbstractEdge getEdge(AbstractVertex source, AbstractVertex dest)
	{
		// Returns null for every pair; edges can only be found by label, through the other
		// overload.
		return null;
	}
	@Override
	public AbstractEdge getEdge(String edgeLabel)
	{
		return (AbstractEdge) eMap.get(edgeLabel);
	}
	@Override
	public void addVertex(AbstractVertex v)
	{
		// A name already in the map is replaced there, but the vertex is still appended to the
		// list.
		vMap.put(v.getName(), v);
		vList.add(v);
	}
  public void addEdge(AbstractEdge e)
  {
  	// getEdges does not see an edge added this way, and a repeated label replaces the earlier edge
  	// in the map.
  	eMap.put(e.getLabel(), e);
  }
  
  public void addEdge(String label, AbstractVertex v1, AbstractVertex v2)
  {
  	addEdge(label, v1.getName(), v2.getName());
  }
	/**
	 * The label argument is ignored: each edge is labelled E plus a running counter, such as E0 or
	 * E1. Each endpoint gets the other in its adj list, so adding the same pair twice repeats them
	 * there.
	 */
	public void addEdge(String label, String v1Name, String v2Name)
	{
		myVertex v = (myVertex) getVertex(v1Name);
		myVertex w = (myVertex) getVertex(v2Name);
		
		// make the two vertices adjacent
		v.adj.add(w);
		w.adj.add(v);
		
		myEdge edge = new myEdge("E" + edgeCounter++, v, w);
		eList.add(edge);
		addEdge(edge);
				// Ensures setEdgesBackTo has a list to read even before setEdgesTo runs.
				if(original_eList == null)
					original_eList = new ArrayList();
	}

	public Collection getVertices()
	{
		return vList;
	}

	public Collection getEdges()
	{
		return eList;
	}
  
  private void clearAll( )
  {
	Iterator itr = vMap.values( ).iterator( );

	while( itr.hasNext( ) )
	{
		( (myVertex) itr.next( ) ).reset( );
	}
  }

  /**
   * Recurses back along path to the start, so the start prints first, with " to " ending each line
   * between names.
   */
  private void printPath( myVertex dest )
  {
    if( dest.path != null )
    {
      printPath( dest.path );
      System.out.println( " to " );
    }
    System.out.print( dest.getName( ) );
  }
  
  public ArrayList get_verticesAdded( )
  {
	 return verticesAdded;
  }  
  
  public void setVerticesToAdd(   )
  {
	  // A snapshot of the current vertex list; vertices added later are not included.
	  verticestoAdd  = new ArrayList(this.getVertices( ));
  }
  
  public ArrayList get_verticestoAdd( )
  {
	  return verticestoAdd;
  }
  public  AbstractGraph   getapplicationGraph( )
  {
	  return applicationGraph;
  }  
  
  // sorts the vertex list in place and returns it
  public Collection getSortedVertices( )
  {
  // Needs the vertices to be Comparable. Because getVertices returns vList itself, this reorders
  // the graph's own list, which is what lets getIndex positions match matrix rows.
  ArrayList vSet = (ArrayList)this.getVertices( );
  Collections.sort(vSet);
  return vSet;
  }
  
  public int getVnum( )
  {
	return vList.size( ); 
  }
  
  // breadth-first search without weights
  // just sets the distances and path fields in the vertices themselves
  public void unweighted( String startName ) throws NoSuchElementException
  {
    // Runs first so that distances and paths left by an earlier search are reset.
    clearAll( );
    myVertex start = (myVertex) vMap.get( startName );
    if( start == null )
      throw new NoSuchElementException( "start vertex not found!\n" );
    LinkedList q = new LinkedList( );
    q.add( start ); 
    start.dist = 0;

    while( !q.isEmpty( ) )
    {
      myVertex v = (myVertex) q.removeFirst( );
      Iterator itr = v.adj.iterator( );

      while( itr.hasNext( ) )
      {
        myVertex w = (myVertex) itr.next( );
        // Only vertices still at INFINITY count as unvisited. Because the queue is FIFO, the first
        // time a vertex is reached uses the fewest hops, and path records its predecessor for
        // printPath.
        if( w.dist == INFINITY )
        {
          w.dist = v.dist + 1;
          w.path = v;
          q.addLast( w );
        }
      }
    }
}  
  
	public int[][] allPairsShortestPath( )
	{
		
		// The local vList shadows the field. Rows and columns follow the sorted order; for the
		// path 1-2-3, row 0 is 0 1 2.
		ArrayList vList = (ArrayList)this.getSortedVertices( );
		ArrayList vList2 = null;
		 int[][]  distMatrix = new int[vList.size( )][vList.size()];
		
		 myVertex curr = null;
		 myVertex curr2 = null;
		 for ( int i = 0; i < vList.size( ); i++ )
		 {
			curr = ((myVertex)(vList.get( i )));
			// Each search overwrites every vertex's distance, so row i is read straight after the
			// search from vertex i. Re-sorting an already sorted list keeps the column order
			// unchanged.
			this.unweighted( curr.getName( ) );
			vList2 = (ArrayList)this.getSortedVertices( );
			for ( int j = 0; j < vList2.size( ); j++ )
			{
				curr2 = ((myVertex)(vList2.get( j )));
				distMatrix[i][j] = curr2.getDist( );
				
			}	 
		 }
	 return distMatrix;
	}
	
	public void setInitialPositions( )
	{
		Iterator verts = vList.iterator();
		Random rand = new Random( );
		while( verts.hasNext() )
		{
			myVertex vCurr = (myVertex) verts.next();
			// Each coordinate is a random integer from 0 to 499.
			Point2D	init_place = new Point2D.Double( rand.nextInt( 500 ), rand.nextInt( 500 ));
			 vCurr.setPos(init_place);
		}
	}
	
	public void setTargetDistances(  )
	{
		// Must run before any getIndex-based read of matrix; it also sorts the vertex list that
		// those indexes come from.
		matrix = allPairsShortestPath( );
	}
	
	public void printDistMatrix( )
	{
		// Needs setTargetDistances to have run, with no vertices added since.
		for ( int i = 0; i < this.getVnum( ); i++ )
		{
			for ( int j = 0; j < this.getVnum( ); j++ )
			{
				System.out.print(" " + matrix[i][j] + " ");
			}
			System.out.println( );
		}
	}
	
	public boolean isTriangle(int a, int b, int c)
	{
		System.out.println("triangle inequality: a: " + a + "b: " + b + "c: " + c );
		// This is a strict test: 1, 1, 2 gives false and 1, 1, 1 gives true. For hop distances in
		// a connected graph no side exceeds the sum of the other two, so false means one equals
		// that sum and the three vertices lie on one shortest path.
		if (a+b > c && a+c > b && b+c > a)
			return true;
		
		return false;
	}

	public void makeTriangle(int a, int b, int c, AbstractVertex v1, AbstractVertex v2, AbstractVertex v3, AbstractGraph g)
	{		
		
		// Hop counts become pixels at 50 per hop. For a = b = c = 1: the sides are 50, x = 25,
		// temp = 50*50*50*150 = 18,750,000 and y ≈ 43.3, so v3 lands at about (125, 256.7).
		a= a*50;
		b= b*50;
		c= c*50;
		System.out.println("a: " + a + "b: " + b + "c: " + c );
		// v3 lies x along side a (v1 to v2) and y off it, by the law of cosines and Heron's formula.
		double x = (a*a + b*b - c*c) / (2.0 * a);
		double temp = (double)(-a + b + c) * (a - b + c)*(a + b - c)*(a+b+c);
		
		double y = Math.sqrt(temp) / (2.0 * a);
		
		// Positions go on g's vertices with the same names; for a myGraph g, getVertex creates any
		// that are missing.
		AbstractVertex v_1 = g.getVertex(v1.getName());
		AbstractVertex v_2 = g.getVertex(v2.getName());
		AbstractVertex v_3 = g.getVertex(v3.getName());

	   		// v1 is anchored at (100, 300). v2 goes a pixels to the right of it, and v3 goes x
	   		// pixels right and y pixels above it, since screen y grows downward.
	   		Point2D	init_place = new Point2D.Double( 100, 300);
			v_1.setPos(init_place);
				
		init_place = new Point2D.Double(v_1.getPos().getX()+a, v_1.getPos().getY( ) );				
		
		v_2.setPos(init_place);
		init_place = new Point2D.Double(v_1.getPos().getX( ) + x, v_1.getPos().getY() - y);
		v_3.setPos(init_place);
	}
 
	public void makeLine(int dist1to2, int dist2to3, AbstractVertex v1, AbstractVertex v2, AbstractVertex v3, AbstractGraph g)
	{
		System.out.println("dist1to2: " + dist1to2 + "dist2to3: " + dist2to3);
		System.out.println("1:" + v1);
		System.out.println("2:" + v2);		
		System.out.println("3:" + v3);			

		AbstractVertex v_1 = g.getVertex(v1.getName());
		AbstractVertex v_2 = g.getVertex(v2.getName());
		AbstractVertex v_3 = g.getVertex(v3.getName());
	   	Point2D	init_place = new Point2D.Double( 100, 300);
		// v2 is the middle vertex, with v3 dist2to3 hops to its right and v1 dist1to2 hops to its
		// left. With 1 and 2 this gives v1 (50,300), v2 (100,300) and v3 (200,300).
		v_2.setPos(init_place);
		init_place = new Point2D.Double((v_2.getPos().getX()+dist2to3*50), v_2.getPos().getY( ) ); 				
		
		v_3.setPos(init_place);
		init_place = new Point2D.Double((v_2.getPos().getX()-dist1to2*50), v_2.getPos().getY( ) );
		v_1.setPos(init_place);
		return ;
	}	// makeLine
	
	public int getIndex(AbstractVertex v)
	{
		// Returns the position by name in the current vertex list, which matches matrix rows only
		// after setTargetDistances has sorted it. A result of -1 means not found and throws if
		// used as a matrix index.
		ArrayList vertices = (ArrayList)this.getVertices( );
		int i;
		int length = vertices.size();
		for ( i = 0; i < length; i++ )
		{
			AbstractVertex curr = (AbstractVertex) vertices.get(i);
			if (curr.getName().equals(v.getName()))
				return i;
		}
		return -1;
	}	// getIndex
	
	public Point2D getPos(AbstractVertex v)
	{
		Point2D position = v.getPos();
		
		return position;
	}

	public void setEdgesBackTo()
	{

		// Only eList is rebuilt; eMap and the adj lists keep what addEdge put there. If setEdgesTo
		// never ran, original_eList is the empty list made in addEdge, and eList ends up empty.
		eList.clear();

		Iterator itr = original_eList.iterator();
		while( itr.hasNext() )
		{

			AbstractEdge e = (AbstractEdge) itr.next();

			AbstractEdge eClone = (AbstractEdge) e.clone();
			eList.add(eClone);
		}

		itr = eList.iterator();
		while( itr.hasNext() )
		{

			myEdge e = (myEdge) itr.next();

			
			// Clones are rebound to this graph's vertices of the same names; vMap.get gives null
			// for a name this graph lacks.
			AbstractVertex source = e.getSource();
			AbstractVertex dest = e.getDestination();
			myVertex s = (myVertex) vMap.get(source.getName());
			myVertex d = (myVertex) vMap.get(dest.getName());
			
			e.setSource(s);
			e.setDest(d);
	
	}
	}
	public void setEdgesTo(AbstractGraph g)
	{
		
		// g's edges must be held in an ArrayList, and their clones must be myEdge for the
		// rebinding below to work.
		ArrayList thoseEdges = (ArrayList)g.getEdges();
		System.out.println("this edge set: " + this.getEdges());	
		System.out.println("that edge set: " + g.getEdges());	
		
		// The current edges are saved before clearing, so that setEdgesBackTo can restore them.
		original_eList = new ArrayList(eList);
		eList.clear();
		Iterator itr  = thoseEdges.iterator();
		while( itr.hasNext() )
		{

			AbstractEdge e = (AbstractEdge) itr.next();
			AbstractEdge eClone = (AbstractEdge) e.clone();
			eList.add(eClone);
		}
		System.out.println("====================");

		// redefine the back link for edges to the this list 	
		itr = eList.iterator();
		while( itr.hasNext() )
		{

			myEdge e = (myEdge) itr.next();
			AbstractVertex source = e.getSource();
			AbstractVertex dest = e.getDestination();
			myVertex s = (myVertex) vMap.get(source.getName());
			myVertex d = (myVertex) vMap.get(dest.getName());
			
			e.setSource(s);
			e.setDest(d);
		}
		
		System.out.println("this edge set: " + this.getEdges());	
		System.out.println("that edge set: " + g.getEdges());
	}

	public boolean anyLeft(   )
	{
		
		if(verticestoAdd.size( ) == 0 )
			return false;
		return true;
	}
	
	
	public double triangle_perimeter( Point2D x, Point2D y, Point2D z )
	{
		double perimeter = 0;
		// Sum of the three pairwise straight-line distances; for example, (0,0), (3,0), (0,4)
		// gives 3 + 4 + 5 = 12.
		perimeter += (x.distance(y));
		perimeter += (x.distance(z));
		perimeter += (y.distance(z));
		
		return perimeter;
	}
	
	/**
	 * Every triple of the entries is searched, so fewer than three points throws. The points must
	 * be Point2D.Double. The barycenter of (0,0), (3,0), (0,3) is (1,1).
	 */
	public Point2D closestThreePoints( ArrayList two_d_points )
	{
		
		
		System.out.println("calculated points: " + two_d_points );
		int i,j,k;
		// Only triples with a perimeter below 1,000,000 can be chosen; if none qualifies, x stays
		// null and the barycenter step throws.
		double min = 1000000;
		double barycenter_x =0; 
		double barycenter_y =0; 
				
		Object[ ] points = two_d_points.toArray( );
		
		Point2D.Double x =null;
		Point2D.Double y=null;
		Point2D.Double z = null;
		
		for ( i = 0; i < points.length; i++ )
		{
			for ( j = i+1; j < points.length; j++ )
			{
				for ( k = j+1; k < points.length; k++ )
				{
					System.out.print ( "i: " + i );
					System.out.print ( "j: " + j );
					System.out.println ( "k: " + k );
					double perimeter = triangle_perimeter( (Point2D)points[i], (Point2D)points[j], (Point2D)points[k] );
	
					// The strict comparison keeps the first triple found, in i<j<k order, when
					// perimeters tie.
					if (perimeter < min)
					{
						min = perimeter;
						x = (Point2D.Double)points[i];
						y = (Point2D.Double)points[j];
						z = (Point2D.Double)points[k];
					}	
				}
			}
		}			// O(n^3) solution!!!!
		
		barycenter_x = (x.getX()+y.getX()+z.getX())/3;
		barycenter_y = (x.getY()+y.getY()+z.getY())/3;
		
		Point2D.Double barycenter = new Point2D.Double(barycenter_x,barycenter_y);
		
		return barycenter;
		
	}
	
	public void system_of_equation(AbstractVertex t )
	{
		// The panel's graph is fetched again on each call. Its vertex list is shuffled in place,
		// so three of its vertices, chosen at random, serve as references; it must hold at least
		// three.
		applicationGraph = (myGraph)application.getIvjSimpleForceGraphPanel( ).getGraph( );

		ArrayList added = (ArrayList)applicationGraph.getVertices( );
		
		Collections.shuffle(added);
		
		AbstractVertex u = (AbstractVertex)added.get( 0);
		AbstractVertex v = (AbstractVertex)added.get( 1 );
		AbstractVertex w = (AbstractVertex)added.get( 2 );
		
		System.out.println("u: " + u);
		System.out.println("v: " + v);
		System.out.println("w: " + w);
		
		System.out.println("u: " + u);
		System.out.println("v: " + v);
		System.out.println("w: " + w);
		System.out.println("=========");
		System.out.println("t: " + t);
	
		// Target hop distances from t to each reference, read from this graph's matrix by
		// name-matched index.
		final double d_ut = matrix[getIndex( t )][getIndex(u)];
		final double d_vt = matrix[getIndex( t )][getIndex(v)];
		final double d_wt = matrix[getIndex( t )][getIndex(w)];
		double tx_1a =0;
		double ty_1a =0;
		
		double tx_2_1a =0;
		double ty_2_1a =0;

		double tx_3_1a =0;
		double ty_3_1a =0;
		
		double a = d_ut;
		double b = d_vt;
		double a2 =  d_wt;
		double b2 =  d_vt;
		double a3 =  d_wt;
		double b3 =  d_ut;
		
		if (!isTriangle(matrix[getIndex(u)][getIndex(t)], matrix[getIndex(u)][getIndex(v)], matrix[getIndex(v)][getIndex(w)]))
		{
			System.out.println("not a triangle in system!");
			double tx = u.getPos().getX();
			double ty = matrix[getIndex(t)][getIndex(u)];
			
			Point2D	init_place1 = new Point2D.Double(tx, ty);
			t.setPos(init_place1);
		}		
			
		// Current pixel distances between the references, converted back to hops to match the
		// matrix. If two references share a position, a base length is zero and the divisions
		// below divide by zero.
		double c1 = u.getPos().distance(v.getPos()) / 50.0;
		double c2 = v.getPos().distance(w.getPos()) / 50.0;				
		double c3 = u.getPos().distance(w.getPos()) / 50.0;
		
		// Each pair of reference vertices is a base: t lies tx along it from its first vertex and ty
		// off it, by the law of cosines and Heron's formula. Here the base runs from u to v.
		double tx = (a*a + c1*c1 - b*b) / (2 * c1);
		// The absolute values keep the product non-negative, so sqrt gives a real height even when
		// the lengths cannot form a triangle. For a = b = c1 = 1: tx = 0.5, temp = 3 and ty ≈
		// 0.866, which become 25 and about 43.3 pixels.
		double temp = (Math.abs(-a + b + c1) * Math.abs(a + b - c1)*Math.abs(a - b + c1)*Math.abs(a+b+c1));
		double ty = Math.sqrt(temp) / (2 * c1);
		System.out.println("tx: " + tx);
		System.out.println("ty: " + ty);
		
		tx = tx * 50.0;
		ty = ty * 50.0;
		System.out.println("tx: " + tx);
		System.out.println("ty: " + ty);
		
		// Each candidate is also stored mirrored across its base, which gives six candidates for
		// closestThreePoints.
		tx_1a = tx;
		ty_1a = -ty;
		

		// the base runs from w to v
		double tx_2 = (a2*a2 + c2*c2 - b2*b2) / (2 * c2);
		temp = (Math.abs(-a2 + b2 + c2) * Math.abs(a2 + b2 - c2)*Math.abs(a2 - b2 + c2)*Math.abs(a2+b2+c2));
		double ty_2 = Math.sqrt(temp) / (2 * c2);
		
		tx_2 = tx_2 * 50.0;
		ty_2 = ty_2 * 50.0;
		
		tx_2_1a = tx_2;
		ty_2_1a = -ty_2;

		// the base runs from w to u
		double tx_3 = (a3*a3 + c3*c3 - b3*b3) / (2 * c3);
		temp = (Math.abs(-a3 + b3 + c3) * Math.abs(a3 + b3 - c3)*Math.abs(a3 - b3 + c3)*Math.abs(a3+b3+c3));
		double ty_3 = Math.sqrt(temp) / (2 * c3);
		
		tx_3 = tx_3 * 50.0;
		ty_3 = ty_3 * 50.0;
			
		tx_3_1a = tx_3;
		ty_3_1a = -ty_3;
		
		// The candidates are turned from their base's frame into screen positions.
		Point2D	init_place1 = onBase(u, v, tx, ty);
		Point2D	init_place2 = onBase(u, v, tx_1a, ty_1a);
		Point2D init_place3 = onBase(w, v, tx_2, ty_2);
		Point2D	init_place4 = onBase(w, v, tx_2_1a, ty_2_1a);
		Point2D init_place5 = onBase(w, u, tx_3, ty_3);
		Point2D	init_place6 = onBase(w, u, tx_3_1a, ty_3_1a);
		ArrayList points = new ArrayList();
		
		points.add(init_place1);
		points.add(init_place2);	
		points.add(init_place3);
		points.add(init_place4);
		points.add(init_place5);
		points.add(init_place6);
		
		System.out.println(init_place1);	
		System.out.println(init_place2);	
		System.out.println(init_place3);	
		System.out.println(init_place4);	
		System.out.println(init_place5);	
		System.out.println(init_place6);
		
		// The three candidates that lie closest together by perimeter are treated as agreeing, and
		// t's final position is their centroid, whatever was set above.
		Point2D barycenter = closestThreePoints(points );
		
		System.out.println("bary: " +  barycenter);
		t.setPos(barycenter);
	}	//system_of_equation	   

	/**
	 * The point that lies along pixels from p toward q and off pixels to one side of that line.
	 */
	private Point2D onBase(AbstractVertex p, AbstractVertex q, double along, double off)
	{
		// Takes the unit vector from p to q and adds along times it plus off times its quarter
		// turn (-ey, ex). For p (0,0), q (0,10), along 5 and off 2, the result is (-2, 5). If p
		// and q coincide, length is zero and the division fails.
		double length = p.getPos().distance(q.getPos());
		double ex = (q.getPos().getX() - p.getPos().getX()) / length;
		double ey = (q.getPos().getY() - p.getPos().getY()) / length;
		return new Point2D.Double(p.getPos().getX() + along*ex - off*ey, p.getPos().getY() + along*ey + off*ex);
	}


	public AbstractGraph iterativePlacement( AbstractGraph i )
	{
		// An empty list is only reported; the remove below then throws IndexOutOfBoundsException.
		if (verticestoAdd.size( ) == 0 )
			System.out.println("no more vertices to add!\n");
		System.out.println("================\n");
		System.out.println("vertices added ");
		System.out.println( verticesAdded);
		System.out.println("================\n");
		System.out.println("vertice left to add: \n");
		System.out.println( verticestoAdd);
		
		System.out.println("i: " + i);
		// The order matters: t is positioned, added to i, linked to placed neighbours and only
		// then recorded as placed, so graphUnion never compares t with itself.
		AbstractVertex 	v_toAdd =    ( AbstractVertex )verticestoAdd.remove( 0 );

		system_of_equation(v_toAdd);
		i.addVertex(v_toAdd);
		
		graphUnion(i,  v_toAdd);
		
		verticesAdded.add( v_toAdd );
		return i;
	}
	
	public void graphUnion( AbstractGraph i, AbstractVertex t )
	{
		int  j;
	
		for( j = 0; j< verticesAdded.size( ); j++ )
			{
				// A matrix distance of exactly 1 means the two are adjacent in this graph, so only
				// those pairs get an edge in i.
				if ( matrix[getIndex((AbstractVertex)verticesAdded.get( j )) ] [ getIndex( t )  ] == 1 )
				{
					
					i.addEdge(null, (AbstractVertex)verticesAdded.get( j ), t );
				}	
			}
	}
	
	public void setVertexLocations( AbstractGraph graph )
	{
		ArrayList verticesSet = (ArrayList)graph.getVertices( );
	
	}
	public  AbstractGraph incrementalArrangement(   )
	{
		// Needs setVerticesToAdd first and at least three vertices left, since three are removed
		// below.
		if (verticestoAdd.size( ) == 0 )
		{
			System.out.println("no more vertices to add!\n");
			return null;
		}
		
		
		// Computing the distances also sorts the vertex list that getIndex reads.
		this.setTargetDistances(  );
		myGraph increment = new myGraph("increment");
		
		this.printDistMatrix( );
		// Shuffling makes the three starting vertices a random choice.
		Collections.shuffle(verticestoAdd);
		System.out.println( "vertices to add: " + verticestoAdd );
		AbstractVertex 	v1_toPlace =    ( AbstractVertex )verticestoAdd.remove( 0 );
		AbstractVertex 	v2_toPlace =    ( AbstractVertex )verticestoAdd.remove( 0 );
		AbstractVertex 	v3_toPlace =   ( AbstractVertex )verticestoAdd.remove( 0 );
		
		System.out.println("v1: " + v1_toPlace);
		System.out.println("v2: " + v2_toPlace);
		System.out.println("v3: " + v3_toPlace);
		
		int indexOfv1 = this.getIndex(v1_toPlace);
		System.out.println("index1: " +  indexOfv1);
		int indexOfv2 = this.getIndex(v2_toPlace);
		int indexOfv3 = this.getIndex(v3_toPlace);

		// A distance of 1 means the pair is adjacent. addEdge ignores the "null" label, and
		// increment makes its own vertices with the same names, which makeTriangle and makeLine
		// then position.
		if (matrix[indexOfv1][indexOfv2]  == 1)
			increment.addEdge( "null", v1_toPlace, v2_toPlace );

		if (matrix[indexOfv1][indexOfv3]  == 1)
			increment.addEdge( "null", v1_toPlace, v3_toPlace );
		
		if (matrix[indexOfv2][indexOfv3]  == 1)
			increment.addEdge( "null", v2_toPlace, v3_toPlace );
		

		// Line case example: d12 = 1, d13 = 2 and d23 = 1 fail the test and neither middle check
		// matches. makeLine(1, 1, v1, v2, v3) then puts v1, v2 and v3 at x = 50, 100 and 150 on y
		// = 300, with v1 and v3 two hops apart.
		if (isTriangle(matrix[indexOfv1][indexOfv2],matrix[indexOfv1][indexOfv3],  matrix[indexOfv2][indexOfv3]) )
		{
			System.out.println("triangle");
			makeTriangle(  matrix[indexOfv1][indexOfv2], 															// length of side a
							matrix[indexOfv1][indexOfv3],																	// length of side b
							matrix[indexOfv2][indexOfv3],																	// length of side c
							v1_toPlace, v2_toPlace, v3_toPlace, increment);
		}
		else
		{System.out.println("line");
			// makeLine puts its second vertex in the middle, so the middle one of the three goes
			// second.
			if (matrix[indexOfv2][indexOfv3] == matrix[indexOfv1][indexOfv2] + matrix[indexOfv1][indexOfv3])
				makeLine(matrix[indexOfv2][indexOfv1], matrix[indexOfv1][indexOfv3], v2_toPlace, v1_toPlace, v3_toPlace, increment);
			else if (matrix[indexOfv1][indexOfv2] == matrix[indexOfv1][indexOfv3] + matrix[indexOfv3][indexOfv2])
				makeLine(matrix[indexOfv1][indexOfv3], matrix[indexOfv3][indexOfv2], v1_toPlace, v3_toPlace, v2_toPlace, increment);
			else
			makeLine(	matrix[indexOfv1][indexOfv2],																			// length of side a		
					matrix[indexOfv2][indexOfv3],	 	 																// length of side b
					v1_toPlace, v2_toPlace, v3_toPlace, increment);
		}	
		System.out.println( "***************"+v1_toPlace);

		// Only the three starting vertices are recorded here; iterativePlacement appends the rest
		// one at a time.
		verticesAdded.add( v1_toPlace );
		verticesAdded.add( v2_toPlace );
		verticesAdded.add( v3_toPlace );
			
		return increment;
	}
	
	
	public void setApplication(AmitSimpleForceAlgorithmPanel app)
	{
		application = app;
		  // The cast requires the panel to hold a myGraph.
		  applicationGraph = (myGraph)app.getIvjSimpleForceGraphPanel( ).getGraph( );
	}
	public AbstractGraph getApplicationGraph()
	{
		return applicationGraph;
	}
	public String toString()
	{
		String result = "";
		result += getVertices().toString();
		result += "\n";
		
		return result;
	}
	
	public static void main(String[] args)
	{
		// g1 becomes the complete graph on six vertices, with every pair added in both directions,
		// giving 30 edges and each neighbour twice in every adj list. g2 is the path 1-2-3-4-5-6
		// with 5 edges.
		myGraph g1 = new myGraph( "foobar" );
		myGraph g2 = new myGraph( "foobaz" );
		
		g1.addEdge(null,"1","2");
		g1.addEdge(null,"1","3");
		g1.addEdge(null,"1","4");
		g1.addEdge(null,"1","5");
		g1.addEdge(null,"1","6");

		g1.addEdge(null,"2","1");
		g1.addEdge(null,"2","3");
		g1.addEdge(null,"2","4");
		g1.addEdge(null,"2","5");
		g1.addEdge(null,"2","6");
		
		g1.addEdge(null,"3","1");
		g1.addEdge(null,"3","2");
		g1.addEdge(null,"3","4");
		g1.addEdge(null,"3","5");
		g1.addEdge(null,"3","6");
		
		g1.addEdge(null,"4","1");
		g1.addEdge(null,"4","2");
		g1.addEdge(null,"4","3");
		g1.addEdge(null,"4","5");
		g1.addEdge(null,"4","6");
		
		g1.addEdge(null,"5","1");
		g1.addEdge(null,"5","2");
		g1.addEdge(null,"5","3");
		g1.addEdge(null,"5","4");
		g1.addEdge(null,"5","6");
 
		g1.addEdge(null,"6","1");
		g1.addEdge(null,"6","2");
		g1.addEdge(null,"6","3");
		g1.addEdge(null,"6","4");
		g1.addEdge(null,"6","5");
		
		System.out.println("defualt 1: " + g1.getVertices());
		
		g2.addEdge(null,"1","2");
		g2.addEdge(null,"2","3");
		g2.addEdge(null,"3","4");
		g2.addEdge(null,"4","5");
		g2.addEdge(null,"5","6");
		
		System.out.println("defualt 2: " + g2.getVertices());
		
		// Marks each of g2's edges with relation 1; no layout is run here.
		for( Iterator iter = g2.eList.iterator( ); iter.hasNext( ); )
			((myEdge) iter.next( )).relation = 1;
	}

}
