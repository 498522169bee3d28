package com.bosch.calcomp.hexparser;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Memory image read from an Intel HEX file. The bytes are kept in pages of 64 KiB; each page notes
 * which of its bytes were given by a data record, so gaps between the records are not readable.
 */
public class HexImage {

	private static final int PAGE_BITS = 16;
	private static final int PAGE_SIZE = 1 << PAGE_BITS;
	private static final long MAX_ADDRESS = 0xFFFFFFFFL;

	/** page number -> page bytes */
	private final Map<Long, byte[]> pages = new HashMap<>();
	/** page number -> bytes of the page that hold data */
	private final Map<Long, BitSet> filled = new HashMap<>();

	/**
	 * Stores bytes at an address. A later record for the same address replaces the earlier one.
	 * 
	 * @param address
	 *            32-bit address of the first byte
	 * @param data
	 *            the bytes
	 */
	void put(long address, byte[] data) {
		for (int i = 0; i < data.length; i++) {
			long addr = address + i;
			long page = addr >>> PAGE_BITS;
			int offset = (int) (addr & (PAGE_SIZE - 1));
			pages.computeIfAbsent(page, p -> new byte[PAGE_SIZE])[offset] = data[i];
			filled.computeIfAbsent(page, p -> new BitSet(PAGE_SIZE)).set(offset);
		}
	}

	/**
	 * @param address
	 *            32-bit address of the first byte
	 * @param length
	 *            number of bytes
	 * @return true when every byte of the range was given in the HEX file
	 */
	public boolean contains(long address, long length) {
		if (address < 0 || length < 0 || address + length - 1 > MAX_ADDRESS) {
			return false;
		}
		for (long addr = address; addr < address + length; addr++) {
			BitSet bits = filled.get(addr >>> PAGE_BITS);
			if (bits == null || !bits.get((int) (addr & (PAGE_SIZE - 1)))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @param address
	 *            32-bit address of the first byte
	 * @param length
	 *            number of bytes
	 * @return the bytes of the range, in memory order
	 * @throws IllegalArgumentException
	 *             if a byte of the range is not in the image (check with {@link #contains(long, long)})
	 */
	public byte[] getBytes(long address, int length) {
		if (!contains(address, length)) {
			throw new IllegalArgumentException(String.format("0x%X (%d bytes) is not in the HEX image", address,
					length));
		}
		byte[] result = new byte[length];
		for (int i = 0; i < length; i++) {
			long addr = address + i;
			result[i] = pages.get(addr >>> PAGE_BITS)[(int) (addr & (PAGE_SIZE - 1))];
		}
		return result;
	}

}
