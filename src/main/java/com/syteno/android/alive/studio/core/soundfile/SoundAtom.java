/*
 * Builds a tree of length-prefixed binary records and serializes it to bytes. Each record has a
 * four-byte big-endian total size and a four-character type code. When a version is set, one
 * version byte and three flag bytes follow. After the header comes either a raw data payload or
 * the serialized children, never both. setData and addChild recompute the size, toBytes then uses
 * that size to allocate and fill the buffer recursively, and findChild walks the tree by dotted
 * type names.
 */
package com.syteno.android.alive.studio.core.soundfile;

/**
 * Java bytearray wrapper 
 */
class SoundAtom {

	/**
	 * type packs the four type characters big-endian; size is the full serialized length, header
	 * included, kept current by updateSize.
	 */
	private int type, size;
	/**
	 * A negative version marks a record without the version and flag bytes; the plain constructor
	 * stores -1.
	 */
	private byte version;
	private int flags;
	private byte[] data;
	private SoundAtom[] children;

	/*
	 * create FullAtom
	 */
	public SoundAtom(String type, byte version, int flags)
	{
		// A 12-byte header holds the size, the type, the version and three flag bytes.
		size = 12;

		this.type = toTypeCode(type);
        data = null;
		children = null;
		this.version = version;
		this.flags = flags;
	}

	/*
	 * create Atom
	 */
	public SoundAtom(String type)
	{
		size = 8;

		this.type = toTypeCode(type);
		data = null;
		children = null;
		version = -1;
		this.flags = 0;
	}

	private int toTypeCode(String type)
	{
		// Needs at least four characters and uses only the first four; for "abcd" the result is
		// 0x61626364.
		return ((byte)(type.charAt(0)) << 24) |
			((byte)(type.charAt(1)) << 16) |
			((byte)(type.charAt(2)) << 8) |
			((byte)(type.charAt(3)));
	}

	/*
	 * Returns SoundAtom of specified path 
	 */
	public SoundAtom findChild(String path)
	{
		if (children == null)
		    return null;

		// Splits at the first dot only, so "a.b.c" gives "a" and "b.c", and the matching child
		// resolves the rest; only the first child whose name matches is searched.
		String[] sections = path.split("\\.", 2);

		for (int i = 0; i < children.length; i++) {
			if (children[i].getTypeName().equals(sections[0])) {
                if (sections.length == 1)
                    return children[i];

				return children[i].findChild(sections[1]);
			}
		}

		return null;
	}

	/*
	 * Return string type name
	 */
	public String getTypeName()
	{
        return "" + (char)(byte)((type >> 24) & 0xFF)
            + (char)(byte)((type >> 16) & 0xFF)
            + (char)(byte)((type >> 8) & 0xFF)
            + (char)(byte)((type) & 0xFF);
	}

	/*
	 * Return hex representation
	 */
	@Override
	public String toString()
	{
		byte[] bytes = toBytes();
		String text = "";

		for (int i=0; i < bytes.length; i++)
		{
		    // Prints eight bytes per line, separated by a comma and a space; the eighth byte of a
		    // full line keeps its comma but gets no space, and the last byte has neither.
		    if (i % 8 == 0 && i > 0)
		        text += "\n";
			text += String.format("0x%02X", bytes[i]);
			if (i < bytes.length-1)
			{
				text += ",";
				if (i % 8 < 7)
					text += " ";
			}
		}

		return text + "\n";
	}

	/*
	 * Get total atom byte size
	 */
	public int getSize()
	{
		return size;
	}

	/*
	 * Set byte data. Can't be set if atom has children.
	 * Return false if illegal data.
	 */
	public boolean setData(byte[] data)
	{
		if (children != null || data == null)
			return false;

		this.data = data;
		updateSize();
		return true;
	}

	/*
	 * Add child atom. Atom can't contain children if data byte array is set.
	 */
	public boolean addChild(SoundAtom atom)
	{
		if (data != null || atom == null)
			return false;

		// Copies into a new array one longer, keeping insertion order, which toBytes preserves.
		int length = (children != null ? children.length + 1 : 1);
		SoundAtom[] children = new SoundAtom[length];

		if (this.children != null)
			System.arraycopy(this.children, 0, children, 0, this.children.length);
		children[length-1] = atom;
		this.children = children;

		// A parent's size counts each child's size as of this call, so a child changed after being
		// added is not reflected until the parent updates again.
		updateSize();
		return true;
	}

	/*
	 * Byte data representation.
	 */
	public byte[] toBytes()
	{
		byte[] bytes = new byte[size];

		bytes[0] = (byte)((size >> 24) & 0xFF);
		bytes[1] = (byte)((size >> 16) & 0xFF);
		bytes[2] = (byte)((size >> 8) & 0xFF);
		bytes[3] = (byte)(size & 0xFF);

		bytes[4] = (byte)((type >> 24) & 0xFF);
		bytes[5] = (byte)((type >> 16) & 0xFF);
		bytes[6] = (byte)((type >> 8) & 0xFF);
		bytes[7] = (byte)(type & 0xFF);

		int index = 8; 
		if (version >= 0)
		{
			bytes[8] = version;
			// Only the low three bytes of flags are written.
			bytes[9] = (byte)((flags >> 16) & 0xFF);
			bytes[10] = (byte)((flags >> 8) & 0xFF);
			bytes[11] = (byte)(flags & 0xFF);
			index = 12;
		}

		if (data != null)
		{
			// Fits because size was computed from this same data length.
			System.arraycopy(data, 0, bytes, index, data.length);
		}
		else if (children != null)
		{
			for (int i = 0; i < children.length; i++)
			{
				byte[] childBytes = children[i].toBytes();
				System.arraycopy(childBytes, 0, bytes, index, childBytes.length);
				index += childBytes.length;
			}
		}

		return bytes;
	}

	public byte[] getData()
	{
		return data;
	}

	private void updateSize()
	{
		int newSize = (version >= 0 ? 12 : 8);
		if (data != null)
		{
			newSize += data.length;
		}
		else if (children != null)
		{
			for (SoundAtom child : children) {
				newSize += child.getSize();
			}
		}

		size = newSize;
	}
}
