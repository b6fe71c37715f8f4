package com.pelmenix.gss.driver;

import com.pelmenix.gss.jdbc.driver.IGSSPathResultSet;
import com.pelmenix.gss.jdbc.driver.ILink;
import com.pelmenix.gss.jdbc.driver.IMetadata;
import com.pelmenix.gss.jdbc.driver.INode;
import com.pelmenix.gss.jdbc.driver.INodeIdentifier;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKBReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * 교통망 경로 탐색 및 추적 기능의 수행 결과를 담은 GSSPathResultSet 개체를 관리하는 클래스이다.<br>
 * 
 */
public class GSSPathResultSet extends GSSCommunicable implements IGSSPathResultSet {

	/**
	 * 이 GSSPathResultSet 개체가 가진 메타데이터 정보를 반환한다.
	 * 
	 * @return 메타데이터 정보
	 */
	@Override
	public IMetadata getMetadata() {
		return mMetadata;
	}

	/**
	 * 커서를 다음 링크로 옮긴다.<br>
	 * 
	 * @return 다음 링크가 있으면 true
	 */
	@Override
	public boolean next() {
		// The cursor starts at -1, so the first call moves to link 0. With no links this always
		// returns false and leaves the cursor unchanged.
		if(mCursor + 1 >= mLinks.length)
			return false;
		mCursor++;
		return true;
	}

	/**
	 * 현재 커서가 위치하는 위치의 링크를 반환한다.<br>
	 * 
	 * @return 링크
	 */
	public ILink getLink() throws SQLException {
		// Before the first next() the cursor is -1, so this throws.
		if(mCursor < 0 || mCursor >= mLinks.length)
			throw new SQLException(SqlMessages.getMessage("INVALID_CURSOR_LOCATION"));
		return mLinks[mCursor];
	}

	/**
	 * 현재 커서가 위치하는 위치의 링크의 시작 노드를 반환한다.<br>
	 * 
	 * @return 시작 노드
	 */
	@Override
	public INode getFromNode() throws SQLException {
		if(mCursor < 0 || mCursor >= mLinks.length)
			throw new SQLException(SqlMessages.getMessage("INVALID_CURSOR_LOCATION"));
		// Can return null when this link's geometry failed to parse, since its nodes were then
		// never registered, unless another link added the same identifier.
		return mNodes.get(mLinks[mCursor].getFromNodeIdentifier());
	}

	/**
	 * 현재 커서가 위치하는 위치의 링크의 끝 노드를 반환한다.<br>
	 * 
	 * @return 끝 노드
	 */
	@Override
	public INode getToNode() throws SQLException {
		if(mCursor < 0 || mCursor >= mLinks.length)
			throw new SQLException(SqlMessages.getMessage("INVALID_CURSOR_LOCATION"));
		return mNodes.get(mLinks[mCursor].getToNodeIdentifier());
	}

	/**
	 * 이 개체가 가진 정보가 손상되었음을 반환한다. 예를 들어, 특정 링크의 기하객체가 잘못된 형식인 경우에는 예외를 던지지 않으며, 이 값만 true로 만들어준다.
	 * 
	 * @return 손상여부
	 */
	@Override
	public boolean isCorrupted() {
		return mCorrupted;
	}

	/**
	 * 교통망 경로의 추적 및 경로 탐색 기능 수행 결과 메타데이터를 기록하기 위한 클래스이다.<br>
	 * 
	 */
	public static class Metadata implements IMetadata {

		/**
		 * 교통망 경로의 추적 및 경로 탐색 수행 결과 경로명을 반환한다.<br>
		 * 
		 * @return 교통망 경로의 추적 및 경로 탐색 수행 결과 경로명
		 */
		@Override
		public String getPathName() {
			return mPathName;
		}

		/**
		 * 교통망 경로의 추적 및 경로 탐색 수행 결과 경로 비용을 반환한다.<br>
		 * 
		 * @return 교통망 경로의 추적 및 경로 탐색 수행 결과 경로 비용
		 */
		@Override
		public double getPathCost() {
			return mPathCost;
		}

		/**
		 * 교통망 경로의 추적 및 경로 탐색 수행 결과 경로상에 포함된 노드의 개수를 반환한다. <br>
		 * 만약 데이터 손상이 있을 경우, 실제 노드의 개수와 다를 수 있다.
		 * 
		 * @return 교통망 경로의 추적 및 경로 탐색 수행 결과 경로상에 포함된 노드의 개수
		 */
		@Override
		public int getNumberOfNodes() {
			return mNumberOfNodes;
		}

		/**
		 * 교통망 경로의 추적 및 경로 탐색 수행 결과 경로상에 포함된 링크의 개수를 반환한다.<br>
		 * 
		 * @return 교통망 경로의 추적 및 경로 탐색 수행 결과 경로상에 포함된 링크의 개수
		 */
		@Override
		public int getNumberOfLinks() {
			return mNumberOfLinks;
		}

		/**
		 * 이 객체에 정보에 지오메트리 데이터가 포함되어 있는지를 반환한다.
		 * 
		 * @return 지오메트리 데이터 포함여부
		 */
		@Override
		public boolean geometryContained() {
			return mGeometryContained;
		}

		private String mPathName;
		private double mPathCost;
		private int mNumberOfNodes;
		private int mNumberOfLinks;
		private boolean mGeometryContained;
	}

	/**
	 * 새로운 GSSPathResultSet 개체를 만든다.<br>
	 * 
	 * @param input
	 *            서버로부터 값을 읽어들이는 스트림
	 * @param output
	 *            서버로 출력하는 스트림
	 * @throws SQLException
	 * @throws IOException
	 */
	@Deprecated
	public GSSPathResultSet(InputStream input, OutputStream output) throws SQLException, IOException {
		this(input, output, null);
	}

	/**
	 * 새로운 GSSPathResultSet 개체를 만든다.<br>
	 * 
	 * @param input
	 *            서버로부터 값을 읽어들이는 스트림
	 * @param output
	 *            서버로 출력하는 스트림
	 * @param encoding
	 *            문자열 인코딩 방식
	 * @throws IOException
	 */
	public GSSPathResultSet(InputStream input, OutputStream output, String encoding) throws IOException {
		initializeIO(input, output);

		mMetadata = new Metadata();
		// Header order is path name, geometry flag, path cost, link count. A negative link count
		// makes the array allocation throw.
		mMetadata.mPathName = GSSDataReader.readString(fInput, encoding);
		mMetadata.mGeometryContained = GSSDataReader.readBoolean(fInput);
		mMetadata.mPathCost = GSSDataReader.readDouble(fInput);
		mMetadata.mNumberOfLinks = GSSDataReader.readInt(fInput);

		WKBReader wkbreader = null;
		if(mMetadata.mGeometryContained)
			wkbreader = new WKBReader();

		mNodes = new HashMap<INodeIdentifier, GSSPathResultSet.Node>();
		mLinks = new GSSPathResultSet.Link[mMetadata.mNumberOfLinks];
		for(int cnt = 0; cnt < mMetadata.mNumberOfLinks; cnt++) {
			Link link = new GSSPathResultSet.Link();
			link.mSeq = GSSDataReader.readInt(fInput);
			link.mID = GSSDataReader.readInt(fInput);
			// Arguments are evaluated left to right, so the first int is the node ID and the
			// second the link ID.
			link.mFromNodeIdentifier = new GSSPathResultSet.NodeIdentifier(GSSDataReader.readInt(fInput), GSSDataReader.readInt(fInput));
			link.mToNodeIdentifier = new GSSPathResultSet.NodeIdentifier(GSSDataReader.readInt(fInput), GSSDataReader.readInt(fInput));
			link.mCost = GSSDataReader.readDouble(fInput);
			mLinks[cnt] = link;

			if(mMetadata.mGeometryContained) {
				try {
					// When geometry is flagged, each link's WKB follows its cost; skipping this
					// read would misalign every later read.
					link.mLinestring = (LineString) wkbreader.read(GSSDataReader.readGeometry(fInput));
				} catch(ParseException e) {
					System.err.println("link with ID " + link.mID + " has invalid geometry.");
					mCorrupted = true;
					// The link stays in mLinks with no LineString, but its nodes are never added
					// to mNodes.
					continue;
				}
			}
			Node node = new Node();
			node.mID = link.mFromNodeIdentifier;
			if(mMetadata.mGeometryContained) {
				node.mPoint = link.mLinestring.getStartPoint();
			}
			// Nodes are keyed by node ID plus link ID. A later link with the same identifier
			// replaces the earlier Node and its point.
			mNodes.put(node.mID, node);

			node = new Node();
			// 마지막 링크의 끝 노드가 -1이면 -999로 표시한다
			if(link.mToNodeIdentifier.getNodeId() == -1 && cnt == mLinks.length - 1)
				link.mToNodeIdentifier.setNodeId(-999);
			// The -999 substitution above must happen before this identifier becomes a map key.
			node.mID = link.mToNodeIdentifier;
			if(mMetadata.mGeometryContained)
				node.mPoint = link.mLinestring.getEndPoint();

			mNodes.put(node.mID, node);

		}
		// Counts the distinct node identifiers actually added; links skipped for bad geometry add
		// none.
		mMetadata.mNumberOfNodes = mNodes.size();
	}

	private class Node implements INode {
		@Override
		public INodeIdentifier getNodeIdentifier() {
			return mID;
		}

		@Override
		public Point getPoint() {
			// Without geometry in the result no points were read, so this throws rather than
			// return null.
			if(!mMetadata.geometryContained())
				throw new RuntimeException(SqlMessages.getMessage("CANNOT_GET_POINT_WITHOUT_GEOMETRY_DATA"));
			return mPoint;
		}

		private INodeIdentifier mID;
		private Point mPoint;
	}

	private class NodeIdentifier implements INodeIdentifier {
		@Override
		public int getNodeId() {
			return mNodeID;
		}

		@Override
		public int getLinkId() {
			return mLinkID;
		}

		@Override
		public boolean equals(Object another) {
			if(this == another)
				return true;

			if(!(another instanceof GSSPathResultSet.NodeIdentifier))
				return false;

			GSSPathResultSet.NodeIdentifier anotherOne = (GSSPathResultSet.NodeIdentifier) another;
			return this.mNodeID == anotherOne.mNodeID && this.mLinkID == anotherOne.mLinkID;
		}

		@Override
		public int hashCode() {
			// Equal identifiers give equal products, which is all HashMap needs. For example,
			// (3,4), (4,3) and (2,6) all hash to 12 but stay distinct through equals.
			return mNodeID * mLinkID;
		}

		/**
		 * GSSPathResultSet.NodeIdentifier 개체를 만든다.
		 * 
		 * @param nodeID
		 *            노드 키
		 * @param linkID
		 *            링크 키
		 */
		public NodeIdentifier(int nodeID, int linkID) {
			mNodeID = nodeID;
			mLinkID = linkID;
		}

		/**
		 * Changes part of the hash key. The constructor calls it only before the identifier is put
		 * into mNodes.
		 */
		public void setNodeId(int id) {
			mNodeID = id;
		}

		private int mNodeID;
		private int mLinkID;
	}

	private class Link implements ILink {
		@Override
		public int getSeq() {
			return mSeq;
		}

		@Override
		public int getID() {
			return mID;
		}

		@Override
		public INodeIdentifier getFromNodeIdentifier() {
			return mFromNodeIdentifier;
		}

		@Override
		public INodeIdentifier getToNodeIdentifier() {
			return mToNodeIdentifier;
		}

		@Override
		public double getCost() {
			return mCost;
		}

		@Override
		public LineString getLineString() {
			if(!mMetadata.geometryContained())
				throw new RuntimeException(SqlMessages.getMessage("CANNOT_GET_LINESTRING_WITHOUT_GEOMETRY_DATA"));
			return mLinestring;
		}

		/**
		 * GSSPathResultSet.Link 개체를 만든다.<br>
		 */
		public Link() {
		}

		private int mSeq;
		private int mID;
		private NodeIdentifier mFromNodeIdentifier;
		private NodeIdentifier mToNodeIdentifier;
		private double mCost;
		private LineString mLinestring;
	}

	private Metadata mMetadata;
	private Link[] mLinks;
	private HashMap<INodeIdentifier, Node> mNodes;
	private boolean mCorrupted;

	private int mCursor = -1;
}
