/*
 * Converts long, double and boolean values to and from big-endian byte arrays. The double methods
 * reuse the long methods through the IEEE 754 bit pattern.
 */
package com.solbevo.framework.components.cdmp.support;

/**
 * 基本类型与字节数组互转（高位在前）
 */
public class ByteConvertUtils {

	/**
	 * long转8字节数组
	 */
	public static byte[] longToByte(Long value) {
		// A null value throws NullPointerException when it is unboxed.
		long v = value.longValue();
		byte[] bytes = new byte[8];
		for (int i = 7; i >= 0; i--) {
			// The array fills from the last byte backwards, so 258 becomes 00 00 00 00 00 00 01
			// 02.
			bytes[i] = (byte) (v & 0xff);
			v >>>= 8;
		}
		return bytes;
	}

	/**
	 * 字节数组转long，依次把各字节移入低位；8字节时是 longToByte 的逆
	 */
	public static Long byteToLong(byte[] bytes) {
		long v = 0;
		for (byte b : bytes) {
			// The mask 0xff stops negative bytes from sign-extending. An empty array gives 0, and
			// an array longer than 8 bytes keeps only its last 8.
			v = (v << 8) | (b & 0xff);
		}
		return v;
	}

	/**
	 * double按IEEE 754位模式转8字节数组
	 */
	public static byte[] doubleToByte(Double value) {
		return longToByte(Double.doubleToLongBits(value.doubleValue()));
	}

	public static Double byteToDouble(byte[] bytes) {
		return Double.longBitsToDouble(byteToLong(bytes));
	}

	/**
	 * true为{1}，false为{0}
	 */
	public static byte[] booleanToByte(Boolean value) {
		return new byte[] { (byte) (value.booleanValue() ? 1 : 0) };
	}

	/**
	 * 任一字节非0即为true
	 */
	public static Boolean byteToBoolean(byte[] bytes) {
		// An empty array gives FALSE, and so does an array of all zeros.
		for (byte b : bytes) {
			if (b != 0) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}
}
