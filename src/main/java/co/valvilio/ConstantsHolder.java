/*
 * Turns the bytes set up in initData into one interned string, stored in decodedString when the
 * class loads. The static block runs before the field initializer because it comes first in the
 * file.
 */
package co.valvilio;

final class ConstantsHolder {

  static {
    initData();
  }

  /**
   * This field has no initializer, so the array that initData assigns during class loading is not
   * reset afterwards.
   */
  private static byte[] encodedData;

  static String decodedString =
      decodeString((byte) (encodedData[4] - 1), encodedData[4]);

  private static void initData() {
    encodedData = new byte[] {
        26, 103, -9, 46, 0
    };
  }

  /**
   * Builds 2 + 3 * lengthKey bytes starting at 68 + 2 * lengthKey. Each next byte adds encodedData[count] - 1,
   * with count starting at offsetKey + 5.
   */
  private static String decodeString(short offsetKey, short lengthKey) {

    final byte[] charData = new byte[(2 + 3 * lengthKey)];
    int lastPos = charData.length - 1;
    // The byte cast brings lengthKey into the byte range before it is used to set the value of the
    // first character.
    int val = 68 + 2 * (byte) lengthKey;

    for (int index = 0, count = offsetKey + 5; ; index++, count++) {
      charData[index] = (byte) val;
      if (index == lastPos) {
        // The String(byte[], int hibyte) constructor with hibyte 0 maps each byte b to the char b
        // & 0xff.
        return new String(charData, 0).intern();
      }
      val += encodedData[count] - 1;
    }
  }
}
