package co.valvilio;

/** Told of the context when a pinned request fails its SSL handshake (SecureNetworkManager.setHandler). */
interface AlarmScheduler extends SecureNetworkManager.ContextCallback {
}
