/*
 * Base type for tagged elements that are read from and written to a ByteStream. create maps a
 * numeric tag to a concrete subclass and records the tag in type. parseAll reads tag after tag
 * from a byte array, builds the matching element and lets it read its own body. size serializes
 * through writeTo, so a subclass only needs to override readFrom and writeTo.
 */
package RenriDor;

import java.util.Vector;

/**
 * 内部元素
 */
class Element {

	/**
	 * Stays -1 until create assigns the tag.
	 */
	protected int type = -1;

	/**
	 * 返回元素类型
	 */
	public int getType() {
		return type;
	}

	/**
	 * 是否有内容
	 */
	public boolean hasMore() {
		return true;
	}

	/**
	 * 从流中读数据
	 * 
	 * @param in
	 *            流
	 */
	public void readFrom(ByteStream in) {
	}

	/**
	 * 写数据到流中
	 * 
	 * @param out
	 *            流
	 */
	public void writeTo(ByteStream out) {
	}

	/**
	 * 元素的大小
	 */
	public int size() {
		// Writes the element into a temporary stream only to count its bytes, so each call costs a
		// full serialization.
		ByteStream out = new ByteStream();
		writeTo(out);
		return out.length();
	}

	/**
	 * 创建内部元素
	 * 
	 * @param type
	 *            元素类型
	 */
	public static Element create(int type) {
		Element x = null;
		// Several tags share a class: 2 and 3 give Type2Element, 8 through 15 Type8Element, 18 and
		// 19 Type18Element, 22 and 23 Type22Element, while 28 and 29 pass the tag into
		// Type28Element. Any other tag yields a plain Element whose readFrom and writeTo do
		// nothing.
		switch (type) {
		case 0:
			x = new Type0Element();
			break;
		case 1:
			x = new Type1Element();
			break;
		case 2:
			x = new Type2Element();
			break;
		case 3:
			x = new Type2Element();
			break;
		case 4:
			x = new Type4Element();
			break;
		case 5:
			x = new Type5Element();
			break;
		case 6:
			x = new Type6Element();
			break;
		case 7:
			x = new Type7Element();
			break;
		case 8:
			x = new Type8Element();
			break;
		case 9:
			x = new Type8Element();
			break;
		case 10:
			x = new Type8Element();
			break;
		case 11:
			x = new Type8Element();
			break;
		case 12:
			x = new Type8Element();
			break;
		case 13:
			x = new Type8Element();
			break;
		case 14:
			x = new Type8Element();
			break;
		case 15:
			x = new Type8Element();
			break;
		case 16:
			x = new Type16Element();
			break;
		case 17:
			x = new Type17Element();
			break;
		case 18:
			x = new Type18Element();
			break;
		case 19:
			x = new Type18Element();
			break;
		case 20:
			x = new Type20Element();
			break;
		case 21:
			x = new Type21Element();
			break;
		case 22:
			x = new Type22Element();
			break;
		case 23:
			x = new Type22Element();
			break;
		case 24:
			x = new Type24Element();
			break;
		case 25:
			x = new Type25Element();
			break;
		case 26:
			x = new Type26Element();
			break;
		case 27:
			x = new Type27Element();
			break;
		case 28:
			x = new Type28Element(28);
			break;
		case 29:
			x = new Type28Element(29);
			break;
		case 30:
			x = new Type30Element();
			break;
		default:
			x = new Element();
			break;
		}

		// Stored after construction so that elements sharing a subclass still report the tag they
		// were created for through getType.
		x.type = type;

		return x;
	}

	/**
	 * 从内容中创建元素
	 * 
	 * @param data
	 *            数据
	 */
	public static Vector parseAll(byte[] data) {
		Vector v = new Vector();
		ByteStream reader = new ByteStream(data);
		while (reader.available() > 0) {
			// The element reads its body from the same stream right after its tag, leaving the
			// stream at the next tag.
			Element n = Element.create(reader.readTag());
			n.readFrom(reader);

			v.add(n);
		}
		return v;
	}

	public String name; public int version = 1; public ScriptConfig config = new ScriptConfig();
	public Vector attributes = new Vector(); public Object handler; protected Vector children = new Vector();

	public Vector getChildren() {
		return children;
	}

	public void claim(Element child) {
		children.remove(child);
	}
}
