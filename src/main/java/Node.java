/**
 * Tree node with a parent link, an index, a position, a size and a state that starts at 1. Its
 * static helpers read an unsigned big-endian short from bytes 2–3 and test bits from byte 4
 * onward, lowest bit first.
 */
public final class Node{
	public Node parent;
	public int index;
	public int x;
	public int y;
	public int size;
	public int state;


	public Node( Node p_, int i_, int x_, int y_, int s_ ) {
		parent = p_;
		index = i_;
		x = x_;
		y = y_;
		size = s_;

		state = 1;
	}

	public static boolean isBitSet( byte[] data_, int bit_ ) {
			return ( ( data_[ 4 + bit_ / 8 ] & ( 1 << bit_ % 8 ) ) != 0 );
	}

	public static int readShort( byte[] data_ ) {
			return ( ( ( data_[ 2 ] << 8 & 0xFF00 ) | ( data_[ 3 ] & 0xFF ) ) & 0xffff );
	}

	public Node() {
	}
	
}
