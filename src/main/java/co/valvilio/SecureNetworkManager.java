/*
 * Provides network managers, one cached per key, whose HTTP stack uses an SSL socket factory built
 * from a caller-supplied certificate and key store. createInstance looks up or creates the
 * instance for a key in a static map while holding the class lock. The constructor passes the cert
 * to the parent constructor and afterwards rejects a null cert. createHttpStack asks
 * sslSocketFactoryInstance for a factory and wraps it in a Volley HurlStack. When no factory can
 * be built, or when a no-connection error is caused by a failed SSL handshake, the static handler
 * receives the context, or an error is logged if no handler is set.
 */
package co.valvilio;

import android.content.Context;

import com.selnofen.core.async.ICallback;
import com.selnofen.core.async.SuccessCallback;
import com.selnofen.core.network.INetworkManager;
import com.selnofen.core.network.NetworkManager;
import com.selnofen.core.security.ICert;
import com.selnofen.core.security.SecureUtility;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;

final class SecureNetworkManager extends NetworkManager {

  /**
   * Maps each key to its manager. It is only read and written inside the synchronized static
   * methods.
   */
  private static final HashMap<String, INetworkManager> instances = new HashMap<>();
  /**
   * This handler is static, so one handler is shared by every instance. While it is null, SSL
   * failures are logged instead.
   */
  private static AlarmScheduler sslFailureHandler;
  /**
   * Holds the cert from the most recent construction. It is read for the socket factory only while
   * an instance is still being constructed, before its own cert is set.
   */
  private static ICert lastCert;
  private final ICert ownCert;
  /**
   * Static initializers run in file order, so this null is assigned before the static block calls
   * initData and fills the array.
   */
  private static byte[] encodedData = null;
  private static int keySeed;
  private static int flowSeed;
  private static int flowState;

  // Encoded string data and branch counters used by the error callback.
  private static final byte[] errorData = {62, -85, -39, -113, 33, -79, 67, 2, 13, 2, -11, -3, 3, -6, -2,
      19, -15, -69, 82, -13, 9, -9, 18, -18, 13, -82, 80, 2, -3, 7, -13, -5, 1, -1, -9, 15, 3, -8, 3, -7,
      -38, 45, 0, -3, 3, -47, 30, 11, 0, -10, -1, 2, 8};
  private static int errorFlowSeed = 0;
  private static int errorFlowState = 1;

  static {
    initData();
    flowSeed = 0;
    flowState = 1;
  }

  private ICallback<Exception> errorCallback = new SuccessCallback<Exception>() {
    @Override public final void onFinished(Exception error) {
      byte first = errorData[32];
      byte second = errorData[42];
      decodeErrorString(first, second, (byte) (second | 0x1d)).intern();
      if (!(error instanceof NoConnectionError)) {
        if (!(error instanceof ServerError) && !(error instanceof ParseError)
            && error instanceof TimeoutError) {
          // Other network errors need no further handling.
        }
        return;
      }
      errorFlowState = (errorFlowSeed + 117) % 128;
      // Only a failed SSL handshake is reported further.
      if (!(error.getCause() instanceof SSLHandshakeException)) {
        return;
      }
      if (sslFailureHandler == null) {
        SecureNetworkManager.logger.error(
            decodeErrorString(errorData[42], errorData[32], errorData[33]).intern());
        return;
      }
      // Passes the context of the instance that owns this callback.
      sslFailureHandler.onContext(SecureNetworkManager.this.ctx);
    }
  };

  static void setHandler(AlarmScheduler handler) {
    sslFailureHandler = handler;
  }

  /**
   * Records the cert in lastCert as an argument expression, so it is set before the parent
   * constructor runs.
   */
  private static ICert pendingCert(ICert cert) {
    lastCert = cert;
    return cert;
  }

  private SecureNetworkManager(String key, ICert cert) {
    super(key, pendingCert(cert));
    // The cert is checked only after super has already received it. A null cert therefore leaves
    // lastCert null and throws before ownCert is set.
    if (cert == null) {
      byte first = encodedData[47];
      throw new SecurityException(decodeString(first, (byte) (first | 0x22), encodedData[30]));
    }
    lastCert = cert;
    ownCert = cert;
  }

  /**
   * If the key already has an instance, that instance is returned and the cert argument is
   * ignored. If construction throws, nothing is added to the map.
   */
  public static synchronized INetworkManager createInstance(String key, ICert cert) {
    String realKey = key;
    byte first = (byte) -encodedData[117];
    byte second = encodedData[41];
    decodeString(first, second, (byte) (second | 0x20));
    if (key == null) {
      // A null key is replaced by a decoded default key, so every null-key call shares one
      // instance.
      realKey = decodeString((byte) keySeed, (byte) -encodedData[38], (byte) (keySeed | 0x45));
    }
    decodeString(encodedData[84], encodedData[41], (byte) 99);
    INetworkManager instance;
    if (!instances.containsKey(realKey)) {
      instance = new SecureNetworkManager(realKey, cert);
      instances.put(realKey, instance);
    } else {
      instance = getInstanceByKey(realKey);
    }
    return instance;
  }

  /**
   * Its only caller is createInstance, which already holds the class lock and has already
   * substituted the default key for a null key.
   */
  private static synchronized INetworkManager getInstanceByKey(String realKey) {
    if (realKey == null) {
      flowState = (flowSeed + 35) % 128;
      realKey = decodeString((byte) keySeed, (byte) -encodedData[38], (byte) (keySeed | 0x45));
    }
    return instances.get(realKey);
  }

  @Override protected final HttpStack createHttpStack(Context context) {
    HttpStack httpStack = null;
    SSLSocketFactory sslSocketFactory = sslSocketFactoryInstance();
    if (sslSocketFactory != null) {
      flowState = (flowSeed + 83) % 128;
      // Volley's HurlStack takes a URL rewriter, which is null here, and uses the factory for
      // HTTPS connections.
      httpStack = new HurlStack(null, sslSocketFactory);
      flowState = (flowSeed + 49) % 128;
    } else if (sslFailureHandler == null) {
      byte first = encodedData[6];
      byte second = (byte) (first | 0x25);
      logger.error(decodeString(first, second, (byte) (second | 0x1a)));
    } else {
      sslFailureHandler.onContext(ctx);
      flowSeed = (flowState + 107) % 128;
    }
    // The result is null whenever no socket factory could be built.
    return httpStack;
  }

  @Override protected final ICallback<Exception> getNetworkErrorCallback() {
    return errorCallback;
  }

  @Override protected final SSLSocketFactory sslSocketFactoryInstance() {
    SSLSocketFactory sslSocketFactory;
    try {
      // ownCert is still null while the parent constructor runs, so the cert stored statically by
      // pendingCert is used in that case. Because construction only happens inside the
      // synchronized createInstance, lastCert then belongs to the object being built.
      ICert current = ownCert != null ? ownCert : lastCert;
      sslSocketFactory =
          SecureUtility.sslSocketFactory(current.getCert(), current.getKeyStore());
    } catch (IOException e) {
      decodeString(encodedData[35], encodedData[6], encodedData[122]);
      return null;
    } catch (CertificateException e) {
      decodeString(encodedData[35], encodedData[6], encodedData[122]);
      return null;
    } catch (NoSuchAlgorithmException e) {
      decodeString(encodedData[35], encodedData[6], encodedData[122]);
      return null;
    } catch (KeyStoreException e) {
      decodeString(encodedData[35], encodedData[6], encodedData[122]);
      return null;
    } catch (KeyManagementException e) {
      decodeString(encodedData[35], encodedData[6], encodedData[122]);
      return null;
    }
    if (sslSocketFactory == null) {
      flowState = (flowSeed + 27) % 128;
      return null;
    }
    flowState = (flowSeed + 89) % 128;
    return sslSocketFactory;
  }

  // Decodes a string from encodedData.
  private static String decodeString(byte lengthKey, byte startKey, byte offset) {
    byte[] data = encodedData;
    // The output length is 31 minus lengthKey, and the first character is 115 minus startKey.
    int size = 31 - lengthKey;
    byte[] bytes = new byte[size];
    int last = size - 1;
    int value = 115 - startKey;
    int position = offset + 4;
    int index = 0;
    while (true) {
      bytes[index] = (byte) value;
      if (index == last) {
        return new String(bytes, 0).intern();
      }
      index++;
      position++;
      // The position starts at offset + 5. Each following character equals the previous one plus
      // data[position] + 1, and the byte cast keeps only the low eight bits.
      byte step = data[position];
      flowState = (flowSeed + 109) % 128;
      value = value + step + 1;
      flowState = (flowSeed + 13) % 128;
    }
  }

  // Decodes a string from errorData.
  private static String decodeErrorString(short lengthKey, short startKey, byte offset) {
    // The length is 31 minus eleven times lengthKey, and the first value is 110 minus startKey
    // shifted left by five bits.
    int size = 31 - lengthKey * 11;
    int index = -1;
    byte[] data = errorData;
    int value = 110 - (startKey << 5);
    int position = offset + 4;
    byte[] bytes = new byte[size];
    int last = size - 1;
    while (true) {
      index++;
      position++;
      bytes[index] = (byte) value;
      if (index == last) {
        return new String(bytes, 0);
      }
      // Unlike decodeString, each step adds data[position] with no +1. Reading starts at offset +
      // 5, because position is incremented before each read.
      byte step = data[position];
      errorFlowSeed = (errorFlowState + 25) % 128;
      value += step;
    }
  }

  private static void initData() {
    encodedData = new byte[] {78, 102, -101, 3, 39, -3, 0, -85, 71, -8, 20, -18, -70, 85, -22, 10, -4, -6,
        -69, 66, 1, 12, 1, -12, -4, 2, -7, -3, 18, -16, -1, -8, -26, 27, -13, 7, -7, 14, -47, 26, 1, 16,
        -6, 2, 6, -49, 36, 4, 0, -20, 12, -12, 1, 14, -14, -5, 18, -16, -29, 36, 4, 0, -20, 12, -12, 1,
        -62, 0, 32, -80, 66, 1, 12, 1, -12, -4, 2, -7, -3, 18, -16, -70, 81, -14, 8, -10, 17, -19, 12,
        -83, 79, 1, -4, 6, -14, -6, 0, -2, 32, 0, -6, 19, -10, 7, 14, -14, -5, 18, -16, -29, 36, 4, 0,
        -20, 12, -12, 1, -15, 17, 10, -13, -30, 25, 19, -82, 0};
    keySeed = 24;
  }

  /**
   * This interface declares a single method that takes a Context.
   */
  interface ContextCallback {
    void onContext(Context context);
  }
}
