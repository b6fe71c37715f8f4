/*
 * Checks the network statement against a three-link street graph that each test rebuilds. The
 * tests cover the schema lookup for a registered network, a cheapest-path query read link by link,
 * node identity between consecutive links, key equality of nodes and links, and statistics and
 * update statements. JUnit runs a superclass's @Before methods first, so the inherited connection
 * is already open when the setup here creates the tables and the network statement.
 */
package com.pelmenix.gss.driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pelmenix.gss.jdbc.driver.IGSSNetworkSchema;
import com.pelmenix.gss.jdbc.driver.IGSSNetworkStatement;
import com.pelmenix.gss.jdbc.driver.IGSSPathResultSet;
import com.pelmenix.gss.jdbc.driver.IGSSResultSet;
import com.pelmenix.gss.jdbc.driver.ILink;
import com.pelmenix.gss.jdbc.driver.INode;
import com.pelmenix.gss.jdbc.driver.IGSSStatement;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

public class NetworkStatementTest extends StandInTestSupport {

	/**
	 * Created in each setup from the inherited connection, and used by every test for its network
	 * queries.
	 */
	private IGSSNetworkStatement network;

	/**
	 * 1 -> 3 directly costs 10; the detour 1 -> 2 -> 3 costs 3 + 4.
	 */
	@Before
	public void registerNetwork() throws Exception {
		IGSSStatement statement = connection.createStatement();
		// The server, and so its database, lives for the whole test class, so the table is dropped
		// before it is rebuilt for each test.
		statement.executeUpdate("DROP TABLE IF EXISTS STREETS");
		statement.executeUpdate("CREATE TABLE STREETS (LINK_ID INT PRIMARY KEY, FROM_NODE INT, TO_NODE INT, COST DOUBLE, GEOM GEOMETRY)");
		statement.executeUpdate("INSERT INTO STREETS VALUES (31, 1, 3, 10, 'LINESTRING (0 0, 2 0)'), "
				+ "(12, 1, 2, 3, 'LINESTRING (0 0, 1 1)'), (23, 2, 3, 4, 'LINESTRING (1 1, 2 0)')");
		// Clearing the catalog leaves exactly one registered network, which the first test expects
		// as the whole name list.
		statement.executeUpdate("DELETE FROM GSS_NETWORKS");
		// The values give ID 5, the name, an owner, 6 significant digits, no CRS, bounds from (0,
		// 0) to (2, 1) and a comma-separated layer list, all read back by the schema test.
		statement.executeUpdate("INSERT INTO GSS_NETWORKS VALUES (5, 'STREETS', 'SA', 6, NULL, 0, 0, 2, 1, 'STREETS,CROSSINGS')");
		network = connection.createNetworkStatement();
	}

	@Test
	public void registeredNetworkIsListedWithItsSchema() throws Exception {
		assertEquals(Arrays.asList("STREETS"), Arrays.asList(network.getAllNetworkNames()));
		IGSSNetworkSchema schema = network.queryNetworkSchema("STREETS");
		assertEquals(5, schema.getNetworkID());
		assertEquals(6, schema.getSignificantDigits());
		assertEquals(2, schema.getMaxX(), 0);
		assertEquals(1, schema.getMaxY(), 0);
		// The comma-separated layer text comes back split into a two-element array.
		assertArrayEquals(new String[] { "STREETS", "CROSSINGS" }, schema.getAssociatedLayerNames());
	}

	@Test
	public void pathQueryTakesTheCheaperDetour() throws Exception {
		// Link 31 costs 10 directly, while links 12 then 23 cost 3 + 4 = 7, so the two-link route
		// is expected.
		IGSSPathResultSet path = network.executePathQuery("PATH STREETS FROM 1 TO 3 WITH GEOMETRY");
		assertEquals(7, path.getMetadata().getPathCost(), 0);
		assertEquals(2, path.getMetadata().getNumberOfLinks());
		assertTrue(path.next());
		ILink link = path.getLink();
		// Sequence numbers start at 1 for the first link of the path.
		assertEquals(1, link.getSeq());
		assertEquals(12, link.getID());
		assertEquals(3, link.getCost(), 0);
		assertEquals(1, path.getFromNode().getNodeIdentifier().getNodeId());
		assertEquals(2, path.getToNode().getNodeIdentifier().getNodeId());
		// WITH GEOMETRY makes each link carry its line string, and the to-node point is that
		// line's end, (1 1).
		assertEquals("LINESTRING (0 0, 1 1)", ((LineString) link.getLineString()).toText());
		assertEquals("POINT (1 1)", ((Point) path.getToNode().getPoint()).toText());
		assertTrue(path.next());
		assertEquals(23, path.getLink().getID());
		assertEquals(3, path.getToNode().getNodeIdentifier().getNodeId());
		assertFalse(path.next());
		assertFalse(path.isCorrupted());

		// Links run only from FROM_NODE to TO_NODE and none leaves node 3, so the reverse query
		// finds no path; without WITH GEOMETRY the metadata reports no geometry.
		IGSSPathResultSet unreachable = network.executePathQuery("PATH STREETS FROM 3 TO 1");
		assertFalse(unreachable.getMetadata().geometryContained());
		assertFalse(unreachable.next());
	}

	@Test
	public void nodeSharedByTwoLinksIsOneNode() throws Exception {
		// Link 34 makes node 4 reachable: 1 -> 2 -> 3 -> 4 costs 3 + 4 + 1 = 8 against 10 + 1 =
		// 11, giving three links and four distinct nodes.
		connection.createStatement().executeUpdate("INSERT INTO STREETS VALUES (34, 3, 4, 1, 'LINESTRING (2 0, 3 0)')");
		IGSSPathResultSet path = network.executePathQuery("PATH STREETS FROM 1 TO 4");
		assertEquals(3, path.getMetadata().getNumberOfLinks());
		assertEquals(4, path.getMetadata().getNumberOfNodes());
		assertTrue(path.next());
		INode to = path.getToNode();
		assertTrue(path.next());
		// The to-node of one link and the from-node of the next must be the very same object, not
		// merely equal ones.
		assertSame(to, path.getFromNode());
	}

	@Test
	public void nodesAndLinksWithEqualIdsAreOneKey() throws Exception {
		Set<Object> keys = new HashSet<Object>();
		// Each pass builds a node and a link with the same IDs as the previous pass; only the
		// link's sequence differs, so the set is expected to hold one node and one link.
		for (int i = 0; i < 2; i++) {
			Node node = new Node();
			node.setID(new NodeIdentifier(5, 3));
			keys.add(node);
			Link link = new Link();
			link.setNetworkId(5);
			link.setID(12);
			link.setSeq(i);
			keys.add(link);
		}
		assertEquals(2, keys.size());
	}

	@Test
	public void statisticsAndUpdates() throws Exception {
		// Grouped by FROM_NODE, node 1 has links 31 and 12 costing 10 + 3 = 13, and node 2 has
		// link 23 costing 4.
		IGSSResultSet stats = network.executeStatsQuery("SELECT FROM_NODE, SUM(COST) AS TOTAL FROM STREETS GROUP BY FROM_NODE ORDER BY FROM_NODE");
		assertTrue(stats.next());
		assertEquals(1, stats.getInt("FROM_NODE"));
		assertEquals(13, stats.getDouble("TOTAL"), 0);
		assertTrue(stats.next());
		assertEquals(4, stats.getDouble("TOTAL"), 0);
		assertFalse(stats.next());

		// Two links start at node 1, so the update reports two changed rows.
		assertEquals(2, network.executeUpdate("UPDATE STREETS SET COST = COST * 2 WHERE FROM_NODE = 1"));
	}
}
