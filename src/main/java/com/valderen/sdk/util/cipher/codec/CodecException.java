/*
 * An IOException that carries only a message describing a codec failure.
 */
package com.valderen.sdk.util.cipher.codec;

import java.io.IOException;

public class CodecException extends IOException {
  public CodecException(String info) {
    super(info);
  }
}
